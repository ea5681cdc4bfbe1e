/*
 * Holds app-wide look settings in static fields that widgets read when building views, such as the
 * font asset path and the thumb drawable id SeekBarPreference uses; null keeps the default look.
 */
package lib.brarovik.utils.widgets;

import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

public final class Style {

	public static String font = null;
	public static Integer background = null;
	public static Integer checkBox = null;
	public static Integer thumbHorizontal = null;
	public static Integer dialogIconNormal = null;
	public static Integer dialogIconProblem = null;
	public static Integer dialogIconTutorial = null;

	public static void applyFont(View view) {
		// With a font set, the view must contain TextViews with the ids title and summary.
		if (font != null) {
			TextView title = (TextView) view.findViewById(android.R.id.title);
			TextView summary = (TextView) view.findViewById(android.R.id.summary);
			title.setTypeface(Typeface.createFromAsset(view.getContext().getAssets(), font));
			summary.setTypeface(Typeface.createFromAsset(view.getContext().getAssets(), font));
		}
	}
}
