/*
 * Adapts Picasso to the banner slider's ImageLoadingService so the slider can load images from a
 * URL or a drawable resource into an ImageView. Each call goes through the shared Picasso instance
 * from Picasso.get().
 */
package com.torlanix;

import android.content.Context;
import android.widget.ImageView;

import com.norvalia.bannerslider.ImageLoadingService;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

public class PicassoImageLoadingService implements ImageLoadingService
{

    public Context context;

    public PicassoImageLoadingService(Context context)
    {
        this.context = context;
    }

    @Override
    public void loadImage(String url, ImageView imageView)
    {

        Picasso.get().load(url).into(imageView);

    }

    @Override
    public void loadImage(int resource, ImageView imageView)
    {
        Picasso.get().load(resource).into(imageView);
    }

    /*
     Load image with placeholder and error image, bypassing the cache.
     */
    @Override
    public void loadImage(String url, int placeHolder, int errorDrawable, ImageView imageView)
    {
        // NO_CACHE skips the disk cache lookup, so every call fetches from the network. fit()
        // waits until the ImageView is measured and scales the image to its bounds.
        Picasso.get().load(url)
                .networkPolicy(NetworkPolicy.NO_CACHE)
                .placeholder(placeHolder)
                .error(errorDrawable)
                .fit()
                .into(imageView);

    }
}
