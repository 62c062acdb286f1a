/*
 * Robolectric tests that drive sharing and push-ad loading through OtherSDKFunc and check what
 * AdPlugIn produced. Shares are never shown: the chooser intents are read back from the activity's
 * shadow. The push-ad test runs a local HTTP server and polls pushAd, because the fetch completes
 * on its own thread.
 */
package com.calvonia.adplugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileOutputStream;
import java.net.InetSocketAddress;
import java.net.ProxySelector;
import java.net.URI;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.cocos2dx.cpp.AppActivity;
import org.cocos2dx.cpp.OtherSDKFunc;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdPlugInTest
{
	/**
	 * The text that shareApp appends for the package com.calvonia.balloonhero.
	 */
	private static final String LINK = "https://play.google.com/store/apps/details?id=com.calvonia.balloonhero";

	/**
	 * Building AppActivity runs its onCreate, which calls AdPlugIn.initAdPlugIn; without it every
	 * share would throw.
	 */
	private final Activity activity = Robolectric.buildActivity(AppActivity.class).setup().get();

	/** A 200x100 PNG screenshot. */
	private String screenshot() throws Exception
	{
		// The file is real, so shareApp's isFile check passes and the image branch is taken.
		File file = new File(activity.getCacheDir(), "shot.png");
		FileOutputStream out = new FileOutputStream(file);
		Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		return file.getPath();
	}

	/** The ACTION_SEND inside the next chooser the activity started. */
	private Intent nextShared()
	{
		// Each call consumes one recorded start; if none is left, the result is null and the next
		// line fails.
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The chooser carries the actual ACTION_SEND in EXTRA_INTENT.
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		return send;
	}

	@Test
	public void shareSendsTextLinkAndImage() throws Exception
	{
		String img = screenshot();
		OtherSDKFunc.share("Play Balloon Hero! ", img, "com.calvonia.balloonhero", "1");
		Intent send = nextShared();
		assertEquals("Play Balloon Hero! " + LINK, send.getStringExtra(Intent.EXTRA_TEXT));
		assertEquals("image/png", send.getType());
		assertEquals(Uri.fromFile(new File(img)), send.getParcelableExtra(Intent.EXTRA_STREAM));

		// An empty path takes the text-only branch, so no stream is attached.
		OtherSDKFunc.share("Play Balloon Hero! ", "", "com.calvonia.balloonhero", "1");
		send = nextShared();
		assertEquals("text/plain", send.getType());
		assertNull(send.getParcelableExtra(Intent.EXTRA_STREAM));
	}

	@Test
	public void sharePhotoSavesHalfSizeForInstagram() throws Exception
	{
		// Registering this resolver makes the package manager report an Instagram handler for PNG
		// sends.
		ResolveInfo instagram = new ResolveInfo();
		instagram.activityInfo = new ActivityInfo();
		instagram.activityInfo.packageName = "com.instagram.android";
		instagram.activityInfo.name = "com.instagram.share.ShareHandler";
		shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("image/png"), instagram);

		OtherSDKFunc.sharePhoto("Play Balloon Hero! ", screenshot(), "com.calvonia.balloonhero", "shot7");
		File saved = new File(Environment.getExternalStorageDirectory(), "screenshoot/shot7");
		Bitmap half = BitmapFactory.decodeFile(saved.getPath());
		// The 200x100 screenshot is expected to be saved at half size, 100x50.
		assertEquals(100, half.getWidth());
		assertEquals(50, half.getHeight());
		Intent send = nextShared();
		assertEquals("com.instagram.android", send.getPackage());
		assertEquals(Uri.fromFile(saved), send.getParcelableExtra(Intent.EXTRA_STREAM));
		assertEquals("Play Balloon Hero! " + LINK, send.getStringExtra(Intent.EXTRA_TEXT));
		// Only the one chooser was started.
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void sharePhotoFallsBackToShareWithoutInstagram() throws Exception
	{
		// No Instagram resolver is registered here, so the plain share path with no target package
		// is expected.
		OtherSDKFunc.sharePhoto("Play Balloon Hero! ", screenshot(), "com.calvonia.balloonhero", "shot7");
		Intent send = nextShared();
		assertNull(send.getPackage());
		assertEquals("Play Balloon Hero! " + LINK, send.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void loadPushAdFetchesFromAdServer() throws Exception
	{
		final BlockingQueue<URI> requests = new LinkedBlockingQueue<URI>();
		// Port 0 lets the system choose a free port, which is read back below.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		// The handler records each request URI and answers with "ad for " plus its path, so the
		// body shows which path was hit.
		server.createContext("/", exchange -> {
			requests.add(exchange.getRequestURI());
			byte[] ad = ("ad for " + exchange.getRequestURI().getPath()).getBytes("UTF-8");
			exchange.sendResponseHeaders(200, ad.length);
			exchange.getResponseBody().write(ad);
			exchange.close();
		});
		server.start();
		int port = server.getAddress().getPort();
		try {
			// Cleared first so awaitPushAd waits for this request's answer, not an earlier one.
			AdPlugIn.pushAd = null;
			OtherSDKFunc.loadPushAd("http://127.0.0.1:" + port + "/pushad?app=balloonhero");
			// poll gives null after 10 s with no request, and the getPath call then fails the
			// test.
			assertEquals("/pushad", requests.poll(10, TimeUnit.SECONDS).getPath());
			assertEquals("ad for /pushad", awaitPushAd());

			// The default address is a fixed IP: the JDK's proxy setting points it at the local server.
			AdPlugIn.pushAd = null;
			URI uri;
			// With these properties the JDK's default ProxySelector routes plain http URLs to the
			// local server, which then sees the path and query of the fixed address.
			System.setProperty("http.proxyHost", "127.0.0.1");
			System.setProperty("http.proxyPort", String.valueOf(port));
			try {
				// Confirms the proxy really applies before the test depends on it.
				InetSocketAddress proxy = (InetSocketAddress) ProxySelector.getDefault()
						.select(URI.create("http://203.0.113.10:11111/interstitiel_android?app=balloonhero")).get(0).address();
				assertEquals("127.0.0.1:" + port, proxy.getHostString() + ":" + proxy.getPort());
				// An empty URL is expected to make loadPushAd use its default address.
				OtherSDKFunc.loadPushAd("");
				uri = requests.poll(10, TimeUnit.SECONDS);
			} finally {
				// Cleared in finally so later tests do not reach the proxy.
				System.clearProperty("http.proxyHost");
				System.clearProperty("http.proxyPort");
			}
			assertEquals("/interstitiel_android", uri.getPath());
			assertEquals("app=balloonhero", uri.getQuery());
			assertEquals("ad for /interstitiel_android", awaitPushAd());
		} finally {
			server.stop(0);
		}
	}

	private static String awaitPushAd() throws InterruptedException
	{
		// Waits at most 100 × 100 ms = 10 s and returns null if no answer arrives.
		for (int i = 0; i < 100 && AdPlugIn.pushAd == null; i++) Thread.sleep(100);
		return AdPlugIn.pushAd;
	}
}
