// Stand-in for the OneSignal push service SDK, which is not here: the members the app calls, doing nothing.
package com.onesignal;

import android.content.Context;

public class OneSignal {
	public static class Builder {
		/**
		 * Empty; the real init starts OneSignal.
		 */
		public void init() {
		}
	}

	public static Builder startInit(Context context) {
		return new Builder();
	}

	public static void setSubscription(boolean enable) {
	}
}
