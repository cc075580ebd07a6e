/*
 * Shows the detail screen for the kurum whose id arrives as the kurumId extra. onCreate wires the
 * views and starts getKurumDetay. That task hides the scroll view behind a loader and fetches the
 * kurumDetay endpoint off the main thread. Back on the main thread, it fills in either the logo or
 * the name, an image pager and an HTML description. Taps on the eleven category tiles and on the
 * tumEtkinlik and mekanlar buttons open other screens carrying kurumId and kurumName, and the
 * tiles also pass a numeric category code. kurumName and logo are shared between the task and
 * onClick, so they stay null until the response is parsed.
 */
package com.garnovia.etkinlix.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.garnovia.etkinlix.R;
import com.garnovia.etkinlix.adapter.ImageSliderAdapter;
import com.garnovia.etkinlix.adapter.kurumImages;
import com.garnovia.etkinlix.custom.FontButton;
import com.garnovia.etkinlix.custom.HttpClient;
import com.garnovia.etkinlix.custom.MyTextView;
import com.garnovia.etkinlix.custom.loader;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import me.relex.circleindicator.CircleIndicator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class KurumDetay extends AppCompatActivity implements View.OnClickListener {
    //xml
    RelativeLayout konser, gosteri, festival, diger, sinema, sergi, soylesi, seminer, ozel, cocuk, tiyatro;
    FontButton tumEtkinlik, mekanlar;
    MyTextView kurumAdi;
    ScrollView mainScrol;
    ImageView kurumLogo;
    ViewPager pager;
    CircleIndicator indic;
    WebView content;
    //var
    String kurumName, logo;
    private String kurumId;
    /**
     * Filled from the response's galeri array; the pager adapter is built over this same list
     * after the loop.
     */
    ArrayList<kurumImages> images = new ArrayList<>();
    ImageSliderAdapter adapter;
    private FirebaseAnalytics mFirebaseAnalytics;


    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kurum_detay);

        kurumId = getIntent().getStringExtra("kurumId");

        pager = findViewById(R.id.pager);
        indic = findViewById(R.id.indicator);
        content = findViewById(R.id.content);
        content.setWebChromeClient(new WebChromeClient());
        // With a WebViewClient set, links tapped in the description open inside this WebView
        // instead of being handed off to a browser app.
        content.setWebViewClient(new WebViewClient());
        content.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        content.getSettings().setJavaScriptEnabled(true);
        // Transparent so that the layout behind shows through the HTML description.
        content.setBackgroundColor(Color.TRANSPARENT);


        kurumLogo = findViewById(R.id.kurumLogo);
        mainScrol = findViewById(R.id.mainScrol);

        // execute runs onPreExecute at once on this thread, which is why mainScrol is looked up
        // just above. onPostExecute cannot run until onCreate returns, so the views found below
        // are assigned by then.
        new getKurumDetay().execute(kurumId);

        mekanlar = findViewById(R.id.mekanlar);
        tumEtkinlik = findViewById(R.id.tumEtkinlik);
        tumEtkinlik.setOnClickListener(this);

        konser = findViewById(R.id.konser);
        gosteri = findViewById(R.id.gosteri);
        festival = findViewById(R.id.festival);
        tiyatro = findViewById(R.id.tiyatro);
        cocuk = findViewById(R.id.cocuk);
        seminer = findViewById(R.id.seminer);
        sinema = findViewById(R.id.sinema);
        soylesi = findViewById(R.id.soylesi);
        sergi = findViewById(R.id.sergi);
        ozel = findViewById(R.id.ozel);
        diger = findViewById(R.id.diger);
        kurumAdi = findViewById(R.id.kurumName);


        konser.setOnClickListener(this);
        gosteri.setOnClickListener(this);
        festival.setOnClickListener(this);
        tiyatro.setOnClickListener(this);
        cocuk.setOnClickListener(this);
        sinema.setOnClickListener(this);
        sergi.setOnClickListener(this);
        soylesi.setOnClickListener(this);
        seminer.setOnClickListener(this);
        ozel.setOnClickListener(this);
        diger.setOnClickListener(this);
        findViewById(R.id.btnClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        mekanlar.setOnClickListener(this);

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

    }

    @Override
    public void onClick(View view) {
        // Stays null unless one of the category tiles was tapped; each code is passed through
        // unchanged as the cat extra.
        String cat = null;
        if (view == konser) {
            cat = "101";
        }
        if (view == gosteri) {
            cat = "110";
        }
        if (view == festival) {
            cat = "111";
        }
        if (view == tiyatro) {
            cat = "102";
        }
        if (view == cocuk) {
            cat = "108";
        }
        if (view == sinema) {
            cat = "103";
        }
        if (view == sergi) {
            cat = "106";
        }
        if (view == soylesi) {
            cat = "105";
        }
        if (view == seminer) {
            cat = "104";
        }
        if (view == ozel) {
            cat = "107";
        }
        if (view == diger) {
            cat = "109";
        }

        // The two buttons are checked first, so every other view routed here is a category tile
        // and the final branch adds cat. btnClose has its own listener and never reaches this
        // method.
        if (view == tumEtkinlik) {
            startActivity(new Intent(this, TumEtkinler.class)
                    .putExtra("kurumId", kurumId).putExtra("kurumName", kurumName));
        } else if (view == mekanlar) {
            startActivity(new Intent(this, MekanList.class)
                    .putExtra("kurumId", kurumId).putExtra("kurumName",kurumName)
                    .putExtra("kurumLogo",String.valueOf(logo))

            );
        } else {
            startActivity(new Intent(this, TumEtkinler.class)
                    .putExtra("kurumId", kurumId).putExtra("cat", cat).putExtra("kurumName", kurumName));
        }

    }

    @SuppressLint("StaticFieldLeak")
    private class getKurumDetay extends AsyncTask<String, String, String> {
        loader loader;

        @Override
        protected void onPreExecute() {
            // A new loader is built on each run; the scroll view is hidden together with showing
            // it, and both are reversed at the end of onPostExecute.
            loader = new loader(KurumDetay.this);
            if (!loader.isShowing()) {
                loader.show();
                mainScrol.setVisibility(View.GONE);
            }
        }

        @Override
        protected String doInBackground(String... strings) {
            String res = null;
            HttpClient client = new HttpClient();
            try {
                // Runs off the main thread. Any exception from the request is printed and leaves
                // res null, which onPostExecute treats as no data.
                res = client.Get(getResources().getString(R.string.baseUrl) + "&type=kurumDetay&kurumId=" + strings[0]);
            } catch (Exception e) {
                e.printStackTrace();
            }

            return res;
        }

        @Override
        protected void onPostExecute(String s) {
            if (s != null) {
                try {
                    JSONObject obj = new JSONObject(s);
                    // A missing key throws JSONException and skips everything after it in this
                    // block, leaving the layout's defaults in place.
                    kurumName = obj.getString("kurum_name");
                    String des = obj.getString("kurum_text");
                    logo = obj.getString("kurum_logo_img");

                    mFirebaseAnalytics.setCurrentScreen(KurumDetay.this,"Kurum Detay - "+kurumId+" - "+kurumName,null);

                    // getString gives the text "null" for a JSON null, so either that or an empty
                    // string falls back to showing kurumName as text instead of the logo.
                    if (!logo.contains("null") && !logo.isEmpty()) {
                        kurumAdi.setVisibility(View.GONE);
                        kurumLogo.setVisibility(View.VISIBLE);
                        Picasso.with(KurumDetay.this).load(logo).into(kurumLogo);
                    } else {
                        kurumAdi.setText(kurumName);
                        kurumAdi.setVisibility(View.VISIBLE);
                        kurumLogo.setVisibility(View.GONE);
                    }

                    // Each galeri entry contributes its img_url; with an empty array the pager
                    // gets an adapter over no images.
                    JSONArray arr = obj.getJSONArray("galeri");
                    for (int i = 0; i < arr.length(); i++) {
                        JSONObject gal = arr.getJSONObject(i);
                        images.add(new kurumImages(gal.getString("img_url")));
                    }
                    adapter = new ImageSliderAdapter(KurumDetay.this, R.layout.pager_items, images);
                    pager.setAdapter(adapter);
                    indic.setViewPager(pager);

                    // A null base URL leaves relative paths in the HTML nothing to resolve
                    // against; the description is rendered as UTF-8 HTML.
                    content.loadDataWithBaseURL(null, des, "text/html", "utf-8", null);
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
