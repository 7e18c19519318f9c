/*
 * An image view that works as a two-state check box: it swaps between a normal and a selected
 * mipmap image, toggles on throttled clicks and reports user toggles to an optional
 * OnCheckListener. Every constructor sets the two image resources before calling init, which shows
 * the normal image, clears the flag and installs the click handler. The checked flag survives view
 * state saving because CheckBoxState wraps the superclass state on save and unwraps it on restore.
 * setBoxBlack replaces the image with a drawn black circle and turns clicking off.
 */
package com.dc.angry.abstraction.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;

import com.dc.angry.api.R;
import com.dc.angry.utils.common.UIUtils;

public class DCCheckBoxView extends LTRImageView {
    /**
     * True while the selected image is showing; setCheckImg and setCheckStatus change it, and
     * setEnable leaves it untouched.
     */
    private boolean mChecked;
    private int mSelectRes;
    private int mNormalRes;
    private OnCheckListener listener;

    public DCCheckBoxView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The resource ids must be set before init, because init reads mNormalRes right away.
        mNormalRes = R.mipmap.dc_box_nomol;
        mSelectRes = R.mipmap.dc_box_select;
        init();
    }

    public DCCheckBoxView(Context context) {
        super(context);
        mNormalRes = R.mipmap.dc_box_nomol;
        mSelectRes = R.mipmap.dc_box_select;
        init();
    }

    public DCCheckBoxView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mNormalRes = R.mipmap.dc_box_nomol;
        mSelectRes = R.mipmap.dc_box_select;
        init();
    }

    private void init() {
        setImageResource(mNormalRes);
        mChecked = false;
        // Clicks go through DCLazyOnClickListener, so a tap that comes within its interval of the
        // previous tap on any such listener is dropped instead of toggling the box.
        setOnClickListener(new DCLazyOnClickListener() {
            @Override
            public void onLazyClick(View v) {
                setCheckImg();
            }
        });
    }

    public Drawable createBlackCircleWithPadding(int circleFullDiameter, int rectLeft, int rectTop, int rectRight, int rectBottom) {
        // All five sizes go through restoreWidth, the vertical insets as well as the horizontal
        // ones.
        circleFullDiameter = UIUtils.getUIUtils().restoreWidth(circleFullDiameter);
        rectLeft = UIUtils.getUIUtils().restoreWidth(rectLeft);
        rectTop = UIUtils.getUIUtils().restoreWidth(rectTop);
        rectBottom = UIUtils.getUIUtils().restoreWidth(rectBottom);
        rectRight = UIUtils.getUIUtils().restoreWidth(rectRight);

        GradientDrawable circleBackground = new GradientDrawable();
        circleBackground.setShape(GradientDrawable.OVAL);
        circleBackground.setColor(Color.BLACK);
        circleBackground.setSize(circleFullDiameter, circleFullDiameter);

        // Layer 0 is a transparent fill and layer 1 is the circle, so inset index 1 below applies
        // to the circle. For example, setBoxBlack's value of 8 on each side pulls every edge of
        // the circle in by 8 restored units.
        Drawable[] layers =
                {new ColorDrawable(Color.TRANSPARENT), circleBackground};
        LayerDrawable layerDrawable = new LayerDrawable(layers);
        layerDrawable.setLayerInset(1, rectLeft, rectTop,
                rectRight, rectBottom);

        return layerDrawable;
    }

    public boolean isChecked() {
        return mChecked;
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // Assumes the state came from onSaveInstanceState; any other Parcelable type throws
        // ClassCastException here.
        CheckBoxState imgState = (CheckBoxState) state;
        super.onRestoreInstanceState(imgState.parcelable);
        // The saved flag is applied 20 ms after the restore, through setCheckStatus, so the
        // listener is not called.
        postDelayed(() -> setCheckStatus(imgState.isCheck), 20);
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Parcelable parcelable = super.onSaveInstanceState();
        return new CheckBoxState(mChecked, parcelable);
    }

    public void setBoxBlack() {
        setClickable(false);
        setImageDrawable(createBlackCircleWithPadding(13, 8, 8, 8, 8));
    }

    /**
     * Toggles the flag and the image. Unlike setCheckStatus, it calls the listener, and only after
     * the flag has changed, so onCheck already sees the new isChecked value.
     */
    public void setCheckImg() {

        if (mChecked) {
            setImageResource(mNormalRes);
        } else {
            setImageResource(mSelectRes);
        }
        mChecked = !mChecked;

        if (listener != null) {
            listener.onCheck(this);
        }
    }

    public void setCheckStatus(boolean select) {
        mChecked = select;
        if (select) {
            setImageResource(mSelectRes);
        } else {
            setImageResource(mNormalRes);
        }
    }

    /**
     * Disabling always shows the normal image but keeps mChecked, so enabling again brings back
     * the selected image if the box was checked.
     */
    public void setEnable(boolean enable) {
        setClickable(enable);
        if (enable) {
            if (mChecked) {
                setImageResource(mSelectRes);
            } else {
                setImageResource(mNormalRes);
            }
        } else {
            setImageResource(mNormalRes);
        }
    }

    public void setOnCheckListener(OnCheckListener listener) {
        this.listener = listener;
    }

    public interface OnCheckListener {
        void onCheck(DCCheckBoxView view);
    }

    public static class CheckBoxState implements Parcelable {

        public static final Parcelable.Creator<CheckBoxState> CREATOR = new Parcelable.Creator<CheckBoxState>() {
            @Override
            public CheckBoxState createFromParcel(Parcel source) {
                return new CheckBoxState(source);
            }

            @Override
            public CheckBoxState[] newArray(int size) {
                return new CheckBoxState[size];
            }
        };

        public boolean isCheck;
        public Parcelable parcelable;

        public CheckBoxState(boolean isCheck, Parcelable parcelable) {
            this.isCheck = isCheck;
            this.parcelable = parcelable;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Writes a byte and then the wrapped state; the Parcel constructor must read them back
            // in this same order.
            dest.writeByte(this.isCheck ? (byte) 1 : (byte) 0);
            dest.writeParcelable(this.parcelable, flags);
        }

        public CheckBoxState(Parcel in) {
            this.isCheck = in.readByte() != 0;
            this.parcelable = in.readParcelable(CheckBoxState.class.getClassLoader());
        }
    }
}
