/*
 * Speaks queued strings one after another through the platform text-to-speech engine. Each start
 * command with a TextToSpeak extra appends to the queue and starts speaking if the engine is ready
 * and idle. onInit enables speaking and drains strings that were queued before the engine was
 * ready. The completion listener removes the spoken head, releases audio focus, waits two seconds
 * and speaks the next string, and it clears mIsSpeaking when the queue is empty. The service
 * cannot be bound.
 */
package lib.brarovik.utils.services;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.IBinder;
import android.speech.tts.TextToSpeech;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

public class TtsService extends Service implements TextToSpeech.OnInitListener
{
	public static final String TAG = "TtsService";
	private TextToSpeech mTts;

	private boolean mTtsEnabled = false;
	private ArrayList<String> mTextToSpeakList = new ArrayList<String>();
	private Locale mLocale = Locale.US;
	private boolean mIsSpeaking = false;

	@Override
	public void onCreate()
	{
		Log.d(TAG, "TtsService Created!");

		mTts = new TextToSpeech(getApplicationContext(), this);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId)
	{
		if (intent != null)
		{
			String textToSpeak = intent.getStringExtra("TextToSpeak");
			if (textToSpeak != null)
			{
				mTextToSpeakList.add(textToSpeak);

				if (mTtsEnabled && mIsSpeaking == false)
				{
					startSpeaking();
				}
			}
		}

		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public IBinder onBind(Intent arg0)
	{
		return null;
	}

	@Override
	public void onDestroy()
	{
		mTts.shutdown();

		mTtsEnabled = false;

		super.onDestroy();
	}

	private void startSpeaking()
	{
		if (mTtsEnabled == true)
		{
			// The head stays in the list while it is spoken and is removed only in the completion
			// listener, so get(0) here and remove(0) there refer to the same string.
			if (mTextToSpeakList.size() > 0)
			{
				// map to store stream info
				HashMap<String, String> myHashStream = new HashMap<String, String>();
				// The completion callback fires only for utterances that have an id, and every
				// utterance here uses the same one.
				myHashStream.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, "1");

				AudioManager am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
				if (am.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED)
				{
					Log.d(TAG, "Audio focus request granted");
				}
				
				// The language is set again on every utterance; QUEUE_FLUSH drops whatever the
				// engine still holds, so the list keeps the order.
				mTts.setLanguage(mLocale);

				// speak full stream and then switch to next one
				mTts.speak(mTextToSpeakList.get(0), TextToSpeech.QUEUE_FLUSH, myHashStream);

				mIsSpeaking = true;

				Log.d(TAG, "Speaking: " + mTextToSpeakList.get(0));
			}
		}
		else
		{
			Log.d(TAG, "failed to initialize");
		}
	}

	@Override
	public void onInit(int status)
	{
		if (status == TextToSpeech.SUCCESS)
		{
			mTts.setOnUtteranceCompletedListener(new TextToSpeech.OnUtteranceCompletedListener()
			{

				@Override
				public void onUtteranceCompleted(String utteranceId)
				{
					Log.d(TAG, "done uttering");
					
					AudioManager am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
					if (am.abandonAudioFocus(null) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED)
					{
						Log.d(TAG, "Audio focus abandoned");
					}

					
					mTextToSpeakList.remove(0);
					if (mTextToSpeakList.size() > 0)
					{
						try
						{
							// Adds a two-second pause between strings; an interrupt only shortens
							// the pause.
							Thread.sleep(2000);
						} catch (InterruptedException e)
						{
							/* Do nothing */}

						// done uttering, so continue to next stream, if any
						startSpeaking();
					}
					else
					{
						mIsSpeaking = false;
					}
				};
			});
			// The listener is registered before speaking is enabled, so the first utterance
			// already reports its completion.
			int result = mTts.setLanguage(Locale.US);

			// Check for missing data and lack of support before instantiating
			if (result == TextToSpeech.LANG_MISSING_DATA || result == TextToSpeech.LANG_NOT_SUPPORTED)
			{
				mTtsEnabled = false;
				Log.e(TAG, "Language is not available.");
			}
			else
			{
				mTtsEnabled = true;
				startSpeaking();
			}
		}
		else
		{
			// Initialization failed.
			Log.e("TtsService", "Could not initialize TextToSpeech.");
			mTtsEnabled = false;
		}
	}
}
