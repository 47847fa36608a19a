/*
 * Text field that shows a clear icon on its right while it holds text, and empties itself when a
 * touch is released over that icon. Each constructor loads the icon, sets a bold font and calls
 * manageDrawable. manageDrawable adds a touch listener and a text watcher, and both call
 * setDrawable to show or hide the icon from the current text. The shared drawable field is both
 * the icon that is drawn and the size used to find the tap zone.
 */
package com.velrivel.trendingapps.vehicleownerdetails.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;

import com.velrivel.trendingapps.vehicleownerdetails.R;
import com.velrivel.trendingapps.vehicleownerdetails.utils.FontUtil;

public class ClearableEditText extends AppCompatEditText {

    /**
     * The icon's intrinsic width sets how wide the tap zone is, so a different drawable changes
     * which touches clear the text.
     */
    public Drawable drawable;

    public ClearableEditText(Context context) {
        super(context);
        drawable = getResources().getDrawable(R.drawable.ic_clear);
        this.setTypeface(FontUtil.getTypeface(context,FontUtil.FontType.SOURCE_SANS_PRO_BOLD));
        manageDrawable();
    }

    public ClearableEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        drawable = getResources().getDrawable(R.drawable.ic_clear);
        this.setTypeface(FontUtil.getTypeface(context,FontUtil.FontType.SOURCE_SANS_PRO_BOLD));
        manageDrawable();
    }

    public ClearableEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        drawable = getResources().getDrawable(R.drawable.ic_clear);
        this.setTypeface(FontUtil.getTypeface(context,FontUtil.FontType.SOURCE_SANS_PRO_BOLD));
        manageDrawable();
    }

    private void manageDrawable() {
        // Shows the icon first; setDrawable just below removes it again if the field starts out
        // empty.
        this.setCompoundDrawablesWithIntrinsicBounds(
                null,
                null,
                drawable,
                null
        );

        setDrawable();

        this.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Index 2 of getCompoundDrawables is the right-hand drawable. setDrawable removes
                // it when there is no text, so touches on an empty field are ignored.
                if (ClearableEditText.this.getCompoundDrawables()[2] == null) {
                    return false;
                } else if (event.getAction() != MotionEvent.ACTION_UP) {
                    return false;
                } else {
                    // Clear the text when the touch is released over the right-hand clear icon
                    if (event.getX() > ClearableEditText.this.getWidth() - ClearableEditText.this.getPaddingRight() - ClearableEditText.this.drawable.getIntrinsicWidth()) {
                        // Example: with width 400, right padding 16 and icon width 48, only a
                        // release at x greater than 336 clears the text.
                        ClearableEditText.this.setText("");
                        ClearableEditText.this.setDrawable();
                    }

                    // Returning false in every branch leaves the event unconsumed, so normal
                    // EditText touch handling, such as placing the cursor, still runs.
                    return false;
                }
            }
        });
        this.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            // Runs on every edit, including the setText("") from the touch listener, so the icon
            // always follows whether text is present.
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                ClearableEditText.this.setDrawable();
            }
        });
    }

    public void setDrawable() {
        // Shows the icon only for non-null, non-empty text. Otherwise the else branch clears all
        // four compound drawables, which also removes any left, top or bottom drawable set
        // elsewhere.
        if (this.getText() != null && !this.getText().toString().equals("") && this.getText().toString().length() != 0) {
            this.setCompoundDrawablesWithIntrinsicBounds(
                    null,
                    null,
                    drawable,
                    null
            );
        } else {
            this.setCompoundDrawables(
                    null,
                    null,
                    null,
                    null
            );
        }
    }
}
