/*
 * Stand-in for the ad service's ad listener (ads can't be had here).
 */
package com.google.android.gms.ads;

public class AdListener {

    public void onAdClosed() {
    }
}
