/*
 * Draws a three-digit speed readout from digit images, makes it pulse and glow as the reading
 * nears and passes a warning level, sounds a buzzer when that level is reached, and animates a
 * satellite icon while no GPS fix is flagged. The constructor fills static image-id tables indexed
 * by font, color and digit. It lays out hundreds, tens and units views, plus glow overlay views
 * above API level 10, anchored to the right in HUD mode and to the left otherwise, and installs a
 * runnable in the inherited mGaugeRunnable. Each run of that runnable reads one value from
 * mMeasurementInterface and then calls detectEffectAction, updateData and zoomEffect in that
 * order. The runnable, the system UI listener, resume, playAlarm and destroy all lock the Hud
 * instance, so destroy cannot null the views partway through a tick.
 */
package com.brarovik.thunder.hud;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Build;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import lib.brarovik.utils.widgets.DisplayUtils;
import lib.brarovik.utils.widgets.ZoomableImageView;

public class Hud extends Gauge implements MediaPlayer.OnCompletionListener {

	public final static String TAG = "Hud";

	/**
	 * Zoom margin given to the digit views in normal operation. detectEffectAction switches them
	 * to ZOOM_ALARM_RATIO while the reading is above the alarm level, and back to this value
	 * otherwise.
	 */
	public static float ZOOM_RATIO = 0.01f;
	public static float ZOOM_ALARM_RATIO = 0.03f;

	/**
	 * Number of times the buzzer clip plays for one alarm; onCompletion counts completions against
	 * it.
	 */
	private static final int ALARM_LOOPS = 3;
	public static final int ID_CONTENT_VIEW = 10;
	/**
	 * Flip types accepted by flip; any other value makes it return null.
	 */
	public static final int FLIP_VERTICAL = 1;
	public static final int FLIP_HORIZONTAL = 2;

	/**
	 * A count of runnable ticks, not milliseconds. The settings icon shrinks once
	 * mSettingsZoomOutCounter exceeds this with no touch or system UI change in between.
	 */
	public static final int THREE_SEC = 6;
	/**
	 * Hysteresis band for the buzzer: after the alarm fires, a reading must drop below mAlarmLevel
	 * minus this value before the alarm can fire again.
	 */
	public static final int HESTRESSES_LEVEL = 10;
	/**
	 * Second index of the image tables; setFontColor maps the strings red and blue to these.
	 */
	public static final int COLOR_RED = 0;
	public static final int COLOR_BLUE = 1;
	/**
	 * First index of the image tables; setFont maps techno and digital to these.
	 */
	public static final int FONT_TECHNO = 0;
	public static final int FONT_DIGITAL = 1;

	public static final int ALARM_OFFSET = 20;

	/**
	 * Image tables indexed [font][color][digit or label slot], used while mIsHud is true. Label
	 * slot 0 is chosen for D.DISTANCE_KM, slot 1 for D.DISTANCE_MILE and slot 3 for the settings
	 * icon. Effect entries of 0 in the digital rows make setDigit clear the overlay.
	 */
	private static final int[][][] DIGIT_ID_ARRAY = new int[2][2][10];
	private static final int[][][] DIGIT_EFFECT_ID_ARRAY = new int[2][2][10];
	private static final int[][][] LABEL_ID_ARRAY = new int[2][2][4];
	
	/**
	 * Same layout as the tables above, used when mIsHud is false.
	 */
	private static final int[][][] DIGIT_ID_NORMAL_ARRAY = new int[2][2][10];
	private static final int[][][] DIGIT_EFFECT_ID_NORMAL_ARRAY = new int[2][2][10];
	private static final int[][][] LABEL_ID_NORMAL_ARRAY = new int[2][2][4];
	
	/**
	 * Satellite animation frames per color; the runnable steps through indices 0 to 5 and then
	 * wraps.
	 */
	private static final int[][] SAT_ID_ARRAY = new int[2][6];

	/**
	 * Margin currently applied to every digit view. setZoomMarginZoomEffect compares against it to
	 * skip repeated updates, and zoomEffect zooms by it.
	 */
	public float mZoomRatio = ZOOM_RATIO;

	/**
	 * When true, selects the HUD image tables and the right-anchored layout; when false, the
	 * normal tables and the left-anchored layout.
	 */
	private boolean mIsHud = true;

	private Context mContext;
	private MediaPlayer mPlayer;
	private boolean mPlaySound = true;
	/**
	 * Set for the whole loop of ALARM_LOOPS plays, so a reading that stays above the alarm level
	 * does not restart the clip.
	 */
	private boolean mIsPlayingAlarm = false;
	/**
	 * Latched when the reading reaches mAlarmLevel and cleared only below the hysteresis band, so
	 * one excursion sounds one alarm.
	 */
	private boolean mReachedWarning = false;
	/**
	 * Completed plays of the current alarm; reset to 0 when it reaches ALARM_LOOPS.
	 */
	private int mAlarmLoops = 0;

	private ZoomableImageView mHundreds;
	private ZoomableImageView mTens;
	private ZoomableImageView mUnits;
	/**
	 * Glow overlays drawn over each digit. They are created only above API level 10 and stay null
	 * otherwise, which is why every use is guarded by the same SDK check or by a null check.
	 */
	private ZoomableImageView mHundredsEffect;
	private ZoomableImageView mTensEffect;
	private ZoomableImageView mUnitsEffect;
	private ZoomableImageView mSettings;
	private ZoomableImageView mSat;

	/**
	 * Next satellite frame index, advanced once per tick while no GPS signal is flagged.
	 */
	private int mSatIndex = 0;

	private boolean mIsGpsSignalOk = false;
	private int mColor = 0;
	private int mFont = 0;
	/**
	 * Height-to-width ratio of the digit images, set by setFont; the constructor sizes every digit
	 * view as its width times this.
	 */
	private float mAspect;

	/**
	 * True once the settings icon has been shrunk. It stops the runnable from shrinking the icon
	 * again on every tick until a touch or a UI change resets it.
	 */
	private boolean mSettingsZoomOutFlag = false;
	private int mSettingsZoomOutCounter = 0;

	private Button mGpsEnable;
	private TextView mGpsEnableMessage;

	/**
	 * Factor passed to mSettings.zoomOut when the icon shrinks after the idle ticks.
	 */
	public static float SETTING_ZOOM_FACTOR = 0.5f;

