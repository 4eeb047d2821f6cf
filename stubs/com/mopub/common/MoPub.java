// Stand-in for the MoPub SDK (com.mopub), which these machines can't reach. Callbacks come posted
// on the main thread; a load of a non-empty ad unit succeeds, an empty one fails with NO_FILL.
package com.mopub.common;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class MoPub {
    public static void initializeSdk(Context context, SdkConfiguration sdkConfiguration, SdkInitializationListener listener) {
        new Handler(Looper.getMainLooper()).post(listener::onInitializationFinished);
    }
}
