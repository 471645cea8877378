/*
 * Stacks a full-size ViewPager and a bottom row of dot views inside a FrameLayout. setAdapter
 * wraps a SliderAdapter in a PagerAdapter that makes one ImageView per page and hands it to the
 * adapter to bind, then builds one dot per item. Swipes and setSelectedSlide both repaint the dots
 * through showIndicator. The image loader is one static shared by every Slider, and
 * ImageSlideViewHolder reads it when a slide binds, so init must run before any adapter binds an
 * image.
 */
package com.norvalia.bannerslider;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.norvalia.bannerslider.adapters.SliderAdapter;
import com.norvalia.bannerslider.viewholder.ImageSlideViewHolder;

/**
 * A banner of image slides that the member swipes through, with a dot for each slide under it;
 * the selected slide's dot is filled. Indicator style 1 draws round dots, any other square ones.
 */
public class Slider extends FrameLayout {

    /**
     * Static, so one loader serves every Slider in the process; it stays null until init is
     * called.
     */
    private static ImageLoadingService imageLoadingService;

    private final ViewPager pager;
    private final LinearLayout indicator;
    /**
     * Read on each repaint, so a style set after setAdapter shows only at the next page selection
     * or setAdapter call.
     */
    private int indicatorStyle = 1;

    public Slider(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager(context);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicator = new LinearLayout(context);
        indicator.setGravity(Gravity.CENTER);
        addView(indicator, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        // Keeps the dots in step with swipes; position is the newly selected page.
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndicator(position);
            }
        });
    }

    public static void init(ImageLoadingService service) {
        imageLoadingService = service;
    }

    public static ImageLoadingService getImageLoadingService() {
        return imageLoadingService;
    }

    public void setIndicatorStyle(int style) {
        indicatorStyle = style;
    }

    public void setAdapter(final SliderAdapter adapter) {
        // Each call replaces the pager's adapter. Pages are the ImageViews themselves, so
        // isViewFromObject compares the view with the key that instantiateItem returned.
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return adapter.getItemCount();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                // A new view is built each time a page is instantiated, and destroyItem removes
                // it, so views are not reused.
                ImageView image = new ImageView(container.getContext());
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                container.addView(image, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                // Binding is left to the SliderAdapter; its bindImageSlide path needs the static
                // loader set by init.
                adapter.onBindImageSlide(position, new ImageSlideViewHolder(image));
                return image;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }
        });
        // Clears the old dots so a second setAdapter does not add a second row beside the first.
        indicator.removeAllViews();
        // Eight density-independent pixels in real pixels: at density 2.0, dots are 16 px square,
        // with 8 px side margins and 16 px above and below.
        int size = (int) (8 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < adapter.getItemCount(); i++) {
            View dot = new View(getContext());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.setMargins(size / 2, size, size / 2, size);
            indicator.addView(dot, params);
        }
        // Fills the first dot. With zero items no dots are added, and showIndicator loops over
        // nothing.
        showIndicator(0);
    }

    public void setSelectedSlide(int position) {
        // The pager may not report a selection when position is already current, so the dots are
        // also repainted directly.
        pager.setCurrentItem(position);
        showIndicator(position);
    }

    /**
     * Gives every dot a fresh drawable with a 2 px white outline and fills only the selected one:
     * with three dots and selected 1, dot 1 is solid white and dots 0 and 2 are outlines. An
     * out-of-range value fills no dot.
     */
    private void showIndicator(int selected) {
        for (int i = 0; i < indicator.getChildCount(); i++) {
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(indicatorStyle == 1 ? GradientDrawable.OVAL : GradientDrawable.RECTANGLE);
            dot.setColor(i == selected ? Color.WHITE : Color.TRANSPARENT);
            dot.setStroke(2, Color.WHITE);
            indicator.getChildAt(i).setBackground(dot);
        }
    }
}
