/*
 * Tests that NotificationService posts a notification once the last prompt time in the
 * "BubbleShoot" preferences is two days and a minute back, and posts nothing after one day.
 * startAfter writes that time, starts the service through Robolectric and polls the notification
 * manager before the caller checks it.
 */
package com.telneria.icebubble;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NotificationServiceTest {
	/**
	 * One day in milliseconds.
	 */
	static final long DAY = 24 * 60 * 60 * 1000L;

	/**
	 * Starts the service with the last prompt the given time ago and waits for its first check.
	 */
	NotificationManager startAfter(long ago) throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		context.getSharedPreferences("BubbleShoot", 0).edit()
				.putLong(NotificationService.PROMPT_TIME, System.currentTimeMillis() - ago).commit();
		Robolectric.buildService(NotificationService.class).create().startCommand(0, 1);
		assertTrue(NotificationService.has_start);
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// Polls 300 times at 10 ms, about 3 seconds, stopping as soon as anything is posted; when
		// nothing is posted the full time passes.
		for (int i = 0; i < 300 && shadowOf(manager).size() == 0; i++) {
			Thread.sleep(10);
		}
		return manager;
	}

	@Test
	public void postsItsNotificationOnceTwoDaysHavePassed() throws Exception {
		NotificationManager manager = startAfter(2 * DAY + 60000);
		assertEquals(1, shadowOf(manager).size());
		// The notification is posted under id 1 and opens MainActivity.
		Notification notification = shadowOf(manager).getNotification(1);
		assertEquals("Bubble Alien!", notification.tickerText);
		assertEquals(MainActivity.class.getName(),
				shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
		// After posting, PROMPT_DAY is saved as 1.
		assertEquals(1, RuntimeEnvironment.getApplication().getSharedPreferences("BubbleShoot", 0)
				.getInt(NotificationService.PROMPT_DAY, 0));
	}

	@Test
	public void postsNothingBefore() throws Exception {
		NotificationManager manager = startAfter(DAY);
		assertEquals(0, shadowOf(manager).size());
	}
}