	/**
	 * Fills the static tables. It must run before any image lookup, which is why the constructor
	 * calls it before choosing images. In the digital rows every effect id is 0, so setDigit
	 * clears the overlay instead of drawing a glow.
	 */
	private void initFontArrays() {
		DIGIT_ID_ARRAY[0][0][0] = R.drawable.hud_0;
		DIGIT_EFFECT_ID_ARRAY[0][0][0] = R.drawable.hud_0_extra_effect;

		DIGIT_ID_ARRAY[0][0][1] = R.drawable.hud_1;
		DIGIT_EFFECT_ID_ARRAY[0][0][1] = R.drawable.hud_1_extra_effect;

		DIGIT_ID_ARRAY[0][0][2] = R.drawable.hud_2;
		DIGIT_EFFECT_ID_ARRAY[0][0][2] = R.drawable.hud_2_extra_effect;

		DIGIT_ID_ARRAY[0][0][3] = R.drawable.hud_3;
		DIGIT_EFFECT_ID_ARRAY[0][0][3] = R.drawable.hud_3_extra_effect;

		DIGIT_ID_ARRAY[0][0][4] = R.drawable.hud_4;
		DIGIT_EFFECT_ID_ARRAY[0][0][4] = R.drawable.hud_4_extra_effect;

		DIGIT_ID_ARRAY[0][0][5] = R.drawable.hud_5;
		DIGIT_EFFECT_ID_ARRAY[0][0][5] = R.drawable.hud_5_extra_effect;

		DIGIT_ID_ARRAY[0][0][6] = R.drawable.hud_6;
		DIGIT_EFFECT_ID_ARRAY[0][0][6] = R.drawable.hud_6_extra_effect;

		DIGIT_ID_ARRAY[0][0][7] = R.drawable.hud_7;
		DIGIT_EFFECT_ID_ARRAY[0][0][7] = R.drawable.hud_7_extra_effect;

		DIGIT_ID_ARRAY[0][0][8] = R.drawable.hud_8;
		DIGIT_EFFECT_ID_ARRAY[0][0][8] = R.drawable.hud_8_extra_effect;

		DIGIT_ID_ARRAY[0][0][9] = R.drawable.hud_9;
		DIGIT_EFFECT_ID_ARRAY[0][0][9] = R.drawable.hud_9_extra_effect;

		LABEL_ID_ARRAY[0][0][0] = R.drawable.hud_kph_cfg;
		LABEL_ID_ARRAY[0][0][1] = R.drawable.hud_mph_cfg;
		LABEL_ID_ARRAY[0][0][2] = R.drawable.hud_rpm_cfg;
		LABEL_ID_ARRAY[0][0][3] = R.drawable.hud_wrench;

		DIGIT_ID_ARRAY[0][1][0] = R.drawable.hud_0_blue;
		DIGIT_EFFECT_ID_ARRAY[0][1][0] = R.drawable.hud_0_extra_effect_blue;

		DIGIT_ID_ARRAY[0][1][1] = R.drawable.hud_1_blue;
		DIGIT_EFFECT_ID_ARRAY[0][1][1] = R.drawable.hud_1_extra_effect_blue;

		DIGIT_ID_ARRAY[0][1][2] = R.drawable.hud_2_blue;
		DIGIT_EFFECT_ID_ARRAY[0][1][2] = R.drawable.hud_2_extra_effect_blue;

		DIGIT_ID_ARRAY[0][1][3] = R.drawable.hud_3_blue;
		DIGIT_EFFECT_ID_ARRAY[0][1][3] = R.drawable.hud_3_extra_effect_blue;

		DIGIT_ID_ARRAY[0][1][4] = R.drawable.hud_4_blue;
		DIGIT_EFFECT_ID_ARRAY[0][1][4] = R.drawable.hud_4_extra_effect_blue;

		DIGIT_ID_ARRAY[0][1][5] = R.drawable.hud_5_blue;
		DIGIT_EFFECT_ID_ARRAY[0][1][5] = R.drawable.hud_5_extra_effect_blue;

		DIGIT_ID_ARRAY[0][1][6] = R.drawable.hud_6_blue;
		DIGIT_EFFECT_ID_ARRAY[0][1][6] = R.drawable.hud_6_extra_effect_blue;

		DIGIT_ID_ARRAY[0][1][7] = R.drawable.hud_7_blue;
		DIGIT_EFFECT_ID_ARRAY[0][1][7] = R.drawable.hud_7_extra_effect_blue;

		DIGIT_ID_ARRAY[0][1][8] = R.drawable.hud_8_blue;
		DIGIT_EFFECT_ID_ARRAY[0][1][8] = R.drawable.hud_8_extra_effect_blue;

		DIGIT_ID_ARRAY[0][1][9] = R.drawable.hud_9_blue;
		DIGIT_EFFECT_ID_ARRAY[0][1][9] = R.drawable.hud_9_extra_effect_blue;

		LABEL_ID_ARRAY[0][1][0] = R.drawable.hud_kph_cfg_blue;
		LABEL_ID_ARRAY[0][1][1] = R.drawable.hud_mph_cfg_blue;
		LABEL_ID_ARRAY[0][1][2] = R.drawable.hud_rpm_cfg_blue;
		LABEL_ID_ARRAY[0][1][3] = R.drawable.hud_wrench_blue;

		DIGIT_ID_ARRAY[1][0][0] = R.drawable.hud_0_digital;
		DIGIT_EFFECT_ID_ARRAY[1][0][0] = 0;

		DIGIT_ID_ARRAY[1][0][1] = R.drawable.hud_1_digital;
		DIGIT_EFFECT_ID_ARRAY[1][0][1] = 0;

		DIGIT_ID_ARRAY[1][0][2] = R.drawable.hud_2_digital;
		DIGIT_EFFECT_ID_ARRAY[1][0][2] = 0;

		DIGIT_ID_ARRAY[1][0][3] = R.drawable.hud_3_digital;
		DIGIT_EFFECT_ID_ARRAY[1][0][3] = 0;

		DIGIT_ID_ARRAY[1][0][4] = R.drawable.hud_4_digital;
		DIGIT_EFFECT_ID_ARRAY[1][0][4] = 0;

		DIGIT_ID_ARRAY[1][0][5] = R.drawable.hud_5_digital;
		DIGIT_EFFECT_ID_ARRAY[1][0][5] = 0;

		DIGIT_ID_ARRAY[1][0][6] = R.drawable.hud_6_digital;
		DIGIT_EFFECT_ID_ARRAY[1][0][6] = 0;

		DIGIT_ID_ARRAY[1][0][7] = R.drawable.hud_7_digital;
		DIGIT_EFFECT_ID_ARRAY[1][0][7] = 0;

		DIGIT_ID_ARRAY[1][0][8] = R.drawable.hud_8_digital;
		DIGIT_EFFECT_ID_ARRAY[1][0][8] = 0;

		DIGIT_ID_ARRAY[1][0][9] = R.drawable.hud_9_digital;
		DIGIT_EFFECT_ID_ARRAY[1][0][9] = 0;

		LABEL_ID_ARRAY[1][0][0] = R.drawable.hud_kph_cfg;
		LABEL_ID_ARRAY[1][0][1] = R.drawable.hud_mph_cfg;
		LABEL_ID_ARRAY[1][0][2] = R.drawable.hud_rpm_cfg;
		LABEL_ID_ARRAY[1][0][3] = R.drawable.hud_wrench;

		DIGIT_ID_ARRAY[1][1][0] = R.drawable.hud_0_digital_blue;
		DIGIT_EFFECT_ID_ARRAY[1][1][0] = 0;

		DIGIT_ID_ARRAY[1][1][1] = R.drawable.hud_1_digital_blue;
		DIGIT_EFFECT_ID_ARRAY[1][1][1] = 0;

		DIGIT_ID_ARRAY[1][1][2] = R.drawable.hud_2_digital_blue;
		DIGIT_EFFECT_ID_ARRAY[1][1][2] = 0;

		DIGIT_ID_ARRAY[1][1][3] = R.drawable.hud_3_digital_blue;
		DIGIT_EFFECT_ID_ARRAY[1][1][3] = 0;

		DIGIT_ID_ARRAY[1][1][4] = R.drawable.hud_4_digital_blue;
		DIGIT_EFFECT_ID_ARRAY[1][1][4] = 0;

		DIGIT_ID_ARRAY[1][1][5] = R.drawable.hud_5_digital_blue;
		DIGIT_EFFECT_ID_ARRAY[1][1][5] = 0;

		DIGIT_ID_ARRAY[1][1][6] = R.drawable.hud_6_digital_blue;
		DIGIT_EFFECT_ID_ARRAY[1][1][6] = 0;

		DIGIT_ID_ARRAY[1][1][7] = R.drawable.hud_7_digital_blue;
		DIGIT_EFFECT_ID_ARRAY[1][1][7] = 0;

		DIGIT_ID_ARRAY[1][1][8] = R.drawable.hud_8_digital_blue;
		DIGIT_EFFECT_ID_ARRAY[1][1][8] = 0;

		DIGIT_ID_ARRAY[1][1][9] = R.drawable.hud_9_digital_blue;
		DIGIT_EFFECT_ID_ARRAY[1][1][9] = 0;

		LABEL_ID_ARRAY[1][1][0] = R.drawable.hud_kph_cfg_blue;
		LABEL_ID_ARRAY[1][1][1] = R.drawable.hud_mph_cfg_blue;
		LABEL_ID_ARRAY[1][1][2] = R.drawable.hud_rpm_cfg_blue;
		LABEL_ID_ARRAY[1][1][3] = R.drawable.hud_wrench_blue;

		DIGIT_ID_NORMAL_ARRAY[0][0][0] = R.drawable.hud_0;
		DIGIT_EFFECT_ID_NORMAL_ARRAY[0][0][0] = R.drawable.hud_0_extra_effect;

		DIGIT_ID_NORMAL_ARRAY[0][0][1] = R.drawable.hud_1_normal;
		DIGIT_EFFECT_ID_NORMAL_ARRAY[0][0][1] = R.drawable.hud_1_extra_effect_normal;

		DIGIT_ID_NORMAL_ARRAY[0][0][2] = R.drawable.hud_5;
		DIGIT_EFFECT_ID_NORMAL_ARRAY[0][0][2] = R.drawable.hud_5_extra_effect;

		DIGIT_ID_NORMAL_ARRAY[0][0][3] = R.drawable.hud_3_normal;
		DIGIT_EFFECT_ID_NORMAL_ARRAY[0][0][3] = R.drawable.hud_3_extra_effect_normal;

		DIGIT_ID_NORMAL_ARRAY[0][0][4] = R.drawable.hud_4_normal;
		DIGIT_EFFECT_ID_NORMAL_ARRAY[0][0][4] = R.drawable.hud_4_extra_effect_normal;

		DIGIT_ID_NORMAL_ARRAY[0][0][5] = R.drawable.hud_2;
		DIGIT_EFFECT_ID_NORMAL_ARRAY[0][0][5] = R.drawable.hud_2_extra_effect;

		DIGIT_ID_NORMAL_ARRAY[0][0][6] = R.drawable.hud_6_normal;
		DIGIT_EFFECT_ID_NORMAL_ARRAY[0][0][6] = R.drawable.hud_6_extra_effect_normal;

		DIGIT_ID_NORMAL_ARRAY[0][0][7] = R.drawable.hud_7_normal;
		DIGIT_EFFECT_ID_NORMAL_ARRAY[0][0][7] = R.drawable.hud_7_extra_effect_normal;

		DIGIT_ID_NORMAL_ARRAY[0][0][8] = R.drawable.hud_8_normal;
		DIGIT_EFFECT_ID_NORMAL_ARRAY[0][0][8] = R.drawable.hud_8_extra_effect_normal;

		DIGIT_ID_NORMAL_ARRAY[0][0][9] = R.drawable.hud_9_normal;
		DIGIT_EFFECT_ID_NORMAL_ARRAY[0][0][9] = R.drawable.hud_9_extra_effect_normal;

		LABEL_ID_NORMAL_ARRAY[0][0][0] = R.drawable.hud_kph_cfg_normal;
		LABEL_ID_NORMAL_ARRAY[0][0][1] = R.drawable.hud_mph_cfg_normal;
		LABEL_ID_NORMAL_ARRAY[0][0][2] = R.drawable.hud_rpm_cfg_normal;
		LABEL_ID_NORMAL_ARRAY[0][0][3] = R.drawable.hud_wrench;

		DIGIT_ID_NORMAL_ARRAY[0][1][0] = R.drawable.hud_0_blue;
		DIGIT_EFFECT_ID_NORMAL_ARRAY[0][1][0] = R.drawable.hud_0_extra_effect_blue;

		DIGIT_ID_NORMAL_ARRAY[0][1][1] = R.drawable.hud_1_blue_normal;
		DIGIT_EFFECT_ID_NORMAL_ARRAY[0][1][1] = R.drawable.hud_1_extra_effect_blue_normal;

		DIGIT_ID_NORMAL_ARRAY[0][1][2] = R.drawable.hud_5_blue;
		DIGIT_EFFECT_ID_NORMAL_ARRAY[0][1][2] = R.drawable.hud_5_extra_effect_blue;

		DIGIT_ID_NORMAL_ARRAY[0][1][3] = R.drawable.hud_3_blue_normal;
		DIGIT_EFFECT_ID_NORMAL_ARRAY[0][1][3] = R.drawable.hud_3_extra_effect_blue_normal;

		DIGIT_ID_NORMAL_ARRAY[0][1][4] = R.drawable.hud_4_blue_normal;
		DIGIT_EFFECT_ID_NORMAL_ARRAY[0][1][4] = R.drawable.hud_4_extra_effect_blue_normal;

		DIGIT_ID_NORMAL_ARRAY[0][1][5] = R.drawable.hud_2_blue;
		DIGIT_EFFECT_ID_NORMAL_ARRAY[0][1][5] = R.drawable.hud_2_extra_effect_blue;

		DIGIT_ID_NORMAL_ARRAY[0][1][6] = R.drawable.hud_6_blue_normal;
		DIGIT_EFFECT_ID_NORMAL_ARRAY[0][1][6] = R.drawable.hud_6_extra_effect_blue_normal;

		DIGIT_ID_NORMAL_ARRAY[0][1][7] = R.drawable.hud_7_blue_normal;
		DIGIT_EFFECT_ID_NORMAL_ARRAY[0][1][7] = R.drawable.hud_7_extra_effect_blue_normal;

		DIGIT_ID_NORMAL_ARRAY[0][1][8] = R.drawable.hud_8_blue_normal;
		DIGIT_EFFECT_ID_NORMAL_ARRAY[0][1][8] = R.drawable.hud_8_extra_effect_blue_normal;

		DIGIT_ID_NORMAL_ARRAY[0][1][9] = R.drawable.hud_9_blue_normal;
		DIGIT_EFFECT_ID_NORMAL_ARRAY[0][1][9] = R.drawable.hud_9_extra_effect_blue_normal;

		LABEL_ID_NORMAL_ARRAY[0][1][0] = R.drawable.hud_kph_cfg_blue_normal;
		LABEL_ID_NORMAL_ARRAY[0][1][1] = R.drawable.hud_mph_cfg_blue_normal;
		LABEL_ID_NORMAL_ARRAY[0][1][2] = R.drawable.hud_rpm_cfg_blue_normal;
		LABEL_ID_NORMAL_ARRAY[0][1][3] = R.drawable.hud_wrench_blue;

		DIGIT_ID_NORMAL_ARRAY[1][0][0] = R.drawable.hud_0_digital_normal;
		DIGIT_EFFECT_ID_NORMAL_ARRAY[1][0][0] = 0;

		DIGIT_ID_NORMAL_ARRAY[1][0][1] = R.drawable.hud_1_digital_normal;
		DIGIT_EFFECT_ID_NORMAL_ARRAY[1][0][1] = 0;

		DIGIT_ID_NORMAL_ARRAY[1][0][2] = R.drawable.hud_2_digital_normal;
		DIGIT_EFFECT_ID_NORMAL_ARRAY[1][0][2] = 0;

		DIGIT_ID_NORMAL_ARRAY[1][0][3] = R.drawable.hud_3_digital_normal;
		DIGIT_EFFECT_ID_NORMAL_ARRAY[1][0][3] = 0;

		DIGIT_ID_NORMAL_ARRAY[1][0][4] = R.drawable.hud_4_digital_normal;
		DIGIT_EFFECT_ID_NORMAL_ARRAY[1][0][4] = 0;

		DIGIT_ID_NORMAL_ARRAY[1][0][5] = R.drawable.hud_5_digital_normal;
		DIGIT_EFFECT_ID_NORMAL_ARRAY[1][0][5] = 0;

		DIGIT_ID_NORMAL_ARRAY[1][0][6] = R.drawable.hud_6_digital_normal;
		DIGIT_EFFECT_ID_NORMAL_ARRAY[1][0][6] = 0;

		DIGIT_ID_NORMAL_ARRAY[1][0][7] = R.drawable.hud_7_digital_normal;
		DIGIT_EFFECT_ID_NORMAL_ARRAY[1][0][7] = 0;

		DIGIT_ID_NORMAL_ARRAY[1][0][8] = R.drawable.hud_8_digital_normal;
		DIGIT_EFFECT_ID_NORMAL_ARRAY[1][0][8] = 0;

		DIGIT_ID_NORMAL_ARRAY[1][0][9] = R.drawable.hud_9_digital_normal;
		DIGIT_EFFECT_ID_NORMAL_ARRAY[1][0][9] = 0;

		LABEL_ID_NORMAL_ARRAY[1][0][0] = R.drawable.hud_kph_cfg_normal;
		LABEL_ID_NORMAL_ARRAY[1][0][1] = R.drawable.hud_mph_cfg_normal;
		LABEL_ID_NORMAL_ARRAY[1][0][2] = R.drawable.hud_rpm_cfg_normal;
		LABEL_ID_NORMAL_ARRAY[1][0][3] = R.drawable.hud_wrench;
		
		// Six frames per color; indices 4 and 5 reuse the images at indices 2 and 1.
		SAT_ID_ARRAY[0][0] = R.drawable.hud_satellite_0;
		SAT_ID_ARRAY[0][1] = R.drawable.hud_satellite_1;
		SAT_ID_ARRAY[0][2] = R.drawable.hud_satellite_2;
		SAT_ID_ARRAY[0][3] = R.drawable.hud_satellite_3;
		SAT_ID_ARRAY[0][4] = R.drawable.hud_satellite_2;
		SAT_ID_ARRAY[0][5] = R.drawable.hud_satellite_1;
		
		DIGIT_ID_NORMAL_ARRAY[1][1][0] = R.drawable.hud_0_digital_blue_normal;
		DIGIT_EFFECT_ID_NORMAL_ARRAY[1][1][0] = 0;

		DIGIT_ID_NORMAL_ARRAY[1][1][1] = R.drawable.hud_1_digital_blue_normal;
		DIGIT_EFFECT_ID_NORMAL_ARRAY[1][1][1] = 0;

		DIGIT_ID_NORMAL_ARRAY[1][1][2] = R.drawable.hud_2_digital_blue_normal;
		DIGIT_EFFECT_ID_NORMAL_ARRAY[1][1][2] = 0;

		DIGIT_ID_NORMAL_ARRAY[1][1][3] = R.drawable.hud_3_digital_blue_normal;
		DIGIT_EFFECT_ID_NORMAL_ARRAY[1][1][3] = 0;

		DIGIT_ID_NORMAL_ARRAY[1][1][4] = R.drawable.hud_4_digital_blue_normal;
		DIGIT_EFFECT_ID_NORMAL_ARRAY[1][1][4] = 0;

		DIGIT_ID_NORMAL_ARRAY[1][1][5] = R.drawable.hud_5_digital_blue_normal;
		DIGIT_EFFECT_ID_NORMAL_ARRAY[1][1][5] = 0;

		DIGIT_ID_NORMAL_ARRAY[1][1][6] = R.drawable.hud_6_digital_blue_normal;
		DIGIT_EFFECT_ID_NORMAL_ARRAY[1][1][6] = 0;

		DIGIT_ID_NORMAL_ARRAY[1][1][7] = R.drawable.hud_7_digital_blue_normal;
		DIGIT_EFFECT_ID_NORMAL_ARRAY[1][1][7] = 0;

		DIGIT_ID_NORMAL_ARRAY[1][1][8] = R.drawable.hud_8_digital_blue_normal;
		DIGIT_EFFECT_ID_NORMAL_ARRAY[1][1][8] = 0;

		DIGIT_ID_NORMAL_ARRAY[1][1][9] = R.drawable.hud_9_digital_blue_normal;
		DIGIT_EFFECT_ID_NORMAL_ARRAY[1][1][9] = 0;

		LABEL_ID_NORMAL_ARRAY[1][1][0] = R.drawable.hud_kph_cfg_blue_normal;
		LABEL_ID_NORMAL_ARRAY[1][1][1] = R.drawable.hud_mph_cfg_blue_normal;
		LABEL_ID_NORMAL_ARRAY[1][1][2] = R.drawable.hud_rpm_cfg_blue_normal;
		LABEL_ID_NORMAL_ARRAY[1][1][3] = R.drawable.hud_wrench_blue;
		
		SAT_ID_ARRAY[1][0] = R.drawable.hud_satellite_0_blue;
		SAT_ID_ARRAY[1][1] = R.drawable.hud_satellite_1_blue;
		SAT_ID_ARRAY[1][2] = R.drawable.hud_satellite_2_blue;
		SAT_ID_ARRAY[1][3] = R.drawable.hud_satellite_3_blue;
		SAT_ID_ARRAY[1][4] = R.drawable.hud_satellite_2_blue;
		SAT_ID_ARRAY[1][5] = R.drawable.hud_satellite_1_blue;
	}

