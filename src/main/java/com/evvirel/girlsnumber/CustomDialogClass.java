/*
 * Dialog that shows a four-column grid of promoted apps and opens the Play Store page of the app
 * tapped. onCreate decodes the ad-service base path and registers a receiver that finishes the
 * host Activity on an ACTION_CLOSE broadcast. It then either uses the list already held by
 * MainActivity.AdData or fetches one on an AsyncTask. In both cases showAd runs on the main
 * thread. The fetch parses up to 12 entries into arrAdData and hands the list back to
 * MainActivity.AdData.
 */
package com.evvirel.girlsnumber;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;

import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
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

public class CustomDialogClass extends Dialog implements
        View.OnClickListener {

    /**
     * Host Activity, used for registering the receiver, the grid's layout manager and for starting
     * Play Store intents.
     */
    public Activity c;
    public Dialog d;
    public Button no;
    LinearLayout ll_rateus;

    private FirstReceiver firstReceiver;
    public static final String ACTION_CLOSE = "ACTION_CLOSE";

    RecyclerView ad_recycle_view;
    ArrayList<MainActivity.AdData> arrAdData = new ArrayList<>();
    /**
     * Set to 1 either directly when a stored list exists or from the server's "success" value
     * after a fetch. showAd builds the grid only when it is 1.
     */
    int success = 0;

    private static final int PERMISSION_REQUEST_CODE = 1;

    /**
     * Base64 text of the service base path; "getalladsnew.php" is appended to it when the request
     * is made.
     */
    public static final String HOST_URL = "aHR0cDovL21heHBsYXllci5pbi9wcmFua19hZHNlcnZpY2Uv";
    String URL_PATH;

    public CustomDialogClass(Activity a) {
        super(a);
        this.c = a;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.custom_dialog);
        no = (Button) findViewById(R.id.btn_no);
        no.setOnClickListener(this);

        //URL
        Base64.encode(HOST_URL.getBytes(), Base64.DEFAULT);
        byte[] valueDecoded = Base64.decode(HOST_URL, Base64.DEFAULT);
        // A system property named adservice.url, when set, is used instead of the decoded value.
        URL_PATH = System.getProperty("adservice.url", new String(valueDecoded));
        Log.e("URL ==>", URL_PATH);

        //GET BROADCAST TO CLOSE APP
        IntentFilter filter = new IntentFilter(ACTION_CLOSE);
        firstReceiver = new FirstReceiver();
        // The receiver is registered on the Activity, not the dialog, and onDetachedFromWindow
        // unregisters it from that same Activity.
        c.registerReceiver(firstReceiver, filter);

        arrAdData = MainActivity.AdData.getArrAdDataStart();

        // A non-empty stored list skips the network entirely. Otherwise the AsyncTask fills
        // arrAdData and calls showAd when it finishes.
        if (arrAdData.size() > 0) {
            success = 1;
            showAd();
        } else {
            new AdDataStartFetch().execute();
        }

    }


    private void showAd() {

        // Both checks are needed: a failed request leaves success at 0, and a partial parse can
        // still leave the list empty. In either case no grid is built.
        if (success == 1 && arrAdData.size() > 0) {
            ad_recycle_view = (RecyclerView) findViewById(R.id.ad_recycle_view);
            ad_recycle_view.setHasFixedSize(true);
            ad_recycle_view.setLayoutFrozen(true);
            GridLayoutManager gridLayoutManager = new GridLayoutManager(c, 4);
            gridLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            ad_recycle_view.setLayoutManager(gridLayoutManager);

            AdViewAdapter adapter = new AdViewAdapter(c.getApplicationContext(), arrAdData);
            ad_recycle_view.setAdapter(adapter);
            ItemClickSupport.addTo(ad_recycle_view).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
                @Override
                public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                    // position indexes the same arrAdData list the adapter was given, so the
                    // tapped cell and the package opened match.
                    gotoAppStore(arrAdData.get(position).getApp_name(), arrAdData.get(position).getPackage_name());
                }
            });
        } else {
            callWhenAdNotVisible();
        }
    }

    private void callWhenAdNotVisible() {
    }

    //AD API
    private void getAdDataStart() {


        String strUrl = URL_PATH + "getalladsnew.php";
        HttpClient client = new DefaultHttpClient();
        HttpPost post = new HttpPost(strUrl);
        HttpResponse response;
        try {
            List<BasicNameValuePair> nameValuePairs = new ArrayList<>(3);
            nameValuePairs.add(new BasicNameValuePair("packagename", "com.evvirel.girlsnumber"));
            // The only form field is the package name, sent URL-encoded in the POST body.
            post.setEntity(new UrlEncodedFormEntity(nameValuePairs));
            response = client.execute(post);
            HttpEntity respEntity = response.getEntity();
            String responseBody = EntityUtils.toString(respEntity);
            Log.v("Response : ", "" + responseBody);
            JSONObject obj = new JSONObject(responseBody);
            // If "success" is missing or not a number, getInt throws JSONException, the method
            // ends, and success keeps its previous value.
            success = obj.getInt("success");
            if (success == 1) {
                JSONArray arr = obj.getJSONArray("data");
                // Reads exactly indexes 0 to 11. If "data" holds fewer, getJSONObject throws
                // JSONException at the first missing index; the loop stops and the entries already
                // added remain.
                for (int i = 0; i < 12; i++) {
                    JSONObject jsonObject = arr.getJSONObject(i);
                    String app_name = jsonObject.getString("app_name");
                    String package_name = jsonObject.getString("package_name");
                    String app_icon = jsonObject.getString("app_icon");
                    MainActivity.AdData adata = new MainActivity.AdData();
                    adata.setApp_name(app_name);
                    adata.setPackage_name(package_name);
                    adata.setApp_icon(app_icon);
                    arrAdData.add(adata);
                    // The list is handed back after every entry, so MainActivity.AdData receives
                    // the partial list even when a later entry fails.
                    MainActivity.AdData.setArrAdDataStart(arrAdData);
                }
            }

        } catch (ClientProtocolException e) {
        } catch (IOException e) {
        } catch (JSONException e) {
        }
    }


    /**
     * Holds the list it is given by reference. Each row inflates adview_listitem, loads the icon
     * URL through Picasso, and shows the name as 11sp text with the view marked selected.
     */
    public class AdViewAdapter extends RecyclerView.Adapter<AdViewHolderView> {

        ArrayList<MainActivity.AdData> data = new ArrayList<>();
        int layoutResourceId;
        Context context;

        public AdViewAdapter(Context context, ArrayList<MainActivity.AdData> data) {
            this.data = data;
            this.context = context;

        }

        @Override
        public AdViewHolderView onCreateViewHolder(ViewGroup parent, int viewType) {
            // inflate the item Layout
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.adview_listitem, parent, false);
            return new AdViewHolderView(v); // pass the view to View Holder

        }

        @Override
        public void onBindViewHolder(final AdViewHolderView holder, final int position) {
            final MainActivity.AdData adData = data.get(position);


            Picasso.with(c.getApplicationContext()).load(adData.getApp_icon()).into(holder.appicon);
            holder.appname.setText(adData.getApp_name());
            holder.appname.setTextSize(11);
            holder.appname.setSelected(true);

        }


        @Override
        public int getItemCount() {
            return data.size();
        }
    }

    private void gotoAppStore(String appname, String appurl) {
        try {
            c.getApplicationContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appurl)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } catch (ActivityNotFoundException anfe) {
            c.getApplicationContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + appurl)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }


    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        c.unregisterReceiver(firstReceiver);
    }

    @Override
    public void onBackPressed() {
        dismiss();
    }

    @Override
    public void onClick(View v) {
        // Any click dismisses the dialog: the btn_no case does so, and so does the call after the
        // switch.
        switch (v.getId()) {
            case R.id.btn_no:
                dismiss();
                break;
            default:
                break;
        }
        dismiss();
    }

    class FirstReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            Log.e("FirstReceiver", "FirstReceiver");
            if (intent.getAction().equals(ACTION_CLOSE)) {
                c.finish();
            }
        }
    }

    private class AdDataStartFetch extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected Void doInBackground(Void... arg0) {

            getAdDataStart();
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // onPostExecute runs on the main thread, so showAd can safely touch views after the
            // background request.
            showAd();

        }
    }


}
