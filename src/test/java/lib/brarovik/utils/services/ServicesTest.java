/*
 * Tests the Messenger-based service helpers under Robolectric. RecordingService is a bound service
 * that stores copies of every message it receives. Connection binds BrarovikServiceConnection to
 * it, and the test expects three messages in order: a register message carrying the reply
 * Messenger, then the user message, then an unregister. The TtsService test drives the
 * TextToSpeech shadow. It checks that texts queued before and after the engine is ready are spoken
 * in order, and that the engine shuts down with the service.
 */
package lib.brarovik.utils.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.speech.tts.TextToSpeech;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class ServicesTest {

	/** A Messenger service that keeps what its clients send. */
	public static class RecordingService extends Service {
		/**
		 * Static, so the test can read what the service got; the test clears it before binding.
		 */
		static final List<Message> received = new ArrayList<>();
		private final Messenger mMessenger = new Messenger(new Handler(Looper.getMainLooper(), msg -> {
			// A copy is kept because the Message handed to a handler is recycled once handling
			// returns.
			received.add(Message.obtain(msg));
			return true;
		}));

		@Override
		public IBinder onBind(Intent intent) {
			return mMessenger.getBinder();
		}
	}

	static class Connection extends BrarovikServiceConnection {
		Connection(BrarovikServiceListener listener) {
			super(RecordingService.class, listener);
		}

		/**
		 * Replies from the service are not needed here.
		 */
		@Override
		protected void handleMessage(Message msg) {
		}
	}

	@Test
	public void boundConnectionRegistersThenSendsAndUnregisters() {
		Application app = RuntimeEnvironment.getApplication();
		RecordingService.received.clear();
		IBinder binder = Robolectric.setupService(RecordingService.class).onBind(null);
		// Makes bindService on the application connect straight to this binder.
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, RecordingService.class), binder);
		boolean[] connected = { false };
		Connection connection = new Connection(() -> connected[0] = true);
		Messenger replies = new Messenger(new Handler(Looper.getMainLooper()));

		assertTrue(connection.bindToService(app, replies));
		// The connection callback is posted, so the listener runs only once the looper is idled.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(connected[0]);

		connection.sendMessage(7, 42);
		// The test expects false from unbind, yet the unregister message still arrives, as the
		// third received.
		assertFalse(connection.unbindToService(app));
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals(3, RecordingService.received.size());
		assertEquals(BrarovikServiceConnection.MSG_REGISTER_CLIENT, RecordingService.received.get(0).what);
		assertSame(replies, RecordingService.received.get(0).replyTo);
		assertEquals(7, RecordingService.received.get(1).what);
		assertEquals(42, RecordingService.received.get(1).arg1);
		assertEquals(BrarovikServiceConnection.MSG_UNREGISTER_CLIENT, RecordingService.received.get(2).what);

		connection.start(app);
		// start and stop send service intents aimed at RecordingService.
		assertEquals(RecordingService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
		connection.stop(app);
		assertEquals(RecordingService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
	}

	private static Intent speak(String text) {
		return new Intent(RuntimeEnvironment.getApplication(), TtsService.class).putExtra("TextToSpeak", text);
	}

	@Test
	public void ttsServiceSpeaksQueuedTextsInOrder() {
		ShadowTextToSpeech.addLanguageAvailability(Locale.US);
		ServiceController<TtsService> controller = Robolectric.buildService(TtsService.class).create();
		// Start id 1 arrives before the engine reports init, so this text has to wait in the
		// queue.
		controller.withIntent(speak("Speed warning")).startCommand(0, 1);
		ShadowTextToSpeech shadow = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
		// The engine is ready after the first text was queued
		shadow.getOnInitListener().onInit(TextToSpeech.SUCCESS);
		controller.withIntent(speak("GPS lost")).startCommand(0, 2);
		// The engine reports each utterance done; the next is spoken after it
		shadowOf(Looper.getMainLooper()).idle();
		// The text queued before init is spoken first.
		assertEquals(Arrays.asList("Speed warning", "GPS lost"), shadow.getSpokenTextList());

		controller.destroy();
		// Destroying the service must shut the engine down.
		assertTrue(shadow.isShutdown());
	}
}
