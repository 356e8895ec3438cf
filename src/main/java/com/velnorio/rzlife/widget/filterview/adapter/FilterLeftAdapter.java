/*
 * Reuses the parent adapter's row building, then paints each row's background from its entity's
 * selected flag.
 */
package com.velnorio.rzlife.widget.filterview.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import com.velnorio.rzlife.widget.filterview.model.FilterEntity;

import java.util.List;

/**
 * 两级筛选的左列：行的样子与 FilterRightAdapter 相同，另外选中行白底，其余行灰底。
 */
public class FilterLeftAdapter extends FilterRightAdapter {

    public FilterLeftAdapter(Context context, List<FilterEntity> data) {
        super(context, data);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = super.getView(position, convertView, parent);
        // Set on every call, not only for new rows, because a recycled row keeps the background of
        // the entity it last showed.
        row.setBackgroundColor(getItem(position).isSelected() ? Color.WHITE : Color.parseColor("#F5F5F5"));
        return row;
    }
}
