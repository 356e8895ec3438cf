/*
 * Plain holder pairing an id and a name with an optional child list, plus two mutable fields set
 * from outside; nothing here keeps selected and selectedPosition consistent with each other.
 */
package com.velnorio.rzlife.widget.filterview.model;

import java.util.List;

/**
 * 筛选项：id、显示的名称、可选的下一级（有下一级时 FilterView 用左右两列显示）。
 * selected / selectedPosition 由 FilterView 在点选时记下。
 */
public class FilterEntity {

    private int id;
    private String name;
    private List<FilterEntity> children;
    private boolean selected;
    /**
     * Stays 0 until set, which cannot be told apart from a real choice of the first row.
     */
    private int selectedPosition;

    public FilterEntity(int id, String name, List<FilterEntity> children) {
        this.id = id;
        this.name = name;
        this.children = children;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public List<FilterEntity> getChildren() {
        return children;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }
}
