// Stand-in for the multidex loader, which is not here. The SDK 21+ runtime loads every dex itself,
// so there is nothing for it to do.
package ioq.bm;

import android.content.Context;

public class MultiDex {
	public static void install(Context context) {
	}
}
