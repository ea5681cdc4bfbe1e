/*
 * Shows a tip over an activity by adding an arrow image and a styled text view to a RelativeLayout
 * found by the container id, and removes them on hide. Layout rules come from maps of
 * rule-to-anchor pairs: the arrow's general rules are applied first and then the rules for the
 * current orientation. The arrow is rotated about its centre by a fixed angle or by the angle for
 * the orientation. show and hide act only when the shown flag changes, and the context must be the
 * Activity that holds the container.
 */
package lib.brarovik.utils.tutorial;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import java.util.HashMap;

import lib.brarovik.utils.R;
import lib.brarovik.utils.widgets.DisplayUtils;

@SuppressLint("UseSparseArrays")
public class TipStep extends Step
{

	/**
	 * The id field picks the arrow: ID_TIP_NO_ARROW leaves it out, values at or above
	 * ID_TIP_SCROLL use the scroll image, and all others use the plain arrow.
	 */
	public static final int ID_TIP_ARROW = 26950;
	public static final int ID_TIP_NO_ARROW = -26950;
	public static final int ID_TIP_MESSAGE = 27950;
	public static final int ID_TIP_SCROLL = 53900;

	/**
	 * When set, this pixel size is used for every tip's text in place of the density and size
	 * choice.
	 */
	public static Integer tipFontSize = null;

	public int contatiner = 0;

	/**
	 * Keys are RelativeLayout rule verbs and values are their anchors, passed as they are to
	 * addRule.
	 */
	public HashMap<Integer, Integer> rulesArrow = new HashMap<Integer, Integer>();
	public HashMap<Integer, Integer> rulesArrowPrt = new HashMap<Integer, Integer>();
	public HashMap<Integer, Integer> rulesArrowLnd = new HashMap<Integer, Integer>();
	public HashMap<Integer, Integer> rulesTip = new HashMap<Integer, Integer>();

	public int marginTop = 0;
	public int marginLeft = 0;
	public int marginRight = 0;
	public int marginBottom = 0;
	public int id = ID_TIP_ARROW;
	/**
	 * A non-null angle overrides both orientation angles.
	 */
	public Integer angle = null;
	public int anglePrt = 0;
	public int angleLnd = 0;

	/** The views show added, which hide removes. */
	private View arrowView = null;
	private View tipView = null;

	public TipStep()
	{
		super();
		this.type = Type.TIP;
	}

	public TipStep(String tag)
	{
		super();
		this.type = Type.TIP;
		this.tag = tag;
	}

	@Override
	public void show(Context context)
	{
		if (this.isShown == false)
		{
			super.show(context);

			RelativeLayout contentView = (RelativeLayout) ((Activity) context).findViewById(this.contatiner);
			
			int orientation = ((Activity) context).getResources().getConfiguration().orientation;

			if (this.id != ID_TIP_NO_ARROW)
			{
				ImageView arrow = new ImageView(context);
				arrowView = arrow;

				if(this.id >= ID_TIP_SCROLL)
					arrow.setImageResource(R.drawable.scroll_arrows);
				else
					arrow.setImageResource(R.drawable.arrow);

				contentView.addView(arrow);

				// Layout params exist only after addView, which is why the arrow is added before
				// they are read.
				LayoutParams viewParams = (LayoutParams) arrow.getLayoutParams();

				// When a verb is repeated in an orientation map, the later addRule replaces the
				// earlier anchor.
				for (int rule : this.rulesArrow.keySet())
				{
					viewParams.addRule(rule, this.rulesArrow.get(rule));
				}
				
				if (orientation == Configuration.ORIENTATION_PORTRAIT)
				{
					for (int rule : this.rulesArrowPrt.keySet())
					{
						viewParams.addRule(rule, this.rulesArrowPrt.get(rule));
					}
				}
				if (orientation == Configuration.ORIENTATION_LANDSCAPE)
				{
					for (int rule : this.rulesArrowLnd.keySet())
					{
						viewParams.addRule(rule, this.rulesArrowLnd.get(rule));
					}
				}
				
				viewParams.setMargins(this.marginLeft, this.marginTop, this.marginRight, this.marginBottom);
				arrow.setLayoutParams(viewParams);

				arrow.setId(this.id);

				Matrix matrix = new Matrix();
				// Without MATRIX scaling, the image matrix set below would be ignored.
				arrow.setScaleType(ImageView.ScaleType.MATRIX); // required
				if (this.angle != null)
				{
					// The rotation pivots on half the drawable's intrinsic size; for example, a 64
					// by 32 image turns around (32, 16).
					matrix.postRotate(this.angle, arrow.getDrawable().getIntrinsicWidth() / 2, arrow.getDrawable().getIntrinsicHeight() / 2);
				}
				else
				{
					if(orientation == Configuration.ORIENTATION_PORTRAIT)
					{
						matrix.postRotate(this.anglePrt, arrow.getDrawable().getIntrinsicWidth() / 2, arrow.getDrawable().getIntrinsicHeight() / 2);
					}
					else if(orientation == Configuration.ORIENTATION_LANDSCAPE)
					{
						matrix.postRotate(this.angleLnd, arrow.getDrawable().getIntrinsicWidth() / 2, arrow.getDrawable().getIntrinsicHeight() / 2);
					}
				}
				arrow.setImageMatrix(matrix);
			}

			if (this.message.equals("") == false)
			{
				TextView tip = new TextView(context);
				tipView = tip;

				contentView.addView(tip);

				tip.setText(this.message + " ");
				Typeface font = Typeface.createFromAsset(context.getAssets(), "fonts/blzee.ttf");
				tip.setTypeface(font);
				tip.setTextColor(Color.RED);

				if(tipFontSize == null)
				{
					// The base from selectByDensity is scaled by one of the factors passed to
					// selectBySize; for example, a base of 24 with the 0.8 factor gives (int) 19.2
					// = 19 px.
					int sbd = DisplayUtils.selectByDensity(context, 12, 24, 40, 40);
					tip.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtils.selectBySize(context, (int) (sbd * 0.5), (int) (sbd * 0.8), (int) (sbd * 1.0), (int) (sbd * 1.0)));
				}
				else
				{
					tip.setTextSize(TypedValue.COMPLEX_UNIT_PX, TipStep.tipFontSize);
				}

				// Every tip uses the same message id; hide removes this tip's own view.
				tip.setId(ID_TIP_MESSAGE);

				tip.setBackgroundResource(R.drawable.tip_background);
				LayoutParams viewParams = (LayoutParams) tip.getLayoutParams();

				for (int rule : this.rulesTip.keySet())
				{
					viewParams.addRule(rule, this.rulesTip.get(rule));
				}

				tip.setLayoutParams(viewParams);
			}
		}
	}

	@Override
	public void hide(Context context)
	{
		if (this.isShown == true)
		{
			super.hide(context);

			View container = ((Activity) context).findViewById(this.contatiner);

			((RelativeLayout) container).removeView(arrowView);

			if (tipView != null)
				((RelativeLayout) container).removeView(tipView);
		}
	}
}
