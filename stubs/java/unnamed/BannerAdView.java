/*
 * Stand-in for the ad service's banner built in code (ads can't be had here): a plain box of the
 * given height.
 */
package unnamed;

import android.content.Context;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdView;

public class BannerAdView extends AdView {

    public BannerAdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize size) {
        setLayoutParams(new ViewGroup.LayoutParams(size.width, size.height));
    }

    public void setAdUnitId(String adUnitId) {
    }
}
