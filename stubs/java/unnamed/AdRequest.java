/*
 * Stand-in for the ad service's ad request and its builder (ads can't be had here).
 */
package unnamed;

public class AdRequest {

    public static final String TEST_DEVICE_ID = "TEST_EMULATOR";

    public static class AdRequestBuilder {

        public AdRequestBuilder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
