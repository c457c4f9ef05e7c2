/*
 * Groups a list of ActiveInfo entries under one activeType string.
 */
package com.lorredor.supei.model.bean;

import java.util.List;

public class ActiveTypeInfo {
    public List<ActiveInfo> activeList;
    public String activeType;
}
