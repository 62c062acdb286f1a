/*
 * Static bridge that the game calls for sharing, social links, mail and push ads. initOtherSDKFunc
 * stores the activity that later calls start their intents from. shareAppPhoto opens a chooser for
 * each Instagram image-share target it finds. It falls back to the ad plugin's generic share when
 * it adds nothing to its list or when anything throws. The analytics and full-screen methods have
 * empty bodies, and talkDataGetDevice returns an empty string.
 */
package org.cocos2dx.cpp;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;

import com.calvonia.adplugin.AdPlugIn;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

public class OtherSDKFunc 
{
	/**
	 * Null until initOtherSDKFunc runs; it is held statically and kept until another call replaces
	 * it.
	 */
	private static Activity currentactivity = null;
	
	public static void initOtherSDKFunc(Activity activity)
	{
		currentactivity = activity;
	}
	
	public static void initRevMob()
	{

	}
	
	public static void loadFullScreen()
	{

	}
	
	public static void showLoadedFullscreen()
	{

	}
	
	public static void initTalkData(String strAppID, String strChanel)
	{
		
	}
	
	public static void talkDataOnResume()
	{

	}
	
	public static void talkDataOnPause()
	{

	}
	
	public static void talkDataSetAccount()
	{

	}
	
	public static String talkDataGetDevice()
	{
 		return "";
	}
	
	public static void talkDataChargeRequst(String strOrderID, String strIapID, double currencyAmount, String strCurrencyType, double virtualCurrencyAmount, String strPayType)
	{
		
	}
	
	public static void talkDataChargeSuccess(String strOrderID)
	{

	}
	
	public static void talkDataMissionBegin(String strMissionID)
	{
	
	}
	
	public static void talkDataMissionComplete(String strMissionID)
	{

	}
	
	public static void talkDataMissionFailed(String strMissionID, String strCause)
	{

	}
	
	public static void talkDataEvent(String strEventID)
	{

	}
	
	public static void talkDataEventData(String strEventID, String key, String value)
	{

	}
	
	public static void talkDataEventData_2(String strEventID, String key_1, String value_1, String key_2, String value_2)
	{

	}
	
	public static void talkDataGetGoal(String strEventID, int num)
	{
	}
	
	public static void talkDataUseGoal(String strEventID, int num)
	{
	}

	public static void share(String stext, String img, String sname, String sid)
	{
		AdPlugIn.shareApp(stext, img, sname, sid);
	}

	public static void sharePhoto(String stext, String img, String sname, String sid)
	{
		shareAppPhoto(stext, img, sname, sid);
	}

