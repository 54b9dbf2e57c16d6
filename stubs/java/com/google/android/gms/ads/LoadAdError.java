// Stands in for the Google Mobile Ads SDK (com.google.android.gms:play-services-ads, not served here): why an ad load failed.
package com.google.android.gms.ads;

/** The code and message of a failed ad load. */
public final class LoadAdError {

    private final int code;
    private final String message;

    public LoadAdError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
