package com.norvalia.bannerslider;

import android.widget.ImageView;

/**
 * Loads a slide's image into its view.
 */
public interface ImageLoadingService {

    void loadImage(String url, ImageView imageView);

    void loadImage(int resource, ImageView imageView);

    void loadImage(String url, int placeHolder, int errorDrawable, ImageView imageView);
}
