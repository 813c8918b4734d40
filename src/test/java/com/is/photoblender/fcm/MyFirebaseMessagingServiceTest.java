/*
 * Delivers push messages to MyFirebaseMessagingService and checks the notification it posts. Each
 * message posts with id 0, and the test reads that notification back. Tapping it must open
 * SplashActivity, passing the url extra only when the message carried one. A later message
 * replaces an earlier notification, and a url from an untapped earlier message must not carry
 * over.
 */
package com.is.photoblender.fcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.firebase.messaging.RemoteMessage;
import com.is.photoblender.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MyFirebaseMessagingServiceTest {

	/** Delivers a push message, built the way the push server sends one, and returns the tap's intent. */
	private static Intent deliver(String url) {
		Bundle data = new Bundle();
		// The gcm.n keys mark the bundle as a notification message with a title and body, the way
		// RemoteMessage reads it.
		data.putString("gcm.n.e", "1");
		data.putString("gcm.n.title", "News");
		data.putString("gcm.n.body", "New effects");
		if (url != null) {
			data.putString("url", url);
		}
		MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
		service.onMessageReceived(new RemoteMessage(data));

		Notification notification = shadowOf((NotificationManager) service
				.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(0);
		assertEquals("New effects", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		// Reads the Intent wrapped in the notification's PendingIntent, which is what a tap would
		// launch.
		Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
		assertEquals(SplashActivity.class.getName(), tap.getComponent().getClassName());
		return tap;
	}

	@Test
	public void aUrlMessageOpensSplashWithTheUrl() {
		assertEquals("https://example.com/offer", deliver("https://example.com/offer").getStringExtra("url"));
	}

	@Test
	public void aPlainMessageOpensSplash() {
		assertNull(deliver(null).getStringExtra("url"));
	}

	@Test
	public void aLaterMessageReplacesAnUntappedUrl() {
		deliver("https://example.com/old");
		assertEquals("https://example.com/new", deliver("https://example.com/new").getStringExtra("url"));
		// A message without a url must not reuse the url from the one before it.
		assertNull(deliver(null).getStringExtra("url"));
	}
}
