// Stand-in for the MoPub SDK (com.mopub), which these machines can't reach. Callbacks come posted
// on the main thread; a load of a non-empty ad unit succeeds, an empty one fails with NO_FILL.
package com.mopub.common;

public interface SdkInitializationListener {
    void onInitializationFinished();
}
