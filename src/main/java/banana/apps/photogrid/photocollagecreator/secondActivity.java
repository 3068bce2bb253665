/*
 * Builds a photo collage on a single screen. The template is chosen by the index that
 * SelectActivity left in a static field. Each slot of the template opens the gallery, the chosen
 * picture goes through PhotoEditor, and the edited bitmap comes back as a PhotoView placed in that
 * slot. Static fields carry state between these steps: selectedSlot is set by a slot's click and
 * read only when the editor returns under request code 2, and PhotoEditor.sourceBitmap carries the
 * edited image back. Save and share both wait until filledCount reaches requiredCount, then
 * capture the square screen container's drawing cache, write it as a JPEG to external storage and
 * hand the file to the media scanner, with share passing the file on to Photoshare. Banner and
 * interstitial ads load in onCreate, and leaving the screen shows the interstitial first when one
 * is ready.
 */
package banana.apps.photogrid.photocollagecreator;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import banana.apps.photogrid.photocollagecreator.editor.PhotoEditor;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.UUID;

import unnamed.PhotoView;

/**
 * Activity that holds one collage session in its fields. The static fields, such as selectedSlot
 * and templateId, are shared by every instance of the class and keep their values after an
 * instance is gone.
 */
public class secondActivity extends Activity {
    /**
     * Slot containers of the active template, looked up by id in onCreate after the template is
     * attached. A template with fewer slots leaves the later fields unassigned, and
     * onActivityResult picks one of these fields by the value of selectedSlot.
     */
    LinearLayout slotOne, slotTwo, slotThree, slotFour, slotFive, slotSix, slotSeven, slotEight,
            slotNine;
    /**
     * Name of the subfolder on external storage that saveBitmapToFile creates if needed and writes
     * every collage JPEG into.
     */
    String folderName = "InstaPhotoGrid";
    /**
     * Read only in onDestroy, where its drawing cache is destroyed when the field holds a view.
     */
    View drawingView = null;
    /**
     * Bitmap returned by the screen container's drawing cache during save or share.
     * releaseDrawingCache treats it as a flag: while it is non-null the cache is still held, and
     * it is set back to null when the cache is destroyed.
     */
    private Bitmap drawingBitmap = null;
    /**
     * Outermost layout of the activity, used by save and share to find the screen container again
     * before capturing it.
     */
    RelativeLayout rootLayout;
    /**
     * Most recent copy of an edited image from PhotoEditor; the same copy is also appended to
     * bitmaps and shown in a PhotoView.
     */
    Bitmap collageBitmap;
    ImageView saveButton;
    MediaScannerConnection mediaScanner;
    /**
     * selectedSlot is the slot whose click started the current pick and is read when the editor
     * returns; screenWidth and screenHeight are display sizes in pixels stored in onCreate;
     * templateId is the template number, which the branches in onCreate handle from 1 to 48.
     */
    public static int selectedSlot,
            screenWidth, screenHeight, templateId;
    /**
     * This is the same view as screenView, reached through a second field.
     */
    public RelativeLayout screenLayout;
    /**
     * Refers to the same container as screenLayout; releaseDrawingCache destroys the cache through
     * this field.
     */
    RelativeLayout screenView;
    /**
     * File path of the last picked image, as found in the media store; onActivityResult checks its
     * extension before it opens the editor.
     */
    public static String selectedImagePath;
    /**
     * Request code for the gallery chooser. It lets onActivityResult tell a picked image apart
     * from the editor's return under 2 and the share screen's return under 30.
     */
    private static int pickRequestCode = 1;
    /**
     * Every edited copy placed into a slot, including copies whose slot was filled again later,
     * kept so that onDestroy can recycle them.
     */
    ArrayList<Bitmap> bitmaps = new ArrayList<Bitmap>();
    /**
     * This counts the slots that hold a photo and is compared against requiredCount.
     */
    int filledCount = 0;
    /**
     * Slot numbers that have received a photo. Because this is a set, filling slot 2 three times
     * stores 2 once.
     */
    HashSet<Integer> filledSlots = new HashSet<Integer>();
    /**
     * Passed to PhotoEditor as the MaxResolution extra. onCreate sets it to the display width
     * minus 20, so a display 1080 pixels wide gives 1060.
     */
    float maxResolution = 0;
    /**
     * Number of photos the chosen template needs, set by the matching branch in onCreate. When
     * templateId matches no branch it stays 0, and because filledCount also starts at 0, save and
     * share are not blocked.
     */
    int requiredCount = 0;
    int extraCount = 0;
    /**
     * Full path of the last JPEG that saveBitmapToFile tried to write; the share button reads it
     * right after the call to find the file.
     */
    String savedImagePath = null;
    static Bitmap tempBitmap = null;
    /**
     * API level of the running device, stored in onCreate and compared in pickImage.
     */
    int sdkVersion;

    /**
     * Banner ad found in the layout; it is paused, resumed and destroyed along with the activity.
     */
    private AdView adView;
    /**
     * Full-screen ad shown on leaving. Each call to loadInterstitial replaces it with a new
     * instance.
     */
    InterstitialAd interstitial;

