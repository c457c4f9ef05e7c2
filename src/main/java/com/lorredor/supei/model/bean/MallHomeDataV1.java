/*
 * Mall payload: BannerInfo, CatalogInfo, FlashSaleInfo and hostGoodsList Goods lists.
 */
package com.lorredor.supei.model.bean;

import java.util.List;

public class MallHomeDataV1 {
    public List<BannerInfo> bannerList;
    public List<CatalogInfo> catalogList;
    public List<FlashSaleInfo> flashSale;
    public List<Goods> hostGoodsList;
}
