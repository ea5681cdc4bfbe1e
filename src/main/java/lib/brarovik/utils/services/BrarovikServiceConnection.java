/*
 * Starts, stops and binds a service class given at construction, and exchanges Messenger messages
 * with it. After bindToService, the connection callback wraps the binder in the outgoing
 * messenger, sends MSG_REGISTER_CLIENT and then tells the listener. Each sent message carries the
 * incoming messenger as replyTo so that the service can answer. A message sent before the
 * connection arrives, or after a disconnect, is dropped without notice.
 */
package lib.brarovik.utils.services;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.Log;

public abstract class BrarovikServiceConnection
{

	protected BrarovikServiceListener mBrarovikServiceListener;
	/**
	 * The outgoing messenger is non-null only between onServiceConnected and
	 * onServiceDisconnected; the incoming one is whatever the caller passed at bind time.
	 */
	Messenger mOutgoingMessenger = null;
	Messenger mIncomingMessenger = null;
	private boolean mIsServiceBound;
	protected Intent mCreationIntent;

	private Class<?> mService;


	public static final int MSG_REGISTER_CLIENT = 0;
	public static final int MSG_UNREGISTER_CLIENT = 1;
	public static final String TAG = "BrarovikServiceConnection";
	
	protected abstract void handleMessage(Message msg);	
	
	public BrarovikServiceConnection(Class<?> serviceClass, BrarovikServiceListener l)
	{
		mService = serviceClass;
		mBrarovikServiceListener = l;
	}
	
	public void start(Context context)
	{
		context.startService(new Intent(context, mService));
	}
	
	public void startBounded(Context context, Messenger messenger)
	{
		bindToService(context, messenger);
	}
	
	public void stop(Context context)
	{
		context.stopService(new Intent(context, mService));
	}

	private ServiceConnection mServiceConnection = new ServiceConnection() {
		public void onServiceConnected(ComponentName className, IBinder service)
		{
			mOutgoingMessenger = new Messenger(service);
			
			sendMessage(MSG_REGISTER_CLIENT);
			
			mBrarovikServiceListener.onServiceConnected();
		}

		public void onServiceDisconnected(ComponentName className)
		{
			Log.i(TAG, "AutoConnect service disconnected");
			mOutgoingMessenger = null;
		}
	};
	/**
	 * The bound flag is set as soon as binding is requested, before the connection arrives, so a
	 * second call neither rebinds nor replaces the incoming messenger.
	 */
	public boolean bindToService(Context context, Messenger aMessenger)
	{
		if(!mIsServiceBound)
		{
			context.bindService(new Intent(context, mService),
                    mServiceConnection, Context.BIND_AUTO_CREATE);
			mIsServiceBound = true;
			mIncomingMessenger = aMessenger;
		}
		return mIsServiceBound;
	}

	/**
	 * The unregister message goes out before unbinding, while the outgoing messenger can still
	 * reach the service; the method returns false once unbound.
	 */
	public boolean unbindToService(Context context)
	{
		if(mIsServiceBound)
		{
			sendMessage(MSG_UNREGISTER_CLIENT);
			context.unbindService(mServiceConnection);
			mIsServiceBound = false;
		}
		return mIsServiceBound;
	}

	protected void sendMessage(int message)
	{
		Message msg = Message.obtain(null, message);
		sendMessage(msg);
	}

	protected void sendMessage(int message, int data1)
	{
		Message msg = Message.obtain(null, message, data1, 0);
		sendMessage(msg);
	}

	protected void sendMessage(Message msg)
	{
		if(mOutgoingMessenger != null)
		{
			msg.replyTo = mIncomingMessenger;
			try
			{
				mOutgoingMessenger.send(msg);
			} catch (RemoteException e)
			{
				// TODO: what to do in this case
			}
		}
	}



}
