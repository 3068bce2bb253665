/*
 * Result screen for one image passed in as the launching intent's data Uri. It offers a share
 * chooser, sends the image to two specific installed apps, marks it as kept, and shows nine
 * promoted apps whose names, icons and package names come from SplashScreen's static lists. On
 * creation it asks the media scanner about the file, and the content Uri the scanner returns is
 * preferred for sharing on API 23 and above. The saved flag ties the other steps together: back
 * returns RESULT_OK only when it is set, and onDestroy deletes the image file and its media-store
 * rows when it is not. A banner ad and an interstitial are loaded in onCreate, and the
 * interstitial is shown on back if it is ready.
 */
package banana.apps.photogrid.photocollagecreator;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

public class Photoshare extends Activity {
    LinearLayout menuLayout3;
    LinearLayout menuLayout4;
    LinearLayout menuLayout5;
    CircleImageView add1Img;
    CircleImageView add2Img;
    CircleImageView add3Img;
    CircleImageView add4Img;
    CircleImageView add5Img;
    CircleImageView add6Img;
    CircleImageView add7Img;
    CircleImageView add8Img;
    CircleImageView add9Img;
    TextView add1Text;
    TextView add2Text;
    TextView add3Text;
    TextView add4Text;
    TextView add5Text;
    TextView add6Text;
    TextView add7Text;
    TextView add8Text;
    TextView add9Text;

    ImageView shareButton, saveButton, instagramButton, facebookButton;
    /**
     * Set asynchronously by the scan callback in scanImage. It stays null until the scan finishes,
     * so sharing before then falls back to photoUri.
     */
    public Uri imageUri = null;
    public String shareText = null;
    Context context;
    String packageName = null;
    /**
     * Set only by saveImage. It decides the result code on back and whether onDestroy deletes the
     * image.
     */
    public Boolean saved = false;
    /**
     * Captured in onCreate and read in onDestroy to pick a deletion and refresh path.
     */
    private int sdkVersion;

    public Uri photoUri = null;
    private InterstitialAd interstitialAd;
    private AdView adView;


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

