/*
 * Shows the photo in PhotoEditor.sourceBitmap through a GlRenderer and lets the user pick one of
 * 23 filters from a strip of thumbnails, with a seek bar that tunes the chosen filter. onCreate
 * builds a 170x170 preview, has ImageFilters.applyFilters fill thumbBitmaps from it, then binds
 * each thumbnail view to its slot. A tap runs selectThumb, which frames that thumbnail and
 * restores the one framed before, then loadEffect, which asks FilterTools for filter number slot +
 * 1 and passes it to the renderer through setEffect. The done button stores the rendered result in
 * the static resultBitmap before finishing. A banner and an interstitial ad follow the activity's
 * lifecycle and the back action.
 */
package banana.apps.photogrid.photocollagecreator.editor;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import banana.apps.photogrid.photocollagecreator.R;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;

import unnamed.FilterTools;
import unnamed.GlRenderer;
import unnamed.ImageFilter;
import unnamed.ImageFilters;

/**
 * Registers itself as the seek bar listener in onCreate, so onProgressChanged drives the strength
 * of the current filter.
 */
public class ImageEffects extends Activity implements SeekBar.OnSeekBarChangeListener {
    /**
     * doneButton ends editing with the rendered result. The other four are thumbnail views placed
     * out of name order in the slot mapping: sevenView, eightView and nineView hold slots 6 to 8,
     * and sepiaView holds slot 22.
     */
    ImageView doneButton, sevenView, nineView, sepiaView, eightView;
    SeekBar progressBar;
    /**
     * Thumbnail views for the remaining slots, found and filled in initThumbnails; getThumbView
     * maps each slot index back to its view.
     */
    ImageView thumbOne, thumbTwo, thumbThree, thumbFour, thumbFive, thumbSix, thumbTen, thumbEleven, thumbTwelve, thumbThirteen, thumbFourteen, thumbFifteen, thumbSixteen, thumbSeventeen, thumbEighteen, thumbNineteen, thumbTwenty, thumbTwentyOne, thumbTwentyTwo;
    /**
     * Static, so the value outlives this activity instance. resultBitmap starts as a copy of the
     * source in onCreate and is replaced by the renderer output only when done is tapped.
     */
    static Bitmap sourceBitmap = null, resultBitmap;
    /**
     * Holds the bitmap from the most recent createRoundedBitmap call; each call replaces it.
     */
    public static Bitmap roundedBitmap = null;
    /**
     * effectBitmap is the last framed thumbnail; previewBitmap is the 170x170 scaled source the
     * thumbnails are built from.
     */
    Bitmap effectBitmap, previewBitmap;
    ArrayList<ImageView> thumbViews = new ArrayList<ImageView>(23);
    /**
     * The 23 is only an initial capacity, so the list starts empty. ImageFilters.applyFilters must
     * leave at least 23 entries in it, because initThumbnails and selectThumb read indices 0 to
     * 22.
     */
    ArrayList<Bitmap> thumbBitmaps = new ArrayList<Bitmap>(23);

    /**
     * Slot currently framed, or -1 before the first tap, in which case selectThumb has no previous
     * thumbnail to restore.
     */
    int selectedIndex = -1;

    /**
     * Drawing scratch state that createRoundedBitmap rebuilds on every call; no other method reads
     * these fields.
     */
    private Canvas canvas;
    private float cornerRadius;
    private RectF rectF;
    private Rect srcRect;
    private Paint paint;
    /**
     * Draws on the layout's GLSurfaceView. It receives the full-size source and the current
     * filter, and every filter change or seek bar move asks it to redraw.
     */
    private GlRenderer renderer;

    /**
     * Last filter accepted by setEffect, null until the first one loads. onCreate passes it to
     * ImageFilters.applyFilters while it is still null.
     */
    private ImageFilter currentEffect;
    private AdView adView;
    /**
     * Created by loadInterstitial in onCreate and recreated each time a shown ad is closed;
     * onBackPressed reads it without a null check.
     */
    private InterstitialAd interstitialAd;

