/*
 * Stand-in for the Google Mobile Ads SDK, which is not served here: only the members the app
 * calls. No ad ever loads.
 */
package com.google.android.gms.ads;

public class AdError {
    private final String message;

    public AdError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
