// Stand-in for CarouselView (com.synnapps:carouselview), which no registry serves here: only the members this app calls.
package com.synnapps.carouselview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * A carousel reduced to one ImageView showing the current page, which is the first one. The
 * ImageListener fills it when the page count is set; with no pages the image is hidden.
 */
public class CarouselView extends FrameLayout {
    private final ImageView imageView;
    private ImageListener imageListener;
    private int indicatorGravity;

    public CarouselView(Context context, AttributeSet attrs) {
        super(context, attrs);
        imageView = new ImageView(context);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setImageListener(ImageListener imageListener) {
        this.imageListener = imageListener;
    }

    public void setPageCount(int pageCount) {
        if (pageCount > 0 && imageListener != null) {
            imageView.setVisibility(VISIBLE);
            imageListener.setImageForPosition(0, imageView);
        } else {
            imageView.setImageDrawable(null);
            imageView.setVisibility(GONE);
        }
    }

    /** Kept only: the stand-in draws no page indicator. */
    public void setIndicatorGravity(int gravity) {
        this.indicatorGravity = gravity;
    }
}
