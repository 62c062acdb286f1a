/*
 * On creation, hands this activity to OtherSDKFunc and AdPlugIn, which AdPlugIn needs before any
 * share, then starts ServerPushService.
 */
package org.cocos2dx.cpp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.calvonia.adplugin.AdPlugIn;

public class AppActivity extends Activity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		OtherSDKFunc.initOtherSDKFunc(this);
		AdPlugIn.initAdPlugIn(this);
		startService(new Intent(this, ServerPushService.class));
	}
}
