/*
 * Static helpers that give an activity a custom title bar. Each one requests the custom-title
 * window feature, sets the content from a layout id or from a ready RelativeLayout, installs the
 * title_bar layout as the title, and then fills in its icon and text. The context must be an
 * Activity, and the call must happen before that activity's content is first set, because window
 * features can only be requested before then.
 */
package lib.brarovik.utils.widgets;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import lib.brarovik.utils.R;

public class CustomTitleBar {

    /**
     * The order must stay as it is: the feature request comes first, then setContentView, then
     * setFeatureInt; only after that can the title views be found.
     */
    public static void setContentView(Context context, int resId, int icon, String title, Typeface typeFace) {
        ((Activity) context).requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        ((Activity) context).setContentView(resId);
        ((Activity) context).getWindow().setFeatureInt(
                Window.FEATURE_CUSTOM_TITLE, R.layout.title_bar);

        ((ImageView) ((Activity) context).findViewById(R.id.titleIcon))
                .setImageResource(icon);

        TextView tv = (TextView) ((Activity) context).findViewById(R.id.titleText);
        // The typeface is applied to the title text only.
        tv.setTypeface(typeFace);
        tv.setText(title);
    }

    public static void setContentView(Context context, RelativeLayout layout, int icon, String title, Typeface typeFace) {
        ((Activity) context).requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        ((Activity) context).setContentView(layout);
        ((Activity) context).getWindow().setFeatureInt(
                Window.FEATURE_CUSTOM_TITLE, R.layout.title_bar);

        ((ImageView) ((Activity) context).findViewById(R.id.titleIcon))
                .setImageResource(icon);

        TextView tv = (TextView) ((Activity) context).findViewById(R.id.titleText);
        tv.setTypeface(typeFace);
        tv.setText(title);
    }
}