	/**
	 * Any touch on the gauge restores the settings icon to full size and restarts the idle count.
	 * Returning true marks every touch event as handled.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		mSettingsZoomOutCounter = 0;
		mSettingsZoomOutFlag = false;
		mSettings.zoomIn(0);
		return true;
	}

	public boolean isHud() {
		return mIsHud;
	}

	public void setHud(boolean isHud) {
		mIsHud = isHud;
	}

	/**
	 * Returns a mirrored copy of src as a drawable: the matrix scales y or x by -1, and
	 * Bitmap.createBitmap applies it with filtering. An unknown type returns null before src is
	 * examined, and a null src also yields null.
	 */
	public static Drawable flip(Context context, Bitmap src, int type) {
		BitmapDrawable result = null;
		Matrix matrix = new Matrix();
		if (type == FLIP_VERTICAL) {
			matrix.preScale(1.0f, -1.0f);
		} else if (type == FLIP_HORIZONTAL) {
			matrix.preScale(-1.0f, 1.0f);
		} else {
			return null;
		}

		if (src != null) {
			result = new BitmapDrawable(context.getResources(),
					Bitmap.createBitmap(src, 0, 0, src.getWidth(),
							src.getHeight(), matrix, true));
		}
		return result;
	}

	/**
	 * Builds the full gauge from a view width; height is not read. Font and color are set first
	 * because mAspect sizes the views and mFont and mColor pick the first images.
	 */
	@SuppressLint("NewApi")
	@TargetApi(11)
	public Hud(Context context, int width, int height,
			String font, String color, boolean isHud) {
		super(context);

		mContext = context;

		// The buzzer player is kept for the view's lifetime and released only in destroy; the
		// listener drives the replay loop in onCompletion.
		mPlayer = MediaPlayer.create(mContext, R.raw.alarm_buzzer);
		mPlayer.setOnCompletionListener(this);

		initFontArrays();

		// Must come before the layout below. setFont sets mAspect, and a font string other than
		// techno or digital leaves it at 0, which gives every digit view zero height.
		setFont(font);
		setFontColor(color);

		mIsHud = isHud;

		setBackgroundColor(Color.BLACK);

		setId(ID_CONTENT_VIEW);

		RelativeLayout.LayoutParams relativeParams;
		// Horizontal layout derived from width. For width 1000: hudLables 550, side1 41, hudDigits
		// 468, marS1 -137, marS2 -137 + 550 - 229 = 184, and marS3 184 + 385 = 569. The negative
		// marS1 pushes the hundreds digit past the anchored edge, and each later digit sits
		// further from that edge.
		int hudLables = (int) (width * 0.55);
		int fb = 0;
		int side1 = fb + (int) (hudLables * 0.075f);
		int hudDigits = hudLables - 2 * side1;
		// Scale for the units digit and its overlay, which are 70% of the size of the other two.
		float aSideEff = 0.7f;
		int marS1 = -1 * (int) (hudLables * 0.25);
		int marS2 = -1 * (int) (hudLables * 0.25) + hudLables
				+ (int) (-1 * hudLables * 0.418);

		int marS3 = (int) (marS2 + hudLables * 0.7);

		if (android.os.Build.VERSION.SDK_INT > 10) {

			// Overlay views exist only above API level 10 because setDigit drives them with
			// View.setAlpha, which was added in API 11.
			mHundredsEffect = new ZoomableImageView(context);
			mHundredsEffect.setImageResource(0);
			mHundredsEffect.setId(32);
			mHundredsEffect.setZoomMargin(ZOOM_RATIO);

			mTensEffect = new ZoomableImageView(context);
			mTensEffect.setImageResource(0);
			mTensEffect.setId(31);
			mTensEffect.setZoomMargin(ZOOM_RATIO);

			mUnitsEffect = new ZoomableImageView(context);
			mUnitsEffect.setImageResource(0);
			mUnitsEffect.setId(30);
			mUnitsEffect.setZoomMargin(ZOOM_RATIO);
		}

		mHundreds = new ZoomableImageView(context);
		mHundreds.setImageResource(0);
		mHundreds.setId(22);
		mHundreds.setZoomMargin(ZOOM_RATIO);

		mTens = new ZoomableImageView(context);
		mTens.setImageResource(0);
		mTens.setId(21);
		mTens.setZoomMargin(ZOOM_RATIO);

		mUnits = new ZoomableImageView(context);
		if (isHud) {
			// The units digit starts at 0 so an idle gauge shows 0; tens and hundreds start
			// cleared.
			mUnits.setImageResource(DIGIT_ID_ARRAY[mFont][mColor][0]);
		} else {
			mUnits.setImageResource(DIGIT_ID_NORMAL_ARRAY[mFont][mColor][0]);
		}
		mUnits.setId(20);
		mUnits.setZoomMargin(ZOOM_RATIO);

		mSettings = new ZoomableImageView(context);
		// The settings wrench comes from the HUD table in both modes.
		mSettings.setImageResource(LABEL_ID_ARRAY[mFont][mColor][3]);
		mSettings.setZoomMargin(0.0f);
		mSettingsZoomOutFlag = false;

		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(context);
		// Alarm level = 2 × stored speed warning (default 100) × D.distanceFactor. With the
		// default and a factor of 1 it is 200, the value used in the example in updateData.
		int multiplayer = 2;
		mAlarmLevel = (int) (multiplayer * prefs.getInt(
				context.getString(R.string.pk_gauges_speed_warning), 100) * D.distanceFactor);

		// Each view is added with a size, and then its generated RelativeLayout params are
		// fetched, edited and set again. HUD mode anchors to the right edge and puts the offset in
		// the right margin, which mirrors the left-anchored normal layout.
		if (android.os.Build.VERSION.SDK_INT > 10) {
			addView(mHundredsEffect, hudLables, (int) (hudLables * mAspect));
			relativeParams = (RelativeLayout.LayoutParams) mHundredsEffect.getLayoutParams();
			relativeParams.addRule(RelativeLayout.CENTER_VERTICAL);
			relativeParams
					.addRule(isHud ? RelativeLayout.ALIGN_PARENT_RIGHT
							: RelativeLayout.ALIGN_PARENT_LEFT);
			relativeParams.setMargins(isHud ? fb : marS1, 0,
					isHud ? marS1 : fb, 0);
			mHundredsEffect.setLayoutParams(relativeParams);

			addView(mTensEffect, hudLables, (int) (hudLables * mAspect));
			relativeParams = (RelativeLayout.LayoutParams) mTensEffect.getLayoutParams();
			relativeParams.addRule(RelativeLayout.CENTER_VERTICAL);
			relativeParams
					.addRule(isHud ? RelativeLayout.ALIGN_PARENT_RIGHT
							: RelativeLayout.ALIGN_PARENT_LEFT);
			relativeParams.setMargins(isHud ? 0 : marS2, 0, isHud ? marS2
					: 0, 0);
			mTensEffect.setLayoutParams(relativeParams);

			addView(mUnitsEffect, (int) (hudLables * aSideEff),
					(int) (hudLables * aSideEff * mAspect));
			relativeParams = (RelativeLayout.LayoutParams) mUnitsEffect.getLayoutParams();
			relativeParams.addRule(RelativeLayout.CENTER_VERTICAL);
			relativeParams
					.addRule(isHud ? RelativeLayout.ALIGN_PARENT_RIGHT
							: RelativeLayout.ALIGN_PARENT_LEFT);
			// On the side away from the anchor, the units overlay gets a fixed margin of -70
			// pixels.
			int correction = -70;

			relativeParams.setMargins(isHud ? correction : marS3, 0,
					isHud ? marS3 : correction, 0);

			mUnitsEffect.setLayoutParams(relativeParams);
		}

		addView(mHundreds, hudDigits,
				(int) (hudDigits * mAspect));
		relativeParams = (RelativeLayout.LayoutParams) mHundreds.getLayoutParams();
		relativeParams.addRule(RelativeLayout.CENTER_VERTICAL);
		relativeParams.addRule(isHud ? RelativeLayout.ALIGN_PARENT_RIGHT
				: RelativeLayout.ALIGN_PARENT_LEFT);
		relativeParams.setMargins(isHud ? 0 : marS1 + side1, 0,
				isHud ? marS1 + side1 : 0, 0);

		mHundreds.setLayoutParams(relativeParams);

		addView(mTens, hudDigits,
				(int) (hudDigits * mAspect));
		relativeParams = (RelativeLayout.LayoutParams) mTens.getLayoutParams();
		relativeParams.addRule(RelativeLayout.CENTER_VERTICAL);
		relativeParams.addRule(isHud ? RelativeLayout.ALIGN_PARENT_RIGHT
				: RelativeLayout.ALIGN_PARENT_LEFT);
		relativeParams.setMargins(isHud ? 0 : marS2 + side1, 0, isHud ? marS2
				+ side1 : 0, 0);
		mTens.setLayoutParams(relativeParams);

		addView(mUnits, (int) (hudDigits * aSideEff),
				(int) (hudDigits * mAspect * aSideEff));
		relativeParams = (RelativeLayout.LayoutParams) mUnits.getLayoutParams();
		relativeParams.addRule(RelativeLayout.CENTER_VERTICAL);
		relativeParams.addRule(isHud ? RelativeLayout.ALIGN_PARENT_RIGHT
				: RelativeLayout.ALIGN_PARENT_LEFT);
		int correction = -70;

		relativeParams.setMargins(isHud ? correction : marS3 + side1, 0,
				isHud ? marS3 + side1 : correction, 0);
		mUnits.setLayoutParams(relativeParams);
		// The id changes from 20 to 9 here. The mUnit label rule below and the GPS message in
		// showGpsEnable both refer to mUnits through getId(), so they use this value.
		mUnits.setId(9);

		// Places the inherited mUnit label under the units digit, on the side opposite the digits'
		// anchor, inset by side1.
		relativeParams = (RelativeLayout.LayoutParams) mUnit.getLayoutParams();
		relativeParams.addRule(RelativeLayout.BELOW, mUnits.getId());
		relativeParams.addRule(isHud ? RelativeLayout.ALIGN_PARENT_LEFT : RelativeLayout.ALIGN_PARENT_RIGHT);
		int voffset = 0;
		relativeParams.setMargins(isHud ? voffset + side1 : 0, 0,
				isHud ? 0 : voffset + side1, 0);
		mUnit.setLayoutParams(relativeParams);
		
		// Picks label slot 0 for D.DISTANCE_KM and slot 1 for D.DISTANCE_MILE; any other value
		// leaves the background untouched here.
		if (D.distanceUnit.equals(D.DISTANCE_KM)) {
			if (isHud) {
				mUnit.setBackgroundResource(LABEL_ID_ARRAY[mFont][mColor][0]);
			} else {
				mUnit.setBackgroundResource(LABEL_ID_NORMAL_ARRAY[mFont][mColor][0]);
			}
		} else if (D.distanceUnit.equals(D.DISTANCE_MILE)) {
			if (isHud) {
				mUnit.setBackgroundResource(LABEL_ID_ARRAY[mFont][mColor][1]);
			} else {
				mUnit.setBackgroundResource(LABEL_ID_NORMAL_ARRAY[mFont][mColor][1]);
			}
		}

		this.setAnimationSpeed(AnimationSpeed.SLOW);

		toogleZoomFlag = true;

		// Per-tick work, run under the Hud lock so destroy cannot interleave with it. Nothing
		// happens until the inherited isInitialized is true.
		mGaugeRunnable = new Runnable() {
			@Override
			@SuppressLint("NewApi")
			@TargetApi(android.os.Build.VERSION_CODES.HONEYCOMB)
			public synchronized void run() {
				synchronized (Hud.this) {

					if (isInitialized) {

						// Counts idle ticks since the last touch or system UI change. Going past
						// THREE_SEC shrinks the settings icon once and hides the navigation bar on
						// API 14 and later, or dims the system bars on API 11 to 13.
						mSettingsZoomOutCounter++;
						int data = mMeasurementInterface.onUpdateMeasurement();

						if ((mSettingsZoomOutCounter > THREE_SEC)
								&& (mSettingsZoomOutFlag == false)) {
							mSettingsZoomOutCounter = 0;
							mSettingsZoomOutFlag = true;
							mSettings.zoomOut(SETTING_ZOOM_FACTOR);
							if (Build.VERSION.SDK_INT >= 14) { // 4.0
								setSystemUiVisibility(SYSTEM_UI_FLAG_HIDE_NAVIGATION);
							} else if (Build.VERSION.SDK_INT >= 11) { // 3.x
								setSystemUiVisibility(SYSTEM_UI_FLAG_LOW_PROFILE);
							}
						}

						// Order matters. detectEffectAction updates toogleZoomFlag and the zoom
						// margin, updateData reads that flag to set opacity, and zoomEffect reads
						// it to zoom in or out.
						boolean canZoom = detectEffectAction(data);
						updateData(data, canZoom);
						zoomEffect(data, canZoom);
						// Hysteresis example with an alarm level of 200: the buzzer starts at 200,
						// stays silent while readings hover at 190 or above, and re-arms only
						// after a reading below 190.
						if (data >= mAlarmLevel) {
							if (!mIsPlayingAlarm && !mReachedWarning) {
								playAlarm();
							}
							mReachedWarning = true;
						} else {
							if (data < Math.max(mAlarmLevel - HESTRESSES_LEVEL, 0)) {
								mReachedWarning = false;
							}
						}

						// Without a fix, each tick shows the next satellite frame at margin 0; the
						// post-increment uses indices 0 to 5 before wrapping. With a fix, the
						// index resets and the icon gets margin 0.5.
						if (!mIsGpsSignalOk) {
							mSat.setImageResource(SAT_ID_ARRAY[mColor][mSatIndex++]);
							mSat.setZoomMargin(0);
							if (mSatIndex > 5) {
								mSatIndex = 0;
							}
						} else {
							mSatIndex = 0;
							mSat.setZoomMargin(0.5f);
						}

					}
				}
			}
		};

		// The settings icon is a square 7% of the width, anchored to the right with side1 as its
		// top and right margins.
		addView(mSettings, (int) (width * 0.07), (int) (width * 0.07));
		relativeParams = (RelativeLayout.LayoutParams) mSettings.getLayoutParams();
		relativeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		voffset = side1;
		relativeParams.setMargins(0, voffset, voffset, 0);
		mSettings.setLayoutParams(relativeParams);
		mSettings.setImageResource(LABEL_ID_ARRAY[mFont][mColor][3]);

		// Any unit other than D.DISTANCE_MILE uses slot 0 here.
		int unitLabel = D.distanceUnit.equals(D.DISTANCE_MILE) ? 1 : 0;
		if (isHud) {
			mUnit.setBackgroundResource(LABEL_ID_ARRAY[mFont][mColor][unitLabel]);
		} else {
			mUnit.setBackgroundResource(LABEL_ID_NORMAL_ARRAY[mFont][mColor][unitLabel]);
		}
		
		mSat = new ZoomableImageView(context);

		// The satellite icon is a square 14% of the width in the top-left corner, offset by a
		// quarter of side1.
		int size = (int) (width * 0.14);
		addView(mSat, size, size);
		relativeParams = (RelativeLayout.LayoutParams) mSat.getLayoutParams();
		relativeParams.setMargins(side1 / 4, side1 / 4, 0, 0);
		mSat.setLayoutParams(relativeParams);
		if (!mIsGpsSignalOk) {
			mSat.setImageResource(SAT_ID_ARRAY[mColor][mSatIndex]);
		} else {
			mSat.setZoomMargin(0.5F);
		}

		// Any change in system UI visibility, such as the navigation bar being revealed again,
		// restores the settings icon and restarts the idle count, so the icon shrinks again after
		// more than THREE_SEC further ticks.
		if (android.os.Build.VERSION.SDK_INT >= 11) {
			setOnSystemUiVisibilityChangeListener(new OnSystemUiVisibilityChangeListener() {
				@Override
				public void onSystemUiVisibilityChange(int visibility) {
					synchronized (Hud.this) {
						mSettingsZoomOutCounter = 0;
						mSettingsZoomOutFlag = false;
						if (mSettings != null) {
							mSettings.zoomIn(0);
						}
					}
				}
			});
		}

		setViewInitialized(true);
	}

