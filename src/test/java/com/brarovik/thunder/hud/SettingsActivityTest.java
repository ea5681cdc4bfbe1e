/*
 * Robolectric tests of SettingsActivity through its preference list, as a user taps it. tap()
 * finds a preference's row in the fragment's ListView adapter and clicks it. choose() then clicks
 * a row in the list preference's dialog. The tests check what was stored in the default
 * SharedPreferences, the summaries, D's static units and the broadcast sent on a change. setUp
 * puts D back to metric, because choosing miles changes it for every later test.
 */
package com.brarovik.thunder.hud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.preference.ListPreference;
import android.preference.Preference;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Locale;

import lib.brarovik.utils.widgets.CustomListPreference;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

	private final Context mApp = RuntimeEnvironment.getApplication();
	private SettingsActivity mSettings;

	@Before
	public void setUp() {
		D.setUnitSystem(D.UNIT_SYSTEM_METRIC);
		// setupActivity creates, starts and resumes the activity, so its preference manager is
		// ready.
		mSettings = Robolectric.setupActivity(SettingsActivity.class);
	}

	private Preference preference(int key) {
		return mSettings.mPm.findPreference(mApp.getString(key));
	}

	/** The settings fragment's list of preferences. */
	private ListView list() {
		// Idling the main looper lets the fragment attach and fill its list before it is searched.
		shadowOf(Looper.getMainLooper()).idle();
		return (ListView) mSettings.getFragmentManager().findFragmentById(android.R.id.content).getView()
				.findViewById(android.R.id.list);
	}

	/** Taps the preference's row in the list, as the user does. */
	private void tap(Preference preference) {
		ListView list = list();
		ListAdapter adapter = list.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			// Rows are matched by identity with the Preference object. The click passes a null
			// view, and the position is used as the row id.
			if (adapter.getItem(i) == preference) {
				list.performItemClick(null, i, i);
			}
		}
	}

	/** Opens the list preference's dialog and taps the row of the given entry. */
	private void choose(int key, int row) {
		// The key must belong to a CustomListPreference, or the cast fails.
		CustomListPreference list = (CustomListPreference) preference(key);
		tap(list);
		Dialog dialog = list.getDialog();
		ListView rows = ((android.app.AlertDialog) dialog).getListView();
		// Builds a fresh view for the row and clicks it. Each check in this file expects that
		// click to store the entry and close the dialog.
		rows.getAdapter().getView(row, null, rows).performClick();
		assertFalse(dialog.isShowing());
	}

	private String stored(int key) {
		// Gives null when nothing is stored under the key.
		return PreferenceManager.getDefaultSharedPreferences(mApp).getString(mApp.getString(key), null);
	}

	@Test
	public void opensWithTheCustomTitle() {
		assertEquals("Preferences", ((TextView) mSettings.findViewById(R.id.titleText)).getText().toString());
		ImageView icon = (ImageView) mSettings.findViewById(R.id.titleIcon);
		assertEquals(R.drawable.ic_launcher_hud, shadowOf(icon.getDrawable()).getCreatedFromResId());
	}

	private ViewGroup warningSlider() {
		// With a null convertView the preference builds a new row on each call, so each call shows
		// the current value.
		return (ViewGroup) preference(R.string.pk_gauges_speed_warning).getView(null, list());
	}

	private String warningText() {
		return ((TextView) warningSlider().findViewById(77)).getText().toString();
	}

	@Test
	public void choosingMilesStoresItAndSwitchesTheUnits() {
		// 90 km/h becomes about 55.9 mph after the switch, and the label shows 56.
		assertEquals("Speed warning (90kph)", warningText());
		// Row 1 of the distance list is Miles, stored as "mi".
		choose(R.string.pk_units_distance, 1);

		assertEquals("mi", stored(R.string.pk_units_distance));
		assertEquals("Miles", preference(R.string.pk_units_distance).getSummary().toString());
		assertEquals(D.UNIT_SYSTEM_IMPERIAL, D.unitSystem);
		assertEquals(D.SPEED_MILE, D.speedUnit);
		assertEquals("Speed warning (56mph)", warningText());
	}

	@Test
	public void speedWarningSliderShowsAndStoresItsValue() {
		ViewGroup slider = warningSlider();
		SeekBar bar = (SeekBar) slider.getChildAt(1);
		assertEquals(100, bar.getMax());
		bar.setProgress(30);
		// The label shows twice the slider's progress, 30 as 60 kph, while the raw progress 30 is
		// what gets stored.
		assertEquals("Speed warning (60kph)", ((TextView) slider.findViewById(77)).getText().toString());
		assertEquals(30, PreferenceManager.getDefaultSharedPreferences(mApp).getInt(mApp.getString(R.string.pk_gauges_speed_warning), -1));
	}

	@Test
	public void temperatureAndLanguageChoicesAreStoredAndShown() {
		// Row 1 is Fahrenheit ("F"). Row 2 is the language "fra", whose index is 2.
		choose(R.string.pk_units_temperature, 1);
		choose(R.string.pk_general_language, 2);

		assertEquals("F", stored(R.string.pk_units_temperature));
		assertEquals("Fahrenheit", preference(R.string.pk_units_temperature).getSummary().toString());
		assertEquals("fra", stored(R.string.pk_general_language));
		assertEquals("Français", preference(R.string.pk_general_language).getSummary().toString());
		assertEquals(2, SettingsActivity.getLanguageIndex(mApp));
	}

	@Test
	public void cancelClosesTheListWithoutAChoice() {
		ListPreference font = (ListPreference) preference(R.string.pk_appearance_font);
		tap(font);
		// Cancel is the dialog's own button. It closes the dialog and keeps the default "techno".
		font.getDialog().findViewById(R.id.cancel).performClick();

		assertFalse(font.getDialog().isShowing());
		assertEquals("techno", font.getValue());
	}

	@Test
	public void checkboxChangesAreBroadcast() {
		// One tap turns the HUD checkbox off. The app broadcasts PREFERENCE_CHANGE_ACTION with the
		// new value under the same key, and stores it.
		tap(preference(R.string.pk_appearance_hud));

		List<Intent> broadcasts = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
		Intent last = broadcasts.get(broadcasts.size() - 1);
		assertEquals(SettingsActivity.PREFERENCE_CHANGE_ACTION, last.getAction());
		assertFalse(last.getBooleanExtra(mApp.getString(R.string.pk_appearance_hud), true));
		assertFalse(PreferenceManager.getDefaultSharedPreferences(mApp).getBoolean(mApp.getString(R.string.pk_appearance_hud), true));
	}

	@Test
	public void languageIndexFollowsTheDeviceOnceThenStaysStored() {
		Locale before = Locale.getDefault();
		try {
			// With no stored language, a German locale gives index 1 and stores "deu". Once a
			// value is stored, a later Japanese locale is ignored. After a clear, Japanese maps to
			// index 0 and "eng". The finally block restores the JVM-wide default locale for other
			// tests.
			Locale.setDefault(Locale.GERMANY);
			assertEquals(1, SettingsActivity.getLanguageIndex(mApp));
			assertEquals("deu", stored(R.string.pk_general_language));

			Locale.setDefault(Locale.JAPAN);
			assertEquals(1, SettingsActivity.getLanguageIndex(mApp));

			PreferenceManager.getDefaultSharedPreferences(mApp).edit().clear().commit();
			assertEquals(0, SettingsActivity.getLanguageIndex(mApp));
			assertEquals("eng", stored(R.string.pk_general_language));
		} finally {
			Locale.setDefault(before);
		}
	}
}
