/*
 * Shows one event's details. onCreate reads the "id" and "tarih" extras, shows the reformatted
 * date at once, sets up the WebView, then starts getEtkinlikDetay with the id. That task hides the
 * scroll view behind a loader and fetches the event's JSON from the baseUrl service on a
 * background thread. Back on the main thread, it fills the title, category, kurum name, venue,
 * image and HTML body. The analytics instance is created after the task starts; this works because
 * onPostExecute, which uses it, runs on the main thread only after onCreate has returned.
 */
package com.garnovia.etkinlix.activity;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ScrollView;

import com.garnovia.etkinlix.R;
import com.garnovia.etkinlix.custom.HttpClient;
import com.garnovia.etkinlix.custom.MyTextView;
import com.garnovia.etkinlix.custom.loader;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.squareup.picasso.Picasso;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows one event, chosen by the "id" extra. The date shown is the "tarih" extra that the list
 * passed.
 */
public class EtkinlikDetay extends AppCompatActivity {
    //xml
    MyTextView title, catName, kurumName, mekan, tarih;
    ImageView resim;
    ScrollView mainScrol;
    WebView icerik;
    //var
    String etkinlikId;
    private FirebaseAnalytics mFirebaseAnalytics;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_etkinlik_detay);

        etkinlikId = getIntent().getStringExtra("id");

        resim = findViewById(R.id.resim);
        title = findViewById(R.id.title);
        catName = findViewById(R.id.catName);
        kurumName = findViewById(R.id.kurumName);
        mekan = findViewById(R.id.mekan);
        tarih = findViewById(R.id.tarih);
        mainScrol = findViewById(R.id.mainScrol);

        // "yyyy-MM-dd HH:mm:ss" from the list, shown with the Turkish month name.
        String strTarih = getIntent().getStringExtra("tarih");
        try {
            // parse reads only the leading "yyyy-MM-dd HH:mm" part, so trailing seconds are
            // ignored: day 05 of the first month at 19:00 becomes "05 Ocak <year> 19:00". On
            // ParseException the raw extra is shown unchanged.
            strTarih = new SimpleDateFormat("dd MMMM yyyy HH:mm", new Locale("tr", "TR"))
                    .format(new SimpleDateFormat("yyyy-MM-dd HH:mm", new Locale("tr", "TR")).parse(strTarih));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        tarih.setText(strTarih);

        icerik = findViewById(R.id.icerik);
        // A plain WebViewClient makes link loads stay inside this view; the chrome client and the
        // two settings let the event's HTML run scripts and open windows.
        icerik.setWebViewClient(new WebViewClient());
        icerik.setWebChromeClient(new WebChromeClient());
        icerik.getSettings().setJavaScriptEnabled(true);
        icerik.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);

        new getEtkinlikDetay().execute(etkinlikId);

        findViewById(R.id.btnClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
    }

    @SuppressLint("StaticFieldLeak")
    private class getEtkinlikDetay extends AsyncTask<String, String, String> {

        loader loader;

        @Override
        protected void onPreExecute() {
            // A new loader is built per task; the scroll view is hidden only when this call
            // actually shows it, and onPostExecute mirrors that check.
            loader = new loader(EtkinlikDetay.this);
            if (!loader.isShowing()) {
                loader.show();
                mainScrol.setVisibility(View.GONE);
            }
        }

        @Override
        protected String doInBackground(String... strings) {
            // Any failure, including the IOException HttpClient throws for a non-200 status, is
            // logged and becomes a null result.
            String res = null;
            HttpClient client = new HttpClient();
            try {
                res = client.Get(getResources().getString(R.string.baseUrl) + "&type=etkinlikDetay&etkinlikId=" + strings[0]);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return res;
        }

        @Override
        protected void onPostExecute(String s) {
            // A null result leaves every view as the layout set it.
            if (s != null) {
                try {
                    // getString throws JSONException for any missing key, so views filled before
                    // that key keep their text and the rest stay empty; the loader is still
                    // dismissed below.
                    JSONObject obj = new JSONObject(s);

                    String etkinlikTitle = obj.getString("etkinlik_title");

                    // For example, id 42 and title "Konser" give the screen name "Etkinlik Detay -
                    // 42 - Konser".
                    mFirebaseAnalytics.setCurrentScreen(EtkinlikDetay.this, "Etkinlik Detay - " + etkinlikId + " - " + etkinlikTitle, null);

                    Picasso.with(EtkinlikDetay.this).load(obj.getString("etkinlik_image_url")).into(resim);
                    title.setText(etkinlikTitle);
                    // replace acts on every occurrence of "Özel" in the category name.
                    catName.setText(obj.getString("etkinlik_categori_name").replace("Özel", "Özel Etk."));
                    kurumName.setText(obj.getString("etkinlik_kurum_title"));
                    mekan.setText(obj.getString("etkinlik_mekan_name"));
                    // The body is loaded as HTML text with no base URL.
                    icerik.loadDataWithBaseURL(null, obj.getString("etkinlik_text"), "text/html", "utf-8", null);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // Whatever the outcome, so a failed request does not leave the screen blocked.
            if (loader.isShowing()) {
                loader.dismiss();
                mainScrol.setVisibility(View.VISIBLE);
            }
        }
    }
}
