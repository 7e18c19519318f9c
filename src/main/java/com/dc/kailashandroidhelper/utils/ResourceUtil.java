/*
 * Looks up app resources by name and type, loads and scales bitmaps, and frees bitmaps held by
 * views. Each get*Id method asks Resources.getIdentifier for a name of one resource type in the
 * app's own package, and the getString overloads resolve names through getStringId. The recycle
 * methods chain from ImageView to BitmapDrawable to Bitmap. CenterCropScaleBitmap scales an image
 * to cover the target size and cuts out the centre.
 */
package com.dc.kailashandroidhelper.utils;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.widget.ImageView;

import java.io.InputStream;

public class ResourceUtil {
    private static final String TAG = "ResourceUtil";

    /**
     * getIdentifier returns 0 when no resource of this name and type exists; the other lookups
     * below behave the same way.
     */
    public static int getLayoutId(Context context, String layoutName) {
        return context.getResources().getIdentifier(layoutName, "layout", context.getPackageName());
    }

    public static int getStringId(Context context, String stringName) {
        return context.getResources().getIdentifier(stringName, "string", context.getPackageName());
    }

    public static int getDimenId(Context context, String dimenName) {
        return context.getResources().getIdentifier(dimenName, "dimen", context.getPackageName());
    }

    public static int getAnimId(Context context, String animName) {
        return context.getResources().getIdentifier(animName, "anim", context.getPackageName());
    }

    public static int getDrawableId(Context context, String drawableName) {
        return context.getResources().getIdentifier(drawableName, "drawable", context.getPackageName());
    }

    public static int getStyleId(Context context, String styleName) {
        return context.getResources().getIdentifier(styleName, "style", context.getPackageName());
    }

    public static int getId(Context context, String resName) {
        return context.getResources().getIdentifier(resName, "id", context.getPackageName());
    }

    public static int getColorId(Context context, String colorName) {
        return context.getResources().getIdentifier(colorName, "color", context.getPackageName());
    }
    public static int getArrayId(Context context, String arrayName) {
        return context.getResources().getIdentifier(arrayName, "array", context.getPackageName());
    }

    /** Safe create bitmap from assets folder */
    public static Bitmap createBitmap(Context context, String imagePath) {
        // Opens the asset and decodes it with BitmapFactory; a failure to open is only logged and
        // leaves is null for the decode and close steps, and exceptions from close are logged, not
        // thrown.
        AssetManager am = context.getAssets();
        InputStream is = null;
        try {
            is = am.open(imagePath);
        } catch (Exception e) {
            Log.e(TAG, "createBitmap InputStream open Error");
        }
        try {
            return BitmapFactory.decodeStream(is);
        } finally {
            try {
                is.close();
            } catch (Exception e) {
                Log.e(TAG, "createBitmap decodeStream Error");
            }
        }
    }
    /** Recycle ImageView */
    public static void recycleImageView(ImageView iv) {
        if (iv != null) {
            // The drawable is taken before the view is cleared so its bitmap can be recycled; both
            // clears then leave the view with no image to draw.
            Drawable drawable = iv.getDrawable();
            recycleBitmapDrawable(drawable);
            iv.setImageBitmap(null);
            iv.setImageDrawable(null);
        }
    }

    /** Recycle BitmapDrawable */
    public static void recycleBitmapDrawable(Drawable drawable) {
        // Only BitmapDrawable instances carry a bitmap to recycle here; other drawables are left
        // untouched.
        if (drawable != null && drawable instanceof BitmapDrawable){
            Bitmap bitmap = ((BitmapDrawable)drawable).getBitmap();
            recycleBitmap(bitmap);
        }
    }

    /** Recycle Bitmap */
    public static void recycleBitmap(Bitmap bitmap) {
        if (bitmap != null) {
            // After recycle the bitmap's pixels are freed and it must not be drawn again, so every
            // reference that might still draw it has to be dropped.
            bitmap.recycle();
        }
    }

    public static Bitmap getBitmapFromByte(byte[] bytes){
        // Decodes the whole array from offset 0; a null array gives null.
        if(bytes != null){
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        }else{
            return null;
        }
    }

    /**
     * An unknown name gives id 0, for which getString throws Resources.NotFoundException.
     */
    public static String getString(Context context, String resName){
        return context.getString(getStringId(context, resName));
    }

    /**
     * Same lookup, then the string is formatted with formatArgs as String.format would.
     */
    public static String getString(Context context, String resName, Object... formatArgs){
        return context.getString(getStringId(context, resName), formatArgs);
    }

    /**
     * Centre crop: the larger of the two scale factors makes the image cover the target, and the
     * overflow on the other axis is split evenly. For example, 200x100 into 100x100 gives sx 0.5
     * and sy 1.0, so scale is 1.0 and dx is (200-100)/2 = 50, cutting columns 50 to 149.
     */
    public static Bitmap CenterCropScaleBitmap(Bitmap src, int dstWidth, int dstHeight) {
        if (src == null) {
            return null;
        }
        int w = src.getWidth();
        int h = src.getHeight();

        float sx = dstWidth * 1.0f / w;
        float sy = dstHeight * 1.0f / h;
        float scale;
        float dx = 0, dy = 0;

        // sx > sy means the width needs more scaling, so the height overflows and is cropped via
        // dy; the else branch, ties included, crops the width via dx.
        if (sx > sy) {
            scale = sx;
            dy = (h * scale - dstHeight) / 2;
        } else {
            scale = sy;
            dx = (w * scale - dstWidth) / 2;
        }

        Matrix matrix = new Matrix();
        matrix.preScale(scale, scale);
        // The (int) casts below truncate the offsets, so an odd overflow leaves the extra pixel on
        // the right or bottom; an overflow of 51 gives dx 25, leaving 26 columns cut on the right.
        Bitmap scaled = Bitmap.createBitmap(src, 0, 0, w, h, matrix, false);
        // Create a new bitmap and draw this horizontally centered and vertically
        return Bitmap.createBitmap(scaled, (int) dx, (int) dy, dstWidth, dstHeight);

    }

}
