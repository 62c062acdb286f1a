/*
 * Robolectric tests of the app's startup, its noon reminder notification and the OtherSDKFunc
 * social and mail actions. launch starts whatever activity the manifest names as launcher, so the
 * manifest is checked as well. Started activities are read back one at a time from the
 * application's shadow.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.calvonia.balloonhero.R;

import com.st.api.ApplicationCallback;

import java.util.List;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest
{
	/** Starts the launcher activity that the manifest names, as Android does. */
	private Activity launch() throws Exception
	{
		Application app = RuntimeEnvironment.getApplication();
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// asSubclass throws ClassCastException if the launcher class is not an Activity.
		Class<? extends Activity> launcher = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		return Robolectric.buildActivity(launcher, intent).setup().get();
	}

	private Intent nextStarted()
	{
		// Pops the next recorded activity start, or gives null when none is left.
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	@Test
	public void appStartsAndStartsReminderService() throws Exception
	{
		Application app = RuntimeEnvironment.getApplication();
		assertTrue(app instanceof BalloonHeroApplication);
		// The private framework list is read by reflection to confirm that an ApplicationCallback
		// was registered on the application.
		List<?> callbacks = ReflectionHelpers.getField(app, "mActivityLifecycleCallbacks");
		assertTrue(callbacks.stream().anyMatch(cb -> cb instanceof ApplicationCallback));
		assertTrue(launch() instanceof AppActivity);
		// This start comes from AppActivity.onCreate.
		Intent service = shadowOf(app).getNextStartedService();
		assertEquals(ServerPushService.class.getName(), service.getComponent().getClassName());
	}

	@Test
	public void reminderIsPostedAtNoon() throws Exception
	{
		TimeZone saved = TimeZone.getDefault();
		// 60 s from now, when the service first looks at the clock, local time is 12:00:30.
		long utc = (System.currentTimeMillis() + 60000) % 86400000L;
		// The offset makes utc plus offset equal 12:00:30; for utc 15:00:00 (54,000,000 ms) the
		// offset is 43,230,000 − 54,000,000 = −10,770,000 ms, and 15:00:00 − 2:59:30 = 12:00:30.
		TimeZone.setDefault(new SimpleTimeZone((int) (12 * 3600000L + 30000 - utc), "noon"));
		ServiceController<ServerPushService> controller = Robolectric.buildService(ServerPushService.class).create().startCommand(0, 0);
		try {
			ShadowNotificationManager notifications = shadowOf((NotificationManager) controller.get().getSystemService(Context.NOTIFICATION_SERVICE));
			// Waits up to 900 × 100 ms = 90 s for the first notification.
			for (int i = 0; i < 900 && notifications.size() == 0; i++) Thread.sleep(100);
			// The reminder is expected under notification id 1000.
			Notification n = notifications.getNotification(1000);
			assertEquals("Hey, your balloon hero is missing you! Come back for the new challenge!", n.extras.getString(Notification.EXTRA_TEXT));
			assertEquals("Balloon Hero", n.extras.getString(Notification.EXTRA_TITLE));
			assertEquals("Balloon Hero", n.tickerText);
			assertEquals(R.drawable.icon, n.icon);
			assertEquals(AppActivity.class.getName(), shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
		} finally {
			// Stops the service and restores the time zone so other tests see the real clock.
			controller.destroy();
			TimeZone.setDefault(saved);
		}
	}

	@Test
	public void likeOpensFacebookAppElseItsPage() throws Exception
	{
		launch();
		// With false, the Facebook app link is tried first; with true, the web page is opened
		// directly.
		OtherSDKFunc.dianZan("balloonhero", false);
		assertEquals("fb://page/100000000000000", nextStarted().getDataString());
		OtherSDKFunc.dianZan("balloonhero", true);
		assertEquals("http://www.facebook.com/balloonhero", nextStarted().getDataString());

		// No app takes fb:// links, only a browser takes the page.
		Intent page = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.facebook.com/balloonhero"));
		ResolveInfo browser = new ResolveInfo();
		browser.activityInfo = new ActivityInfo();
		browser.activityInfo.packageName = "com.example.browser";
		browser.activityInfo.name = "com.example.browser.Main";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(page, browser);
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		OtherSDKFunc.dianZan("balloonhero", false);
		assertEquals("http://www.facebook.com/balloonhero", nextStarted().getDataString());
	}

	@Test
	public void twitterOpensStudioPage() throws Exception
	{
		launch();
		OtherSDKFunc.twitter();
		Intent intent = nextStarted();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("http://twitter.com/examplestudio", intent.getDataString());
	}

	@Test
	public void mailGoesToRecipientWithSubject() throws Exception
	{
		launch();
		// The first address becomes the mailto recipient and the second is put in CC.
		OtherSDKFunc.sendMailUrl("player@example.com", "friend@example.com", "Balloon Hero", "My score: 120");
		Intent intent = nextStarted();
		assertEquals(Intent.ACTION_SENDTO, intent.getAction());
		assertEquals("mailto:player@example.com", intent.getDataString());
		assertEquals("Balloon Hero", intent.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals("My score: 120", intent.getStringExtra(Intent.EXTRA_TEXT));
		assertArrayEquals(new String[] {"friend@example.com"}, intent.getStringArrayExtra(Intent.EXTRA_CC));
	}
}
