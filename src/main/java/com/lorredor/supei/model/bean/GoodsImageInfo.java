package com.lorredor.supei.model.bean;

/**
 * 商品图片 (goods banner and detail pictures): an imageUrl, like PictureBean.
 */
public class GoodsImageInfo extends PictureBean {
}
