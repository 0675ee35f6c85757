/*
 * Feeds a ViewPager one image per drawable id in the array, scaled to fit. instantiateItem builds
 * the page view and returns it as the page's key. That is why isViewFromObject compares by
 * identity and destroyItem removes that same object.
 */
package com.melsanex.core.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

/**
 * The introduction pages of the older welcome screen: one image a page.
 */
public class IntroPagerAdapter extends PagerAdapter {

    private final Context context;
    private final int[] images;

    public IntroPagerAdapter(Context context, int[] images) {
        this.context = context;
        this.images = images;
    }

    @Override
    public int getCount() {
        return images.length;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        ImageView page = new ImageView(context);
        // images holds drawable resource ids; position runs from 0 to getCount minus one.
        page.setImageResource(images[position]);
        // FIT_CENTER keeps the whole image visible at its own aspect ratio.
        page.setScaleType(ImageView.ScaleType.FIT_CENTER);
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }
}
