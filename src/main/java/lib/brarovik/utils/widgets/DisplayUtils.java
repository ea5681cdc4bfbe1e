/*
 * Static helpers that pick one of the caller's values by screen density or by screen size class,
 * plus two that read the edges of the activity's content view. The selectors read only the
 * context's resources. calculateWidth and calculateHeight also cast the context to Activity, and
 * they report 0 until the content view has been laid out.
 */
package lib.brarovik.utils.widgets;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;

public class DisplayUtils {

    @SuppressWarnings("deprecation")
    static public int selectByDensity(Context contexClass, int i_ldpi,
                                      int i_mdpi, int i_hdpi, int i_xdpi) {
        // Only exact dpi matches pick a value: 120 gives ldpi, 160 gives mdpi and 320 gives xdpi.
        // Any other value, such as 240 or 480, falls to the hdpi argument.
        int d = contexClass.getResources().getDisplayMetrics().densityDpi;
        switch (d) {
            case 120:
                d = i_ldpi;
                break;
            case 160:
                d = i_mdpi;
                break;
            case 320:
                d = i_xdpi;
                break;
            default:
                d = i_hdpi;
        }
        return d;
    }

    static public int selectBySize(Context contexClass, int i_small,
                                   int i_normal, int i_large, int i_xlarge) {
        // Starts at the large value, so an undefined size class returns i_large.
        int ret = i_large;
        int v = contexClass.getResources().getConfiguration().screenLayout;
        // The mask keeps only the size bits of screenLayout; if those bits equal
        // SCREENLAYOUT_SIZE_NORMAL, the method returns i_normal.
        v = v & Configuration.SCREENLAYOUT_SIZE_MASK;
        switch (v) {
            case Configuration.SCREENLAYOUT_SIZE_SMALL:
                ret = i_small;
                break;
            case Configuration.SCREENLAYOUT_SIZE_NORMAL:
                ret = i_normal;
                break;
            case Configuration.SCREENLAYOUT_SIZE_LARGE:
                ret = i_large;
                break;
            case Configuration.SCREENLAYOUT_SIZE_XLARGE:
                ret = i_xlarge;
                break;
        }
        return ret;
    }

    @SuppressWarnings("deprecation")
    static public int selectByDensityAndSize(Context contexClass, int i_small,
                                             int i_normal, int i_large, int i_xlarge) {
        // Reads only the size class, in the same way as selectBySize; density plays no part.
        int ret = i_large;
        int v = contexClass.getResources().getConfiguration().screenLayout;
        v = v & Configuration.SCREENLAYOUT_SIZE_MASK;
        switch (v) {
            case Configuration.SCREENLAYOUT_SIZE_SMALL:
                ret = i_small;
                break;
            case Configuration.SCREENLAYOUT_SIZE_NORMAL:
                ret = i_normal;
                break;
            case Configuration.SCREENLAYOUT_SIZE_LARGE:
                ret = i_large;
                break;
            case Configuration.SCREENLAYOUT_SIZE_XLARGE:
                ret = i_xlarge;
                break;
        }
        return ret;
    }

    public static int calculateWidth(Context context) {
        int value = 0;
        // In portrait the result is the content view's bottom edge, and in landscape its right
        // edge; square and undefined orientations return 0.
        int orientation = context.getResources().getConfiguration().orientation;

        switch (orientation) {
            case Configuration.ORIENTATION_PORTRAIT: //1
                value = ((Activity) context).getWindow().findViewById(android.R.id.content).getBottom();
                break;
            case Configuration.ORIENTATION_LANDSCAPE: //2
                value = ((Activity) context).getWindow().findViewById(android.R.id.content).getRight();
                break;
            case Configuration.ORIENTATION_SQUARE: //3
            case Configuration.ORIENTATION_UNDEFINED: //0
        }

        return value;
    }

    public static int calculateHeight(Context context) {
        int value = 0;
        int orientation = context.getResources().getConfiguration().orientation;

        // In portrait the result is the content view's right edge, and in landscape its bottom
        // edge; other orientations return 0.
        switch (orientation) {
            case Configuration.ORIENTATION_PORTRAIT: //1
                value = ((Activity) context).getWindow().findViewById(android.R.id.content).getRight();
                break;
            case Configuration.ORIENTATION_LANDSCAPE: //2
                value = ((Activity) context).getWindow().findViewById(android.R.id.content).getBottom();
                break;
            case Configuration.ORIENTATION_SQUARE: //3
            case Configuration.ORIENTATION_UNDEFINED: //0
        }

        return value;
    }


}
