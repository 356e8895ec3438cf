/*
 * Backs a list with plain TextViews built in code. The adapter keeps the caller's FilterEntity
 * list itself, not a copy, and each getView call reuses or creates a row, then writes the entity's
 * name and a colour chosen by its selected flag. A selection changed elsewhere shows only after
 * the list redraws.
 */
package com.velnorio.rzlife.widget.filterview.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velnorio.rzlife.R;
import com.velnorio.rzlife.widget.filterview.model.FilterEntity;

import java.util.List;

/**
 * 两级筛选的右列（左列选中项的下一级）：每行显示名称，选中行文字用 colorPrimary（与标题高亮同色）。
 */
public class FilterRightAdapter extends BaseAdapter {

    /**
     * Text colour for every row whose entity is not selected.
     */
    private static final int NORMAL_COLOR = Color.parseColor("#616161");

    private Context context;
    private List<FilterEntity> data;

    public FilterRightAdapter(Context context, List<FilterEntity> data) {
        this.context = context;
        this.data = data;
    }

    public List<FilterEntity> getData() {
        return data;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public FilterEntity getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row arrives as convertView; only null leads to building a new one.
        TextView row = (TextView) convertView;
        if (row == null) {
            row = new TextView(context);
            // Sizes are in dp, converted by density: at density 2 a row is 88 px tall with 32 px
            // of padding on each side.
            float density = context.getResources().getDisplayMetrics().density;
            row.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (44 * density)));
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setPadding((int) (16 * density), 0, (int) (16 * density), 0);
            row.setTextSize(14);
            row.setBackgroundColor(Color.WHITE);
        }
        // Text and colour are written on every call, since a reused row still carries the previous
        // entity's values.
        FilterEntity entity = data.get(position);
        row.setText(entity.getName());
        row.setTextColor(entity.isSelected() ? context.getResources().getColor(R.color.colorPrimary) : NORMAL_COLOR);
        return row;
    }
}
