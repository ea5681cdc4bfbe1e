/*
 * A step that owns a list of tip steps and passes show, hide and reset on to them, marking itself
 * as well. show skips children that are already done, and hide skips children that are not shown.
 * done and reset also store each child's done flag under its tag in the step-status preferences.
 */
package lib.brarovik.utils.tutorial;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;

public class GroupStep extends Step
{
	public ArrayList<TipStep> steps = null;
	
	public GroupStep()
	{
		this.steps = new ArrayList<TipStep>();
		this.type = Type.TIP_GROUP;
	}
	
	public GroupStep(String tag)
	{
		this.steps = new ArrayList<TipStep>();
		this.type = Type.TIP_GROUP;
		this.tag = tag;
	}
	
	public void show(Context context)
	{
		super.show(context);
		for(Step s : this.steps)
		{
			if(s.isDone == false)
				s.show(context);
		}
	}
	
	public void hide(Context context)
	{
		super.hide(context);
		for(Step s : this.steps)
		{
			if(s.isShown == true)
				s.hide(context);
		}
	}
	
	public void done(Context context, String tag)
	{
		for(Step s : this.steps)
		{
			// Matching is by tag, so every child that shares the tag is hidden and recorded as
			// done.
			if(s.tag.equals(tag))
			{ 
				s.hide(context);
				s.isDone = true;
				SharedPreferences sp = context.getSharedPreferences(Step.STEP_STATUS, Context.MODE_PRIVATE);
				SharedPreferences.Editor e = sp.edit();
				e.putBoolean(tag, true);
				e.commit();
			}
		}
	}
	
	public void reset(Context context)
	{
		super.reset(context);
		for(Step s : this.steps)
		{
			s.reset(context);
			SharedPreferences sp = context.getSharedPreferences(Step.STEP_STATUS, Context.MODE_PRIVATE);
			SharedPreferences.Editor e = sp.edit();
			e.putBoolean(s.tag, false);
			e.commit();
		}
	}
}
