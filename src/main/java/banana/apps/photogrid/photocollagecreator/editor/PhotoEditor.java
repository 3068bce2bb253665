/*
 * Loads the image named by the launching intent's data Uri, scales it to at most maxResolution on
 * its longer side and rotates it by its EXIF orientation. It then previews the result in a
 * GlRenderer and stores it in the static sourceBitmap. The effects and overlay screens read that
 * bitmap and leave their output in their own static resultBitmap. onActivityResult adopts that
 * output as the new source and keeps the replaced bitmap as the single entry in history. Load
 * failures show a toast and finish the activity.
 */
package banana.apps.photogrid.photocollagecreator.editor;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Display;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import banana.apps.photogrid.photocollagecreator.R;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;

import unnamed.GlRenderer;

public class PhotoEditor extends Activity {

	/**
	 * scaledWidth and scaledHeight are the target size from computeScaledSize, which
	 * decodeScaledBitmap needs to be set first.
	 */
	int scaledWidth, scaledHeight, displayHeight, displayWidth;
	/**
	 * Length of the longer side of the loaded image, in pixels.
	 */
	float maxResolution;
	private GlRenderer renderer;
	LinearLayout effectsButton, overlayButton;
	ImageView doneButton;
	int retries = 0;
	/**
	 * Shared with the child editors, which read it directly.
	 */
	public static Bitmap sourceBitmap = null;
	/**
	 * Degrees applied by decodeScaledBitmap and filled in by readExifRotation just before it.
	 */
	public static float exifRotation;
	public static ArrayList<Bitmap> history = new ArrayList<Bitmap>();
	InterstitialAd interstitialAd;
	private AdView adView;

	@Override
	public void onBackPressed() {
		// When an interstitial has loaded, finish waits until the ad is closed; otherwise the
		// activity finishes right away.
		if (interstitialAd.isLoaded()) {
			interstitialAd.setAdListener(new AdListener() {
				@Override
				public void onAdClosed() {
					super.onAdClosed();
					loadInterstitialAd();
					finish();
				}
			});
			interstitialAd.show();
		} else {
			finish();
		}
	}

