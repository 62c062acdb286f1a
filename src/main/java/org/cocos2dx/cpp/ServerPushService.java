/*
 * Sticky background service that runs one thread, which wakes every minute and posts a reminder
 * notification at 12:00 and 18:00. Tapping the notification opens AppActivity. onStartCommand
 * builds the notification objects and the thread only on the first start. onDestroy ends the loop
 * by clearing isRunning.
 */
package org.cocos2dx.cpp;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.calvonia.balloonhero.R;

import java.util.Calendar;

public class ServerPushService extends Service 
{
	private Notification messageNotification = null;
	private PendingIntent messagePendingIntent = null;
	private Intent messageIntent = null;
	/**
	 * Incremented after each post, so each reminder gets its own id and does not replace earlier
	 * ones.
	 */
	private int messageNotificationID = 1000; 
	private NotificationManager messageNotificationManager = null;
	private MessageThread messageThread = null;
	private MessageThread thread = null;
	
	@Override
	public IBinder onBind(Intent intent) 
	{
		return null;
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) 
	{
		// Later start commands skip setup, so one thread runs per service instance.
		if (thread == null)
		{
			messageNotification = new Notification();
			messageNotification.icon = R.drawable.icon;
			messageNotification.tickerText = "Balloon Hero";
			messageNotification.defaults = Notification.DEFAULT_SOUND;
		
			messageNotificationManager  = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
			messageIntent = new Intent(this, AppActivity.class);
			messagePendingIntent = PendingIntent.getActivity(this, 0, messageIntent, 0);
				
			thread = new MessageThread();
			thread.isRunning = true;
			thread.start();
		}		
			
		super.onStartCommand(intent, Service.START_FLAG_REDELIVERY, startId);
		// START_STICKY asks the system to recreate the service after it is killed.
		return ServerPushService.START_STICKY;
	}
	
	/**
	 * Returns "yes" unconditionally, so the check in the thread always passes.
	 */
	public String getServerMessage()
	{
		return "yes";
	}

	@Override
	public void onDestroy()
	{
		if (thread != null)
		{
			// The thread is not interrupted; it exits after its current sleep, which can take up
			// to one minute.
			thread.isRunning = false;
			thread = null;
		}

		super.onDestroy();
	}
		
	class MessageThread extends Thread
	{
		public boolean isRunning = true;
		
		 @Override
		 public void run() 
		 {
			while(isRunning)
			{
				try
				{
					// One 60-second sleep per pass puts about one check inside each minute, so the
					// reminder fires about once at each of the two hours.
					Thread.sleep(60 * 1000);
					Calendar c = Calendar.getInstance();
					int hour = c.get(Calendar.HOUR_OF_DAY);
					int minute = c.get(Calendar.MINUTE);
					// Remind the player at 12:00 and 18:00
					if ((hour == 12 || hour == 18) && minute == 0)
					{
						String message = "Hey, your balloon hero is missing you! Come back for the new challenge!";
						
						if (getServerMessage().equals("yes"))
						{
							messageNotification.setLatestEventInfo(ServerPushService.this, "Balloon Hero", message, messagePendingIntent);
							messageNotificationManager.notify(messageNotificationID, messageNotification);
							messageNotificationID++;
						 }	
					}
				}
				catch(Exception e) 
				{
					// Errors are logged and the loop keeps running.
					e.printStackTrace();
				}
			}
		 }
	}
}
