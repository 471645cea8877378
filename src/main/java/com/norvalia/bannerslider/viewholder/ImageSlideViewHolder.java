/*
 * Holds one slide's ImageView and loads a URL into it through the static loader that Slider.init
 * sets.
 */
package com.norvalia.bannerslider.viewholder;

import android.widget.ImageView;

import com.norvalia.bannerslider.Slider;

/**
 * One slide's image view.
 */
public class ImageSlideViewHolder {

    public final ImageView imageView;

    public ImageSlideViewHolder(ImageView imageView) {
        this.imageView = imageView;
    }

    public void bindImageSlide(String url, int placeHolder, int errorDrawable) {
        // Throws NullPointerException if Slider.init has not yet been called.
        Slider.getImageLoadingService().loadImage(url, placeHolder, errorDrawable, imageView);
    }
}
