/*
 * Pairs one page of TaskInfo items with its PagebarInfo paging values.
 */
package com.lorredor.supei.model.bean;

import java.util.List;

public class ListPageInfo {
    public PagebarInfo pagebar;
    public List<TaskInfo> list;
}
