/*
 * Holds the three option lists as given and, for each title position, a two-slot record of the
 * chosen left and right entities. The record is created on the first setSelected for that
 * position, so getSelected returns null for a position never chosen. The list it returns is the
 * stored one, so edits to it change the record.
 */
package com.velnorio.rzlife.widget.filterview.model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * FilterView 的数据：左、中、右三个标题各自的选项列表，以及每个标题下记住的选择。
 * getSelected(position) 为 null（从未选过）或两项的列表：[0] 左列选择，[1] 右列选择（可为 null）。
 */
public class FilterData {

    private List<FilterEntity> left;
    private List<FilterEntity> center;
    private List<FilterEntity> right;
    private Map<Integer, List<FilterEntity>> selected = new HashMap<>();

    public FilterData(List<FilterEntity> left, List<FilterEntity> center, List<FilterEntity> right) {
        this.left = left;
        this.center = center;
        this.right = right;
    }

    public List<FilterEntity> getLeft() {
        return left;
    }

    public List<FilterEntity> getCenter() {
        return center;
    }

    public List<FilterEntity> getRight() {
        return right;
    }

    public List<FilterEntity> getSelected(int position) {
        return selected.get(position);
    }

    /**
     * leftEntity 不为 null 时换成新的左列选择，右列选择换成 rightEntity（选新的左项时为 null）；
     * leftEntity 为 null 时保留原来的左列选择，只换右列选择。
     */
    public void setSelected(int position, FilterEntity leftEntity, FilterEntity rightEntity) {
        // Example: setSelected(1, A, null) stores [A, null]; then setSelected(1, null, B) gives
        // [A, B]; then setSelected(1, C, null) gives [C, null].
        List<FilterEntity> pair = selected.get(position);
        if (pair == null) {
            pair = new ArrayList<>();
            pair.add(null);
            pair.add(null);
            selected.put(position, pair);
        }
        if (leftEntity != null) {
            pair.set(0, leftEntity);
        }
        pair.set(1, rightEntity);
    }
}
