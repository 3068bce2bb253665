/*
 * Stand-in for the ad service's ad listener (ads can't be had here).
 */
package unnamed;

public class AdListenerAdapter {

    public void onAdClosed() {
    }
}
