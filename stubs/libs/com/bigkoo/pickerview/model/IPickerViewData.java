// Stand-in for Android-PickerView 3.x's IPickerViewData (com.bigkoo.pickerview, not served here).
package com.bigkoo.pickerview.model;

public interface IPickerViewData {
    String getPickerViewText();
}
