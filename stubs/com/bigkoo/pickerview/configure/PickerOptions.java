// Stand-in for Android-PickerView's PickerOptions (com.contrarywind:Android-PickerView), which Maven
// Central does not serve: the settings of a time picker, as public fields the app sets one by one.
package com.bigkoo.pickerview.configure;

import android.content.Context;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;

public class PickerOptions {
    public static final int TYPE_PICKER_TIME = 2;

    public Context context;
    public OnTimeSelectListener timeSelectListener;
    /** Which wheels show: year, month, day, hours, minutes, seconds (only the first three are drawn here). */
    public boolean[] type = {true, true, true, false, false, false};
    public String textContentCancel = "Cancel";
    public String textContentConfirm = "OK";
    public String textContentTitle = "";
    public int textSizeContent = 16;
    public int textSizeTitle = 16;
    public boolean cancelable = true;
    public boolean cyclic = false;
    public int bgColorTitle = 0xFFFFFFFF;
    public int textColorTitle = 0xFF000000;
    public int textColorConfirm = 0xFF000000;
    public int textColorCancel = 0xFF000000;
    public int bgColorWheel = 0xFFFFFFFF;
    public Calendar date;
    public Calendar startDate;
    public Calendar endDate;
    public String label_year = "";
    public String label_month = "";
    public String label_day = "";
    public String label_hours = "";
    public String label_minutes = "";
    public String label_seconds = "";
    public boolean isCenterLabel = false;
    public boolean isDialog = false;

    /**
     * buildType is ignored here; in Android-PickerView it chooses between the time and option
     * layouts.
     */
    public PickerOptions(int buildType) {
    }
}
