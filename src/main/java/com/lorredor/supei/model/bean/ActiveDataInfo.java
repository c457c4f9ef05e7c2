/*
 * Holds a list of activity types, each with its own activities.
 */
package com.lorredor.supei.model.bean;

import java.util.List;

public class ActiveDataInfo {
    public List<ActiveTypeInfo> activeType;
}
