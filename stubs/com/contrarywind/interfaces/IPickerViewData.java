// Stand-in for Android-PickerView's wheel data interface (com.contrarywind.interfaces.IPickerViewData),
// which no reachable registry serves. Own code written from this app's callers.
package com.contrarywind.interfaces;

/** An option that gives its own text for a picker wheel. */
public interface IPickerViewData {
    String getPickerViewText();
}
