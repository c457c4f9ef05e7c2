package com.lorredor.supei.model.bean;

import java.util.List;

public class CatalogListInfo {
    public int catalogId;//int	是	分类ID
    public String catalogImg;//String	是	分类图片
    public String catalogName;//String	是	分类名称
    public String isParent;//String	是	是否有下级
    public List<Goods> goodsInfo;//List	是	商品列表
    public String orderSeq;//String	是	排序字段，排序时使用
    /**
     * Same type nested, so catalogs form a tree. isParent is a string, not a boolean.
     */
    public List<CatalogListInfo> itemCatalog;//List 子分类
}
