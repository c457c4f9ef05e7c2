package com.lorredor.supei.model.bean;

import java.util.List;

/**
 * Mall home payload. Each catalog is a CatalogListInfo and may nest subcatalogs.
 */
public class MallDataInfo {
    public List<BannerInfo> bannerList;//	list	是	banner列表
    public List<CatalogListInfo> catalogList;//	list	是	分类的列表
    public List<FlashSaleInfo> flashSale;//	list	是	秒杀实体类
    public List<Goods> hostGoodsList;//	list	是	热门商品列表
}
