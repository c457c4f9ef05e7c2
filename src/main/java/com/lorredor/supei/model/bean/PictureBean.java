package com.lorredor.supei.model.bean;

/**
 * 一张图片 (photo album, moment pictures). Base of every bean that is only an imageUrl.
 */
public class PictureBean {
    private String imageUrl;//图片url

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
