/*
 * Stand-in for the ad service's ad request and its builder (ads can't be had here).
 */
package com.google.android.gms.ads;

public class AdRequest {

    public static final String DEVICE_ID_EMULATOR = "TEST_EMULATOR";

    public static class Builder {

        /**
         * This ignores the id; the real builder records it as a test device.
         */
        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
