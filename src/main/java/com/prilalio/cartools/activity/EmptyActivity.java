/*
 * Activity that closes itself as soon as it is created, so launching it shows nothing.
 */
package com.prilalio.cartools.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class EmptyActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
