// Stand-in for CarouselView (com.synnapps:carouselview), which no registry serves here: only the members this app calls.
package com.synnapps.carouselview;

import android.widget.ImageView;

/**
 * Fills the ImageView of one carousel page.
 */
public interface ImageListener {
    void setImageForPosition(int position, ImageView imageView);
}