	@Override
	public void onPause() {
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

	private void loadInterstitialAd() {
		interstitialAd = new InterstitialAd(this);
		interstitialAd.setAdUnitId(getString(R.string.inst_placement));
		AdRequest adRequest = new AdRequest.Builder().addTestDevice(
				"7CA1BDCA0F186452FDC579FFCAF118FC").build();
		interstitialAd.loadAd(adRequest);

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.editor);
		adView = (AdView) findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().addTestDevice(
				"7CA1BDCA0F186452FDC579FFCAF118FC").build();
		adView.loadAd(adRequest);

		loadInterstitialAd();

		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		Display display = getWindowManager().getDefaultDisplay();
		displayHeight = display.getHeight();
		displayWidth = display.getWidth();

		maxResolution = displayWidth;

		// The display width is capped, so a 1080-pixel display gives 550 and a 480-pixel display
		// keeps 480; an intent extra may later override this.
		if (maxResolution > 550)
			maxResolution = 550;

		effectsButton = (LinearLayout) findViewById(R.id.effects_btn);
		overlayButton = (LinearLayout) findViewById(R.id.overlay_btn);
		doneButton = (ImageView) findViewById(R.id.done_btn);

		// Cleared first, so any failure below leaves null behind rather than a bitmap from an
		// earlier session.
		sourceBitmap = null;
		try {
			sourceBitmap = loadSourceBitmap();
			if (sourceBitmap == null) {
				Toast.makeText(getApplicationContext(),
						"Image format not supported", Toast.LENGTH_SHORT)
						.show();
				finish();
			} else {
				renderer = new GlRenderer(this);
				renderer.setSurfaceView((GLSurfaceView) findViewById(R.id.surfaceView));
				renderer.setScaleType(GlRenderer.ScaleType.CENTER_INSIDE);
				setPreview(sourceBitmap);

				effectsButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Request code 1 marks the effects screen for onActivityResult; the ad, if
						// loaded, is shown before the launch.
						if (interstitialAd.isLoaded()) {
							interstitialAd.setAdListener(new AdListener() {
								@Override
								public void onAdClosed() {
									super.onAdClosed();
									loadInterstitialAd();
									startActivityForResult(new Intent(
											PhotoEditor.this,
											ImageEffects.class), 1);
								}
							});
							interstitialAd.show();
						} else {
							startActivityForResult(new Intent(PhotoEditor.this,
									ImageEffects.class), 1);
						}
					}
				});
				overlayButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Request code 5 marks the overlay screen for onActivityResult.
						if (interstitialAd.isLoaded()) {
							interstitialAd.setAdListener(new AdListener() {
								@Override
								public void onAdClosed() {
									super.onAdClosed();
									loadInterstitialAd();
									startActivityForResult(new Intent(
											PhotoEditor.this,
											OverlayEffects.class), 5);
								}
							});
							interstitialAd.show();
						} else {
							startActivityForResult(new Intent(PhotoEditor.this,
									OverlayEffects.class), 5);
						}
					}
				});
				doneButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The done button follows the same path as back.
						if (interstitialAd.isLoaded()) {
							interstitialAd.setAdListener(new AdListener() {
								@Override
								public void onAdClosed() {
									super.onAdClosed();
									loadInterstitialAd();
									finish();
								}
							});
							interstitialAd.show();
						} else {
							finish();
						}
					}
				});
			}
		} catch (OutOfMemoryError e) {
			// A decode too large for the heap lands here and closes the editor.
			Toast.makeText(getApplicationContext(),
					"Insufficient memory, please free some memory space",
					Toast.LENGTH_SHORT).show();
			sourceBitmap = null;
			finish();
		} catch (Exception e) {
			// Any other failure lands here, including a Uri without a DATA column, which makes
			// getColumnIndexOrThrow throw.
			Toast.makeText(getApplicationContext(),
					"Image format not supported", Toast.LENGTH_SHORT).show();
			sourceBitmap = null;
			finish();
		}

	}

	private Bitmap loadSourceBitmap() {
		Uri imageUri = getImageUri(getIntent());
		if (imageUri != null) {
			String imagePath = getImagePath(imageUri);
			if (imagePath != null) {
				// The rotation must be read before decoding, because decodeScaledBitmap applies
				// exifRotation, and computeScaledSize must set the target size first.
				exifRotation = readExifRotation(imagePath);
				computeScaledSize(imagePath);
				return decodeScaledBitmap(imagePath);
			}
		}
		return null;
	}

	/**
	 * Besides the Uri, applies an optional "MaxResolution" float extra that replaces the
	 * display-based limit.
	 */
	protected Uri getImageUri(Intent intent) {
		Uri imageUri = null;

		if (intent != null) {
			if (intent.getData() != null) {
				imageUri = intent.getData();
			}
		}

		Bundle extras = intent.getExtras();
		if (extras != null) {
			maxResolution = extras.getFloat("MaxResolution", maxResolution);
		}
		// A zero limit, for instance from the extra, falls back to the full display width without
		// the 550 cap.
		if (maxResolution == 0)
			maxResolution = displayWidth;

		return imageUri;
	}

	private void computeScaledSize(String imagePath) {
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(imagePath, opt);

		// For a 4000x3000 image with a limit of 550, the ratio is 1.333, so width = 550 and height
		// = 412.5, truncated to 412. A 3000x4000 image gives 412x550.
		float aspectRatio = (float) opt.outWidth / (float) opt.outHeight;

		float width, height;
		if (aspectRatio > 1.0f) {
			width = maxResolution;
			height = width / aspectRatio;
		} else {
			height = maxResolution;
			width = height * aspectRatio;
		}
		scaledWidth = (int) width;
		scaledHeight = (int) height;
	}

	/**
	 * The file is opened twice: first to read its bounds, then to decode the pixels. Each stream
	 * is closed by its try-with-resources block.
	 */
	private Bitmap decodeScaledBitmap(String path) {
		try {
			BitmapFactory.Options opt = new BitmapFactory.Options();
			opt.inJustDecodeBounds = true;
			try (FileInputStream boundsStream = new FileInputStream(path)) {
				BitmapFactory.decodeStream(boundsStream, null, opt);
			}

			int decodedWidth = opt.outWidth;
			int decodedHeight = opt.outHeight;

			int destWidth = scaledWidth;
			int destHeight = scaledHeight;

			// Largest power-of-two subsampling that stays above the target width
			int scaleFactor = 1;
			// For a width of 4000 and a target of 550, the loop halves to 2000, then 1000, and
			// stops because 500 is not above 550, so the factor is 4 and the estimate is 1000x750.
			while (decodedWidth / 2 > destWidth) {
				decodedWidth /= 2;
				decodedHeight /= 2;
				scaleFactor *= 2;
			}

			opt.inJustDecodeBounds = false;
			opt.inDither = false;
			// The decoder subsamples by the power of two found above, so the matrix only has to
			// shrink the rest of the way.
			opt.inSampleSize = scaleFactor;
			opt.inScaled = false;
			opt.inPreferredConfig = Bitmap.Config.ARGB_8888;

			Bitmap sampledSrcBitmap;
			try (FileInputStream pixelStream = new FileInputStream(path)) {
				sampledSrcBitmap = BitmapFactory.decodeStream(pixelStream, null, opt);
			}

			// Continuing the example, scaleX = 550/1000 = 0.55 and scaleY = 412/750 = 0.549. The
			// factors are taken against the halved estimate rather than the decoded bitmap's real
			// size.
			float scaleX = (float) destWidth / decodedWidth;
			float scaleY = (float) destHeight / decodedHeight;

			Matrix matrix = new Matrix();
			matrix.postScale(scaleX, scaleY);
			// Rotation follows the scale, so the 550x412 result of a 90-degree image comes out as
			// 412x550.
			matrix.postRotate(exifRotation);

			// Passing true filters the scaled pixels rather than taking the nearest ones.
			return Bitmap.createBitmap(sampledSrcBitmap, 0, 0,
					sampledSrcBitmap.getWidth(), sampledSrcBitmap.getHeight(),
					matrix, true);
		} catch (IOException e) {
			return null;
		}
	}

	private String getImagePath(Uri uri) {
		String[] proj = { MediaStore.Images.Media.DATA };
		// Reads the DATA column of the first row as a file path.
		Cursor cursor = managedQuery(uri, proj, null, null, null);
		int column_index = cursor
				.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
		cursor.moveToFirst();
		return cursor.getString(column_index);
	}

	private float readExifRotation(String imagePath) {
		float rotation = 0;
		try {
			ExifInterface exif = new ExifInterface(imagePath);
			// Orientations other than the three rotations, flips included, leave the rotation at
			// 0, as does a file whose EXIF cannot be read.
			int orientation = exif.getAttributeInt(
					ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
			if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
				rotation = 90;
			} else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
				rotation = 180;
			} else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
				rotation = 270;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return rotation;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Both branches take the child's static result: 1 is the effects screen and 5 is the
		// overlay screen. resultCode is not checked.
		if (requestCode == 1) {
			// Only the bitmap being replaced is kept in history, so it never grows past one.
			history.clear();
			// The replaced bitmap is stored without being recycled, so it stays in memory while it
			// is listed.
			history.add(sourceBitmap);
			// The copy must come before recycle(), which frees the child's pixels.
			sourceBitmap = ImageEffects.resultBitmap.copy(Bitmap.Config.ARGB_8888,
					ImageEffects.resultBitmap.isMutable());
			if (ImageEffects.resultBitmap != null
					&& !ImageEffects.resultBitmap.isRecycled()) {
				ImageEffects.resultBitmap.recycle();
				ImageEffects.resultBitmap = null;
				System.gc();
			}
			renderer.setSourceBitmap(sourceBitmap);
		} else if (requestCode == 5) {
			history.clear();
			// Same handover as request code 1, reading the overlay screen's result.
			history.add(sourceBitmap);

			sourceBitmap = OverlayEffects.resultBitmap.copy(Bitmap.Config.ARGB_8888,
					OverlayEffects.resultBitmap.isMutable());
			if (OverlayEffects.resultBitmap != null
					&& !OverlayEffects.resultBitmap.isRecycled()) {
				OverlayEffects.resultBitmap.recycle();
				OverlayEffects.resultBitmap = null;
				System.gc();
			}
			// The preview switches to the adopted bitmap, which later child screens will also
			// read.
			renderer.setSourceBitmap(sourceBitmap);
		}
	}

	private void setPreview(Bitmap bitmap) {
		renderer.setSourceBitmap(bitmap);
	}

}
