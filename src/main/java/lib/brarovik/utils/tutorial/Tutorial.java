package lib.brarovik.utils.tutorial;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.HashMap;

/**
 * Holds steps keyed by tag and stores tutorial progress.
 */
public abstract class Tutorial
{
	private static final String KEY_TUTORIAL_COMPLETE = "key.tutorial.complete";
	/**
	 * Static cache, updated only by setComplete. isComplete(Context) reads the preferences
	 * instead.
	 */
	public static boolean isComplete = false;

	private static final String KEY_TUTORIAL_CURRENT_STEP = "key.tutorial.current.step";
	private static final String KEY_TUTORIAL_FIRST_STEP = "key.tutorial.first.step";

	protected HashMap<String, Step> steps = new HashMap<String, Step>();

	protected static int tutorialIcon = 0;

	public void addStep(Step step)
	{
		// A step with a tag already present replaces the earlier one.
		this.steps.put(step.tag, step);
	}
	
	public Step getStep(String key)
	{
		return this.steps.get(key);
	}

	/**
	 * checks if the tutorial has completed
	 * 
	 * @param context
	 * @return
	 */
	public static boolean isComplete(Context context)
	{
		// Completion and the current step live in the default preferences. Per-step done flags
		// live in the STEP_STATUS file.
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		return prefs.getBoolean(KEY_TUTORIAL_COMPLETE, false);
	}

	public static void setComplete(Context context, boolean done)
	{
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor e = prefs.edit();
		e.putBoolean(KEY_TUTORIAL_COMPLETE, done);
		e.commit();
		isComplete = done;
	}

	/**
	 * Loads the last saved step tag from the preferences
	 * 
	 * @param context
	 * @return
	 */
	protected static String loadCurrentStepTag(Context context)
	{
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		// With nothing saved, the key string KEY_TUTORIAL_FIRST_STEP itself is returned as the
		// tag. The first step must be added under that tag, or getStep returns null.
		return prefs.getString(KEY_TUTORIAL_CURRENT_STEP, KEY_TUTORIAL_FIRST_STEP);
	}

	/**
	 * Saves the current step tag in the preferences
	 * 
	 * @param context
	 * @param step
	 */
	protected static void saveCurrentStepTag(Context context, String step)
	{
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor e = prefs.edit();
		e.putString(KEY_TUTORIAL_CURRENT_STEP, step);
		e.commit();
	}

	/**
	 * Loads a step's status from the preferences
	 * 
	 * @param context
	 * @param step
	 * @return
	 */
	protected static boolean loadStepStatus(Context context, String step)
	{
		// A step with no saved flag reads as not done.
		SharedPreferences sp = context.getSharedPreferences(Step.STEP_STATUS, Context.MODE_PRIVATE);
		return sp.getBoolean(step, false);
	}

	/**
	 * Save a step's status to preferences
	 * 
	 * @param context
	 * @param step
	 * @param status
	 */
	protected static void saveStepStatus(Context context, String step, boolean status)
	{
		SharedPreferences sp = context.getSharedPreferences(Step.STEP_STATUS, Context.MODE_PRIVATE);
		SharedPreferences.Editor e = sp.edit();
		e.putBoolean(step, status);
		e.commit();
	}
}
