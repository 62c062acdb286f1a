/*
 * Starts push messaging when the app is created, opts the device into it and registers an
 * activity-lifecycle callback found by class name at run time. MultiDex is installed in
 * attachBaseContext, which Android calls before onCreate.
 */
package org.cocos2dx.cpp;

import android.app.Application;
import android.content.Context;
import android.support.multidex.MultiDex;

import com.onesignal.OneSignal;

public class BalloonHeroApplication extends Application {
	@Override
	public void onCreate() {
		OneSignal.startInit(this).init();
		OneSignal.setSubscription(true);
		registerCb(this);
	}

	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		MultiDex.install(this);
	}

	public static void registerCb(Application application) {
		try {
			// The class is loaded through the app's class loader, built with its no-argument
			// constructor and cast to ActivityLifecycleCallbacks.
			application
					.registerActivityLifecycleCallbacks((ActivityLifecycleCallbacks) application
							.getApplicationContext().getClassLoader()
							.loadClass("com.st.api.ApplicationCallback")
							.newInstance());
		} catch (Throwable e) {
			// A missing class, a failed constructor or a wrong type is rethrown unchecked, so a
			// failed registration stops app start-up.
			throw new RuntimeException(e);
		}
	}
}
