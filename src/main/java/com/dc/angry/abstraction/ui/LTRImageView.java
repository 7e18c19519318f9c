package com.dc.angry.abstraction.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView that is always laid out left to right, whatever the locale's direction.
 */
public class LTRImageView extends ImageView {

    public LTRImageView(Context context) {
        super(context);
        setLayoutDirection(LAYOUT_DIRECTION_LTR);
    }

    public LTRImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutDirection(LAYOUT_DIRECTION_LTR);
    }

    public LTRImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setLayoutDirection(LAYOUT_DIRECTION_LTR);
    }
}
