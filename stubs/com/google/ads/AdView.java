/*
 * Stand-in for the legacy ad SDK (com.google.ads), which no registry serves: an ad service is not
 * rebuilt here. The banner is a plain grey placeholder of its size that loads nothing.
 */
package com.google.ads;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;

public class AdView extends View {

	public AdView(Activity activity, AdSize adSize, String adUnitId) {
		super(activity);
		float density = activity.getResources().getDisplayMetrics().density;
		setMinimumWidth((int) (adSize.widthDp * density));
		setMinimumHeight((int) (adSize.heightDp * density));
		setBackgroundColor(Color.GRAY);
	}

	/** A banner keeps its own size, whatever room its parent offers. */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(getMinimumWidth(), getMinimumHeight());
	}

	/** Nothing is fetched: the placeholder stays as it is. */
	public void loadAd(AdRequest request) {
	}
}
