/*
 * Posts and cancels one ongoing status-bar notification whose title, text, icons and id are kept
 * in fields with fixed defaults. getInstance creates a shared instance once and re-runs init with
 * each later context, which refreshes the notification manager and the tap intent. show posts a
 * notification built from the current fields under the current id, or cancels that id when the
 * show preference is false. The setters only change fields, so nothing on screen changes until
 * show is called again.
 */
package lib.brarovik.utils.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.support.v4.app.NotificationCompat;

public class BrarovikNotification
{
	private Context mContext;
	private String mContentTitle;
	private String mContentText;
	private int mSmallIconResId;
	private int mLargeIconResId;
	private int mNotificationId;
	private PendingIntent mContentIntent;
	private NotificationManager mNm;
	
	private boolean mShowPreference;
	
	private static BrarovikNotification brarovikNotification = null;
	
	public BrarovikNotification(Context context)
	{
		mNotificationId = 555;
		mContentTitle = "Brarovik";
		mContentText = "Brarovik notification";
		mSmallIconResId = android.R.drawable.ic_dialog_alert;
		mLargeIconResId = android.R.drawable.btn_star;
		mShowPreference = true;
		init(context);
	}

	/**
	 * Every call returns the same instance, but each call after the first re-runs init, so the tap
	 * intent then targets the class of the most recent context.
	 */
	public static synchronized BrarovikNotification getInstance(Context context)
	{
		if(brarovikNotification == null)
		{
			brarovikNotification = new BrarovikNotification(context);
		}
		else
		{
			brarovikNotification.init(context);
		}
		
		return brarovikNotification;
	}
	
	private void init(Context context)
	{
		// The shared instance keeps only the application context, not an activity.
		mContext = context.getApplicationContext();
		mNm = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
		
		// The intent names the class of the context passed in, so tapping reopens that activity,
		// and CLEAR_TOP brings an existing instance forward by clearing the activities above it.
		Intent intent = new Intent(context, context.getClass());
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

		// The PendingIntent to launch our activity if the user selects this notification
		mContentIntent = PendingIntent.getActivity(mContext, 0, intent, 0);
	}
	
	public synchronized void show()
	{
		// With the preference off, show removes any notification under the current id instead of
		// posting one.
		if(mShowPreference == false)
		{
			mNm.cancel(mNotificationId);
		}
		else
		{
			mNm.notify(mNotificationId, buildNotification());			
		}
	}
	
	
	public synchronized void show(String title, String text, Integer smallIcon, Integer largeIcon)
	{
		if(title != null)
		{
			mContentTitle = title;
		}
		
		if(text != null)
		{
			mContentText = text;
		}
		
		if(smallIcon != null)
		{
			mSmallIconResId = smallIcon;
		}
		if(largeIcon != null)
		{
			mLargeIconResId = largeIcon;
		}
		
		show();
	}

	public synchronized void hide()
	{
		mNm.cancel(mNotificationId);
	}

	private Notification buildNotification()
	{

		// The notification is rebuilt and the large icon decoded again on each show; setOngoing
		// keeps it from being swiped away, so it goes away only through hide or a false show
		// preference.
		Notification notification = new NotificationCompat.Builder(mContext)
		.setContentTitle(mContentTitle)
		.setContentText(mContentText)
		.setSmallIcon(mSmallIconResId)
		.setLargeIcon(BitmapFactory.decodeResource(mContext.getResources(), mLargeIconResId))
		.setContentIntent(mContentIntent)
		.setOngoing(true)
		.build();
		return notification;
	}
	
	/**
	 * After a notification is posted, changing the id makes later show and hide act on the new id,
	 * and the posted one stays.
	 */
	public void setNotificationId(int Id)
	{
		mNotificationId = Id;
	}
	
	public void setTitle(String title)
	{
		mContentTitle = title;
	}
	public void setShowPreference(boolean show)
	{
		mShowPreference = show;
	}
	
	public void setContentText(String text)
	{
		mContentText = text;
	}
	
	public void setSmallIconResId(int id)
	{
		mSmallIconResId = id;
	}
	public void setLargeIconResId(int id)
	{
		mLargeIconResId = id;
	}
}
