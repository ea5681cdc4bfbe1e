/*
 * Shows a preference as a title carrying the formatted current value above a SeekBar, and saves
 * the bar's integer progress under the preference key. onSetInitialValue sets oldValue,
 * onCreateView builds the view from it, and each progress change updates oldValue, the title and
 * SharedPreferences together.
 */
package lib.brarovik.utils.widgets;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.preference.Preference;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

public class SeekBarPreference extends Preference implements
        SeekBar.OnSeekBarChangeListener {

    /**
     * Static, so setLimits on any instance changes the bar maximum and the default-value clamp for
     * every instance.
     */
    public static int maximum = 100;
    /**
     * Used only to snap the XML default in validateValue; progress coming from the bar is not
     * snapped to it.
     */
    public static int interval = 5;

    private TextView mTitle;
    private int mBackgroudResourceId = 0;
    private int mDrawableResourceId = 0;
    /**
     * Seeds the bar and title in onCreateView and is what onStopTrackingTouch saves; it stays 50
     * until onSetInitialValue runs.
     */
    private float oldValue = 50;
    private Context mContext = null;

    private String mFormat = "%1.0f";
    private String mUnit = "%";
    private float mOffset = 0;
    private float mFactor = 1;

    public SeekBarPreference(Context context) {
        super(context);
        mContext = context;
    }

    public SeekBarPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public SeekBarPreference(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
    }

    /**
     * The layout's root must be a SeekBar; the drawable is read only when layout is non-zero.
     */
    public void setBackgroundResource(int layout, int drawable) {
        mBackgroudResourceId = layout;
        mDrawableResourceId = drawable;
    }

    @Override
    protected View onCreateView(ViewGroup parent) {

        LinearLayout mainLayout = new LinearLayout(getContext());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.LEFT;
        params.weight = 1.0f;

        LinearLayout.LayoutParams param_bar = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        param_bar.gravity = Gravity.CENTER_HORIZONTAL;

        LinearLayout.LayoutParams param_text = new LinearLayout.LayoutParams(
                30, LinearLayout.LayoutParams.WRAP_CONTENT);
        param_text.gravity = Gravity.CENTER;

        mainLayout.setPadding(15, 15, 15, 15);
        mainLayout.setOrientation(LinearLayout.VERTICAL);

        mTitle = new TextView(getContext());
        // Must stay after mTitle is created, since setValueDisplayed writes into it.
        setValueDisplayed((int) oldValue);
        mTitle.setPadding(20, 0, 0, 5);
        mTitle.setId(77);

        if (Style.font != null) {
            mTitle.setTypeface(Typeface.createFromAsset(mTitle.getContext()
                    .getAssets(), Style.font));
        } else {
            mTitle.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
        }

        SeekBar bar;

        if (mBackgroudResourceId != 0) {

            LayoutInflater inflater = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated with no parent, so the layout's own params are dropped and param_bar
            // replaces them below.
            bar = (SeekBar) inflater.inflate(mBackgroudResourceId, null);

            bar.setProgressDrawable(mContext.getResources().getDrawable(
                    mDrawableResourceId));

        } else {
            bar = new SeekBar(getContext());
        }

        bar.setMax(maximum);
        bar.setProgress((int) oldValue);
        bar.setLayoutParams(param_bar);
        bar.setOnSeekBarChangeListener(this);

        if (Style.thumbHorizontal != null) {
            bar.setThumb(mContext.getResources().getDrawable(
                    Style.thumbHorizontal));
        }

        // Left and right padding come from DisplayUtils.selectByDensity with equal values; top and
        // bottom padding are zero.
        bar.setPadding(DisplayUtils.selectByDensity(mContext, 7, 13, 25, 25),
                0, DisplayUtils.selectByDensity(mContext, 7, 13, 25, 25), 0);

        mainLayout.addView(mTitle);
        mainLayout.addView(bar);
        mainLayout.setId(android.R.id.widget_frame);

        return mainLayout;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        seekBar.setProgress(progress);
        // Every intermediate value, not only the final one, is shown in the title and written with
        // a blocking commit.
        oldValue = progress;
        setValueDisplayed(progress);
        updatePreference(progress);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        Log.i("ewjyf", "seekbar start");
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Saves oldValue again after the drag ends, then notifyChanged asks the Preference
        // framework to refresh its views.
        setValueDisplayed((int) oldValue);
        updatePreference((int) oldValue);
        notifyChanged();
    }

    @Override
    protected Object onGetDefaultValue(TypedArray ta, int index) {
        // A missing attribute reads as 50, which is then clamped and snapped: with interval 5, 7
        // gives round(1.4)*5 = 5, 8 gives 10, 150 gives 100 and -3 gives 0.
        int dValue = ta.getInt(index, 50);
        return validateValue(dValue);
    }

    @Override
    protected void onSetInitialValue(boolean restoreValue, Object defaultValue) {
        // Restoring falls back to 50 when nothing is stored; otherwise the default is saved at
        // once so the key exists.
        int temp = restoreValue ? getPersistedInt(50)
                : (Integer) defaultValue;
        if (!restoreValue)
            persistInt(temp);
        oldValue = temp;
    }

    public void setLimits(int min, int max) {
        maximum = max;
    }

    private int validateValue(int value) {
        if (value > maximum)
            value = maximum;
        else if (value < 0)
            value = 0;
        else if (value % interval != 0)
            value = Math.round(((float) value) / interval) * interval;

        return value;
    }

    public void setValueParams(String format, String unit, float offset,
                               float factor) {
        mFormat = format;
        mUnit = unit;
        mOffset = offset;
        mFactor = factor;
    }

    private void setValueDisplayed(int progress) {
        // Title Volume, format %1.0f, unit %, offset 10, factor 0.5 and progress 40 give Volume
        // (30%).
        mTitle.setText(getTitle() + " (" + String.format(mFormat, mOffset + mFactor * progress) + mUnit + ")");
    }

    private void updatePreference(int newValue) {
        SharedPreferences.Editor editor = getEditor();
        editor.putInt(getKey(), newValue);
        editor.commit();
    }

}