    /**
     * Creates a new InterstitialAd and starts loading it. It is called in onCreate, and again
     * after a shown ad closes, so a fresh ad begins loading.
     */
    private void setupInterstitialAd() {
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.inst_placement));

        AdRequest adRequest = new AdRequest.Builder().addTestDevice("7C0C1D9981A4240BF48AEA6884AE763F").build();
        interstitialAd.loadAd(adRequest);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.photoshare_activity);
        adView = (AdView) findViewById(R.id.adView);

        AdRequest adRequest = new AdRequest.Builder().addTestDevice("7C0C1D9981A4240BF48AEA6884AE763F").build();

        adView.loadAd(adRequest);
        setupInterstitialAd();
        menuLayout3 = (LinearLayout) findViewById(R.id.menu_layout3);
        menuLayout4 = (LinearLayout) findViewById(R.id.menu_layout4);
        menuLayout5 = (LinearLayout) findViewById(R.id.menu_layout5);

        add1Img = (CircleImageView) findViewById(R.id.add1_img);
        add2Img = (CircleImageView) findViewById(R.id.add2_img);
        add3Img = (CircleImageView) findViewById(R.id.add3_img);
        add4Img = (CircleImageView) findViewById(R.id.add4_img);
        add5Img = (CircleImageView) findViewById(R.id.add5_img);
        add6Img = (CircleImageView) findViewById(R.id.add6_img);
        add7Img = (CircleImageView) findViewById(R.id.add7_img);
        add8Img = (CircleImageView) findViewById(R.id.add8_img);
        add9Img = (CircleImageView) findViewById(R.id.add9_img);

        add1Text = (TextView) findViewById(R.id.add1_text);
        add2Text = (TextView) findViewById(R.id.add2_text);
        add3Text = (TextView) findViewById(R.id.add3_text);
        add4Text = (TextView) findViewById(R.id.add4_text);
        add5Text = (TextView) findViewById(R.id.add5_text);
        add6Text = (TextView) findViewById(R.id.add6_text);
        add7Text = (TextView) findViewById(R.id.add7_text);
        add8Text = (TextView) findViewById(R.id.add8_text);
        add9Text = (TextView) findViewById(R.id.add9_text);
        // The promo row is filled only when online and SplashScreen.packageNames is non-empty.
        // Indexes 0 to 8 are read here and in LoadImagesTask, so appNames and iconUrls each need
        // at least nine entries.
        if (isNetworkAvailable()) {
            if(SplashScreen.packageNames.size()!=0) {
                if (SplashScreen.appNames != null) {
                    add1Text.setText(SplashScreen.appNames.get(0).toString());
                    add2Text.setText(SplashScreen.appNames.get(1).toString());
                    add3Text.setText(SplashScreen.appNames.get(2).toString());
                    add4Text.setText(SplashScreen.appNames.get(3).toString());
                    add5Text.setText(SplashScreen.appNames.get(4).toString());
                    add6Text.setText(SplashScreen.appNames.get(5).toString());
                    add7Text.setText(SplashScreen.appNames.get(6).toString());
                    add8Text.setText(SplashScreen.appNames.get(7).toString());
                    add9Text.setText(SplashScreen.appNames.get(8).toString());
                }
                // Icons are downloaded off the main thread; the three menu layouts become visible
                // only after onPostExecute sets the bitmaps.
                new LoadImagesTask().execute();
            }
        }

        sdkVersion = Build.VERSION.SDK_INT;
        packageName = getApplicationContext().getPackageName().toString();
        shareButton = (ImageView) findViewById(R.id.sharebtn);
        saveButton = (ImageView) findViewById(R.id.savebtn);
        instagramButton = (ImageView) findViewById(R.id.instagram_btn);
        facebookButton = (ImageView) findViewById(R.id.fb_btn);
        shareText = getString(R.string.app_name).toString();
        // context must be set before scanImage runs below, because scanImage passes it to the
        // media scanner.
        context = this;
        // Without a data Uri, the activity logs and calls finish. finish only schedules closing,
        // so the rest of onCreate, including setting the button listeners, still runs.
        photoUri = getIntent().getData();
        if (photoUri == null) {
            Log.e("wrong Uri:", "Please send the image uri.");
            finish();
        } else {
            scanImage();
        }
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareImage();
            }
        });
        instagramButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareToInstagram();
            }
        });
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveImage();
            }
        });
        facebookButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareToFacebook();
            }
        });

    }

    /**
     * Maps the tapped icon's view id to an index from 0 to 8 in SplashScreen.packageNames; any
     * other id leaves pos at 0. It then opens the market: page and falls back to the https store
     * page if no app handles that scheme.
     */
    public void maddClick(View v) {
        int pos=0;
        if(v.getId()==R.id.add1_img){
            pos=0;
        }else if(v.getId()==R.id.add2_img){
            pos=1;
        }else if(v.getId()==R.id.add3_img){
            pos=2;
        }else if(v.getId()==R.id.add4_img){
            pos=3;
        }else if(v.getId()==R.id.add5_img){
            pos=4;
        }else if(v.getId()==R.id.add6_img){
            pos=5;
        }else if(v.getId()==R.id.add7_img){
            pos=6;
        }else if(v.getId()==R.id.add8_img){
            pos=7;
        }else if(v.getId()==R.id.add9_img){
            pos=8;
        }
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + SplashScreen.packageNames.get(pos).toString())));
        } catch (ActivityNotFoundException anfe) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + SplashScreen.packageNames.get(pos).toString())));
        }
    }

    /**
     * Downloads the nine promo icons into bitmap fields on a worker thread, and onPostExecute
     * hands them to the nine image views on the main thread.
     */
    class LoadImagesTask extends AsyncTask<Void, Void, Void> {

        URL imageUrl1 = null;
        URL imageUrl2 = null;
        URL imageUrl3 = null;
        URL imageUrl4 = null;
        URL imageUrl5 = null;
        URL imageUrl6 = null;
        URL imageUrl7 = null;
        URL imageUrl8 = null;
        URL imageUrl9 = null;
        Bitmap bitmap1, bitmap2, bitmap3, bitmap4, bitmap5, bitmap6, bitmap7, bitmap8, bitmap9;

        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                // The icon URLs come from SplashScreen.iconUrls by position, so icon n lines up
                // with appNames and packageNames at the same index.
                imageUrl1 = new URL(SplashScreen.iconUrls.get(0).toString());
                imageUrl2 = new URL(SplashScreen.iconUrls.get(1).toString());
                imageUrl3 = new URL(SplashScreen.iconUrls.get(2).toString());
                imageUrl4 = new URL(SplashScreen.iconUrls.get(3).toString());
                imageUrl5 = new URL(SplashScreen.iconUrls.get(4).toString());
                imageUrl6 = new URL(SplashScreen.iconUrls.get(5).toString());
                imageUrl7 = new URL(SplashScreen.iconUrls.get(6).toString());
                imageUrl8 = new URL(SplashScreen.iconUrls.get(7).toString());
                imageUrl9 = new URL(SplashScreen.iconUrls.get(8).toString());
            } catch (MalformedURLException e) {
                e.printStackTrace();
                // One malformed URL aborts all downloads. Every bitmap stays null, but
                // onPostExecute still runs, clears the images and shows the layouts.
                return null;
            }
            try {
                bitmap1 = BitmapFactory.decodeStream(imageUrl1.openConnection().getInputStream());
                bitmap2 = BitmapFactory.decodeStream(imageUrl2.openConnection().getInputStream());
                bitmap3 = BitmapFactory.decodeStream(imageUrl3.openConnection().getInputStream());
                bitmap4 = BitmapFactory.decodeStream(imageUrl4.openConnection().getInputStream());
                bitmap5 = BitmapFactory.decodeStream(imageUrl5.openConnection().getInputStream());
                bitmap6 = BitmapFactory.decodeStream(imageUrl6.openConnection().getInputStream());
                bitmap7 = BitmapFactory.decodeStream(imageUrl7.openConnection().getInputStream());
                bitmap8 = BitmapFactory.decodeStream(imageUrl8.openConnection().getInputStream());
                bitmap9 = BitmapFactory.decodeStream(imageUrl9.openConnection().getInputStream());
            } catch (IOException e) {
                // An IOException stops the remaining downloads: if the fourth icon fails, bitmaps
                // 1 to 3 keep their images and 4 to 9 stay null.
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            add1Img.setImageBitmap(bitmap1);
            add2Img.setImageBitmap(bitmap2);
            add3Img.setImageBitmap(bitmap3);
            add4Img.setImageBitmap(bitmap4);
            add5Img.setImageBitmap(bitmap5);
            add6Img.setImageBitmap(bitmap6);
            add7Img.setImageBitmap(bitmap7);
            add8Img.setImageBitmap(bitmap8);
            add9Img.setImageBitmap(bitmap9);
            // The menu layouts are made visible whether or not every icon loaded.
            menuLayout3.setVisibility(View.VISIBLE);
            menuLayout4.setVisibility(View.VISIBLE);
            menuLayout5.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns false when there is no active network or it is not connected.
     */
    protected boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * Does nothing unless the target package is installed. It sends photoUri directly, with no
     * read-permission grant flag and without using the scanned imageUri.
     */
    private void shareToFacebook() {
        if (isFacebookInstalled()) {
            Intent facebook_intent = new Intent(Intent.ACTION_SEND);
            facebook_intent.setType("image/*");
            facebook_intent.putExtra(Intent.EXTRA_STREAM, photoUri);
            facebook_intent.setPackage("com.facebook.katana");
            startActivity(facebook_intent);
        }
    }

    /**
     * getApplicationInfo throws NameNotFoundException when the package is absent, and that case
     * maps to false.
     */
    private boolean isFacebookInstalled() {
        boolean installed;
        try {
            getPackageManager().getApplicationInfo("com.facebook.katana", 0);
            installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            installed = false;
        }
        return installed;
    }

    /**
     * On API 23 and above, the intent grants read access and prefers the scanner's content Uri,
     * falling back to photoUri. Older versions always send photoUri. Both branches put the app
     * name in sms_body and the subject.
     */
    private void shareImage() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            if (shareText != null) {
                shareIntent.putExtra("sms_body", shareText);
                shareIntent.putExtra(android.content.Intent.EXTRA_SUBJECT,
                        shareText);
            }
            shareIntent.setType("image/png");
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri != null ? imageUri : photoUri);
            startActivity(Intent.createChooser(shareIntent, "Share image by..."));
        } else {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            if (shareText != null) {
                shareIntent.putExtra("sms_body", shareText);
                shareIntent.putExtra(android.content.Intent.EXTRA_SUBJECT,
                        shareText);
            }
            shareIntent.setType("image/png");
            shareIntent.putExtra(Intent.EXTRA_STREAM, photoUri);
            startActivity(Intent.createChooser(shareIntent, "Share image by..."));
        }
    }

    private void saveImage() {
        // Nothing is written to storage here. The first call with a non-null photoUri sets saved,
        // which makes back return RESULT_OK and stops onDestroy from deleting the file; later
        // calls show the second toast.
        if (photoUri != null && !saved) {
            Toast.makeText(getApplicationContext(), "Image Saved successfully.",Toast.LENGTH_SHORT).show();
            saved = true;
        } else {
            Toast.makeText(getApplicationContext(), "Image already present in SD card.",Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Asks the content resolver for the Uri. If no cursor comes back, the Uri's own path is used;
     * otherwise the DATA column of the first row is used. The cursor is closed once that value is
     * read.
     */
    private String getFilePath(Uri photoUri) {
        String filePath;
        Cursor cursor = getContentResolver().query(photoUri, null, null, null, null);
        if (cursor == null) {
            filePath = photoUri.getPath();
        } else {
            cursor.moveToFirst();
            int idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
            filePath = cursor.getString(idx);
            cursor.close();
        }
        return filePath;
    }

    /**
     * When the target package is missing, a toast is shown instead. Otherwise the Uri is chosen
     * the same way as in shareImage: the scanned imageUri with a read grant on API 23 and above,
     * and photoUri before that.
     */
    private void shareToInstagram() {
        if (!isInstagramInstalled()) {
            Toast.makeText(getApplicationContext(), "Instagram is not installed in device.",Toast.LENGTH_SHORT).show();
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                Intent insta_intent = new Intent(Intent.ACTION_SEND);
                insta_intent.setType("image/*");
                insta_intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                insta_intent.putExtra(Intent.EXTRA_STREAM, imageUri != null ? imageUri : photoUri);
                insta_intent.setPackage("com.instagram.android");
                startActivity(insta_intent);
            } else {
                Intent insta_intent = new Intent(Intent.ACTION_SEND);
                insta_intent.setType("image/*");
                insta_intent.putExtra(Intent.EXTRA_STREAM, photoUri);
                insta_intent.setPackage("com.instagram.android");
                startActivity(insta_intent);
            }
        }
    }

    /**
     * Returns false when getApplicationInfo throws NameNotFoundException for the package.
     */
    private boolean isInstagramInstalled() {
        boolean installed;
        try {
            getPackageManager().getApplicationInfo("com.instagram.android", 0);
            installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            installed = false;
        }
        return installed;
    }

    @Override
    public void onBackPressed() {
        // With an ad loaded, the result and finish are deferred to onAdClosed, so the screen
        // closes only after the ad is dismissed. Without one, the result is set and the activity
        // closes at once.
        if (interstitialAd.isLoaded()) {
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    // A new interstitial load starts as soon as the shown ad closes.
                    setupInterstitialAd();
                    overridePendingTransition(R.anim.trans_right_in, R.anim.trans_right_out);
                    Intent returnIntent = new Intent();
                    if (saved) {
                        // setResult is called before finish so the calling activity receives
                        // RESULT_OK when the image was marked saved.
                        setResult(RESULT_OK, returnIntent);
                    } else {
                        setResult(RESULT_CANCELED, returnIntent);
                    }
                    finish();
                    System.gc();
                }

            });
            interstitialAd.show();
        } else {
            overridePendingTransition(R.anim.trans_right_in, R.anim.trans_right_out);
            Intent returnIntent = new Intent();
            if (saved) {
                setResult(RESULT_OK, returnIntent);
            } else {
                setResult(RESULT_CANCELED, returnIntent);
            }
            super.onBackPressed();
            finish();
            System.gc();
        }
    }



    @Override
    protected void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
        // Only an image that was never marked saved is removed.
        if (!saved) {
            try {
                if (photoUri != null) {
                    File fdelete = new File(photoUri.getPath());
                    if (fdelete.exists()) {
                        // On API 11 and above, the media-store rows pointing at the file are
                        // deleted; on older versions the file itself is deleted. The exists check
                        // skips both when nothing is at the Uri's path.
                        if (sdkVersion >= Build.VERSION_CODES.HONEYCOMB) {
                            deleteFromMediaStore(getApplicationContext().getContentResolver(), fdelete);
                        } else {
                            fdelete.delete();
                        }
                    }
                    if (sdkVersion >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                        // On API 18 and above, the path is also scanned and whatever row the
                        // scanner reports for it is deleted.
                        scanAndDelete(photoUri.getPath(), true);
                    }
                    if (sdkVersion < Build.VERSION_CODES.JELLY_BEAN_MR2) {
                        // Before API 18, the media-mounted broadcast for the external storage root
                        // asks for a rescan; from API 18 on, only this one file is queued for
                        // scanning.
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://" + Environment.getExternalStorageDirectory())));
                    } else {
                        Intent mediaScanIntent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
                        mediaScanIntent.setData(Uri.fromFile(new File(photoUri.getPath())));
                        sendBroadcast(mediaScanIntent);
                    }
                }
            } catch (NullPointerException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        super.onDestroy();
    }

    /**
     * Asks the media scanner for the content Uri of one path. When deleteFromDb is true and the
     * scanner returns a Uri, that row is deleted in the completion callback.
     */
    private void scanAndDelete(final String filePath, final boolean deleteFromDb) {
        try {
            MediaScannerConnection.scanFile(getApplicationContext(), new String[]{filePath}, null,
                    new MediaScannerConnection.OnScanCompletedListener() {
                        public void onScanCompleted(final String path, final Uri uri) {
                            if (deleteFromDb && uri != null) {
                                getApplicationContext().getContentResolver().delete(uri, null, null);
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("NewApi")
    public void deleteFromMediaStore(ContentResolver contentResolver, File file) {
        String canonicalPath;
        try {
            canonicalPath = file.getCanonicalPath();
        } catch (IOException e) {
            canonicalPath = file.getAbsolutePath();
        }
        final Uri uri = MediaStore.Files.getContentUri("external");
        final int result = contentResolver.delete(uri, MediaStore.MediaColumns.DATA + "=?", new String[]{canonicalPath});
        if (result == 0) {
            final String absolutePath = file.getAbsolutePath();
            if (!absolutePath.equals(canonicalPath)) {
                contentResolver.delete(uri, MediaStore.MediaColumns.DATA + "=?", new String[]{absolutePath});
            }
        }
    }

    public void scanImage() {
        // Resolves the Uri to a file path with getFilePath and scans that file. The scanner's
        // completion callback stores the resulting content Uri in imageUri, which shareImage and
        // shareToInstagram read.
        if (photoUri != null) {
            File file = new File(getFilePath(photoUri));
            MediaScannerConnection.scanFile(context,
                    new String[]{file.toString()}, null,
                    new MediaScannerConnection.OnScanCompletedListener() {
                        public void onScanCompleted(String path, Uri uri) {
                            System.out.println("------------------------------->" + uri);
                            imageUri = uri;
                        }

                    });
        }
    }



}
