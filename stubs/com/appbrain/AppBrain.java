// Stand-in for the AppBrain SDK, which no registry here serves: init does nothing and no interstitial is shown.
package com.appbrain;

import android.content.Context;

public class AppBrain {
    public static void init(Context context) {
    }

    public static Ads getAds() {
        return new Ads();
    }

    public static class Ads {
        public boolean maybeShowInterstitial(Context context) {
            return false;
        }
    }
}
