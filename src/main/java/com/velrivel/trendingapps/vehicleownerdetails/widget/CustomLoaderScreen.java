package com.velrivel.trendingapps.vehicleownerdetails.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.velrivel.trendingapps.vehicleownerdetails.R;

/**
 * Full-screen loading view of the search loader screens: an indeterminate ProgressBar with a line
 * of text, built in code. setCallback starts it and runs the callback once, posted, so the
 * screen's fetch starts after the loader is on screen.
 */
public class CustomLoaderScreen extends FrameLayout {

    /**
     * Runs once when loading starts; the screen starts its fetch here.
     */
    public interface Callback {
        void onLoadingStarted();
    }

    private boolean loadingStarted = false;
    private Runnable pendingCallback;

    public CustomLoaderScreen(Context context) {
        super(context);
        init(context);
    }

    public CustomLoaderScreen(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER_HORIZONTAL);

        ProgressBar progressBar = new ProgressBar(context);
        progressBar.setIndeterminate(true);
        content.addView(progressBar, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        TextView textView = new TextView(context);
        textView.setText(R.string.helpers_loader_message);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
        textView.setPadding(padding, padding, padding, padding);
        content.addView(textView, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        addView(content, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    /**
     * Marks loading as started, shows the loader and posts the callback, which runs once.
     */
    public void setCallback(Callback callback) {
        if (pendingCallback != null)
            removeCallbacks(pendingCallback);
        loadingStarted = true;
        setVisibility(VISIBLE);
        pendingCallback = () -> {
            pendingCallback = null;
            if (callback != null)
                callback.onLoadingStarted();
        };
        post(pendingCallback);
    }

    /**
     * True from setCallback until finishLoading.
     */
    public boolean isLoadingStarted() {
        return loadingStarted;
    }

    /**
     * Drops a callback that has not run yet and hides the loader. Safe to call more than once and
     * when loading never started.
     */
    public void finishLoading() {
        if (pendingCallback != null) {
            removeCallbacks(pendingCallback);
            pendingCallback = null;
        }
        loadingStarted = false;
        setVisibility(GONE);
    }
}
