package com.lorredor.supei.model.bean;

import java.util.List;

/**
 * 商城商品搜索结果.
 */
public class SearchMallGoodsBean {
    public List<ListBean> list;

    /**
     * One goods of the result. goodsId and saleAmount are text here (callers parse them), unlike
     * Goods.
     */
    public static class ListBean {
        private String goodsId;             //商品Id
        private String goodsName;           //商品名称
        private String goodsImg;            //商品图片
        private String subtitleGoodsName;   //附属描述信息
        private String saleAmount;          //销售金额
        private String salesVolume;         //销售数量

        public String getGoodsId() {
            return goodsId;
        }

        public String getGoodsName() {
            return goodsName;
        }

        public String getGoodsImg() {
            return goodsImg;
        }

        public String getSubtitleGoodsName() {
            return subtitleGoodsName;
        }

        public String getSaleAmount() {
            return saleAmount;
        }

        public String getSalesVolume() {
            return salesVolume;
        }
    }
}
