/*
 * Gives empty touch start and stop bodies, so subclasses need implement only onProgressChanged.
 */
package com.prilalio.cartools.listener;

import android.widget.SeekBar;

// OnSeekBarChangeListener的简单封装
public abstract class MyOnSeekBarChangeListener implements SeekBar.OnSeekBarChangeListener{
    public void onStartTrackingTouch(SeekBar seekBar){}
    public void onStopTrackingTouch(SeekBar seekBar){}}
