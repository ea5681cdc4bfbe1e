package lib.brarovik.utils.config;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

public class Brarovik {
	
	private static final String TAG = "Brarovik";

	/**
	 * Disables clicks on the layout by covering it with a full-size view that
	 * swallows them; enabling removes that covering view again.
	 */
	public static void enableClicks(final Context context, int layoutId, boolean enable) {
		RelativeLayout layout = (RelativeLayout) ((Activity) context).findViewById(layoutId);
		View v = layout.findViewById(888);
		
		if (enable) {			
			layout.removeView(v);
		} else {		
			if (v == null) {
				v = new View(context);
				layout.addView(v, new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.MATCH_PARENT,
						RelativeLayout.LayoutParams.MATCH_PARENT));
				v.setId(888); 
			} 
			v.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Log.d(TAG, "Clicked while disabled!");
				}
			});
		}
	}
}
