// Stand-in for Android-PickerView's OnTimeSelectListener (not served by Maven Central): told the
// date a user confirms in the TimePickerView stand-in.
package com.bigkoo.pickerview.listener;

import android.view.View;

import java.util.Date;

public interface OnTimeSelectListener {
    void onTimeSelect(Date date, View v);
}