	/**
	 * This inflation constructor builds no child views, player or runnable, so methods that use
	 * the digit or settings views need the other constructor.
	 */
	public Hud(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Unknown strings leave mColor as it was. A later call changes the digits from the next
	 * setDigit onward, but not images already set, such as the settings icon.
	 */
	public void setFontColor(String color) {
		if (color.equals("red")) {
			mColor = COLOR_RED;
		} else if (color.equals("blue")) {
			mColor = COLOR_BLUE;
		}
	}

	/**
	 * Also sets mAspect: 0.8 for techno and 1.34 for digital. Unknown strings change nothing, and
	 * a later call does not resize views already laid out.
	 */
	public void setFont(String font) {
		if (font.equals("techno")) {
			mFont = FONT_TECHNO;
			mAspect = 0.8f;
		} else if (font.equals("digital")) {
			mFont = FONT_DIGITAL;
			mAspect = 1.34f;
		}

	}

	/**
	 * mSettings exists only after the full constructor has run.
	 */
	public void setOnClickSettings(View.OnClickListener listener) {
		mSettings.setOnClickListener(listener);
	}

	/**
	 * mGpsEnable is created by showGpsEnable(true) and is null before that first call.
	 */
	public void setOnClickGpsEnable(View.OnClickListener listener) {
		mGpsEnable.setOnClickListener(listener);
	}

	/**
	 * Re-applies the unit label after super.resume(), so a unit changed while paused shows the
	 * matching label. If the unit is neither D.DISTANCE_KM nor D.DISTANCE_MILE, the label is left
	 * as it is.
	 */
	@Override
	public synchronized void resume() {
		super.resume();

		if (D.distanceUnit.equals(D.DISTANCE_KM)) {
			if (mIsHud) {
				mUnit.setBackgroundResource(LABEL_ID_ARRAY[mFont][mColor][0]);
			} else {
				mUnit.setBackgroundResource(LABEL_ID_NORMAL_ARRAY[mFont][mColor][0]);
			}
		} else if (D.distanceUnit.equals(D.DISTANCE_MILE)) {
			if (mIsHud) {
				mUnit.setBackgroundResource(LABEL_ID_ARRAY[mFont][mColor][1]);
			} else {
				mUnit.setBackgroundResource(LABEL_ID_NORMAL_ARRAY[mFont][mColor][1]);
			}
		}

	}

	// *********** ZOOM ************
	private int mAlarmLevel = 0;
	/**
	 * True until the first reading in the warning band; that reading toggles the zoom at once
	 * instead of waiting TIMES ticks.
	 */
	private boolean mWaringLevelFirstTime = true;
	/**
	 * Zoom direction for the next zoomEffect, where true zooms in and false zooms out;
	 * detectEffectAction flips it to make the digits pulse.
	 */
	boolean toogleZoomFlag = false;
	/**
	 * Ticks spent in the warning band since the last toggle.
	 */
	int toogleZoomCounter = 0;
	/**
	 * Previous reading, used to spot a change below the warning point.
	 */
	private int revData = 0;

	/**
	 * Decides whether the digits move this tick and in which direction, returning true when
	 * zoomEffect should act. Below LOW_WARNING_POINT, a changed reading returns with the flag true
	 * and an unchanged one with it false, so each change gives one zoom-in followed by a zoom-out.
	 * Above mAlarmLevel the flag flips every tick at ZOOM_ALARM_RATIO. Between the two levels it
	 * flips every TIMES ticks at ZOOM_RATIO.
	 */
	private boolean detectEffectAction(int data) {
		boolean res = false;
		int WARNING_OFFSET = 20;
		// With an alarm level of 200 and a factor of 1 this is 180; the max keeps it from going
		// negative for low alarm levels.
		int LOW_WARNING_POINT = (int) Math.max(mAlarmLevel - WARNING_OFFSET
				* D.distanceFactor, 0);
		int TIMES = 2;
		if (revData != data) {
			revData = data;
			if (data < LOW_WARNING_POINT) {
				toogleZoomFlag = true;
				return true;
			}
		} else {
			if (data < LOW_WARNING_POINT) {
				toogleZoomFlag = false;
				return true;
			}
		}

		// Example with an alarm level of 200 and the flag false: readings of 210 on successive
		// ticks zoom in, out, in. A reading of exactly 200 falls in the warning-band branch here,
		// although the runnable still sounds the buzzer for it.
		if (toogleZoomFlag) {
			if (data > mAlarmLevel) {
				toogleZoomFlag = false;
				setZoomMarginZoomEffect(ZOOM_ALARM_RATIO);
				res = true;
			} else if (data <= LOW_WARNING_POINT) {
				setZoomMarginZoomEffect(ZOOM_RATIO);
				toogleZoomFlag = false;
				res = true;
			} else {
				setZoomMarginZoomEffect(ZOOM_RATIO);
				if (mWaringLevelFirstTime) {
					mWaringLevelFirstTime = false;
					toogleZoomFlag = false;
					res = true;
				} else {
					toogleZoomCounter++;
					if (toogleZoomCounter >= TIMES) {
						toogleZoomCounter = 0;
						toogleZoomFlag = false;
						res = true;
					}
				}
			}

		} else {
			if (data > mAlarmLevel) {
				toogleZoomFlag = true;
				setZoomMarginZoomEffect(ZOOM_ALARM_RATIO);
				res = true;
			} else if (data > LOW_WARNING_POINT) {
				setZoomMarginZoomEffect(ZOOM_RATIO);
				if (mWaringLevelFirstTime) {
					mWaringLevelFirstTime = false;
					toogleZoomFlag = true;
					res = true;
				} else {
					toogleZoomCounter++;
					if (toogleZoomCounter >= TIMES) {
						toogleZoomCounter = 0;
						toogleZoomFlag = true;
						res = true;
					}
				}
			}
		}
		return res;
	}

	/**
	 * Pushes a new margin to all digit views, and to the overlays only where they exist; the
	 * equality check makes repeated calls with the same ratio do nothing.
	 */
	public void setZoomMarginZoomEffect(float aZoomMarginRatio) {
		if (aZoomMarginRatio == mZoomRatio)
			return;
		mZoomRatio = aZoomMarginRatio;
		mHundreds.setZoomMargin(mZoomRatio);
		mTens.setZoomMargin(mZoomRatio);
		if (android.os.Build.VERSION.SDK_INT > 10) {
			mHundredsEffect.setZoomMargin(mZoomRatio);
			mTensEffect.setZoomMargin(mZoomRatio);
			mUnitsEffect.setZoomMargin(mZoomRatio);
		}
		mUnits.setZoomMargin(mZoomRatio);
	}

	float opacity = 0;

	/**
	 * Acts only when canZoom is true. It then zooms every digit view in or out by mZoomRatio
	 * according to toogleZoomFlag, and skips the overlays on API levels where they were never
	 * created.
	 */
	public void zoomEffect(int data, boolean canZoom) {
		if ((toogleZoomFlag) && (canZoom)) {
			mUnits.zoomIn(mZoomRatio);
			mHundreds.zoomIn(mZoomRatio);
			mTens.zoomIn(mZoomRatio);
			if (android.os.Build.VERSION.SDK_INT > 10) {
				mHundredsEffect.zoomIn(mZoomRatio);
				mTensEffect.zoomIn(mZoomRatio);
				mUnitsEffect.zoomIn(mZoomRatio);
			}

		} else if ((!toogleZoomFlag) && (canZoom)) {
			mUnits.zoomOut(mZoomRatio);
			mHundreds.zoomOut(mZoomRatio);
			mTens.zoomOut(mZoomRatio);
			if (android.os.Build.VERSION.SDK_INT > 10) {
				mHundredsEffect.zoomOut(mZoomRatio);
				mTensEffect.zoomOut(mZoomRatio);
				mUnitsEffect.zoomOut(mZoomRatio);
			}
		}

	}

	/**
	 * Sets the opacity for the glow overlays and splits data into digits. opacity is a field, so a
	 * tick where neither branch runs keeps the previous value.
	 */
	public void updateData(int data, boolean canZoom) {
		int WARNING_OFFSET = 20;
		int LOW_WARNING_POINT = (int) Math.max(mAlarmLevel - WARNING_OFFSET
				* D.distanceFactor, 0);

		if ((toogleZoomFlag) && (canZoom)) {

			// With alarm level 200 and a factor of 1, readings 180 to 199 fade in from 0 to 0.95,
			// and 200 and above give 1 or more, which is capped to 0.99 below.
			opacity = (float) ((data - LOW_WARNING_POINT) / (float) WARNING_OFFSET
					* D.distanceFactor);
			if (opacity >= 1) {
				opacity = 0.99f;
			}
			// The normal layout uses half the glow strength.
			if (!mIsHud) {
				opacity = opacity / 2.0f;
			}

		}

		// On a zoom tick with the flag false and the reading at or above the alarm level, the glow
		// drops to 0.5. Above the alarm level the HUD glow therefore alternates between 0.99 and
		// 0.5 in step with the zoom.
		if ((!toogleZoomFlag) && (canZoom)) {
			if (data >= mAlarmLevel) {
				opacity = 0.5f;
			}
		}

		// Digit split examples: 47 shows blank, 4, 7; 305 shows 3, 0, 5, because tens is blanked
		// only when hundreds is also 0; 0 shows only the units 0.
		setDigit(data % 100 % 10, opacity, mUnits, mUnitsEffect);
		if ((data % 100 / 10 == 0) && (data / 100 == 0)) {
			setDigit(null, opacity, mTens, mTensEffect);
		} else {
			setDigit(data % 100 / 10, opacity, mTens, mTensEffect);
		}

		if (data / 100 != 0) {
			setDigit(data / 100, opacity, mHundreds, mHundredsEffect);
		} else {
			setDigit(null, opacity, mHundreds, mHundredsEffect);
		}
	}

	/**
	 * Replaces the level computed from preferences in the constructor. LOW_WARNING_POINT and the
	 * buzzer threshold follow it, because they are derived from mAlarmLevel on every tick.
	 */
	public void setWarningValue(int value) {
		mAlarmLevel = value;
	}

	/**
	 * Shows one digit from the table for the current mode, font and color, or clears both views
	 * when digit is null. Each time a digit is shown, the overlay's alpha is set to opacity; on
	 * API 10 and below the overlay is left untouched.
	 */
	@SuppressLint("NewApi")
	public void setDigit(Integer digit, float opacity,
			ZoomableImageView imageView, ZoomableImageView imageEffectView) {

		if ((digit != null) && (imageView != null)) {
			if (mIsHud) {
				imageView.setImageResource(DIGIT_ID_ARRAY[mFont][mColor][digit]);
			} else {
				imageView.setImageResource(DIGIT_ID_NORMAL_ARRAY[mFont][mColor][digit]);
			}
			if (android.os.Build.VERSION.SDK_INT > 10) {
				if (mIsHud) {
					imageEffectView
							.setImageResource(DIGIT_EFFECT_ID_ARRAY[mFont][mColor][digit]);
				} else {
					imageEffectView
							.setImageResource(DIGIT_EFFECT_ID_NORMAL_ARRAY[mFont][mColor][digit]);
				}
			}
			if (android.os.Build.VERSION.SDK_INT > 10) {
				imageEffectView.setAlpha(opacity);
			}
		} else {
			if (imageView != null) {
				imageView.setImageResource(0);
			}
			if (imageEffectView != null) {
				imageEffectView.setImageResource(0);
			}
		}
	}

	/**
	 * Shows or removes a message and an Enable GPS button. Both are created once and reused. Each
	 * is removed before being added, so repeated calls never pass addView a view that already has
	 * a parent, which addView rejects.
	 */
	public void showGpsEnable(boolean enable) {
		if (enable) {
			Typeface tf = Typeface.createFromAsset(mContext.getAssets(),
					"fonts/hemi head bd it.ttf");
			if (mGpsEnableMessage == null) {
				mGpsEnableMessage = new TextView(mContext);
			}
			mGpsEnableMessage
					.setText("GPS is disabled!\n\n Please press the button\n above to enable GPS");
			mGpsEnableMessage.setTypeface(tf);
			mGpsEnableMessage.setId(45);

			RelativeLayout.LayoutParams lp;
			removeView(mGpsEnableMessage);
			addView(mGpsEnableMessage);
			lp = (RelativeLayout.LayoutParams) mGpsEnableMessage.getLayoutParams();
			// The message sits along the bottom of the units digit on the digits' anchored side;
			// the button goes above it, lined up with one edge of the hundreds digit.
			lp.addRule(RelativeLayout.ALIGN_BOTTOM, mUnits.getId());
			lp.addRule(mIsHud ? RelativeLayout.ALIGN_PARENT_RIGHT
					: RelativeLayout.ALIGN_PARENT_LEFT);

			// Margins and padding are chosen by DisplayUtils.selectByDensity from four candidate
			// values.
			int margin = DisplayUtils.selectByDensity(mContext, 20, 30, 60, 60);

			lp.setMargins(margin, 0, margin, 0);

			if (mGpsEnable == null) {
				mGpsEnable = new Button(mContext);
			}
			mGpsEnable.setBackgroundResource(R.drawable.button_background);
			mGpsEnable.setText("Enable GPS");
			mGpsEnable.setTypeface(tf);
			mGpsEnable.setPadding(DisplayUtils.selectByDensity(mContext, 5, 10, 20, 20),
					DisplayUtils.selectByDensity(mContext, 5, 10, 20, 20),
					DisplayUtils.selectByDensity(mContext, 5, 10, 20, 20),
					DisplayUtils.selectByDensity(mContext, 5, 10, 20, 20));
			mGpsEnable.setTextColor(Color.WHITE);

			mGpsEnable.setId(44);

			removeView(mGpsEnable);
			addView(mGpsEnable);
			lp = (RelativeLayout.LayoutParams) mGpsEnable.getLayoutParams();
			lp.addRule(RelativeLayout.ABOVE, mGpsEnableMessage.getId());
			lp.addRule(mIsHud ? RelativeLayout.ALIGN_LEFT : RelativeLayout.ALIGN_RIGHT, mHundreds.getId());
			margin = DisplayUtils.selectByDensity(mContext, 10, 15, 30, 30);
			lp.setMargins(margin, margin, margin, margin);
			mGpsEnable.setLayoutParams(lp);

		} else {
			if (mGpsEnable != null) {
				removeView(mGpsEnable);
			}
			if (mGpsEnableMessage != null) {
				removeView(mGpsEnableMessage);
			}
		}

	}

	/**
	 * Runs under the Hud lock, so no tick runs during teardown. It calls super.destroy, destroys
	 * each image view, releases the media player and nulls every reference. The null checks cover
	 * overlays never created below API 11 and a second call.
	 */
	@Override
	public void destroy() {
		synchronized (this) {
			super.destroy();

			if (mHundreds != null) {
				mHundreds.destroy();
			}
			mHundreds = null;
			if (mTens != null) {
				mTens.destroy();
			}
			mTens = null;
			if (mUnits != null) {
				mUnits.destroy();
			}
			mUnits = null;

			if (mHundredsEffect != null) {
				mHundredsEffect.destroy();
			}
			mHundredsEffect = null;
			if (mTensEffect != null) {
				mTensEffect.destroy();
			}
			mTensEffect = null;
			if (mUnitsEffect != null) {
				mUnitsEffect.destroy();
			}
			mUnitsEffect = null;
			if (mPlayer != null) {
				mPlayer.release();
			}
			mPlayer = null;

			if (mSettings != null) {
				mSettings.destroy();
			}
			mSettings = null;
			
			if (mSat != null) {
				mSat.destroy();
			}
			mSat = null;
		}
	}

	/**
	 * Starts the clip and marks the alarm as playing only when sound is enabled; the mPlayer check
	 * covers the null left by destroy.
	 */
	private synchronized void playAlarm() {
		if (mPlaySound) {
			mIsPlayingAlarm = true;
			if (mPlayer != null) {
				mPlayer.start();
			}
		}
	}

	/**
	 * Replays the clip until ALARM_LOOPS completions: the first start plus two replays make three
	 * plays. Then the flag clears and the count resets, which lets the runnable start a new alarm
	 * once mReachedWarning has been cleared.
	 */
	@Override
	public void onCompletion(MediaPlayer mp) {
		mAlarmLoops++;
		if (mAlarmLoops >= ALARM_LOOPS) {
			mIsPlayingAlarm = false;
			mAlarmLoops = 0;
		} else {
			playAlarm();
		}

	}

	public boolean soundEnabled() {
		return mPlaySound;
	}

	/**
	 * Checked by playAlarm on every start, including replays.
	 */
	public void enableSound(boolean enable) {
		mPlaySound = enable;
	}

	public boolean ismIsGpsSignalOk() {
		return mIsGpsSignalOk;
	}

	/**
	 * Read by the runnable on each tick to choose between the satellite animation and the steady
	 * icon.
	 */
	public void setmIsGpsSignalOk(boolean mIsGpsSignalOk) {
		this.mIsGpsSignalOk = mIsGpsSignalOk;
	}
}