    @Override
    public void onPause() {

        // The banner is paused before the activity's own pause, while onResume resumes it only
        // after super.onResume().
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

        // The banner is torn down before super.onDestroy(), while the activity is still alive.
        if (adView != null) {
            adView.destroy();
        }

        super.onDestroy();
    }

    @Override
    public void onBackPressed() {

        // When an interstitial is ready, leaving is deferred: the listener finishes the activity
        // only after the ad is closed. Otherwise the activity finishes right away.
        if (interstitialAd.isLoaded()) {
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    // Starts loading a fresh ad into a new InterstitialAd before finishing;
                    // loadInterstitial replaces the field rather than reusing the instance just
                    // shown.
                    loadInterstitial();
                    finish();
                }
            });
            interstitialAd.show();
        } else {
            finish();
        }

    }

    /**
     * Replaces interstitialAd with a new instance and starts loading it. isLoaded() stays false
     * until that request completes, so a back press before then finishes without an ad.
     */
    private void loadInterstitial() {
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.inst_placement));

        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("YOUR_TEST_DEVICE_ID")
                .build();
        interstitialAd.loadAd(adRequest);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.imageeffcts);

        // The banner and the first interstitial are requested before any editor view is set up.
        adView = (AdView) findViewById(R.id.adView);

        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("YOUR_TEST_DEVICE_ID")
                .build();
        adView.loadAd(adRequest);
        loadInterstitial();


        // The on-screen back button takes the same path as the system back key, interstitial
        // included.
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        progressBar = (SeekBar) findViewById(R.id.Bar_progress);
        progressBar.setOnSeekBarChangeListener(this);
        doneButton = (ImageView) findViewById(R.id.img_done);
        // The renderer is bound to the layout's surface view first; the source bitmap and the
        // filters reach it later through setSourceBitmap and setEffect.
        renderer = new GlRenderer(this);
        renderer.setSurfaceView((GLSurfaceView) findViewById(R.id.surfaceView));
        renderer.setScaleType(GlRenderer.ScaleType.CENTER_INSIDE);
        // PhotoEditor.sourceBitmap must already be set when this activity starts, since every step
        // below reads it without a null check.
        previewBitmap = scaleBitmap(PhotoEditor.sourceBitmap, 170, 170);
        // The renderer works on the full-size source; only the thumbnails use the 170x170 preview.
        setSourceBitmap(PhotoEditor.sourceBitmap);
        // Until done is tapped, resultBitmap is an ARGB_8888 copy of the unfiltered source with
        // the source's mutability, so leaving with back leaves an unfiltered result.
        resultBitmap = PhotoEditor.sourceBitmap.copy(Bitmap.Config.ARGB_8888,
                PhotoEditor.sourceBitmap.isMutable());
        // Must run before initThumbnails, which reads thumbBitmaps entries 0 to 22 right away.
        ImageFilters.applyFilters(previewBitmap, currentEffect, thumbBitmaps);

        doneButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finishEditing();

            }
        });
        // Runs last, after thumbBitmaps has been filled.
        initThumbnails();
    }

    /**
     * Scales each axis on its own, so the aspect ratio is not kept. Example: a 340x680 source
     * gives factors 0.5 and 0.25 and comes back as 170x170. The final false turns off bilinear
     * filtering.
     */
    public Bitmap scaleBitmap(Bitmap bitmap, int wantedWidth, int wantedHeight) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        Matrix m = new Matrix();
        m.postScale((float) wantedWidth / width, (float) wantedHeight / height);
        return Bitmap.createBitmap(bitmap, 0, 0, width, height, m, false);

    }

    /**
     * Done button path; it only delegates to saveAndFinish.
     */
    protected void finishEditing() {
        saveAndFinish();

    }

    protected void saveAndFinish() {

        // Takes the filtered image from the renderer before finish(). resultBitmap is static, so
        // it stays reachable after this activity is gone.
        resultBitmap = renderer.getResult();
        finish();
    }

    /**
     * Reverse of the mapping set up in initThumbnails, used by selectThumb to find the view framed
     * before. Indices outside 0 to 22 fall back to thumbOne, but selectThumb only passes values it
     * stored itself, which lie in 0 to 22.
     */
    private ImageView getThumbView(int index) {
        ImageView ret;
        switch (index) {
            case 0:
                ret = thumbOne;
                break;
            case 1:
                ret = thumbTwo;
                break;
            case 2:
                ret = thumbThree;
                break;
            case 3:
                ret = thumbFour;
                break;
            case 4:
                ret = thumbFive;
                break;
            case 5:
                ret = thumbSix;
                break;
            case 6:
                // Slots 6 to 8 use sevenView, eightView and nineView rather than a thumb field.
                ret = sevenView;
                break;
            case 7:
                ret = eightView;
                break;
            case 8:
                ret = nineView;
                break;

            case 9:
                ret = thumbTen;
                break;
            case 10:
                ret = thumbEleven;
                break;
            case 11:
                ret = thumbTwelve;
                break;
            case 12:
                ret = thumbThirteen;
                break;
            case 13:
                ret = thumbFourteen;
                break;
            case 14:
                ret = thumbFifteen;
                break;
            case 15:
                ret = thumbSixteen;
                break;
            case 16:
                ret = thumbSeventeen;
                break;
            case 17:
                ret = thumbEighteen;
                break;
            case 18:
                ret = thumbNineteen;
                break;
            case 19:
                ret = thumbTwenty;
                break;
            case 20:
                ret = thumbTwentyOne;
                break;
            case 21:
                ret = thumbTwentyTwo;
                break;
            case 22:
                // Slot 22 is sepiaView, which comes after thumbTwentyTwo.
                ret = sepiaView;
                break;
            default:
                ret = thumbOne;
                break;
        }
        return ret;
    }

    /**
     * Frames the tapped thumbnail and puts the plain bitmap back on the one framed before. Indices
     * outside 0 to 22, and the thumbnail already framed, do nothing.
     */
    protected void selectThumb(int index) {
        if (index == selectedIndex) {
            return;
        }
        // Every branch below follows the same steps with its own slot and view: frame
        // thumbBitmaps[index] onto the tapped view, restore the plain bitmap on the old view, then
        // record index. Example: with slot 4 framed, tapping slot 9 puts the framed copy of entry
        // 9 on thumbTen, puts entry 4 back on thumbFive and sets selectedIndex to 9.
        if (index == 0) {

            // The framed bitmap goes on first and the previous slot is restored second.
            effectBitmap = createRoundedBitmap(thumbBitmaps.get(0));
            thumbOne.setImageBitmap(effectBitmap);
            // On the very first tap selectedIndex is still -1, so nothing is restored.
            if (selectedIndex != -1) {
                // The restored view gets the plain bitmap from thumbBitmaps, not effectBitmap,
                // which now holds the new frame.
                getThumbView(selectedIndex).setImageBitmap(thumbBitmaps.get(selectedIndex));
            }
            selectedIndex = index;
        } else if (index == 1) {
            effectBitmap = createRoundedBitmap(thumbBitmaps.get(1));
            thumbTwo.setImageBitmap(effectBitmap);
            if (selectedIndex != -1) {
                getThumbView(selectedIndex).setImageBitmap(thumbBitmaps.get(selectedIndex));
            }
            selectedIndex = index;

        } else if (index == 2) {
            effectBitmap = createRoundedBitmap(thumbBitmaps.get(2));
            thumbThree.setImageBitmap(effectBitmap);
            if (selectedIndex != -1) {
                getThumbView(selectedIndex).setImageBitmap(thumbBitmaps.get(selectedIndex));
            }
            selectedIndex = index;

        } else if (index == 3) {
            effectBitmap = createRoundedBitmap(thumbBitmaps.get(3));
            thumbFour.setImageBitmap(effectBitmap);
            if (selectedIndex != -1) {
                getThumbView(selectedIndex).setImageBitmap(thumbBitmaps.get(selectedIndex));
            }
            selectedIndex = index;

        } else if (index == 4) {
            effectBitmap = createRoundedBitmap(thumbBitmaps.get(4));
            thumbFive.setImageBitmap(effectBitmap);
            if (selectedIndex != -1) {
                getThumbView(selectedIndex).setImageBitmap(thumbBitmaps.get(selectedIndex));
            }
            selectedIndex = index;

        } else if (index == 5) {
            effectBitmap = createRoundedBitmap(thumbBitmaps.get(5));
            thumbSix.setImageBitmap(effectBitmap);
            if (selectedIndex != -1) {
                getThumbView(selectedIndex).setImageBitmap(thumbBitmaps.get(selectedIndex));
            }
            selectedIndex = index;
        } else if (index == 6) {
            effectBitmap = createRoundedBitmap(thumbBitmaps.get(6));
            sevenView.setImageBitmap(effectBitmap);
            if (selectedIndex != -1) {
                getThumbView(selectedIndex).setImageBitmap(thumbBitmaps.get(selectedIndex));
            }
            selectedIndex = index;
        } else if (index == 7) {
            effectBitmap = createRoundedBitmap(thumbBitmaps.get(7));
            eightView.setImageBitmap(effectBitmap);
            if (selectedIndex != -1) {
                getThumbView(selectedIndex).setImageBitmap(thumbBitmaps.get(selectedIndex));
            }
            selectedIndex = index;
        } else if (index == 8) {
            effectBitmap = createRoundedBitmap(thumbBitmaps.get(8));
            nineView.setImageBitmap(effectBitmap);
            if (selectedIndex != -1) {
                getThumbView(selectedIndex).setImageBitmap(thumbBitmaps.get(selectedIndex));
            }
            selectedIndex = index;

        } else if (index == 9) {
            effectBitmap = createRoundedBitmap(thumbBitmaps.get(9));
            thumbTen.setImageBitmap(effectBitmap);
            if (selectedIndex != -1) {
                getThumbView(selectedIndex).setImageBitmap(thumbBitmaps.get(selectedIndex));
            }
            selectedIndex = index;

        } else if (index == 10) {
            effectBitmap = createRoundedBitmap(thumbBitmaps.get(10));
            thumbEleven.setImageBitmap(effectBitmap);
            if (selectedIndex != -1) {
                getThumbView(selectedIndex).setImageBitmap(thumbBitmaps.get(selectedIndex));
            }
            selectedIndex = index;

        } else if (index == 11) {

            effectBitmap = createRoundedBitmap(thumbBitmaps.get(11));
            thumbTwelve.setImageBitmap(effectBitmap);
            if (selectedIndex != -1) {
                getThumbView(selectedIndex).setImageBitmap(thumbBitmaps.get(selectedIndex));
            }
            selectedIndex = index;

        } else if (index == 12) {

            effectBitmap = createRoundedBitmap(thumbBitmaps.get(12));
            thumbThirteen.setImageBitmap(effectBitmap);
            if (selectedIndex != -1) {
                getThumbView(selectedIndex).setImageBitmap(thumbBitmaps.get(selectedIndex));
            }
            selectedIndex = index;

        } else if (index == 13) {

            effectBitmap = createRoundedBitmap(thumbBitmaps.get(13));
            thumbFourteen.setImageBitmap(effectBitmap);
            if (selectedIndex != -1) {
                getThumbView(selectedIndex).setImageBitmap(thumbBitmaps.get(selectedIndex));
            }
            selectedIndex = index;

        } else if (index == 14) {

            effectBitmap = createRoundedBitmap(thumbBitmaps.get(14));
            thumbFifteen.setImageBitmap(effectBitmap);
            if (selectedIndex != -1) {
                getThumbView(selectedIndex).setImageBitmap(thumbBitmaps.get(selectedIndex));
            }
            selectedIndex = index;

        } else if (index == 15) {

            effectBitmap = createRoundedBitmap(thumbBitmaps.get(15));
            thumbSixteen.setImageBitmap(effectBitmap);
            if (selectedIndex != -1) {
                getThumbView(selectedIndex).setImageBitmap(thumbBitmaps.get(selectedIndex));
            }
            selectedIndex = index;

        } else if (index == 16) {

            effectBitmap = createRoundedBitmap(thumbBitmaps.get(16));
            thumbSeventeen.setImageBitmap(effectBitmap);
            if (selectedIndex != -1) {
                getThumbView(selectedIndex).setImageBitmap(thumbBitmaps.get(selectedIndex));
            }
            selectedIndex = index;

        } else if (index == 17) {
            effectBitmap = createRoundedBitmap(thumbBitmaps.get(17));
            thumbEighteen.setImageBitmap(effectBitmap);
            if (selectedIndex != -1) {
                getThumbView(selectedIndex).setImageBitmap(thumbBitmaps.get(selectedIndex));
            }
            selectedIndex = index;

        } else if (index == 18) {
            effectBitmap = createRoundedBitmap(thumbBitmaps.get(18));
            thumbNineteen.setImageBitmap(effectBitmap);
            if (selectedIndex != -1) {
                getThumbView(selectedIndex).setImageBitmap(thumbBitmaps.get(selectedIndex));
            }
            selectedIndex = index;

        } else if (index == 19) {
            effectBitmap = createRoundedBitmap(thumbBitmaps.get(19));
            thumbTwenty.setImageBitmap(effectBitmap);
            if (selectedIndex != -1) {
                getThumbView(selectedIndex).setImageBitmap(thumbBitmaps.get(selectedIndex));
            }
            selectedIndex = index;

        } else if (index == 20) {
            effectBitmap = createRoundedBitmap(thumbBitmaps.get(20));
            thumbTwentyOne.setImageBitmap(effectBitmap);
            if (selectedIndex != -1) {
                getThumbView(selectedIndex).setImageBitmap(thumbBitmaps.get(selectedIndex));
            }
            selectedIndex = index;

        } else if (index == 21) {
            effectBitmap = createRoundedBitmap(thumbBitmaps.get(21));
            thumbTwentyTwo.setImageBitmap(effectBitmap);
            if (selectedIndex != -1) {
                getThumbView(selectedIndex).setImageBitmap(thumbBitmaps.get(selectedIndex));
            }
            selectedIndex = index;

        } else if (index == 22) {
            // Slot 22 writes to sepiaView, matching getThumbView and initThumbnails.
            effectBitmap = createRoundedBitmap(thumbBitmaps.get(22));
            sepiaView.setImageBitmap(effectBitmap);
            if (selectedIndex != -1) {
                getThumbView(selectedIndex).setImageBitmap(thumbBitmaps.get(selectedIndex));
            }
            selectedIndex = index;

        }

    }

    /**
     * Each view shows thumbBitmaps[slot], and its click runs selectThumb(slot) then
     * loadEffect(slot + 1), so filter numbers run 1 to 23 while slots run 0 to 22. Example:
     * sepiaView is slot 22 and loads filter 23.
     */
    private void initThumbnails() {
        thumbOne = (ImageView) findViewById(R.id.one);
        thumbOne.setImageBitmap(thumbBitmaps.get(0));
        thumbOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectThumb(0);
                loadEffect(1);
            }
        });
        thumbTwo = (ImageView) findViewById(R.id.two);
        thumbTwo.setImageBitmap(thumbBitmaps.get(1));
        thumbTwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectThumb(1);
                loadEffect(2);
            }
        });
        thumbThree = (ImageView) findViewById(R.id.three);
        thumbThree.setImageBitmap(thumbBitmaps.get(2));
        thumbThree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectThumb(2);
                loadEffect(3);
            }
        });
        thumbFour = (ImageView) findViewById(R.id.four);
        thumbFour.setImageBitmap(thumbBitmaps.get(3));
        thumbFour.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectThumb(3);
                loadEffect(4);
            }
        });
        thumbFive = (ImageView) findViewById(R.id.five);
        thumbFive.setImageBitmap(thumbBitmaps.get(4));
        thumbFive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectThumb(4);
                loadEffect(5);
            }
        });
        thumbSix = (ImageView) findViewById(R.id.six);
        thumbSix.setImageBitmap(thumbBitmaps.get(5));
        thumbSix.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectThumb(5);
                loadEffect(6);
            }
        });

        // sepiaView is wired out of order here, but it still uses slot 22, the same as in
        // getThumbView and selectThumb.
        sepiaView = (ImageView) findViewById(R.id.sepia);
        sepiaView.setImageBitmap(thumbBitmaps.get(22));
        sepiaView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectThumb(22);
                loadEffect(23);
            }
        });

        sevenView = (ImageView) findViewById(R.id.seven);
        sevenView.setImageBitmap(thumbBitmaps.get(6));
        sevenView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectThumb(6);
                loadEffect(7);
            }
        });
        eightView = (ImageView) findViewById(R.id.eight);
        eightView.setImageBitmap(thumbBitmaps.get(7));
        eightView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectThumb(7);
                loadEffect(8);
            }
        });
        nineView = (ImageView) findViewById(R.id.nine);
        nineView.setImageBitmap(thumbBitmaps.get(8));
        nineView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectThumb(8);
                loadEffect(9);
            }
        });

        thumbTen = (ImageView) findViewById(R.id.ten);
        thumbTen.setImageBitmap(thumbBitmaps.get(9));
        thumbTen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectThumb(9);
                loadEffect(10);
            }
        });

        // From here on the layout ids follow the image11 to image22 pattern, with slot equal to
        // the id number minus one.
        thumbEleven = (ImageView) findViewById(R.id.image11);
        thumbEleven.setImageBitmap(thumbBitmaps.get(10));
        thumbEleven.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectThumb(10);
                loadEffect(11);
            }
        });
        thumbTwelve = (ImageView) findViewById(R.id.image12);
        thumbTwelve.setImageBitmap(thumbBitmaps.get(11));
        thumbTwelve.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectThumb(11);
                loadEffect(12);
            }
        });
        thumbThirteen = (ImageView) findViewById(R.id.image13);
        thumbThirteen.setImageBitmap(thumbBitmaps.get(12));
        thumbThirteen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectThumb(12);
                loadEffect(13);
            }
        });
        thumbFourteen = (ImageView) findViewById(R.id.image14);
        thumbFourteen.setImageBitmap(thumbBitmaps.get(13));
        thumbFourteen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectThumb(13);
                loadEffect(14);
            }
        });
        thumbFifteen = (ImageView) findViewById(R.id.image15);
        thumbFifteen.setImageBitmap(thumbBitmaps.get(14));
        thumbFifteen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectThumb(14);
                loadEffect(15);
            }
        });
        thumbSixteen = (ImageView) findViewById(R.id.image16);
        thumbSixteen.setImageBitmap(thumbBitmaps.get(15));
        thumbSixteen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectThumb(15);
                loadEffect(16);
            }
        });

        thumbSeventeen = (ImageView) findViewById(R.id.image17);
        thumbSeventeen.setImageBitmap(thumbBitmaps.get(16));
        thumbSeventeen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectThumb(16);
                loadEffect(17);
            }
        });

        thumbEighteen = (ImageView) findViewById(R.id.image18);
        thumbEighteen.setImageBitmap(thumbBitmaps.get(17));
        thumbEighteen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectThumb(17);
                loadEffect(18);
            }
        });

        thumbNineteen = (ImageView) findViewById(R.id.image19);
        thumbNineteen.setImageBitmap(thumbBitmaps.get(18));
        thumbNineteen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectThumb(18);
                loadEffect(19);
            }
        });

        thumbTwenty = (ImageView) findViewById(R.id.image20);
        thumbTwenty.setImageBitmap(thumbBitmaps.get(19));
        thumbTwenty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectThumb(19);
                loadEffect(20);
            }
        });
        thumbTwentyOne = (ImageView) findViewById(R.id.image21);
        thumbTwentyOne.setImageBitmap(thumbBitmaps.get(20));
        thumbTwentyOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectThumb(20);
                loadEffect(21);
            }
        });
        thumbTwentyTwo = (ImageView) findViewById(R.id.image22);
        thumbTwentyTwo.setImageBitmap(thumbBitmaps.get(21));
        thumbTwentyTwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectThumb(21);
                loadEffect(22);
            }
        });
    }

    // Draws the thumbnail inside a colored frame to mark it as selected.
    protected Bitmap createRoundedBitmap(Bitmap bitmap) {
        // Each call makes a new bitmap the same size as the thumbnail and stores it in the static
        // roundedBitmap.
        roundedBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(),
                Bitmap.Config.ARGB_8888);
        canvas = new Canvas(roundedBitmap);
        paint = new Paint();
        // Inset of 3 pixels on every side. Example: a 170x170 thumbnail gives (3,3,167,167),
        // leaving a 3-pixel band of the fill color as the frame.
        srcRect = new Rect(3, 3, bitmap.getWidth() - 3,
                bitmap.getHeight() - 3);
        rectF = new RectF(srcRect);
        paint.setAntiAlias(true);
        // Fills the whole bitmap with an opaque color first; the later draws cover everything
        // except the 3-pixel band.
        canvas.drawARGB(255, 255, 64, 129);
        // Drawn with the default paint over the same rectangle the bitmap covers next, so it only
        // shows where the thumbnail has transparent pixels.
        canvas.drawRoundRect(rectF, cornerRadius, cornerRadius, paint);
        // The same rectangle is used as source and destination, so the inner pixels are copied 1:1
        // with no scaling and the thumbnail's outer 3-pixel band is dropped.
        canvas.drawBitmap(bitmap, srcRect, srcRect, paint);
        return roundedBitmap;
    }

    /**
     * Asks FilterTools for filter number index, which is 1 to 23 from the thumbnails. When the
     * listener fires, the filter goes through setEffect and the view is redrawn, even if setEffect
     * kept the old filter.
     */
    protected void loadEffect(int index) {
        FilterTools.loadFilter(index, this, new FilterTools.OnFilterLoadedListener() {
            @Override
            public void onFilterLoaded(ImageFilter effect) {
                setEffect(effect);
                renderer.requestRender();
            }
        });

    }

    // Only swaps the filter when none is set yet or a filter of another type arrives.
    private void setEffect(ImageFilter effect) {
        // && binds tighter than ||, so a null effect replaces the current filter only when there
        // is none yet, and a non-null one of the same class as the current filter is ignored.
        if (currentEffect == null || effect != null &&
                !currentEffect.getClass().equals(effect.getClass())) {
            currentEffect = effect;
            renderer.setFilter(currentEffect);
            // A new adjuster is made only along with a new filter, so the seek bar always acts on
            // the current one; the seek bar's present position is not applied to it here.
            effectAdjuster = new FilterTools.FilterAdjuster(currentEffect);
        }
    }

    /**
     * Null until the first filter loads; each instance is tied to the filter it was built with.
     */
    private FilterTools.FilterAdjuster effectAdjuster;

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Progress goes to the adjuster unscaled, in the range the layout's seek bar allows.
        // Before any filter is chosen, only the redraw happens.
        if (effectAdjuster != null) effectAdjuster.adjust(progress);
        renderer.requestRender();
    }

    /**
     * Touch start and stop need no work; every change is handled in onProgressChanged.
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    /**
     * Hands the bitmap to the renderer; onCreate calls it once with the full-size source.
     */
    private void setSourceBitmap(Bitmap bitmap) {
        renderer.setSourceBitmap(bitmap);
    }

}
