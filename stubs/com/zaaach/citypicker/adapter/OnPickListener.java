// Stand-in for CityPicker's OnPickListener (com.zaaach.citypicker.adapter.OnPickListener): what
// the app hears from the picker.
package com.zaaach.citypicker.adapter;

import com.zaaach.citypicker.model.City;

public interface OnPickListener {
    /** A city was picked; position is its row in the picker's list. */
    void onPick(int position, City data);

    /** The picker asks for the current location; answer with CityPicker.locateComplete. */
    void onLocate();

    void onCancel();
}
