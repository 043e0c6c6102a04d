// Stand-in for Android-PickerView's TimePickerView (not served by Maven Central): a dialog with a
// wheel for each of year, month and day that the options' type turns on, limited to startDate..endDate
// and opening on date; the confirm button hands the chosen date to the options' OnTimeSelectListener.
package com.bigkoo.pickerview.view;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.bigkoo.pickerview.configure.PickerOptions;

import java.util.Calendar;
import java.util.GregorianCalendar;

public class TimePickerView {
    private final PickerOptions options;

    public TimePickerView(PickerOptions options) {
        this.options = options;
    }

    public void show() {
        Calendar start = options.startDate != null ? options.startDate : new GregorianCalendar(1900, 0, 1);
        Calendar end = options.endDate != null ? options.endDate : new GregorianCalendar(2100, 11, 31);
        Calendar date = options.date != null ? options.date : Calendar.getInstance();
        LinearLayout wheels = new LinearLayout(options.context);
        wheels.setGravity(Gravity.CENTER);
        wheels.setBackgroundColor(options.bgColorWheel);
        NumberPicker year = wheel(wheels, 0, start.get(Calendar.YEAR), end.get(Calendar.YEAR), date.get(Calendar.YEAR), options.label_year);
        NumberPicker month = wheel(wheels, 1, 1, 12, date.get(Calendar.MONTH) + 1, options.label_month);
        NumberPicker day = wheel(wheels, 2, 1, date.getActualMaximum(Calendar.DAY_OF_MONTH), date.get(Calendar.DAY_OF_MONTH), options.label_day);
        // The day wheel follows the length of the chosen month.
        NumberPicker.OnValueChangeListener fitDays = (picker, oldValue, newValue) -> day.setMaxValue(
                new GregorianCalendar(year.getValue(), month.getValue() - 1, 1).getActualMaximum(Calendar.DAY_OF_MONTH));
        year.setOnValueChangedListener(fitDays);
        month.setOnValueChangedListener(fitDays);

        TextView title = new TextView(options.context);
        title.setText(options.textContentTitle);
        title.setTextSize(options.textSizeTitle);
        title.setTextColor(options.textColorTitle);
        title.setBackgroundColor(options.bgColorTitle);
        title.setGravity(Gravity.CENTER);
        title.setPadding(0, 24, 0, 24);
        // The wheels sit in an AlertDialog here, while the library by default shows its picker as
        // a panel at the bottom of the activity and uses a dialog only when asked to.
        AlertDialog dialog = new AlertDialog.Builder(options.context)
                .setCustomTitle(title)
                .setView(wheels)
                .setNegativeButton(options.textContentCancel, null)
                .setPositiveButton(options.textContentConfirm, (d, which) -> {
                    Calendar picked = new GregorianCalendar(year.getValue(), month.getValue() - 1, day.getValue());
                    if (picked.before(start)) picked = start;
                    if (picked.after(end)) picked = end;
                    options.timeSelectListener.onTimeSelect(picked.getTime(), wheels);
                })
                .setCancelable(options.cancelable)
                .create();
        dialog.show();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(options.textColorConfirm);
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(options.textColorCancel);
    }

    private NumberPicker wheel(LinearLayout wheels, int index, int min, int max, int value, String label) {
        NumberPicker picker = new NumberPicker(wheels.getContext());
        picker.setMinValue(min);
        picker.setMaxValue(max);
        picker.setValue(value);
        picker.setWrapSelectorWheel(options.cyclic);
        picker.setFormatter(v -> v + label);
        // Only indexes 0 to 2 of type are read, so hour, minute and second wheels never appear,
        // unlike the library, whose type array also turns those wheels on.
        picker.setVisibility(options.type[index] ? View.VISIBLE : View.GONE);
        wheels.addView(picker);
        return picker;
    }
}
