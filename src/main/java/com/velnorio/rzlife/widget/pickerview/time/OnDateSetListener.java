/*
 * Single callback receiving the dialog and its chosen date as epoch milliseconds.
 */
package com.velnorio.rzlife.widget.pickerview.time;

/**
 * 点「确定」后收到所选日期（毫秒）。
 */
public interface OnDateSetListener {
    void onDateSet(TimePickerDialog timePickerView, long millseconds);
}
