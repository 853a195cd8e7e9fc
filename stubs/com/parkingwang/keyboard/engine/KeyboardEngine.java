// Stand-in for the plate keyboard's KeyboardEngine (com.parkingwang.keyboard.engine.KeyboardEngine):
// which keys the keyboard offers for a field of a plate.
package com.parkingwang.keyboard.engine;

import java.util.ArrayList;
import java.util.List;

public class KeyboardEngine {
    private static final String PROVINCES = "京津沪渝冀豫云辽黑湘皖鲁新苏浙赣鄂桂甘晋蒙陕吉闽贵粤青藏川宁琼";
    // Plates use no I and no O, which read as 1 and 0.
    private static final String LETTERS = "ABCDEFGHJKLMNPQRSTUVWXYZ";
    private static final String DIGITS = "0123456789";
    private static final String REGULAR_LAST = "学警港澳挂";

    private boolean hideOKKey;

    public void setHideOKKey(boolean hide) {
        hideOKKey = hide;
    }

    public boolean isHideOKKey() {
        return hideOKKey;
    }

    /**
     * The character keys for field position of a plate with fieldCount fields: the province
     * first, then the city letter, then digits and letters; the last field of a regular plate
     * also offers the special endings.
     */
    public List<String> keysFor(int position, int fieldCount) {
        String chars;
        if (position == 0) {
            chars = PROVINCES;
        } else if (position == 1) {
            chars = LETTERS;
        } else if (position == fieldCount - 1 && fieldCount == 7) {
            chars = DIGITS + LETTERS + REGULAR_LAST;
        } else {
            chars = DIGITS + LETTERS;
        }
        List<String> keys = new ArrayList<>();
        for (int i = 0; i < chars.length(); i++) {
            keys.add(String.valueOf(chars.charAt(i)));
        }
        return keys;
    }
}
