/*
 * Inherits every behaviour from FilterRightAdapter unchanged; the subclass only gives the
 * one-level list its own type.
 */
package com.velnorio.rzlife.widget.filterview.adapter;

import android.content.Context;

import com.velnorio.rzlife.widget.filterview.model.FilterEntity;

import java.util.List;

/**
 * 一级筛选：整张列表放在右列里，行的样子与 FilterRightAdapter 相同。
 */
public class FilterOneAdapter extends FilterRightAdapter {

    public FilterOneAdapter(Context context, List<FilterEntity> data) {
        super(context, data);
    }
}
