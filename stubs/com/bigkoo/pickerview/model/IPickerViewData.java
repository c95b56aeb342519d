// Stand-in for the Android-PickerView library (com.bigkoo.pickerview.model): an item that names
// itself in a picker.
package com.bigkoo.pickerview.model;

public interface IPickerViewData {

    String getPickerViewText();
}
