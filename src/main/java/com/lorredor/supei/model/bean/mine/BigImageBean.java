package com.lorredor.supei.model.bean.mine;

import java.util.List;

/**
 * What the big-image viewer shows, passed to it as JSON: the image urls and the one to open first.
 */
public class BigImageBean {
    private List<String> images;    //图片url集合
    private int currentIndex;       //当前图片位置

    public List<String> getImages() {
        return images;
    }

    public void setImages(List<String> images) {
        this.images = images;
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    public void setCurrentIndex(int currentIndex) {
        this.currentIndex = currentIndex;
    }
}
