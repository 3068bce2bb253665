/*
 * Lets the user pick one of thirty overlay effects and preview it on the bitmap that PhotoEditor
 * published in its static sourceBitmap. A GlRenderer draws that bitmap, and a tap on a gallery
 * item loads the matching effect through EffectLoader and hands it to the renderer. The Done
 * button copies the rendered output into the static resultBitmap, which PhotoEditor reads for
 * request code 5 once this activity finishes. Back, whether the hardware key or the on-screen
 * button, shows a loaded interstitial first and finishes only after it closes.
 */
package banana.apps.photogrid.photocollagecreator.editor;

import android.app.Activity;
import android.graphics.Bitmap;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Gallery;
import android.widget.ImageView;

import banana.apps.photogrid.photocollagecreator.R;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import unnamed.EffectLoader;
import unnamed.GlRenderer;
import unnamed.ImageFilter;
import unnamed.OverlayAdapter;

public class OverlayEffects extends Activity {

	/**
	 * Drawable resource id of the last tapped overlay, set from the gallery position before its
	 * effect is loaded.
	 */
	public static int selectedOverlay;
	ImageView doneView;
	Gallery overlayGallery;
	private GlRenderer renderer;
	/**
	 * Handed back to PhotoEditor, which copies it, then recycles it and nulls it.
	 */
	public static Bitmap resultBitmap;
	private ImageFilter currentFilter;
	private EffectLoader.Holder currentHolder;
	InterstitialAd interstitialAd;
	private AdView adView;

	@Override
	public void onPause() {
		// The banner follows the activity lifecycle: it is paused before super.onPause() and
		// resumed after super.onResume().
		if (adView != null) {
			adView.pause();
		}
		super.onPause();

	}

	@Override
	public void onResume() {
		super.onResume();
		if (adView != null) {
			adView.resume();
		}

	}

	@Override
	public void onDestroy() {
		if (adView != null) {
			adView.destroy();
		}
		super.onDestroy();
	}

	
	@Override
	public void onBackPressed() {
		// When no interstitial has loaded, the screen closes at once; otherwise it closes from the
		// listener after the ad is dismissed.
		if (interstitialAd.isLoaded()) {
			interstitialAd.setAdListener(new AdListener() {
				@Override
				public void onAdClosed() {
					super.onAdClosed();
					// A fresh instance is requested so the next action has an ad ready.
					loadInterstitialAd();
					finish();
				}
			});
			interstitialAd.show();
		} else {
			finish();
		}
	}

