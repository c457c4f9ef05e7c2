/*
 * Groups banner, CapusActivity, Used and MarketDataInfo lists with a single FlashSaleInfo.
 */
package com.lorredor.supei.model.bean;

import java.util.List;

public class IndexData {
    public List<BannerInfo> banner ;
    public List<CapusActivity> activeInfo;
    public List<Used>  secondHandMarket;
    public List<MarketDataInfo> carefullyMarket;
    public FlashSaleInfo flashSale;
}
