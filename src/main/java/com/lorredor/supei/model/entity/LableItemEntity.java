package com.lorredor.supei.model.entity;

/**
 * 标签/选项 (built locally): an id such as a task type code, and the name shown.
 */
public class LableItemEntity {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