    /**
     * Leaving the screen goes through the interstitial once it has finished loading. The listener
     * set just before show finishes the activity only when the ad is closed, so the activity stays
     * open while the ad is on screen. When no ad is ready yet, the activity finishes at once. This
     * needs the interstitial field to be set, and onCreate sets it through loadInterstitial before
     * any button is wired.
     */
    @Override
    public void onBackPressed() {
        if (interstitial.isLoaded()) {
            interstitial.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    // A fresh ad is requested right after the shown one closes, so the field never
                    // keeps pointing at an ad that was already displayed.
                    loadInterstitial();
                    finish();
                }
            });
            interstitial.show();
        } else {
            finish();
        }
    }

    @Override
    public void onPause() {
        // adView is assigned only in onCreate, so the check keeps pause from running on an unset
        // field.
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        // The banner resumes after the activity resumes, the reverse of the order used in onPause.
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
    }

    /**
     * Creates a new interstitial, gives it the ad unit id from a string resource and starts a load
     * that finishes later. Until that load completes, isLoaded returns false, which is why
     * onBackPressed may find no ad ready. Every call drops the instance held before.
     */
    private void loadInterstitial() {
        interstitial = new InterstitialAd(this);
        interstitial.setAdUnitId(getString(R.string.inst_placement));
        // The request registers a test device id, so that device receives test ads instead of live
        // ones.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("7C0C1D9981A4240BF48AEA6884AE763F").build();
        interstitial.loadAd(adRequest);
    }

    /**
     * Sets up the ads and buttons, sizes the screen container to a square as wide as the display,
     * and then builds the template chosen by templateId with each slot's click wired to the
     * gallery pick. The order matters: the container's height has to be set before a branch copies
     * the container's size into the template's layout params.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collage);
        adView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("7C0C1D9981A4240BF48AEA6884AE763F").build();
        adView.loadAd(adRequest);
        loadInterstitial();
        // The back button in the layout calls onBackPressed, so it gets the same interstitial
        // handling as the system back key.
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                secondActivity.this.onBackPressed();
            }
        });
        // Display size in pixels, stored in the static screen fields for use here and in
        // getTopMargin.
        Display display = getWindowManager().getDefaultDisplay();
        screenHeight = display.getHeight();
        screenWidth = display.getWidth();
        // For example, a display 720 pixels wide gives 700, which is later sent to the editor.
        maxResolution = screenWidth - 20;
        rootLayout = (RelativeLayout) findViewById(R.id.RelativeLayout1);
        screenView = (RelativeLayout) findViewById(R.id.screen);
        screenLayout = (RelativeLayout) findViewById(R.id.screen);
        saveButton = (ImageView) findViewById(R.id.save_btn);
        // The container keeps the layout params from its XML; only its top margin and height are
        // changed below.
        RelativeLayout.LayoutParams screenParams = (RelativeLayout.LayoutParams) screenLayout
                .getLayoutParams();
        sdkVersion = Build.VERSION.SDK_INT;
        // The margin grows with the width in the steps of getTopMargin; a width of 720 gives 30
        // and a width of 1080 gives 70.
        screenParams.topMargin = getTopMargin(screenWidth);
        // Setting the height to the display width makes the container square whenever its width
        // fills the display.
        screenParams.height = screenWidth;
        // Setting the params again makes the layout apply the new margin and height.
        screenLayout.setLayoutParams(screenParams);
        // Copies the choice from the static SelectActivity.selectedIndex, which has to hold the
        // index before this activity starts. A value outside 1 to 48 matches no branch below, so
        // no template is added.
        templateId = SelectActivity.selectedIndex;
        saveButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Saving is gated inside saveCollage, so a click before all slots are filled only
                // shows a toast.
                saveCollage();
            }
        });

        // Every branch below takes the same steps: set requiredCount, inflate the template layout
        // with no parent, add it to the container using the container's width and height, and only
        // then look up the slot ids. findViewById on the activity finds a view only once it is
        // attached, so looking up before addView would return null and the setOnClickListener call
        // would throw.
        if (templateId == 1) {
            // In every branch requiredCount equals the number of slots wired in that branch, here
            // five. Adding or removing a slot means changing this number as well, or save and
            // share would unlock too early or never unlock.
            requiredCount = 5;
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflating with a null parent gives the template no layout params of its own, so the
            // params built next decide its size.
            View templateView = inflater.inflate(R.layout.blue1, null);
            // The width and height come from the container's params, whose height was set to
            // screenWidth above; on a display 1080 pixels wide the template is 1080 pixels high.
            RelativeLayout.LayoutParams templateParams = new RelativeLayout.LayoutParams(
                    screenLayout.getLayoutParams().width, screenLayout.getLayoutParams().height);
            screenLayout.addView(templateView, templateParams);
            // Ids such as blue1_one exist only inside the template just added, so this lookup must
            // stay after addView.
            slotOne = (LinearLayout) findViewById(R.id.blue1_one);
            slotOne.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // The static selectedSlot records which slot started the pick. It is read only
                    // when PhotoEditor returns, so the image goes to whichever slot was clicked
                    // last before that return.
                    selectedSlot = 1;
                    pickImage();
                }
            });
            slotTwo = (LinearLayout) findViewById(R.id.blue1_two);
            slotTwo.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    selectedSlot = 2;
                    pickImage();
                }
            });
            slotThree = (LinearLayout) findViewById(R.id.blue1_three);
            slotThree.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    selectedSlot = 3;
                    pickImage();
                }
            });
            slotFour = (LinearLayout) findViewById(R.id.blue1_four);
            slotFour.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    selectedSlot = 4;
                    pickImage();
                }
            });
            slotFive = (LinearLayout) findViewById(R.id.blue1_five);
            slotFive.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    selectedSlot = 5;
                    pickImage();
                }
            });
        } else if (templateId == 2) {
            // Template 2 inflates blue2 and wires its five slots, so five distinct slots must be
            // filled before save or share.
            requiredCount = 5;
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View templateView = inflater.inflate(R.layout.blue2, null);
            RelativeLayout.LayoutParams templateParams = new RelativeLayout.LayoutParams(
                    screenLayout.getLayoutParams().width, screenLayout.getLayoutParams().height);
            screenLayout.addView(templateView, templateParams);
            slotOne = (LinearLayout) findViewById(R.id.blue2_one);
            slotOne.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    selectedSlot = 1;
                    pickImage();
                }
            });
            slotTwo = (LinearLayout) findViewById(R.id.blue2_two);
            slotTwo.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    selectedSlot = 2;
                    pickImage();
                }
            });
            slotThree = (LinearLayout) findViewById(R.id.blue2_three);
            slotThree.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    selectedSlot = 3;
                    pickImage();
                }
            });
            slotFour = (LinearLayout) findViewById(R.id.blue2_four);
            slotFour.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    selectedSlot = 4;
                    pickImage();
                }
            });
            slotFive = (LinearLayout) findViewById(R.id.blue2_five);
            slotFive.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    selectedSlot = 5;
                    pickImage();
                }
            });
        } else if (templateId == 3) {
            // Template 3 wires three blue3 slots. slotFour and slotFive are not assigned here, and
            // its listeners set selectedSlot only to 1, 2 or 3.
            requiredCount = 3;
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View templateView = inflater.inflate(R.layout.blue3, null);
            RelativeLayout.LayoutParams templateParams = new RelativeLayout.LayoutParams(
                    screenLayout.getLayoutParams().width, screenLayout.getLayoutParams().height);
            screenLayout.addView(templateView, templateParams);
            slotOne = (LinearLayout) findViewById(R.id.blue3_one);
            slotOne.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    selectedSlot = 1;
                    pickImage();
                }
            });
            slotTwo = (LinearLayout) findViewById(R.id.blue3_two);
            slotTwo.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    selectedSlot = 2;
                    pickImage();
                }
            });
            slotThree = (LinearLayout) findViewById(R.id.blue3_three);
            slotThree.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    selectedSlot = 3;
                    pickImage();
                }
            });


        } else if (templateId == 4) {
            // Template 4 wires four blue4 slots; filling all four brings filledCount to 4 and
            // unlocks save and share.
            requiredCount = 4;
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View templateView = inflater.inflate(R.layout.blue4, null);
            RelativeLayout.LayoutParams templateParams = new RelativeLayout.LayoutParams(
                    screenLayout.getLayoutParams().width, screenLayout.getLayoutParams().height);
            screenLayout.addView(templateView, templateParams);
            slotOne = (LinearLayout) findViewById(R.id.blue4_one);
            slotOne.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    selectedSlot = 1;
                    pickImage();
                }
            });
            slotTwo = (LinearLayout) findViewById(R.id.blue4_two);
            slotTwo.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    selectedSlot = 2;
                    pickImage();
                }
            });
            slotThree = (LinearLayout) findViewById(R.id.blue4_three);
            slotThree.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    selectedSlot = 3;
                    pickImage();
                }
            });
            slotFour = (LinearLayout) findViewById(R.id.blue4_four);
            slotFour.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    selectedSlot = 4;
                    pickImage();
                }
            });
        } else if (templateId == 5) {
            // Template 5 needs three photos from its blue5 slots; filling slot 1 twice still
            // counts as one.
            requiredCount = 3;
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View templateView = inflater.inflate(R.layout.blue5, null);
            RelativeLayout.LayoutParams templateParams = new RelativeLayout.LayoutParams(
                    screenLayout.getLayoutParams().width, screenLayout.getLayoutParams().height);
            screenLayout.addView(templateView, templateParams);
            slotOne = (LinearLayout) findViewById(R.id.blue5_one);
            slotOne.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    selectedSlot = 1;
                    pickImage();
                }
            });
            slotTwo = (LinearLayout) findViewById(R.id.blue5_two);
            slotTwo.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    selectedSlot = 2;
                    pickImage();
                }
            });
            slotThree = (LinearLayout) findViewById(R.id.blue5_three);
            slotThree.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    selectedSlot = 3;
                    pickImage();
                }
            });

        } else if (templateId == 6) {
            // Template 6 needs three photos; its blue6 slot ids are looked up after the layout is
            // attached.
            requiredCount = 3;
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View templateView = inflater.inflate(R.layout.blue6, null);
            RelativeLayout.LayoutParams templateParams = new RelativeLayout.LayoutParams(
                    screenLayout.getLayoutParams().width, screenLayout.getLayoutParams().height);
            screenLayout.addView(templateView, templateParams);
            slotOne = (LinearLayout) findViewById(R.id.blue6_one);
            slotOne.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    selectedSlot = 1;
                    pickImage();
                }
            });
            slotTwo = (LinearLayout) findViewById(R.id.blue6_two);
            slotTwo.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    selectedSlot = 2;
                    pickImage();
                }
            });
            slotThree = (LinearLayout) findViewById(R.id.blue6_three);
            slotThree.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    selectedSlot = 3;
                    pickImage();
                }
            });

        } else if (templateId == 7) {
            // Template 7 needs three photos from the blue7 slots.
            requiredCount = 3;
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View templateView = inflater.inflate(R.layout.blue7, null);
            RelativeLayout.LayoutParams templateParams = new RelativeLayout.LayoutParams(
                    screenLayout.getLayoutParams().width, screenLayout.getLayoutParams().height);
            screenLayout.addView(templateView, templateParams);
            slotOne = (LinearLayout) findViewById(R.id.blue7_one);
            slotOne.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    selectedSlot = 1;
                    pickImage();
                }
            });
            slotTwo = (LinearLayout) findViewById(R.id.blue7_two);
            slotTwo.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    selectedSlot = 2;
                    pickImage();
                }
            });
            slotThree = (LinearLayout) findViewById(R.id.blue7_three);
            slotThree.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    selectedSlot = 3;
                    pickImage();
                }
            });
        } else if (templateId == 8) {
            // Template 8 wires five blue8 slots; with four of them filled, 5 against 4 still
            // blocks save and share.
            requiredCount = 5;
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View templateView = inflater.inflate(R.layout.blue8, null);
            RelativeLayout.LayoutParams templateParams = new RelativeLayout.LayoutParams(
                    screenLayout.getLayoutParams().width, screenLayout.getLayoutParams().height);
            screenLayout.addView(templateView, templateParams);
            slotOne = (LinearLayout) findViewById(R.id.blue8_one);
            slotOne.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    selectedSlot = 1;
                    pickImage();
                }
            });
            slotTwo = (LinearLayout) findViewById(R.id.blue8_two);
            slotTwo.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    selectedSlot = 2;
                    pickImage();
                }
            });
            slotThree = (LinearLayout) findViewById(R.id.blue8_three);
            slotThree.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    selectedSlot = 3;
                    pickImage();
                }
            });
            slotFour = (LinearLayout) findViewById(R.id.blue8_four);
            slotFour.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    selectedSlot = 4;
                    pickImage();
                }
            });
            slotFive = (LinearLayout) findViewById(R.id.blue8_five);
            slotFive.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    selectedSlot = 5;
                    pickImage();
                }
            });
        } else if (templateId == 9) {
            // Template 9 needs four photos from the blue9 slots.
            requiredCount = 4;
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View templateView = inflater.inflate(R.layout.blue9, null);
            RelativeLayout.LayoutParams templateParams = new RelativeLayout.LayoutParams(
                    screenLayout.getLayoutParams().width, screenLayout.getLayoutParams().height);
            screenLayout.addView(templateView, templateParams);
            slotOne = (LinearLayout) findViewById(R.id.blue9_one);
            slotOne.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    selectedSlot = 1;
                    pickImage();
                }
            });
            slotTwo = (LinearLayout) findViewById(R.id.blue9_two);
            slotTwo.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    selectedSlot = 2;
                    pickImage();
                }
            });
            slotThree = (LinearLayout) findViewById(R.id.blue9_three);
            slotThree.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    selectedSlot = 3;
                    pickImage();
                }
            });
            slotFour = (LinearLayout) findViewById(R.id.blue9_four);
            slotFour.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    selectedSlot = 4;
                    pickImage();
                }
            });
        } else if (templateId == 10) {
            // Template 10 wires five blue10 slots. Each id carries its layout's name, so every
            // branch finds only its own views.
            requiredCount = 5;
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View templateView = inflater.inflate(R.layout.blue10, null);
            RelativeLayout.LayoutParams templateParams = new RelativeLayout.LayoutParams(
                    screenLayout.getLayoutParams().width, screenLayout.getLayoutParams().height);
            screenLayout.addView(templateView, templateParams);
            slotOne = (LinearLayout) findViewById(R.id.blue10_one);
            slotOne.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    selectedSlot = 1;
                    pickImage();
                }
            });
            slotTwo = (LinearLayout) findViewById(R.id.blue10_two);
            slotTwo.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    selectedSlot = 2;
                    pickImage();
                }
            });
            slotThree = (LinearLayout) findViewById(R.id.blue10_three);
            slotThree.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    selectedSlot = 3;
                    pickImage();
                }
            });
            slotFour = (LinearLayout) findViewById(R.id.blue10_four);
            slotFour.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    selectedSlot = 4;
                    pickImage();
                }
            });
            slotFive = (LinearLayout) findViewById(R.id.blue10_five);
            slotFive.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    selectedSlot = 5;
                    pickImage();
                }
            });

        } else if (templateId == 11) {
            // Template 11 wires five blue11 slots and needs all five filled.
            requiredCount = 5;
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View templateView = inflater.inflate(R.layout.blue11, null);
            RelativeLayout.LayoutParams templateParams = new RelativeLayout.LayoutParams(
                    screenLayout.getLayoutParams().width, screenLayout.getLayoutParams().height);
            screenLayout.addView(templateView, templateParams);
            slotOne = (LinearLayout) findViewById(R.id.blue11_one);
            slotOne.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    selectedSlot = 1;
                    pickImage();
                }
            });
            slotTwo = (LinearLayout) findViewById(R.id.blue11_two);
            slotTwo.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    selectedSlot = 2;
                    pickImage();
                }
            });
            slotThree = (LinearLayout) findViewById(R.id.blue11_three);
            slotThree.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    selectedSlot = 3;
                    pickImage();
                }
            });
            slotFour = (LinearLayout) findViewById(R.id.blue11_four);
            slotFour.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    selectedSlot = 4;
                    pickImage();
                }
            });
            slotFive = (LinearLayout) findViewById(R.id.blue11_five);
            slotFive.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    selectedSlot = 5;
                    pickImage();
                }
            });
        } else if (templateId == 12) {
            // Template 12 wires five blue12 slots, so five photos are required.
            requiredCount = 5;
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View templateView = inflater.inflate(R.layout.blue12, null);
            RelativeLayout.LayoutParams templateParams = new RelativeLayout.LayoutParams(
                    screenLayout.getLayoutParams().width, screenLayout.getLayoutParams().height);
            screenLayout.addView(templateView, templateParams);
            slotOne = (LinearLayout) findViewById(R.id.blue12_one);
            slotOne.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    selectedSlot = 1;
                    pickImage();
                }
            });
            slotTwo = (LinearLayout) findViewById(R.id.blue12_two);
            slotTwo.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    selectedSlot = 2;
                    pickImage();
                }
            });
            slotThree = (LinearLayout) findViewById(R.id.blue12_three);
            slotThree.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    selectedSlot = 3;
                    pickImage();
                }
            });
            slotFour = (LinearLayout) findViewById(R.id.blue12_four);
            slotFour.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    selectedSlot = 4;
                    pickImage();
                }
            });
            slotFive = (LinearLayout) findViewById(R.id.blue12_five);
            slotFive.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    selectedSlot = 5;
                    pickImage();
                }
            });
        } else if (templateId == 13) {
            // Template 13 wires four blue13 slots, so four photos are required.
            requiredCount = 4;
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View templateView = inflater.inflate(R.layout.blue13, null);
            RelativeLayout.LayoutParams templateParams = new RelativeLayout.LayoutParams(
                    screenLayout.getLayoutParams().width, screenLayout.getLayoutParams().height);
            screenLayout.addView(templateView, templateParams);
            slotOne = (LinearLayout) findViewById(R.id.blue13_one);
            slotOne.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    selectedSlot = 1;
                    pickImage();
                }
            });
            slotTwo = (LinearLayout) findViewById(R.id.blue13_two);
            slotTwo.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    selectedSlot = 2;
                    pickImage();
                }
            });
            slotThree = (LinearLayout) findViewById(R.id.blue13_three);
            slotThree.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    selectedSlot = 3;
                    pickImage();
                }
            });
            slotFour = (LinearLayout) findViewById(R.id.blue13_four);
            slotFour.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    selectedSlot = 4;
                    pickImage();
                }
            });
        } else if (templateId == 14) {
            // Template 14 wires four blue14 slots, and requiredCount matches that number.
            requiredCount = 4;
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View templateView = inflater.inflate(R.layout.blue14, null);
            RelativeLayout.LayoutParams templateParams = new RelativeLayout.LayoutParams(
                    screenLayout.getLayoutParams().width, screenLayout.getLayoutParams().height);
            screenLayout.addView(templateView, templateParams);
            slotOne = (LinearLayout) findViewById(R.id.blue14_one);
            slotOne.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    selectedSlot = 1;
                    pickImage();
                }
            });
            slotTwo = (LinearLayout) findViewById(R.id.blue14_two);
            slotTwo.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    selectedSlot = 2;
                    pickImage();
                }
            });
            slotThree = (LinearLayout) findViewById(R.id.blue14_three);
            slotThree.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    selectedSlot = 3;
                    pickImage();
                }
            });
            slotFour = (LinearLayout) findViewById(R.id.blue14_four);
            slotFour.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    selectedSlot = 4;
                    pickImage();
                }
            });

        } else if (templateId == 15) {
            // Template 15 needs four photos, one for each blue15 slot.
            requiredCount = 4;
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View templateView = inflater.inflate(R.layout.blue15, null);
            RelativeLayout.LayoutParams templateParams = new RelativeLayout.LayoutParams(
                    screenLayout.getLayoutParams().width, screenLayout.getLayoutParams().height);
            screenLayout.addView(templateView, templateParams);
            slotOne = (LinearLayout) findViewById(R.id.blue15_one);
            slotOne.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    selectedSlot = 1;
                    pickImage();
                }
            });
            slotTwo = (LinearLayout) findViewById(R.id.blue15_two);
            slotTwo.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    selectedSlot = 2;
                    pickImage();
                }
            });
            slotThree = (LinearLayout) findViewById(R.id.blue15_three);
            slotThree.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    selectedSlot = 3;
                    pickImage();
                }
            });
            slotFour = (LinearLayout) findViewById(R.id.blue15_four);
            slotFour.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    selectedSlot = 4;
                    pickImage();
                }
            });

        } else if (templateId == 16) {
            // Template 16 needs four photos, one for each blue16 slot.
            requiredCount = 4;
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View templateView = inflater.inflate(R.layout.blue16, null);
            RelativeLayout.LayoutParams templateParams = new RelativeLayout.LayoutParams(
                    screenLayout.getLayoutParams().width, screenLayout.getLayoutParams().height);
            screenLayout.addView(templateView, templateParams);
            slotOne = (LinearLayout) findViewById(R.id.blue16_one);
            slotOne.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    selectedSlot = 1;
                    pickImage();
                }
            });
            slotTwo = (LinearLayout) findViewById(R.id.blue16_two);
            slotTwo.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    selectedSlot = 2;
                    pickImage();
                }
            });
            slotThree = (LinearLayout) findViewById(R.id.blue16_three);
            slotThree.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    selectedSlot = 3;
                    pickImage();
                }
            });
            slotFour = (LinearLayout) findViewById(R.id.blue16_four);
            slotFour.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    selectedSlot = 4;
                    pickImage();
                }
            });

        } else if (templateId == 17) {
            // Template 17 needs four photos from the blue17 slots.
            requiredCount = 4;
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View templateView = inflater.inflate(R.layout.blue17, null);
            RelativeLayout.LayoutParams templateParams = new RelativeLayout.LayoutParams(
                    screenLayout.getLayoutParams().width, screenLayout.getLayoutParams().height);
            screenLayout.addView(templateView, templateParams);
            slotOne = (LinearLayout) findViewById(R.id.blue17_one);
            slotOne.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    selectedSlot = 1;
                    pickImage();
                }
            });
            slotTwo = (LinearLayout) findViewById(R.id.blue17_two);
            slotTwo.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    selectedSlot = 2;
                    pickImage();
                }
            });
            slotThree = (LinearLayout) findViewById(R.id.blue17_three);
            slotThree.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    selectedSlot = 3;
                    pickImage();
                }
            });
            slotFour = (LinearLayout) findViewById(R.id.blue17_four);
            slotFour.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    selectedSlot = 4;
                    pickImage();
                }
            });
        } else if (templateId == 18) {
            // Template 18 needs four photos from the blue18 slots.
            requiredCount = 4;
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View templateView = inflater.inflate(R.layout.blue18, null);
            RelativeLayout.LayoutParams templateParams = new RelativeLayout.LayoutParams(
                    screenLayout.getLayoutParams().width, screenLayout.getLayoutParams().height);
            screenLayout.addView(templateView, templateParams);
            slotOne = (LinearLayout) findViewById(R.id.blue18_one);
            slotOne.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    selectedSlot = 1;
                    pickImage();
                }
            });
            slotTwo = (LinearLayout) findViewById(R.id.blue18_two);
            slotTwo.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    selectedSlot = 2;
                    pickImage();
                }
            });
            slotThree = (LinearLayout) findViewById(R.id.blue18_three);
            slotThree.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    selectedSlot = 3;
                    pickImage();
                }
            });
            slotFour = (LinearLayout) findViewById(R.id.blue18_four);
            slotFour.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    selectedSlot = 4;
                    pickImage();
                }
            });

        } else if (templateId == 19) {
            // Template 19 needs four photos from the blue19 slots.
            requiredCount = 4;
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View templateView = inflater.inflate(R.layout.blue19, null);
            RelativeLayout.LayoutParams templateParams = new RelativeLayout.LayoutParams(
                    screenLayout.getLayoutParams().width, screenLayout.getLayoutParams().height);
            screenLayout.addView(templateView, templateParams);
            slotOne = (LinearLayout) findViewById(R.id.blue19_one);
            slotOne.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    selectedSlot = 1;
                    pickImage();
                }
            });
            slotTwo = (LinearLayout) findViewById(R.id.blue19_two);
            slotTwo.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    selectedSlot = 2;
                    pickImage();
                }
            });
            slotThree = (LinearLayout) findViewById(R.id.blue19_three);
            slotThree.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    selectedSlot = 3;
                    pickImage();
                }
            });
            slotFour = (LinearLayout) findViewById(R.id.blue19_four);
            slotFour.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    selectedSlot = 4;
                    pickImage();
                }
            });

        } else if (templateId == 20) {
            // Template 20 wires three blue20 slots, so three photos unlock save and share.
            requiredCount = 3;
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View templateView = inflater.inflate(R.layout.blue20, null);
            RelativeLayout.LayoutParams templateParams = new RelativeLayout.LayoutParams(
                    screenLayout.getLayoutParams().width, screenLayout.getLayoutParams().height);
            screenLayout.addView(templateView, templateParams);
            slotOne = (LinearLayout) findViewById(R.id.blue20_one);
            slotOne.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    selectedSlot = 1;
                    pickImage();
                }
            });
            slotTwo = (LinearLayout) findViewById(R.id.blue20_two);
            slotTwo.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    selectedSlot = 2;
                    pickImage();
                }
            });
            slotThree = (LinearLayout) findViewById(R.id.blue20_three);
            slotThree.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    selectedSlot = 3;
                    pickImage();
                }
            });

        } else if (templateId == 21) {
            // Template 21 needs three photos from the blue21 slots.
            requiredCount = 3;
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View templateView = inflater.inflate(R.layout.blue21, null);
            RelativeLayout.LayoutParams templateParams = new RelativeLayout.LayoutParams(
                    screenLayout.getLayoutParams().width, screenLayout.getLayoutParams().height);
            screenLayout.addView(templateView, templateParams);
            slotOne = (LinearLayout) findViewById(R.id.blue21_one);
            slotOne.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    selectedSlot = 1;
                    pickImage();
                }
            });
            slotTwo = (LinearLayout) findViewById(R.id.blue21_two);
            slotTwo.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    selectedSlot = 2;
                    pickImage();
                }
            });
            slotThree = (LinearLayout) findViewById(R.id.blue21_three);
            slotThree.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    selectedSlot = 3;
                    pickImage();
                }
            });

        } else if (templateId == 22) {
            // Template 22 needs three photos from the blue22 slots.
            requiredCount = 3;
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View templateView = inflater.inflate(R.layout.blue22, null);
            RelativeLayout.LayoutParams templateParams = new RelativeLayout.LayoutParams(
                    screenLayout.getLayoutParams().width, screenLayout.getLayoutParams().height);
            screenLayout.addView(templateView, templateParams);
            slotOne = (LinearLayout) findViewById(R.id.blue22_one);
            slotOne.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    selectedSlot = 1;
                    pickImage();
                }
            });
            slotTwo = (LinearLayout) findViewById(R.id.blue22_two);
            slotTwo.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    selectedSlot = 2;
                    pickImage();
                }
            });
            slotThree = (LinearLayout) findViewById(R.id.blue22_three);
            slotThree.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    selectedSlot = 3;
                    pickImage();
                }
            });

        } else if (templateId == 23) {
            // Template 23 needs three photos from the blue23 slots.
            requiredCount = 3;
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View templateView = inflater.inflate(R.layout.blue23, null);
            RelativeLayout.LayoutParams templateParams = new RelativeLayout.LayoutParams(
                    screenLayout.getLayoutParams().width, screenLayout.getLayoutParams().height);
            screenLayout.addView(templateView, templateParams);
            slotOne = (LinearLayout) findViewById(R.id.blue23_one);
            slotOne.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    selectedSlot = 1;
                    pickImage();
                }
            });
            slotTwo = (LinearLayout) findViewById(R.id.blue23_two);
            slotTwo.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    selectedSlot = 2;
                    pickImage();
                }
            });
            slotThree = (LinearLayout) findViewById(R.id.blue23_three);
            slotThree.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    selectedSlot = 3;
                    pickImage();
                }
            });

        } else if (templateId == 24) {
            // Template 24 is the last of the blue layouts and wires four slots. Up to here,
            // template number n uses layout bluen.
            requiredCount = 4;
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View templateView = inflater.inflate(R.layout.blue24, null);
            RelativeLayout.LayoutParams templateParams = new RelativeLayout.LayoutParams(
                    screenLayout.getLayoutParams().width, screenLayout.getLayoutParams().height);
            screenLayout.addView(templateView, templateParams);
            slotOne = (LinearLayout) findViewById(R.id.blue24_one);
            slotOne.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    selectedSlot = 1;
                    pickImage();
                }
            });
            slotTwo = (LinearLayout) findViewById(R.id.blue24_two);
            slotTwo.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    selectedSlot = 2;
                    pickImage();
                }
            });
            slotThree = (LinearLayout) findViewById(R.id.blue24_three);
            slotThree.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    selectedSlot = 3;
                    pickImage();
                }
            });
            slotFour = (LinearLayout) findViewById(R.id.blue24_four);
            slotFour.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    selectedSlot = 4;
                    pickImage();
                }
            });

        } else if (templateId == 25) {
            // From template 25 on, the layouts come from the red series, and the layout number is
            // the template number minus 24: red1 here with four slots, and template 30 uses red6.
            requiredCount = 4;
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View templateView = inflater.inflate(R.layout.red1, null);
            RelativeLayout.LayoutParams templateParams = new RelativeLayout.LayoutParams(
                    screenLayout.getLayoutParams().width, screenLayout.getLayoutParams().height);
            screenLayout.addView(templateView, templateParams);
            slotOne = (LinearLayout) findViewById(R.id.red1_one);
            slotOne.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    selectedSlot = 1;
                    pickImage();
                }
            });
            slotTwo = (LinearLayout) findViewById(R.id.red1_two);
            slotTwo.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    selectedSlot = 2;
                    pickImage();
                }
            });
            slotThree = (LinearLayout) findViewById(R.id.red1_three);
            slotThree.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    selectedSlot = 3;
                    pickImage();
                }
            });
            slotFour = (LinearLayout) findViewById(R.id.red1_four);
            slotFour.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    selectedSlot = 4;
                    pickImage();
                }
            });

        } else if (templateId == 26) {
            // Template 26 uses red2 and wires four slots.
            requiredCount = 4;
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View templateView = inflater.inflate(R.layout.red2, null);
            RelativeLayout.LayoutParams templateParams = new RelativeLayout.LayoutParams(
                    screenLayout.getLayoutParams().width, screenLayout.getLayoutParams().height);
            screenLayout.addView(templateView, templateParams);
            slotOne = (LinearLayout) findViewById(R.id.red2_one);
            slotOne.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    selectedSlot = 1;
                    pickImage();
                }
            });
            slotTwo = (LinearLayout) findViewById(R.id.red2_two);
            slotTwo.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    selectedSlot = 2;
                    pickImage();
                }
            });
            slotThree = (LinearLayout) findViewById(R.id.red2_three);
            slotThree.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    selectedSlot = 3;
                    pickImage();
                }
            });
            slotFour = (LinearLayout) findViewById(R.id.red2_four);
            slotFour.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    selectedSlot = 4;
                    pickImage();
                }
            });

        } else if (templateId == 27) {
            // Template 27 uses red3 and wires three slots.
            requiredCount = 3;
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View templateView = inflater.inflate(R.layout.red3, null);
            RelativeLayout.LayoutParams templateParams = new RelativeLayout.LayoutParams(
                    screenLayout.getLayoutParams().width, screenLayout.getLayoutParams().height);
            screenLayout.addView(templateView, templateParams);
            slotOne = (LinearLayout) findViewById(R.id.red3_one);
            slotOne.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    selectedSlot = 1;
                    pickImage();
                }
            });
            slotTwo = (LinearLayout) findViewById(R.id.red3_two);
            slotTwo.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    selectedSlot = 2;
                    pickImage();
                }
            });
            slotThree = (LinearLayout) findViewById(R.id.red3_three);
            slotThree.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    selectedSlot = 3;
                    pickImage();
                }
            });
        } else if (templateId == 28) {
            // Template 28 uses red4 and wires three slots.
            requiredCount = 3;
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View templateView = inflater.inflate(R.layout.red4, null);
            RelativeLayout.LayoutParams templateParams = new RelativeLayout.LayoutParams(
                    screenLayout.getLayoutParams().width, screenLayout.getLayoutParams().height);
            screenLayout.addView(templateView, templateParams);
            slotOne = (LinearLayout) findViewById(R.id.red4_one);
            slotOne.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    selectedSlot = 1;
                    pickImage();
                }
            });
            slotTwo = (LinearLayout) findViewById(R.id.red4_two);
            slotTwo.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    selectedSlot = 2;
                    pickImage();
                }
            });
            slotThree = (LinearLayout) findViewById(R.id.red4_three);
            slotThree.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    selectedSlot = 3;
                    pickImage();
                }
            });

        } else if (templateId == 29) {
            // Template 29 uses red5 and wires four slots.
            requiredCount = 4;
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View templateView = inflater.inflate(R.layout.red5, null);
            RelativeLayout.LayoutParams templateParams = new RelativeLayout.LayoutParams(
                    screenLayout.getLayoutParams().width, screenLayout.getLayoutParams().height);
            screenLayout.addView(templateView, templateParams);
            slotOne = (LinearLayout) findViewById(R.id.red5_one);
            slotOne.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    selectedSlot = 1;
                    pickImage();
                }
            });
            slotTwo = (LinearLayout) findViewById(R.id.red5_two);
            slotTwo.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    selectedSlot = 2;
                    pickImage();
                }
            });
            slotThree = (LinearLayout) findViewById(R.id.red5_three);
            slotThree.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    selectedSlot = 3;
                    pickImage();
                }
            });
            slotFour = (LinearLayout) findViewById(R.id.red5_four);
            slotFour.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    selectedSlot = 4;
                    pickImage();
                }
            });

        } else if (templateId == 30) {
            // Template 30 uses red6 and wires three slots.
            requiredCount = 3;
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View templateView = inflater.inflate(R.layout.red6, null);
            RelativeLayout.LayoutParams templateParams = new RelativeLayout.LayoutParams(
                    screenLayout.getLayoutParams().width, screenLayout.getLayoutParams().height);
            screenLayout.addView(templateView, templateParams);
            slotOne = (LinearLayout) findViewById(R.id.red6_one);
            slotOne.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    selectedSlot = 1;
                    pickImage();
                }
            });
            slotTwo = (LinearLayout) findViewById(R.id.red6_two);
            slotTwo.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    selectedSlot = 2;
                    pickImage();
                }
            });
            slotThree = (LinearLayout) findViewById(R.id.red6_three);
            slotThree.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    selectedSlot = 3;
                    pickImage();
                }
            });

        } else if (templateId == 31) {
            // Template 31 uses red7 and wires three slots.
            requiredCount = 3;
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View templateView = inflater.inflate(R.layout.red7, null);
            RelativeLayout.LayoutParams templateParams = new RelativeLayout.LayoutParams(
                    screenLayout.getLayoutParams().width, screenLayout.getLayoutParams().height);
            screenLayout.addView(templateView, templateParams);
            slotOne = (LinearLayout) findViewById(R.id.red7_one);
            slotOne.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    selectedSlot = 1;
                    pickImage();
                }
            });
            slotTwo = (LinearLayout) findViewById(R.id.red7_two);
            slotTwo.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    selectedSlot = 2;
                    pickImage();
                }
            });
            slotThree = (LinearLayout) findViewById(R.id.red7_three);
            slotThree.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    selectedSlot = 3;
                    pickImage();
                }
            });

        } else if (templateId == 32) {
            // Template 32 uses red8 and wires three slots.
            requiredCount = 3;
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View templateView = inflater.inflate(R.layout.red8, null);
            RelativeLayout.LayoutParams templateParams = new RelativeLayout.LayoutParams(
                    screenLayout.getLayoutParams().width, screenLayout.getLayoutParams().height);
            screenLayout.addView(templateView, templateParams);
            slotOne = (LinearLayout) findViewById(R.id.red8_one);
            slotOne.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    selectedSlot = 1;
                    pickImage();
                }
            });
            slotTwo = (LinearLayout) findViewById(R.id.red8_two);
            slotTwo.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    selectedSlot = 2;
                    pickImage();
                }
            });
            slotThree = (LinearLayout) findViewById(R.id.red8_three);
            slotThree.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    selectedSlot = 3;
                    pickImage();
                }
            });

        } else if (templateId == 33) {
            // Template 33 uses red9 and wires three slots.
            requiredCount = 3;
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View templateView = inflater.inflate(R.layout.red9, null);
            RelativeLayout.LayoutParams templateParams = new RelativeLayout.LayoutParams(
                    screenLayout.getLayoutParams().width, screenLayout.getLayoutParams().height);
            screenLayout.addView(templateView, templateParams);
            slotOne = (LinearLayout) findViewById(R.id.red9_one);
            slotOne.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    selectedSlot = 1;
                    pickImage();
                }
            });
            slotTwo = (LinearLayout) findViewById(R.id.red9_two);
            slotTwo.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    selectedSlot = 2;
                    pickImage();
                }
            });
            slotThree = (LinearLayout) findViewById(R.id.red9_three);
            slotThree.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    selectedSlot = 3;
                    pickImage();
                }
            });

        } else if (templateId == 34) {
            // Template 34 uses red10 and wires three slots.
            requiredCount = 3;
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View templateView = inflater.inflate(R.layout.red10, null);
            RelativeLayout.LayoutParams templateParams = new RelativeLayout.LayoutParams(
                    screenLayout.getLayoutParams().width, screenLayout.getLayoutParams().height);
            screenLayout.addView(templateView, templateParams);
            slotOne = (LinearLayout) findViewById(R.id.red10_one);
            slotOne.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    selectedSlot = 1;
                    pickImage();
                }
            });
            slotTwo = (LinearLayout) findViewById(R.id.red10_two);
            slotTwo.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    selectedSlot = 2;
                    pickImage();
                }
            });
            slotThree = (LinearLayout) findViewById(R.id.red10_three);
            slotThree.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    selectedSlot = 3;
                    pickImage();
                }
            });

        } else if (templateId == 35) {
            // Template 35 uses red11 and wires three slots.
            requiredCount = 3;
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View templateView = inflater.inflate(R.layout.red11, null);
            RelativeLayout.LayoutParams templateParams = new RelativeLayout.LayoutParams(
                    screenLayout.getLayoutParams().width, screenLayout.getLayoutParams().height);
            screenLayout.addView(templateView, templateParams);
            slotOne = (LinearLayout) findViewById(R.id.red11_one);
            slotOne.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    selectedSlot = 1;
                    pickImage();
                }
            });
            slotTwo = (LinearLayout) findViewById(R.id.red11_two);
            slotTwo.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    selectedSlot = 2;
                    pickImage();
                }
            });
            slotThree = (LinearLayout) findViewById(R.id.red11_three);
            slotThree.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    selectedSlot = 3;
                    pickImage();
                }
            });

        } else if (templateId == 36) {
            // Template 36 uses red12 and wires four slots.
            requiredCount = 4;
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View templateView = inflater.inflate(R.layout.red12, null);
            RelativeLayout.LayoutParams templateParams = new RelativeLayout.LayoutParams(
                    screenLayout.getLayoutParams().width, screenLayout.getLayoutParams().height);
            screenLayout.addView(templateView, templateParams);
            slotOne = (LinearLayout) findViewById(R.id.red12_one);
            slotOne.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    selectedSlot = 1;
                    pickImage();
                }
            });
            slotTwo = (LinearLayout) findViewById(R.id.red12_two);
            slotTwo.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    selectedSlot = 2;
                    pickImage();
                }
            });
            slotThree = (LinearLayout) findViewById(R.id.red12_three);
            slotThree.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    selectedSlot = 3;
                    pickImage();
                }
            });
            slotFour = (LinearLayout) findViewById(R.id.red12_four);
            slotFour.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    selectedSlot = 4;
                    pickImage();
                }
            });

        } else if (templateId == 37) {
            // Templates 37 to 48 each hold a single slot, so one photo unlocks save and share.
            // Only slotOne is assigned, and selectedSlot is always 1 for these templates. This one
            // uses red13.
            requiredCount = 1;
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View templateView = inflater.inflate(R.layout.red13, null);
            RelativeLayout.LayoutParams templateParams = new RelativeLayout.LayoutParams(
                    screenLayout.getLayoutParams().width, screenLayout.getLayoutParams().height);
            screenLayout.addView(templateView, templateParams);
            slotOne = (LinearLayout) findViewById(R.id.red13_one);
            slotOne.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    selectedSlot = 1;
                    pickImage();
                }
            });

        } else if (templateId == 38) {
            // Template 38 has a single slot from red14.
            requiredCount = 1;
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View templateView = inflater.inflate(R.layout.red14, null);
            RelativeLayout.LayoutParams templateParams = new RelativeLayout.LayoutParams(
                    screenLayout.getLayoutParams().width, screenLayout.getLayoutParams().height);
            screenLayout.addView(templateView, templateParams);
            slotOne = (LinearLayout) findViewById(R.id.red14_one);
            slotOne.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    selectedSlot = 1;
                    pickImage();
                }
            });

        } else if (templateId == 39) {
            // Template 39 has a single slot from red15.
            requiredCount = 1;
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View templateView = inflater.inflate(R.layout.red15, null);
            RelativeLayout.LayoutParams templateParams = new RelativeLayout.LayoutParams(
                    screenLayout.getLayoutParams().width, screenLayout.getLayoutParams().height);
            screenLayout.addView(templateView, templateParams);
            slotOne = (LinearLayout) findViewById(R.id.red15_one);
            slotOne.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    selectedSlot = 1;
                    pickImage();
                }
            });

        } else if (templateId == 40) {
            // Template 40 has a single slot from red16.
            requiredCount = 1;
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View templateView = inflater.inflate(R.layout.red16, null);
            RelativeLayout.LayoutParams templateParams = new RelativeLayout.LayoutParams(
                    screenLayout.getLayoutParams().width, screenLayout.getLayoutParams().height);
            screenLayout.addView(templateView, templateParams);
            slotOne = (LinearLayout) findViewById(R.id.red16_one);
            slotOne.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    selectedSlot = 1;
                    pickImage();
                }
            });

        } else if (templateId == 41) {
            // Template 41 has a single slot from red17.
            requiredCount = 1;
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View templateView = inflater.inflate(R.layout.red17, null);
            RelativeLayout.LayoutParams templateParams = new RelativeLayout.LayoutParams(
                    screenLayout.getLayoutParams().width, screenLayout.getLayoutParams().height);
            screenLayout.addView(templateView, templateParams);
            slotOne = (LinearLayout) findViewById(R.id.red17_one);
            slotOne.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    selectedSlot = 1;
                    pickImage();
                }
            });

        } else if (templateId == 42) {
            // Template 42 has a single slot from red18.
            requiredCount = 1;
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View templateView = inflater.inflate(R.layout.red18, null);
            RelativeLayout.LayoutParams templateParams = new RelativeLayout.LayoutParams(
                    screenLayout.getLayoutParams().width, screenLayout.getLayoutParams().height);
            screenLayout.addView(templateView, templateParams);
            slotOne = (LinearLayout) findViewById(R.id.red18_one);
            slotOne.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    selectedSlot = 1;
                    pickImage();
                }
            });

        } else if (templateId == 43) {
            // Template 43 has a single slot from red19.
            requiredCount = 1;
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View templateView = inflater.inflate(R.layout.red19, null);
            RelativeLayout.LayoutParams templateParams = new RelativeLayout.LayoutParams(
                    screenLayout.getLayoutParams().width, screenLayout.getLayoutParams().height);
            screenLayout.addView(templateView, templateParams);
            slotOne = (LinearLayout) findViewById(R.id.red19_one);
            slotOne.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    selectedSlot = 1;
                    pickImage();
                }
            });

        } else if (templateId == 44) {
            // Template 44 has a single slot from red20.
            requiredCount = 1;
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View templateView = inflater.inflate(R.layout.red20, null);
            RelativeLayout.LayoutParams templateParams = new RelativeLayout.LayoutParams(
                    screenLayout.getLayoutParams().width, screenLayout.getLayoutParams().height);
            screenLayout.addView(templateView, templateParams);
            slotOne = (LinearLayout) findViewById(R.id.red20_one);
            slotOne.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    selectedSlot = 1;
                    pickImage();
                }
            });

        } else if (templateId == 45) {
            // Template 45 has a single slot from red21.
            requiredCount = 1;
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View templateView = inflater.inflate(R.layout.red21, null);
            RelativeLayout.LayoutParams templateParams = new RelativeLayout.LayoutParams(
                    screenLayout.getLayoutParams().width, screenLayout.getLayoutParams().height);
            screenLayout.addView(templateView, templateParams);
            slotOne = (LinearLayout) findViewById(R.id.red21_one);
            slotOne.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    selectedSlot = 1;
                    pickImage();
                }
            });

        } else if (templateId == 46) {
            // Template 46 has a single slot from red22.
            requiredCount = 1;
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View templateView = inflater.inflate(R.layout.red22, null);
            RelativeLayout.LayoutParams templateParams = new RelativeLayout.LayoutParams(
                    screenLayout.getLayoutParams().width, screenLayout.getLayoutParams().height);
            screenLayout.addView(templateView, templateParams);
            slotOne = (LinearLayout) findViewById(R.id.red22_one);
            slotOne.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    selectedSlot = 1;
                    pickImage();
                }
            });

        } else if (templateId == 47) {
            // Template 47 has a single slot from red23.
            requiredCount = 1;
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View templateView = inflater.inflate(R.layout.red23, null);
            RelativeLayout.LayoutParams templateParams = new RelativeLayout.LayoutParams(
                    screenLayout.getLayoutParams().width, screenLayout.getLayoutParams().height);
            screenLayout.addView(templateView, templateParams);
            slotOne = (LinearLayout) findViewById(R.id.red23_one);
            slotOne.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    selectedSlot = 1;
                    pickImage();
                }
            });

        } else if (templateId == 48) {
            // Template 48, the last one handled, has a single slot from red24.
            requiredCount = 1;
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View templateView = inflater.inflate(R.layout.red24, null);
            RelativeLayout.LayoutParams templateParams = new RelativeLayout.LayoutParams(
                    screenLayout.getLayoutParams().width, screenLayout.getLayoutParams().height);
            screenLayout.addView(templateView, templateParams);
            slotOne = (LinearLayout) findViewById(R.id.red24_one);
            slotOne.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    selectedSlot = 1;
                    pickImage();
                }
            });

        }


        // Share repeats the check and capture of saveCollage, but instead of a result toast it
        // opens the share screen for the file just written.
        ImageView shareButton = (ImageView) findViewById(R.id.share_btn);
        shareButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // This is the same gate as in saveCollage: with requiredCount 4 and slots 1, 2 and
                // 3 filled, 4 differs from 3, so the toast shows and nothing is captured.
                if (requiredCount != filledCount) {
                    Toast.makeText(getApplicationContext(), "Please Fill All Images",
                            Toast.LENGTH_SHORT).show();
                    return;
                }
                View screen = rootLayout.findViewById(R.id.screen);
                // Enabling the cache lets getDrawingCache render the container, with its template
                // and photos, into one bitmap. The cache stays enabled afterwards;
                // releaseDrawingCache only destroys the bitmap it holds.
                screen.setDrawingCacheEnabled(true);
                drawingBitmap = screen.getDrawingCache();
                // A random UUID as the file name means each share writes a new file instead of
                // overwriting an earlier one; 100 is the highest JPEG quality.
                saveBitmapToFile(UUID.randomUUID().toString(), 100, drawingBitmap);
                // saveBitmapToFile sets savedImagePath before it opens the stream. The path can
                // therefore be set even if writing failed, in which case the file was removed, so
                // the file's existence is checked before sharing.
                if (savedImagePath != null) {
                    File file = new File(savedImagePath);
                    if (file.exists()) {
                        // Photoshare receives a file Uri pointing at the JPEG as its intent data.
                        Uri uri = Uri.fromFile(file);
                        if (uri != null)
                            shareImage(uri);
                    }
                }
                // Asks for a garbage collection after the large capture; the cache itself is freed
                // later through releaseDrawingCache.
                System.gc();
            }
        });
    }

    /**
     * Because of request code 30, the return from Photoshare ends in releaseDrawingCache. That
     * call does nothing if the media scan callback has already freed the cache.
     */
    private void shareImage(Uri imageUri) {
        // The share screen saves or shares the file; its result comes back under request code 30.
        Intent shareIntent = new Intent(this, Photoshare.class);
        shareIntent.setData(imageUri);
        startActivityForResult(shareIntent, 30);
    }

    /**
     * Writes bitmap as a JPEG named fileName plus .jpg into the folderName folder on external
     * storage and records the full path in savedImagePath. It returns false when the file cannot
     * be opened, when compress throws on a null bitmap, or when writing fails, removing the file
     * in the last two cases. After a full write it starts a media scan and returns true without
     * waiting for the scan to finish; the scan's callback frees the drawing cache.
     */
    private boolean saveBitmapToFile(String fileName, int quality,
            Bitmap bitmap) {
        // The folder is the external storage root followed by InstaPhotoGrid and a separator, so
        // the final path is that folder, the UUID and .jpg.
        String folderPath = Environment.getExternalStorageDirectory().toString() + File.separator + folderName + File.separator;
        // mkdirs creates any missing folders and returns false when they already exist. Its result
        // is not checked; a folder that could not be made shows up as a FileNotFoundException when
        // the file is opened below.
        new File(folderPath).mkdirs();
        try {
            this.savedImagePath = folderPath + fileName + ".jpg";
            // Opening the stream creates an empty file, so from here on every failure has to
            // delete it, which the catch blocks do.
            BufferedOutputStream outputStream = new BufferedOutputStream(
                    new FileOutputStream(new File(this.savedImagePath)));
            try {
                // A null drawing cache makes compress throw a NullPointerException. Nothing was
                // written then, so the empty file is removed and the save fails.
                bitmap.compress(Bitmap.CompressFormat.JPEG, quality,
                        outputStream);
                // Flushing pushes the buffered JPEG bytes to the file before finally closes the
                // stream; an IOException here goes on to the outer catch.
                outputStream.flush();
            } catch (NullPointerException e) {
                new File(this.savedImagePath).delete();
                return false;
            } finally {
                // The stream is closed on every path, also when compress or flush throws.
                outputStream.close();
            }
            // The scan adds the new JPEG to the media store so gallery apps can see it. It runs
            // only after a complete write, because every failure path returns before this point.
            MediaScannerConnection.scanFile(this, new String[]{this.savedImagePath}, null,
                    new MediaScannerConnection.OnScanCompletedListener() {
                        @Override
                        public void onScanCompleted(String path, Uri uri) {
                            // The captured bitmap is no longer needed once the file is on disk and
                            // scanned.
                            releaseDrawingCache();
                        }
                    }
            );
        } catch (FileNotFoundException e) {
            // The open failed, so no file was created and nothing needs deleting, but
            // savedImagePath still holds the path that was tried.
            return false;
        } catch (IOException e) {
            // A write that failed part way leaves a broken file, which is removed.
            new File(this.savedImagePath).delete();
            return false;
        }
        // True only when the file was opened and written in full. saveCollage reports the result.
        return true;
    }

    /**
     * Maps the display width in pixels to the screen container's top margin: up to 240 gives 10,
     * up to 320 gives 15, up to 480 gives 20, up to 720 gives 30, and any wider width gives 70.
     * Each range includes its upper bound, so 480 gives 20 and 481 gives 30, while 1080 gives 70.
     */
    private int getTopMargin(int width) {
        int margin;
        if (width > 240) {
            if ((width > 240) && (width <= 320)) {
                margin = 15;
            } else {
                if ((width > 320) && (width <= 480)) {
                    margin = 20;
                } else if ((width > 480) && (width <= 720)) {
                    margin = 30;
                } else {
                    if (width > 720) {
                        margin = 70;
                    } else {
                        margin = 100;
                    }
                }
            }
        } else {
            margin = 10;
        }
        return margin;
    }

    /**
     * Saves the collage once every slot of the template holds a photo. It captures the screen
     * container's drawing cache, writes it through saveBitmapToFile and reports the result in a
     * toast. The cache is freed later by the media scan callback, not here.
     */
    protected void saveCollage() {
        // With requiredCount 3 and filledCount 2, this shows the toast and returns before any
        // capture.
        if (requiredCount != filledCount) {
            Toast.makeText(getApplicationContext(), "Please Fill All Images",
                    Toast.LENGTH_SHORT).show();
            return;
        }
        // R.id.screen is the container also held in screenView and screenLayout, so the capture
        // covers the template and every PhotoView in it.
        View screen = rootLayout.findViewById(R.id.screen);
        screen.setDrawingCacheEnabled(true);
        drawingBitmap = screen.getDrawingCache();
        // The toast tells whether the write succeeded.
        if (saveBitmapToFile(UUID.randomUUID().toString(), 100, drawingBitmap)) {
            Toast.makeText(getApplicationContext(), "Image saved successfully.",
                    Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(getApplicationContext(), "Image could not be saved.",
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Frees the captured drawing cache of the screen container. It is called from the media scan
     * callback and from the return of the share screen, and the null check on drawingBitmap makes
     * the second of those calls do nothing. A later save or share builds a new cache, because the
     * drawing cache stays enabled on the view.
     */
    private void releaseDrawingCache() {
        if (drawingBitmap != null) {
            // Clearing the field first makes a repeated call skip this whole block.
            drawingBitmap = null;
            // Drops child views that the container still keeps only for a running removal
            // animation.
            screenView.clearDisappearingChildren();
            screenView.destroyDrawingCache();
            System.gc();
        }
    }

    /**
     * Opens a chooser for picking an image; the result comes back to onActivityResult under
     * pickRequestCode, which is 1. On API level 11 and later, the intent asks for content stored
     * on the device only.
     */
    protected void pickImage() {
        Intent pickPhoto = new Intent(Intent.ACTION_PICK,
                android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        pickPhoto.setType("image/*");
        if (sdkVersion >= Build.VERSION_CODES.HONEYCOMB) {
            pickPhoto.putExtra(Intent.EXTRA_LOCAL_ONLY, true);
        }
        // createChooser shows the list of apps that can answer the pick even when one of them is
        // set as the default.
        startActivityForResult(Intent.createChooser(pickPhoto, "Select Picture"), pickRequestCode);

    }

    /**
     * Handles three request codes: 1 from the gallery chooser, 2 from PhotoEditor and 30 from
     * Photoshare. A picked image is looked up to a file path, checked by extension and sent to
     * PhotoEditor. An edited image is copied into the slot named by selectedSlot. The return from
     * Photoshare frees the drawing cache. A cancelled pick falls into the else branch, where
     * neither 2 nor 30 matches, so nothing happens.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK && requestCode == pickRequestCode) {
            // The picked item's content Uri; a result without one is ignored without a message.
            Uri selectedUri = data.getData();

            if (selectedUri != null) {
                try {
                    // A failed lookup, such as an empty or null cursor, throws and ends in the
                    // catch below with the unsupported-format toast.
                    selectedImagePath = getRealPathFromUri(selectedUri);

                    if (selectedImagePath != null) {
                        // Only the listed spellings pass, all lower case or all upper case, so a
                        // path ending in .Jpg or .webp is turned away.
                        if (selectedImagePath.endsWith(".jpeg")
                                || selectedImagePath.endsWith(".jpg")
                                || selectedImagePath.endsWith(".png")
                                || selectedImagePath.endsWith(".bmp")
                                || selectedImagePath.endsWith(".JPG")
                                || selectedImagePath.endsWith(".JPEG")
                                || selectedImagePath.endsWith(".PNG")
                                || selectedImagePath.endsWith(".BMP")) {
                            // The editor gets the content Uri, not the file path, together with
                            // maxResolution as a float extra; it returns under request code 2.
                            Intent intent = new Intent(this, PhotoEditor.class);
                            intent.setData(selectedUri);
                            intent.putExtra("MaxResolution", maxResolution);
                            startActivityForResult(intent, 2);
                        } else {
                            Toast.makeText(getApplicationContext(), "Image format not supported",
                                    500).show();
                        }
                    } else {
                        Toast.makeText(getApplicationContext(), "Image format not supported",
                                500).show();
                    }
                } catch (Exception e) {
                    Toast.makeText(getApplicationContext(), "Image format not supported", 500)
                            .show();
                }
            }
        } else {
            // A request code of 2 marks the return from PhotoEditor. The edited image is read from
            // the static PhotoEditor.sourceBitmap, not from the result intent. This branch does
            // not look at resultCode, so the static field alone decides whether a slot gets
            // filled.
            if (requestCode == 2) {

                if (PhotoEditor.sourceBitmap != null) {
                    // Copy the editor's bitmap before recycleEditorBitmap runs. That call recycles
                    // the shared static PhotoEditor.sourceBitmap, so the PhotoView and the bitmaps
                    // list must hold this copy and not the original. Swapping these two lines
                    // would hand the view a recycled bitmap.
                    collageBitmap = PhotoEditor.sourceBitmap.copy(
                            Bitmap.Config.ARGB_8888, PhotoEditor.sourceBitmap.isMutable());
                    recycleEditorBitmap();
                    // The list grows by one for each edit, so filling slot 2 three times adds
                    // three copies.
                    bitmaps.add(collageBitmap);
                } else {
                    // Reached when the editor returns and no bitmap is set, including the case
                    // where an earlier return already recycled and cleared the field.
                    Toast.makeText(getApplicationContext(), "Image format not supported.4",
                            Toast.LENGTH_SHORT).show();
                    return;
                }

                PhotoView photoView;

                // Each return builds a new PhotoView around the copy; whatever the slot held
                // before is removed below.
                photoView = new PhotoView(getApplicationContext(), collageBitmap);
                // A slot counts once, however often its photo is replaced. Save and share both
                // compare the count with requiredCount and refuse to run until the two are equal.
                filledSlots.add(selectedSlot);
                filledCount = filledSlots.size();

                // Each number set by a listener reaches a field that is assigned, because a
                // template's listeners set only the numbers of the slots that template wired, from
                // 1 up to 5.
                if (selectedSlot == 1) {
                    System.out.println("first");
                    // Clearing the slot first means a refilled slot shows only the new photo
                    // instead of stacking views.
                    slotOne.removeAllViews();
                    slotOne.setBackgroundColor(Color.WHITE);
                    slotOne.addView(photoView);
                } else if (selectedSlot == 2) {
                    System.out.println("second");
                    slotTwo.removeAllViews();
                    slotTwo.setBackgroundColor(Color.WHITE);
                    slotTwo.addView(photoView);
                } else if (selectedSlot == 3) {
                    System.out.println("three");
                    slotThree.removeAllViews();
                    slotThree.setBackgroundColor(Color.WHITE);
                    slotThree.addView(photoView);
                } else if (selectedSlot == 4) {
                    System.out.println("four");
                    slotFour.removeAllViews();
                    slotFour.setBackgroundColor(Color.WHITE);
                    slotFour.addView(photoView);
                } else if (selectedSlot == 5) {
                    System.out.println("five");
                    slotFive.removeAllViews();
                    slotFive.setBackgroundColor(Color.WHITE);
                    slotFive.addView(photoView);
                } else if (selectedSlot == 6) {
                    System.out.println("six");
                    slotSix.removeAllViews();
                    slotSix.setBackgroundColor(Color.WHITE);
                    slotSix.addView(photoView);
                } else if (selectedSlot == 7) {
                    System.out.println("seven");
                    slotSeven.removeAllViews();
                    slotSeven.setBackgroundColor(Color.WHITE);
                    slotSeven.addView(photoView);
                } else if (selectedSlot == 8) {
                    System.out.println("eight");
                    slotEight.removeAllViews();
                    slotEight.setBackgroundColor(Color.WHITE);
                    slotEight.addView(photoView);
                } else if (selectedSlot == 9) {
                    System.out.println("nine");
                    slotNine.removeAllViews();
                    slotNine.setBackgroundColor(Color.WHITE);
                    slotNine.addView(photoView);
                }
            }

            // On return from Photoshare, the capture made for sharing is freed here unless the
            // scan callback has already freed it.
            if (requestCode == 30)
                releaseDrawingCache();
        }

    }

    /**
     * Recycles the editor's shared static bitmap at once and clears the field. A later return from
     * the editor without a new image then hits the null check in onActivityResult. The isRecycled
     * check keeps recycle from being called on a bitmap that was already recycled.
     */
    private void recycleEditorBitmap() {
        if (PhotoEditor.sourceBitmap != null && !PhotoEditor.sourceBitmap.isRecycled()) {
            PhotoEditor.sourceBitmap.recycle();
            PhotoEditor.sourceBitmap = null;
            System.gc();
        }
    }

    /**
     * Finds the file path behind a content Uri by querying its DATA column and reading the first
     * row. managedQuery ties the cursor to the activity, so it is not closed here. A null cursor
     * or an empty result makes this throw, and onActivityResult catches that.
     */
    private String getRealPathFromUri(Uri contentUri) {
        String[] proj = {MediaStore.Images.Media.DATA};
        Cursor cursor = managedQuery(contentUri, proj, null, null, null);
        int column_index = cursor
                .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        cursor.moveToFirst();
        return cursor.getString(column_index);
    }

    // Recycle the picked bitmaps when the activity goes away.
    @Override
    protected void onDestroy() {
        // The banner is destroyed before the activity's own teardown runs.
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
        // Destroys drawingView's cache when the field holds a view.
        if (drawingView != null) {
            drawingView.destroyDrawingCache();
        }
        // The count is read once before the loop. The loop has no condition of its own and leaves
        // the method through the return when j reaches the count, so an empty list returns at
        // once.
        int count = bitmaps.size();
        Bitmap bitmap;
        for (int j = 0; ; j++) {
            if (j >= count)
                return;
            bitmap = this.bitmaps.get(j);
            // Each entry that is not yet recycled gets recycled, provided collageBitmap is set;
            // with three copies in the list, all three are recycled, including the one still on
            // screen.
            if ((collageBitmap != null) && (!bitmap.isRecycled())) {
                bitmap.recycle();
                System.gc();
            }
        }
    }
}
