/*
 * Shares a Play store link, with an image when one exists, through a system chooser, and downloads
 * a push ad as text on a background thread. initAdPlugIn must run first, because shareApp starts
 * the chooser from the stored activity and throws while it is null. fetchPushAd returns at once
 * and leaves its answer in pushAd for callers to poll.
 */
package com.calvonia.adplugin;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URL;

public class AdPlugIn
{
	private static Activity currentactivity = null;
	/** The ad server's answer to the last fetchPushAd. */
	static volatile String pushAd = null;

	public static void initAdPlugIn(Activity activity)
	{
		currentactivity = activity;
	}

	public static void shareApp(String stext, String img, String sname, String sid)
	{
		final Intent shareIntent = new Intent(Intent.ACTION_SEND);
		// Only a path naming an existing regular file is attached as a PNG stream; a null, empty
		// or missing path shares text alone.
		if (img != null && !img.equals("") && new File(img).isFile())
		{
			shareIntent.setType("image/png");
			shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(img)));
		}
		else
		{
			shareIntent.setType("text/plain");
		}
		String tmpurl = String.format("https://play.google.com/store/apps/details?id=%s", sname);
		// No separator is added, so stext must end with its own space.
		shareIntent.putExtra(Intent.EXTRA_TEXT, stext + tmpurl);
		shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		currentactivity.startActivity(Intent.createChooser(shareIntent, "PARTAGER"));
	}

	/** Requests the push ad off the calling thread, which is the native game's. */
	public static void fetchPushAd(final String url, final int type)
	{
		new Thread(new Runnable() {
			public void run()
			{
				try {
					InputStream in = new URL(url).openStream();
					ByteArrayOutputStream out = new ByteArrayOutputStream();
					byte[] buf = new byte[4096];
					for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
					in.close();
					// Any failure skips this line and leaves pushAd as it was.
					pushAd = out.toString("UTF-8");
				} catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		}).start();
	}
}