	/**
	 * Does nothing until an activity is registered. img is a file path for the picture, sname is
	 * the package id appended to the store link, and sid is the file name of the PNG written under
	 * screenshoot on external storage.
	 */
	public static void shareAppPhoto(String stext, String img, String sname, String sid)
	{  
		if(currentactivity != null)
		{
			try {
				final Intent shareIntent = new Intent(Intent.ACTION_SEND);  
				shareIntent.setType("image/png");  
				final PackageManager pm = currentactivity.getPackageManager();
				// Finds every activity that accepts an image/png send; each one is then matched by
				// package or class name.
				final List<ResolveInfo> resInfo = pm.queryIntentActivities(shareIntent, 0);
				final List<Intent> targetedShareIntents = new ArrayList<Intent>();
				if (!resInfo.isEmpty()){
					for (final ResolveInfo info : resInfo) {
						final Intent targeted = new Intent(Intent.ACTION_SEND); 
						targeted.setType("image/png");  
						final ActivityInfo activityInfo = info.activityInfo; 
						// Only Instagram targets are shared to directly
						if(activityInfo.packageName.contains("instagram") || activityInfo.name.contains("instagram") || 
							activityInfo.packageName.contains("INSTAGTAM") || activityInfo.name.contains("INSTAGTAM"))
						{          
							// With an image, the bitmap is halved in each dimension, so a
							// 1080x1920 picture becomes 540x960. It is saved as a full-quality PNG
							// and attached by file URI. Only this branch adds to
							// targetedShareIntents.
							if(img != null && !img.equals(""))
							{
								final Bitmap bmp = BitmapFactory.decodeFile(img); 
								// If the path cannot be decoded, decodeFile gives null and
								// getWidth throws, which the outer catch turns into the generic
								// share.
								Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, bmp.getWidth()/2, bmp.getHeight()/2, true);
								File filepath = Environment.getExternalStorageDirectory();
								File dir = new File(filepath.getAbsolutePath() + "/screenshoot/");        
								dir.mkdirs();        
								File file = new File(dir, sid);        
								FileOutputStream output = new FileOutputStream(file);                  
								thumbBmp.compress(Bitmap.CompressFormat.PNG, 100, output);
								output.flush();
								output.close();  

								if (file != null && file.exists() && file.isFile()) { 
									Uri uri = Uri.fromFile(file);
									targeted.setType("image/png");
									targeted.putExtra(Intent.EXTRA_STREAM, uri); 
								}            
								targetedShareIntents.add(targeted);         
							}  
							else
							{  
								// Without an image the target still gets a text share, but the
								// list stays empty, so the generic share also runs afterwards.
								targeted.setType("text/plain");     
							} 
							targeted.setPackage(activityInfo.packageName);  
							String tmpurl = String.format("https://play.google.com/store/apps/details?id=%s", sname);
							// stext is followed directly by the store link, with no separator
							// added.
							targeted.putExtra(Intent.EXTRA_TEXT,  stext + tmpurl);       
							targeted.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							// One chooser is started for each matching target, so two matching
							// activities open two choosers.
							currentactivity.startActivity(Intent.createChooser(targeted, "PARTAGER"));
						}  
					} 
				}

				// Empty when no target matched or no image was given; the ad plugin's share is
				// then used.
				if(targetedShareIntents.isEmpty())
				{
					AdPlugIn.shareApp(stext, img, sname, sid);
				}
			} catch (Exception e)
			{
				// Any failure, such as an I/O error while writing the PNG, also falls back to the
				// plugin share.
				AdPlugIn.shareApp(stext, img, sname, sid);
			}
		}
	}


	/**
	 * There is no null check, so initOtherSDKFunc must have run first. If is_net is false, the
	 * Facebook app's page URI is tried first. If no app handles it, startActivity throws and the
	 * web page for addr opens instead. If is_net is true, the web page opens directly.
	 */
	public static void dianZan(String addr, boolean is_net) 
	{
		if (!is_net)
		{
			try {
				Uri uri = Uri.parse("fb://page/100000000000000");
				Intent facebookIntent = new Intent(Intent.ACTION_VIEW, uri);
				currentactivity.startActivity(facebookIntent);
			} catch (Exception e) 
			{
				String temp = "http://www.facebook.com/" + addr;
				final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(temp));
				currentactivity.startActivity(intent);
			}
		}
		else
		{
			String temp = "http://www.facebook.com/" + addr;
			final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(temp));
			currentactivity.startActivity(intent);
		}
	} 

	public static void twitter() 
	{
		try {
			Intent tmpintent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://twitter.com/examplestudio"));
			currentactivity.startActivity(tmpintent);
		} catch (Exception e) {
			currentactivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://twitter.com/examplestudio")));
		}
	}


	private static void MyIRateEvent_()
	{
		if(currentactivity != null)
		{
			currentactivity.runOnUiThread(new Runnable() {
				public void run() 
				{
				}
			});
		}
	}

	 /**
	  * Requires a registered activity. If no app handles mailto, startActivity throws
	  * ActivityNotFoundException to the caller.
	  */
	 public static void sendMailUrl(String tostr, String ccstr, String subjectstr, String bodystr)
	  { 
		  Intent data=new Intent(Intent.ACTION_SENDTO);
		  // SENDTO with a mailto: URI limits handlers to mail apps. tostr becomes the recipient, ccstr the copy.
		  data.setData(Uri.parse("mailto:" + tostr));
		  data.putExtra(Intent.EXTRA_CC, new String[] {ccstr});
		  data.putExtra(Intent.EXTRA_SUBJECT, subjectstr); 
		  data.putExtra(Intent.EXTRA_TEXT, bodystr); 
		  currentactivity.startActivity(data);
	 }
	
	 public static void loadPushAd(String sname)
	 {
		 // An empty sname selects the built-in interstitial endpoint, and any other value is used
		 // as the fetch URL. A null sname throws.
		 if(sname.equals("")) AdPlugIn.fetchPushAd("http://203.0.113.10:11111/interstitiel_android?app=balloonhero", 2);
		 else AdPlugIn.fetchPushAd(sname, 2);
	 }
}
