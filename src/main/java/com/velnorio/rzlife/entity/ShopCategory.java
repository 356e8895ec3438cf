/*
 * Groups shop categories into a first-level list and a map from Integer keys to lists of
 * second-level categories, both stored and returned as given, with no copying.
 */
package com.velnorio.rzlife.entity;

import java.util.List;
import java.util.Map;

public class ShopCategory extends Entity {
    private List<Category> category_first;
    /**
     * Nothing here links the map keys to entries of category_first, and get on an absent key
     * returns null for standard maps.
     */
    private Map<Integer,List<Category>> category_second;

    public List<Category> getCategory_first() {
        return category_first;
    }

    public void setCategory_first(List<Category> category_first) {
        this.category_first = category_first;
    }

    public Map<Integer,List<Category>> getCategory_second() {
        return category_second;
    }

    public void setCategory_second(Map<Integer,List<Category>> category_second) {
        this.category_second = category_second;
    }
}
