// Stand-in for the Google Mobile Ads SDK (com.google.android.gms:play-services-ads), which is not
// served here. This is NOT the real SDK: ads load at once and show nothing (see stubs/README.md).
package com.google.android.gms.ads;

public class AdRequest {
    public static final int ERROR_CODE_INTERNAL_ERROR = 0;
    public static final int ERROR_CODE_INVALID_REQUEST = 1;
    public static final int ERROR_CODE_NETWORK_ERROR = 2;
    public static final int ERROR_CODE_NO_FILL = 3;

    protected AdRequest(Builder builder) {
    }

    public static class Builder {
        public Builder() {
        }

        public AdRequest build() {
            return new AdRequest(this);
        }
    }
}
