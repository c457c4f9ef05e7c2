/*
 * Three paging integers returned alongside a list: limit, page, total.
 */
package com.lorredor.supei.model.bean;

public class PagebarInfo {
    public int limit;
    public int page;
    public int total;
}
