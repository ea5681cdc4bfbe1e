/*
 * Builds the settings screen from R.xml.settings, attaching preferences to the activity itself on
 * API 10 and below and otherwise to a nested PrefsFragment. Either way the preference manager
 * lands in mPm and the shared init wires listeners, fills list summaries and gives empty list
 * values their first entry. Each change goes through onPreferenceChange, which writes the value,
 * refreshes the summary and, for the two check boxes, sends a broadcast with
 * PREFERENCE_CHANGE_ACTION. getLanguageIndex can be called without the screen, and works out and
 * stores a language index on first use. Resume and pause switch a shared visibility flag, and
 * onStop uses it to decide whether to show the notification.
 */
package com.brarovik.thunder.hud;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.Preference.OnPreferenceChangeListener;
import android.preference.PreferenceActivity;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Locale;

import lib.brarovik.utils.notification.BrarovikNotification;
import lib.brarovik.utils.widgets.SeekBarPreference;

public class SettingsActivity extends PreferenceActivity implements OnPreferenceChangeListener {
	
	/**
	 * Action of every intent sent by broadcastChange; the changed value travels as an extra named
	 * by the preference key.
	 */
	public static final String PREFERENCE_CHANGE_ACTION = "com.brarovik.thunder.preference.change.action";
	public static final String EXTRA_TESTING_SETTINGS = "testing.settings";
	public static final String EXTRA_DASHBOARD_CONFIG = "dashboard.config";

	/**
	 * Set by either onAddPreferences before init runs; every init helper and setter below looks
	 * preferences up through it, so init must not run before it is assigned.
	 */
	protected PreferenceManager mPm = null;
	

	/**
	 * Factory used only on the fragment path of onCreate, so a subclass can supply its own
	 * fragment.
	 */
	protected PrefsFragment onCreatePrefsFragment() {
		return new PrefsFragment();
	}
	
	/**
	 * Used only on the API 10 and below path, where the activity is both the preference host and
	 * the change listener.
	 */
	protected void onAddPreferences(Preference.OnPreferenceChangeListener aListener) {
		addPreferencesFromResource(R.xml.settings);
			
		// get preference manager
		mPm = getPreferenceManager();
		
		// initialize widgets from values in shared preferences
		// and set listeners if a listener is provided
		init(aListener);
	}
	
	/**
	 * setDistanceUnit runs before the speed warning seekbar is set up, so the seekbar's unit label
	 * and its maximum of 2.0 times distanceFactor follow the unit system just chosen.
	 */
	protected void init(OnPreferenceChangeListener aListener) {
    	initListPreference(R.string.pk_units_distance, aListener);
    	setDistanceUnit();
    	
    	initPreference(R.string.pk_gauge_play_sound, aListener);
    	
    	initPreference(R.string.pk_appearance_hud, aListener);
    	initListPreference(R.string.pk_appearance_font, aListener);
    	setFont();
    	
    	initListPreference(R.string.pk_appearance_color, aListener);
    	setFontColor();
    	
    	initListPreference(R.string.pk_units_temperature, aListener);
        
        initSeekbarPreference(R.string.pk_gauges_speed_warning, "%1.0f", D.speedUnit, 0, 
        		(float)(2.0 * D.distanceFactor));

        initListPreference(R.string.pk_general_language, aListener);
	}
	
	/**
	 * A key missing from the loaded XML is skipped silently, so no listener is attached for it.
	 */
	protected void initPreference(int aKeyId, OnPreferenceChangeListener aListener) {
		Preference p = mPm.findPreference(getString(aKeyId));
		if(p != null){
    		p.setOnPreferenceChangeListener(aListener);
    	}
	}
	
	/**
	 * The summary shows the label of the selected entry; with nothing selected it falls back to
	 * the first entry's label, and with an empty entry list the summary is set to null.
	 */
	protected void initListPreference(int aKeyId, OnPreferenceChangeListener aListener) {
		ListPreference p = (ListPreference)mPm.findPreference(getString(aKeyId));
		if(p != null) {
			String entry = (String)p.getEntry();

			if(entry == null) {
				if(p.getEntries().length > 0)
					entry = (String)p.getEntries()[0];
			}

			p.setSummary(entry);
			p.setOnPreferenceChangeListener(aListener);
		}
	}
	
	/**
	 * Only passes the display format, unit and text range to the seekbar; no change listener is
	 * attached here.
	 */
	protected void initSeekbarPreference(int aKeyId, String format, String unit, float minText, float maxText) {
		SeekBarPreference p = (SeekBarPreference)mPm.findPreference(getString(aKeyId));
		if(p != null)
			p.setValueParams(format, unit, minText, maxText);
	}
	
