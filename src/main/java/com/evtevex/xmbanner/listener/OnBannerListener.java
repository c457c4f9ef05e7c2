package com.evtevex.xmbanner.listener;

public interface OnBannerListener {

    /**
     * @param position index of the tapped image in the list given to XmBanner.setImages
     */
    void OnBannerClick(int position);
}
