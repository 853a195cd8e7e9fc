// Stand-in for the plate keyboard's OnInputChangedListener
// (com.parkingwang.keyboard.OnInputChangedListener): told of every change of the typed plate.
package com.parkingwang.keyboard;

public interface OnInputChangedListener {
    /** After each key: the number so far and whether every field is filled. */
    void onChanged(String number, boolean isCompleted);

    /**
     * The input ended: isCompleted is true when typing the last field ended it, false when the
     * user pressed the OK key.
     */
    void onCompleted(String number, boolean isCompleted);
}