    @Override
    @SuppressLint("NewApi")
    protected void onCreate(Bundle savedInstanceState) {    	
    	// A custom title must be requested before any content is set, so this comes before
    	// super.onCreate and the fragment transaction; the title layout is installed further down.
    	requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        super.onCreate(savedInstanceState);
        // PreferenceFragment does not exist on API 10 and below, so preferences are added to the
        // activity directly there; otherwise the fragment replaces the whole content view.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1) {
        	onAddPreferences(this);
        } else {
	        // load setting layout
	        getFragmentManager().beginTransaction().replace(android.R.id.content, onCreatePrefsFragment()).commit();
        }

		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.title_bar);	    
		((ImageView) findViewById(R.id.titleIcon)).setImageResource(R.drawable.ic_launcher_hud);
		
		// The title font is loaded from assets on every onCreate and applied to a fixed title
		// text.
		Typeface tf = Typeface
				.createFromAsset(getAssets(), "fonts/hemi head bd it.ttf");
		TextView title = (TextView) findViewById(R.id.titleText);
		
		title.setTypeface(tf);
		title.setText("Preferences");
    }
    
    
	@Override
	protected void onResume() {
		super.onResume();
		// The flag is true while this screen is in front, and the notification is hidden for that
		// time.
		lib.brarovik.utils.config.D.appVisible = true;
		BrarovikNotification.getInstance(this).hide();
	}


	@Override
	protected void onPause() {
		super.onPause();
		lib.brarovik.utils.config.D.appVisible = false;
	}


	@Override
	protected void onStop() {
		super.onStop();
		// onPause left the flag false, so the notification appears only if nothing set the flag
		// back to true between pause and stop.
		if (!lib.brarovik.utils.config.D.appVisible) 
			BrarovikNotification.getInstance(this).show();
	}
	

	@Override
	protected void onDestroy() {		
		super.onDestroy();
	}


	/**
	 * Holds the preferences on API 11 and above but keeps no logic of its own: setup and change
	 * handling are passed on to the hosting SettingsActivity.
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public static class PrefsFragment extends PreferenceFragment implements OnPreferenceChangeListener {
		
		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			onAddPreferences(this, this);
		}
		
		@Override
		public void onResume() {
			super.onResume();
		}
		
		@Override
		public void onPause() {
			super.onPause();
		}
		
		/**
		 * The activity already writes the new value through setValue or setChecked, so false stops
		 * the framework from applying it a second time; the activity's return value is ignored.
		 */
		@Override
		public boolean onPreferenceChange(Preference preference, Object newValue) {
			((SettingsActivity)getActivity()).onPreferenceChange(preference, newValue);
			return false;
		}

		/**
		 * Points the activity's mPm at this fragment's manager so the activity's init works on the
		 * fragment's preference tree.
		 */
		protected void onAddPreferences(PreferenceFragment detachedFragment, Preference.OnPreferenceChangeListener aListener) {
			detachedFragment.addPreferencesFromResource(R.xml.settings);
				
			// get preference manager
			((SettingsActivity)getActivity()).mPm = detachedFragment.getPreferenceManager();
			
			// initialize widgets from values in shared preferences
			// and set listeners if a listener is provided
			((SettingsActivity)getActivity()).init(aListener);
		}
	}


	/**
	 * -1 means no index stored yet. The device's three-letter language code is compared with the
	 * supported values; for values {"eng","deu"}, a device on "deu" gets 1, and a device on "fra"
	 * reaches the last element without a match and gets 0.
	 */
	public static int getLanguageIndex(Context aContext) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(aContext);
    	int languageIndex = sharedPreferences.getInt(aContext.getString(R.string.pk_general_language_index), -1);
    	
    	if(languageIndex==-1) {
    		// returns ISO 639-2/T language code of device
    		String deviceLanguage = Locale.getDefault().getISO3Language();
    		String[] supportedLanguages = aContext.getResources().getStringArray(R.array.pav_languages_values);
    		
        	for(int i=0;i<supportedLanguages.length;i++) {
        		if(deviceLanguage.contentEquals(supportedLanguages[i])) {
        			languageIndex = i;
        			break;
        		}
        		else {
        			if(i==supportedLanguages.length-1) {
        				languageIndex = 0;
        			}
        		}
        	}
    		
    		// The index and the language code are saved together, so later calls return the stored
    		// index straight away without scanning again.
    		SharedPreferences.Editor editor = sharedPreferences.edit();
    		editor.putInt(aContext.getString(R.string.pk_general_language_index), languageIndex);
    		editor.putString(aContext.getString(R.string.pk_general_language), supportedLanguages[languageIndex]);
    		editor.commit();
    		return languageIndex;
    	}
    	
    	return languageIndex;
    }
	
	/**
	 * The first entry value selects metric units and the second imperial; a null value is first
	 * set to the first entry, and any other value leaves the unit system unchanged. The seekbar is
	 * then set up again so its unit and range follow the new system.
	 */
	private void setDistanceUnit() {
    	ListPreference distanceUnit = (ListPreference)mPm.findPreference(getString(R.string.pk_units_distance));
    	if(distanceUnit.getValue() == null)
    		distanceUnit.setValue((String)distanceUnit.getEntryValues()[0]);
    	
    	if(distanceUnit.getValue().equals(distanceUnit.getEntryValues()[0]))
    		D.setUnitSystem(D.UNIT_SYSTEM_METRIC);
    	else if(distanceUnit.getValue().equals(distanceUnit.getEntryValues()[1]))
    		D.setUnitSystem(D.UNIT_SYSTEM_IMPERIAL);
    	
        initSeekbarPreference(R.string.pk_gauges_speed_warning, "%1.0f", D.speedUnit, 0, 
        		(float)(2.0 * D.distanceFactor));
    }
	
	/**
	 * Writes the first entry only when no font has been chosen yet; a set value is left as it is.
	 */
	private void setFont() {
    	ListPreference font = (ListPreference)mPm.findPreference(getString(R.string.pk_appearance_font));
    	if (font.getValue() == null)
    		font.setValue((String)font.getEntryValues()[0]);
    }
	
	/**
	 * Same defaulting as setFont, applied to the color list.
	 */
	private void setFontColor() {
    	ListPreference color = (ListPreference)mPm.findPreference(getString(R.string.pk_appearance_color));
    	if (color.getValue() == null)
    		color.setValue((String)color.getEntryValues()[0]);
    }
	
	/**
	 * The two overloads differ only in the type of the extra; the receiver reads the value under
	 * the preference key.
	 */
	protected void broadcastChange(String aKey, boolean aValue) {
		Intent broadcast = new Intent();
		broadcast.putExtra(aKey, aValue);
		broadcast.setAction(PREFERENCE_CHANGE_ACTION);			
		sendBroadcast(broadcast);
	}
	
	protected void broadcastChange(String aKey, String aValue) {
		Intent broadcast = new Intent();
		broadcast.putExtra(aKey, aValue);
		broadcast.setAction(PREFERENCE_CHANGE_ACTION);			
		sendBroadcast(broadcast);
	}
	
	/**
	 * Returns true for every key handled here and false for any other key. setValue must come
	 * before setSummary because getEntry reads the current value. Distance, font, color,
	 * temperature and language changes send no broadcast; only the two check boxes do.
	 */
	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		
		String key = preference.getKey();
				
		if(key.equals(getString(R.string.pk_units_distance))) {
			((ListPreference)preference).setValue((String)newValue);
			preference.setSummary(((ListPreference)preference).getEntry());
			setDistanceUnit();
		}				
		else if(key.contentEquals(getString(R.string.pk_gauge_play_sound))) {
			((CheckBoxPreference)preference).setChecked((Boolean)newValue);
			broadcastChange(getString(R.string.pk_gauge_play_sound), (Boolean)newValue);
		}
		else if(key.contentEquals(getString(R.string.pk_appearance_hud))) {
			((CheckBoxPreference)preference).setChecked((Boolean)newValue);
			broadcastChange(getString(R.string.pk_appearance_hud), (Boolean)newValue);
		}
		else if (key.equals(getString(R.string.pk_appearance_font))) {
			((ListPreference)preference).setValue((String) newValue);
			preference.setSummary(((ListPreference) preference).getEntry());
			setFont();
		}
		else if (key.equals(getString(R.string.pk_appearance_color))) {
			((ListPreference)preference).setValue((String) newValue);
			preference.setSummary(((ListPreference) preference).getEntry());		
			setFontColor();		
		} 	
		else if (key.equals(getString(R.string.pk_units_temperature))
				|| key.equals(getString(R.string.pk_general_language))) {
			((ListPreference)preference).setValue((String) newValue);
			preference.setSummary(((ListPreference) preference).getEntry());
			// getLanguageIndex returns the stored index, so it follows the chosen language.
			if (key.equals(getString(R.string.pk_general_language)))
				PreferenceManager.getDefaultSharedPreferences(this).edit().putInt(getString(R.string.pk_general_language_index),
						((ListPreference) preference).findIndexOfValue((String) newValue)).commit();
		}
		else
			return false;
    	
    	return true;
	}
}
