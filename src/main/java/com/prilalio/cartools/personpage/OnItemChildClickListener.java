/*
 * Single-method callback that is handed one View, named childView, when invoked.
 */
package com.prilalio.cartools.personpage;

import android.view.View;

public interface OnItemChildClickListener {
    void onItemChildClick(View childView);
}
