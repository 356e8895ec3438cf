package com.velnorio.rzlife.widget.pickerview.time;

/**
 * 时间选择器显示哪些列。
 */
public enum Type {
    /**
     * 年、月、日
     */
    YEAR_MONTH_DAY
}
