package com.velrivel.trendingapps.vehicleownerdetails.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * The app's fonts, stored under assets/fonts/. Typefaces are created once and cached.
 */
public class FontUtil {
    private static final String TAG = FontUtil.class.getSimpleName();

    private static final Map<FontType, Typeface> CACHE = new HashMap<>();

    public enum FontType {
        SOURCE_SANS_PRO_REGULAR("fonts/SourceSansPro-Regular.ttf"),
        SOURCE_SANS_PRO_BOLD("fonts/SourceSansPro-Bold.ttf");

        private final String path;

        FontType(String path) {
            this.path = path;
        }

        /**
         * The asset path of the font file, e.g. "fonts/SourceSansPro-Regular.ttf".
         */
        @Override
        public String toString() {
            return path;
        }
    }

    /**
     * Returns the cached typeface for the font. If the asset cannot be loaded, Typeface.DEFAULT
     * is returned (and not cached), so this never throws.
     */
    public static synchronized Typeface getTypeface(Context context, FontType fontType) {
        Typeface typeface = CACHE.get(fontType);
        if (typeface == null) {
            try {
                typeface = Typeface.createFromAsset(context.getAssets(), fontType.toString());
                CACHE.put(fontType, typeface);
            } catch (Exception e) {
                Log.e(TAG, "Font not loaded: " + fontType + " " + e.getMessage());
                typeface = Typeface.DEFAULT;
            }
        }
        return typeface;
    }
}
