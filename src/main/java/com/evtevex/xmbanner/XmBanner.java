package com.evtevex.xmbanner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.evtevex.xmbanner.listener.OnBannerListener;
import com.evtevex.xmbanner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * An image carousel: setImages(list).setImageLoader(loader).setDelayTime(ms)
 * .setOnBannerListener(listener).start(). The pages turn on their own every delay time and go
 * round from the last image to the first; a tap reports the image's index in the list.
 */
public class XmBanner extends FrameLayout {

    private static final int DEFAULT_DELAY_TIME = 2000;

    private final ViewPager mViewPager;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final List<Object> mImages = new ArrayList<>();
    private ImageLoader mImageLoader;
    private OnBannerListener mOnBannerListener;
    private int mDelayTime = DEFAULT_DELAY_TIME;
    private boolean mStarted;

    private final Runnable mTurnPage = new Runnable() {
        @Override
        public void run() {
            mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1, true);
            mHandler.postDelayed(this, mDelayTime);
        }
    };

    public XmBanner(Context context) {
        this(context, null);
    }

    public XmBanner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public XmBanner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mViewPager = new ViewPager(context);
        addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * The images, one page each; every element goes to the ImageLoader as is. Null counts as no
     * images.
     */
    public XmBanner setImages(List<?> images) {
        mImages.clear();
        if (images != null) {
            mImages.addAll(images);
        }
        return this;
    }

    public XmBanner setImageLoader(ImageLoader imageLoader) {
        mImageLoader = imageLoader;
        return this;
    }

    /**
     * Time each page stays, in milliseconds (default 2000).
     */
    public XmBanner setDelayTime(int delayTime) {
        mDelayTime = delayTime;
        return this;
    }

    public XmBanner setOnBannerListener(OnBannerListener listener) {
        mOnBannerListener = listener;
        return this;
    }

    /**
     * Shows the images from the first and starts turning the pages when there is more than one.
     */
    public XmBanner start() {
        stopTurning();
        mViewPager.setAdapter(new BannerAdapter());
        int count = mImages.size();
        if (count > 1) {
            // The pager counts far more pages than images, so turning on from the last image
            // reaches the first again; start in the middle, on the first image.
            int middle = Integer.MAX_VALUE / 2;
            mViewPager.setCurrentItem(middle - middle % count, false);
        }
        mStarted = true;
        startTurning();
        return this;
    }

    private void startTurning() {
        mHandler.removeCallbacks(mTurnPage);
        if (mStarted && mImages.size() > 1 && mDelayTime > 0) {
            mHandler.postDelayed(mTurnPage, mDelayTime);
        }
    }

    private void stopTurning() {
        mHandler.removeCallbacks(mTurnPage);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The pages hold still while a finger is on them.
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            stopTurning();
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            startTurning();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startTurning();
    }

    @Override
    protected void onDetachedFromWindow() {
        stopTurning();
        super.onDetachedFromWindow();
    }

    private class BannerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            int count = mImages.size();
            return count > 1 ? Integer.MAX_VALUE : count;
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int page) {
            int position = page % mImages.size();
            ImageView imageView = mImageLoader.createImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            container.addView(imageView, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            mImageLoader.displayImage(getContext(), mImages.get(position), imageView);
            imageView.setOnClickListener(v -> {
                if (mOnBannerListener != null) {
                    mOnBannerListener.OnBannerClick(position);
                }
            });
            return imageView;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int page, @NonNull Object object) {
            container.removeView((View) object);
        }
    }
}
