/*
 * Builds its date dialog in code: three NumberPicker columns in a weighted horizontal LinearLayout
 * inside an AlertDialog. The year and month pickers share one listener that recomputes the day
 * picker's maximum, so the day column follows the chosen month's length. On confirm, the three
 * values become a Calendar whose milliseconds go to the callback. The Builder only carries the
 * callback into the new fragment; the type it records is not passed on.
 */
package com.velnorio.rzlife.widget.pickerview.time;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.Calendar;

/**
 * 日期选择对话框：年、月、日三列 NumberPicker，初始为今天。点「确定」以所选日期当天 0 点的
 * 毫秒数调用 OnDateSetListener.onDateSet。
 * 用法：new TimePickerDialog.Builder().setType(Type.YEAR_MONTH_DAY).setCallBack(..).build().show(fm, tag)
 */
public class TimePickerDialog extends DialogFragment {

    /**
     * 年份列的范围：今年前后各 YEAR_SPAN 年
     */
    private static final int YEAR_SPAN = 50;

    /**
     * Copied in by Builder.build and called from the confirm button's handler.
     */
    private OnDateSetListener callBack;

    private NumberPicker yearPicker;
    private NumberPicker monthPicker;
    private NumberPicker dayPicker;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Calendar today = Calendar.getInstance();

        LinearLayout root = new LinearLayout(getActivity());
        root.setOrientation(LinearLayout.HORIZONTAL);
        root.setGravity(Gravity.CENTER);

        yearPicker = new NumberPicker(getActivity());
        // In year Y the column runs from Y−50 to Y+50 and starts on Y.
        yearPicker.setMinValue(today.get(Calendar.YEAR) - YEAR_SPAN);
        yearPicker.setMaxValue(today.get(Calendar.YEAR) + YEAR_SPAN);
        yearPicker.setValue(today.get(Calendar.YEAR));

        monthPicker = new NumberPicker(getActivity());
        monthPicker.setMinValue(1);
        monthPicker.setMaxValue(12);
        // Calendar months count from 0 while the picker shows 1 to 12, hence +1 here and −1 when
        // reading it back.
        monthPicker.setValue(today.get(Calendar.MONTH) + 1);

        dayPicker = new NumberPicker(getActivity());
        dayPicker.setMinValue(1);
        // Needs yearPicker and monthPicker already set, and must come before setValue below,
        // because NumberPicker keeps a value inside its current range.
        updateDayRange();
        dayPicker.setValue(today.get(Calendar.DAY_OF_MONTH));

        // 年或月变了，日的上限跟着当月天数变
        NumberPicker.OnValueChangeListener dayRangeUpdater = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                updateDayRange();
            }
        };
        // The year matters only for month 2: a leap year gives 29 days, other years 28.
        yearPicker.setOnValueChangedListener(dayRangeUpdater);
        monthPicker.setOnValueChangedListener(dayRangeUpdater);

        // Width 0 with weight 1 splits the row equally into thirds; each column gets its own copy
        // of the parameters.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
        root.addView(yearPicker, params);
        root.addView(monthPicker, new LinearLayout.LayoutParams(params));
        root.addView(dayPicker, new LinearLayout.LayoutParams(params));

        return new AlertDialog.Builder(getActivity())
                .setView(root)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Calendar calendar = Calendar.getInstance();
                        // clear() drops the current time of day, so the result is the chosen date
                        // at local midnight, not the moment of tapping.
                        calendar.clear();
                        calendar.set(yearPicker.getValue(), monthPicker.getValue() - 1, dayPicker.getValue());
                        callBack.onDateSet(TimePickerDialog.this, calendar.getTimeInMillis());
                    }
                })
                .create();
    }

    private void updateDayRange() {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        // Day 1 of the chosen month, so getActualMaximum gives that month's length; if the new
        // maximum is below the current day, NumberPicker lowers the day to it, e.g. 31 becomes 30
        // on moving to month 4.
        calendar.set(yearPicker.getValue(), monthPicker.getValue() - 1, 1);
        dayPicker.setMaxValue(calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
    }

    public static class Builder {

        /**
         * 目前只有 YEAR_MONTH_DAY 一种，对话框总是显示年、月、日三列
         */
        private Type type;
        private OnDateSetListener callBack;

        public Builder setType(Type type) {
            this.type = type;
            return this;
        }

        public Builder setCallBack(OnDateSetListener callBack) {
            this.callBack = callBack;
            return this;
        }

        public TimePickerDialog build() {
            TimePickerDialog dialog = new TimePickerDialog();
            dialog.callBack = callBack;
            return dialog;
        }
    }
}
