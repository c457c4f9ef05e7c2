/*
 * Pairs a second-level category name with its LableItemEntity list; both are set locally through
 * the setters.
 */
package com.lorredor.supei.model.bean;

import com.lorredor.supei.model.entity.LableItemEntity;

import java.util.List;

/**
 * 二级分类 (built locally): a name and its categories.
 */
public class SubCategory {
    private String name;
    private List<LableItemEntity> categories;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<LableItemEntity> getCategories() {
        return categories;
    }

    /**
     * Stores the list reference as given, so later changes to that list show through
     * getCategories.
     */
    public void setCategories(List<LableItemEntity> categories) {
        this.categories = categories;
    }
}
