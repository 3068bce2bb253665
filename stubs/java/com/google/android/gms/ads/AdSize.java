/*
 * Stand-in for the ad service's ad size (ads can't be had here); -1 is the full width.
 */
package com.google.android.gms.ads;

public class AdSize {

    final int width, height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
