package com.lorredor.supei.model.bean;

/**
 * Has two image fields, bannerImageURL and imageUrl; read whichever one the response fills.
 */
public class BannerInfo {
    public int id;//int	是	是banner的id
    public String bannerImageURL;//String	是	banner图片url
    public String bannerHrefURL;//String	是	banner的点击url
    public String imageUrl;
}
