/*
 * Stand-in for the Google Mobile Ads SDK, which is not served here: only the members the app
 * calls. No ad ever loads.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    public interface OnInitializationCompleteListener {
        void onInitializationComplete();
    }

    /** Nothing to set up: reports completion at once. */
    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        listener.onInitializationComplete();
    }
}
