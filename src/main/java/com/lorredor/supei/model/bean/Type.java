/*
 * Holds only a first-level category name, set and read through accessors.
 */
package com.lorredor.supei.model.bean;

/**
 * 一级分类 (built locally).
 */
public class Type {
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
