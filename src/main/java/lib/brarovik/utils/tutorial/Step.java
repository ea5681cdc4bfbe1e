/*
 * Base for tutorial steps: it holds public display data, a type, a tag and next-step tags, plus
 * shown and done flags that show, hide and reset set, for subclasses to extend.
 */
package lib.brarovik.utils.tutorial;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;

public abstract class Step
{
	/**
	 * Name of the private preferences file that stores each step's done flag under its tag.
	 */
	protected static final String STEP_STATUS = "tutorial.steps.status";
	
	public enum Type
	{
		CONFIRMATION, INFORMATION, TIP, USER_OPERATION, TIP_GROUP, NONE
	}
	
	public Type type = Type.NONE;
	
	public String tag = "";
	public ArrayList<String> nextStepTag = new ArrayList<String>();
	public View.OnClickListener confirmationListener = null;
	
	public String title = "";
	public String message = "";
	public String confirm = "";
	public int image = 0;
	public int description = 0;
	public boolean isDone = false;
	public boolean isShown = false;
	
	protected Step()
	{
	}
	
	/**
	 * show the step
	 * 
	 * @param context
	 */
	public void show(Context context)
	{
		isShown = true;
	}

	/**
	 * hide the step
	 * 
	 * @param context
	 */
	public void hide(Context context)
	{
		isShown = false;
	}

	/**
	 * reset the done status
	 * 
	 * @param context
	 */
	public void reset(Context context)
	{
		isDone = false;
	}
}