	private void loadInterstitialAd() {
		// Each call replaces the field with a new instance and starts its load.
		interstitialAd = new InterstitialAd(this);
		interstitialAd.setAdUnitId(getString(R.string.inst_placement));
		AdRequest adRequest = new AdRequest.Builder().addTestDevice(
				"7CA1BDCA0F186452FDC579FFCAF118FC").build();
		interstitialAd.loadAd(adRequest);

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.overlayeffects);
		adView = (AdView) findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().addTestDevice(
				"7CA1BDCA0F186452FDC579FFCAF118FC").build();
		adView.loadAd(adRequest);
		// Loaded here so that back can show an ad once the load has finished.
		loadInterstitialAd();
		doneView = (ImageView) findViewById(R.id.img_done);
		overlayGallery = (Gallery) findViewById(R.id.Overlay_Gal1);
		overlayGallery.setAdapter(new OverlayAdapter(OverlayEffects.this));

		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);

		// Shift the gallery left by half the screen width
		ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) overlayGallery
				.getLayoutParams();
		// For example, a 1080-pixel-wide display gives a left margin of -540, while the other
		// three margins keep their layout values.
		mlp.setMargins(-metrics.widthPixels / 2, mlp.topMargin, mlp.rightMargin,
				mlp.bottomMargin);

		renderer = new GlRenderer(this);
		renderer.setSurfaceView((GLSurfaceView) findViewById(R.id.surfaceView));
		renderer.setScaleType(GlRenderer.ScaleType.CENTER_INSIDE);
		// The preview reads PhotoEditor's static bitmap, so PhotoEditor must have set it before
		// starting this activity.
		setPreview(PhotoEditor.sourceBitmap);
		// Seeded with an unmodified copy, so leaving by back hands PhotoEditor the picture as it
		// was.
		resultBitmap = PhotoEditor.sourceBitmap.copy(Bitmap.Config.ARGB_8888,
				PhotoEditor.sourceBitmap.isMutable());
		setupGalleryListener();

		doneView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finishEditing();
			}
		});

		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

	}

	protected void finishEditing() {
		saveAndFinish();
	}

	protected void saveAndFinish() {
		// Only this path replaces the seeded copy with the renderer's output.
		resultBitmap = renderer.getResult();
		finish();
	}

	private void setupGalleryListener() {
		overlayGallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// Gallery position p selects drawable overlay(p+1) and effect p+1; for example,
				// position 4 gives overlay5 and effect 5. Positions outside 0 to 29 do nothing.
				if (position == 0) {
					selectedOverlay = R.drawable.overlay1;
					selectOverlay(1);
				} else if (position == 1) {
					selectedOverlay = R.drawable.overlay2;
					selectOverlay(2);
				} else if (position == 2) {
					selectedOverlay = R.drawable.overlay3;
					selectOverlay(3);

				} else if (position == 3) {
					selectedOverlay = R.drawable.overlay4;
					selectOverlay(4);
				} else if (position == 4) {
					selectedOverlay = R.drawable.overlay5;
					selectOverlay(5);
				} else if (position == 5) {
					selectedOverlay = R.drawable.overlay6;
					selectOverlay(6);
				} else if (position == 6) {
					selectedOverlay = R.drawable.overlay7;
					selectOverlay(7);
				} else if (position == 7) {
					selectedOverlay = R.drawable.overlay8;
					selectOverlay(8);
				} else if (position == 8) {
					selectedOverlay = R.drawable.overlay9;
					selectOverlay(9);
				} else if (position == 9) {
					selectedOverlay = R.drawable.overlay10;
					selectOverlay(10);
				} else if (position == 10) {
					selectedOverlay = R.drawable.overlay11;
					selectOverlay(11);
				} else if (position == 11) {
					selectedOverlay = R.drawable.overlay12;
					selectOverlay(12);
				} else if (position == 12) {
					selectedOverlay = R.drawable.overlay13;
					selectOverlay(13);
				} else if (position == 13) {
					selectedOverlay = R.drawable.overlay14;
					selectOverlay(14);
				} else if (position == 14) {
					selectedOverlay = R.drawable.overlay15;
					selectOverlay(15);
				} else if (position == 15) {
					selectedOverlay = R.drawable.overlay16;
					selectOverlay(16);
				} else if (position == 16) {
					selectedOverlay = R.drawable.overlay17;
					selectOverlay(17);
				} else if (position == 17) {
					selectedOverlay = R.drawable.overlay18;
					selectOverlay(18);
				} else if (position == 18) {
					selectedOverlay = R.drawable.overlay19;
					selectOverlay(19);
				} else if (position == 19) {
					selectedOverlay = R.drawable.overlay20;
					selectOverlay(20);
				} else if (position == 20) {
					selectedOverlay = R.drawable.overlay21;
					selectOverlay(21);
				} else if (position == 21) {
					selectedOverlay = R.drawable.overlay22;
					selectOverlay(22);
				} else if (position == 22) {
					selectedOverlay = R.drawable.overlay23;
					selectOverlay(23);
				} else if (position == 23) {
					selectedOverlay = R.drawable.overlay24;
					selectOverlay(24);
				} else if (position == 24) {
					selectedOverlay = R.drawable.overlay25;
					selectOverlay(25);
				} else if (position == 25) {
					selectedOverlay = R.drawable.overlay26;
					selectOverlay(26);
				} else if (position == 26) {
					selectedOverlay = R.drawable.overlay27;
					selectOverlay(27);
				} else if (position == 27) {
					selectedOverlay = R.drawable.overlay28;
					selectOverlay(28);
				} else if (position == 28) {
					selectedOverlay = R.drawable.overlay29;
					selectOverlay(29);
				} else if (position == 29) {
					selectedOverlay = R.drawable.overlay30;
					selectOverlay(30);
				}

			}
		});
	}

	protected void selectOverlay(final int position) {
		// The filter arrives through the OnReady callback, and only then is it installed and a
		// redraw requested.
		EffectLoader.load(position, this, new EffectLoader.OnReady() {
			@Override
			public void onLoaded(ImageFilter filter) {
				setFilter(filter);
				renderer.requestRender();
			}
		});
	}

	protected void setFilter(final ImageFilter filter) {
		// Keep the current filter when no new one was loaded
		if (currentFilter != null && filter == null) {
			return;
		}
		// When no filter exists yet, a null filter is stored and passed on to the renderer as
		// well.
		currentFilter = filter;
		renderer.setFilter(currentFilter);
		// A new holder is built for each filter that is accepted.
		currentHolder = new EffectLoader.Holder(currentFilter);
	}

	private void setPreview(Bitmap bitmap) {
		renderer.setSourceBitmap(bitmap);
	}

}
