/*
 * Shows an exit screen with a full-width banner ad and a grid of promoted apps, each opening its
 * store page when tapped. The grid is first built from AppInfo.getAppList() when a network is
 * available. A FetchAppsTask then posts this app's package name to a server and parses the JSON
 * reply into fetchedApps on a worker thread. Back on the main thread, onPostExecute appends
 * fetchedApps to appList and rebuilds the adapter, so both sources end up in the same list. The
 * goNext and goExit methods take a View, so they can serve as click handlers.
 */
package banana.apps.photogrid.photocollagecreator;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppInfo;
import unnamed.BaseActivity;
import unnamed.CollageGridAdapter;

public class ExitActivity extends BaseActivity {
    private static final String TAG = ExitActivity.class.getSimpleName();
    private DisplayMetrics displayMetrics;
    GridView gridView;
    boolean connected = false;
    ArrayList<AppInfo> appList = new ArrayList<AppInfo>();
    // Filled by the background fetch; joined to appList on the main thread, which the grid reads.
    ArrayList<AppInfo> fetchedApps = new ArrayList<AppInfo>();
    /**
     * Offset from a grid position to an appList index, also passed to the adapter: tapping
     * position 0 reads appList.get(6), and position 2 reads appList.get(8).
     */
    int firstIndex = 6;
    private AdView adView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exit);
        displayMetrics = new DisplayMetrics();
        initNativeAd();

        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        // When offline, only the no-internet view is shown here. The fetch task below still
        // starts, but it checks the network again before it does any work.
        if (isNetworkAvailable()) {
            // appList now refers to the list that AppInfo returns, and showGrid later appends
            // fetched entries to that same reference.
            appList = AppInfo.getAppList();
            if (appList.size() > 0) {
                final CollageGridAdapter adapter = new CollageGridAdapter(ExitActivity.this, appList, firstIndex);
                gridView = (GridView) findViewById(R.id.adGrid);
                gridView.setAdapter(adapter);
                gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                        // The lookup below needs appList to hold at least firstIndex + pos + 1
                        // entries, which is 7 for the first cell; a shorter list makes get throw.
                        if (appList.size() > 1) {
                            try {
                                // The market: scheme is tried first. If no installed app handles
                                // it, startActivity throws ActivityNotFoundException and the https
                                // store page opens instead.
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appList.get(firstIndex + pos).getPackageName().toString())));
                            } catch (ActivityNotFoundException anfe) {
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appList.get(firstIndex + pos).getPackageName().toString())));
                            }
                        }
                    }
                });
            }
        } else {
            findViewById(R.id.nointernet).setVisibility(View.VISIBLE);
        }
        new FetchAppsTask().execute("http://apps.example/www/app_alert.php");
    }
    /**
     * Builds the banner AdView in code, adds it to the native_ad_container layout and starts
     * loading it. onCreate calls this before any lifecycle method reads adView, so those methods
     * can use it without a null check.
     */
    public void initNativeAd() {
        LinearLayout nativeAdLayout = (LinearLayout) findViewById(R.id.native_ad_container);
        nativeAdLayout.setOrientation(LinearLayout.VERTICAL);

        // The ad size and ad unit ID are set before the ad is loaded.
        adView = new AdView(this);
        // A width of -1 is the ads library's full-width value, so the banner spans the container;
        // its height is 160 dp.
        adView.setAdSize(new AdSize(-1, 160));
        adView.setAdUnitId(getString(R.string.native_placement));

        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("7C0C1D9981A4240BF48AEA6884AE763F")
                .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
                .build();

        // Start loading the ad.
        nativeAdLayout.addView(adView);
        adView.loadAd(adRequest);
    }
    @Override
    public void onResume() {
        super.onResume();
        // Lifecycle events are forwarded to the AdView: pause runs before super.onPause, and
        // destroy runs before super.onDestroy.
        adView.resume();
    }
    @Override
    public void onPause() {
        adView.pause();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        adView.destroy();
        super.onDestroy();
    }
    public void goNext(View v) {
        // Opens MainActivity without finishing this activity, so back returns here.
        startActivity(new Intent(this, MainActivity.class));
    }

    public void goExit(View v) {
        // Finishes the activity, also removes the task on API 21 and above, sends the task to the
        // background and then kills the app's own process.
        finish();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            finishAndRemoveTask();
        }
        moveTaskToBack(true);
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
        startActivity(new Intent(this, SplashScreen.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS | Intent.FLAG_ACTIVITY_CLEAR_TASK));
    }

    /**
     * Runs on the FetchAppsTask worker thread. It posts the form field pid set to this package
     * name, expects a JSON object whose "app_list" array holds app_name, package_name and
     * infinity_icon strings, and appends one AppInfo per element to fetchedApps.
     */
    public void fetchAppList() {

        HttpClient httpClient = new DefaultHttpClient();
        try {
            HttpPost httpPost = new HttpPost("http://apps.example/www/app_alert.php");
            List<BasicNameValuePair> nameValuePairs = new ArrayList<>(3);

            nameValuePairs.add(new BasicNameValuePair("pid", getPackageName()));

            try {
                httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
            } catch (UnsupportedEncodingException e1) {

                e1.printStackTrace();
            }
            HttpResponse response = null;
            // Making HTTP Request
            try {
                response = httpClient.execute(httpPost);
            } catch (IOException e1) {
                e1.printStackTrace();
                // If the request fails, the method returns with fetchedApps unchanged; the finally
                // block below still shuts the client down.
                return;
            }

            String responseText = EntityUtils.toString(response.getEntity());
            Log.w("msg", "" + responseText.toString());

            JSONObject json = null;
            try {
                json = new JSONObject(responseText);
            } catch (JSONException e) {
                e.printStackTrace();
                // A reply that is not a JSON object also leaves fetchedApps unchanged.
                return;
            }

            // A missing key throws JSONException, which the outer catch handles. Any entries added
            // before a malformed element stay in fetchedApps.
            JSONArray jArr = json.getJSONArray("app_list");
            for (int i = 0; i < jArr.length(); i++) {
                JSONObject obj = jArr.getJSONObject(i);
                String appName = obj.getString("app_name");
                String packageName = obj.getString("package_name");
                String iconUrl = obj.getString("infinity_icon");

                AppInfo appInfo = new AppInfo();
                appInfo.setAppName(appName);
                appInfo.setPackageName(packageName);
                appInfo.setIconUrl(iconUrl);
                fetchedApps.add(appInfo);
            }
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs on every path, including the early returns, and releases the client's
            // connections.
            httpClient.getConnectionManager().shutdown();
        }
    }

    /**
     * Calls fetchAppList off the main thread, then merges the results into the grid in
     * onPostExecute, which runs on the main thread.
     */
    class FetchAppsTask extends AsyncTask<String, Void, String> {

        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            String response = null;
            // If the network is gone by now, no request is made and fetchedApps stays empty.
            if (isNetworkAvailable()) {

                fetchAppList();

            }
            return response;
        }

        @Override
        protected void onPostExecute(String responseString) {
            showGrid(responseString);
        }

        protected void showGrid(String responseString) {
            // Merging happens here on the main thread, not in the worker. When offline, appList is
            // still the empty initial list and fetchedApps is empty too, so the size is 0 and the
            // grid is left alone.
            appList.addAll(fetchedApps);
            if (appList.size() > 0) {
                final CollageGridAdapter adapter = new CollageGridAdapter(ExitActivity.this, appList, firstIndex);
                gridView = (GridView) findViewById(R.id.adGrid);
                gridView.setAdapter(adapter);
                gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                        if (appList.size() > 1) {
                            try {
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appList.get(firstIndex + pos).getPackageName().toString())));
                            } catch (ActivityNotFoundException anfe) {
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appList.get(firstIndex + pos).getPackageName().toString())));
                            }
                        }
                    }
                });
            }

        }

    }


    @Override
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {
            case 112: {
                boolean canWrite = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
                if (!canWrite) {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 112);
                }
                break;
            }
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
}
