/*
 * Numeric style codes plus the two Preference methods needed to apply them; CustomListPreference
 * satisfies both methods through its ListPreference base.
 */
package lib.brarovik.utils.widgets;

import android.content.Context;

public interface PreferenceStyle {

    public final int STYLE_DISABLED = 0;

    /**
     * Codes are spaced by tens, and 21 is the disabled variant of the alarmed style.
     */
    public final int STYLE_NORMAL = 10;
    public final int STYLE_ALARMED = 20;
    public final int STYLE_ALARMED_DISABLED = 21;
    public final int STYLE_WARNING = 30;
    public final int STYLE_SUMMARY_ALARM = 40;
    public final int STYLE_SUMMARY_WARNING = 50;

    public void setSummary(CharSequence summary);
    public Context getContext();
}
