/*
 * On launch, a background task posts this app's package name to the promotion server. It parses
 * the reply's app_list into three static, index-aligned lists, then opens home and finishes this
 * screen. With no network the fetch is skipped, and any failure during the fetch is printed and
 * swallowed. Home therefore opens in every case.
 */
package banana.apps.photogrid.photocollagecreator;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Collections;

import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The launcher. Fetches the promoted apps in the background, then opens the home screen. The
 * three lists stay index-aligned: entry i of each belongs to the same app.
 */
public class SplashScreen extends Activity {

    /**
     * Static so AppInfo and later screens can read them after this activity has finished; they
     * persist for the life of the process.
     */
    public static ArrayList<String> packageNames = new ArrayList<String>();
    public static ArrayList<String> appNames = new ArrayList<String>();
    public static ArrayList<String> iconUrls = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        new FetchAppsTask().execute("http://apps.example/www/app_alert.php");
    }

    class FetchAppsTask extends AsyncTask<String, Void, Void> {

        @Override
        protected Void doInBackground(String... params) {
            // With no active, connected network nothing is fetched and nothing is cleared, so the
            // lists keep whatever they held before.
            if (isNetworkAvailable()) {
                fetchAppList(params[0]);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // Runs on the main thread once doInBackground returns, whether the fetch succeeded,
            // failed or was skipped.
            startActivity(new Intent(SplashScreen.this, MainActivity.class));
            finish();
        }
    }

    private void fetchAppList(String url) {
        // Cleared first so each fetch replaces the earlier entries instead of appending to them.
        packageNames.clear();
        appNames.clear();
        iconUrls.clear();
        try {
            HttpPost httpPost = new HttpPost(url);
            // The request carries a single form field, pid, holding this app's package name.
            httpPost.setEntity(new UrlEncodedFormEntity(Collections.singletonList(
                    new BasicNameValuePair("pid", getPackageName()))));
            String responseText = EntityUtils.toString(
                    new DefaultHttpClient().execute(httpPost).getEntity());
            // Each element of app_list must be an object with the string fields app_name,
            // package_name and infinity_icon.
            JSONArray jArr = new JSONObject(responseText).getJSONArray("app_list");
            for (int i = 0; i < jArr.length(); i++) {
                JSONObject obj = jArr.getJSONObject(i);
                appNames.add(obj.getString("app_name"));
                packageNames.add(obj.getString("package_name"));
                iconUrls.add(obj.getString("infinity_icon"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }
}
