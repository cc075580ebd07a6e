/*
 * Shows the detail screen for the mekan whose id arrives as the mekanId extra. onCreate wires the
 * views and starts getMekanDetail. That task hides the scroll view behind a loader and fetches the
 * mekanDetay endpoint in the background. It then fills the texts, the kurum logo or name, an HTML
 * description and a column of gallery images. The parsed coordinates and phone number are kept in
 * fields so the konum and telAra taps can open directions or the dialer; before the response
 * arrives they are zero and null.
 */
package com.garnovia.etkinlix.activity;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.garnovia.etkinlix.R;
import com.garnovia.etkinlix.custom.HttpClient;
import com.garnovia.etkinlix.custom.MyTextView;
import com.garnovia.etkinlix.custom.loader;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.squareup.picasso.Picasso;

import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MekanDetay extends AppCompatActivity implements View.OnClickListener {
    //xml
    private MyTextView mekanName, kurumName, posta, tel, adres;
    private ImageView kurumLogo;
    LinearLayout imageContainer;
    ImageView konum, telAra,paylas;
    ScrollView mainScrol;
    WebView icerik;
    //var
    String mekanId;
    /**
     * Set only from the response; until then both are 0.0, so konum would ask for directions to
     * 0,0.
     */
    double lat, lng;
    String mekanTel;
    private FirebaseAnalytics mFirebaseAnalytics;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mekan_detay);

        mekanId = getIntent().getStringExtra("mekanId");

        imageContainer = findViewById(R.id.galeriContainer);
        kurumLogo = findViewById(R.id.kurumLogo);
        kurumName = findViewById(R.id.kurumName);
        mekanName = findViewById(R.id.mekanName);
        mainScrol = findViewById(R.id.mainScrol);

        adres = findViewById(R.id.adres);
        posta = findViewById(R.id.posta);
        tel = findViewById(R.id.tel);
        konum = findViewById(R.id.konum);
        telAra = findViewById(R.id.telAra);
        paylas = findViewById(R.id.paylas);

        icerik = findViewById(R.id.icerik);
        // A WebViewClient keeps links tapped in the description inside this view instead of
        // opening a browser app.
        icerik.setWebViewClient(new WebViewClient());
        icerik.setWebChromeClient(new WebChromeClient());
        icerik.getSettings().setJavaScriptEnabled(true);
        icerik.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);

        // onPreExecute runs during this call, so mainScrol must already be found above. The result
        // is delivered only after onCreate returns, when the click listeners below are set.
        new getMekanDetail().execute(mekanId);

        findViewById(R.id.btnClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        konum.setOnClickListener(this);
        telAra.setOnClickListener(this);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
    }

    @Override
    public void onClick(View view) {
        if (view == konum) {
            // Locale.ENGLISH keeps the decimal point: with 41.0 and 29.0 this gives
            // daddr=41.000000,29.000000, whereas a Turkish locale would write commas and break the
            // coordinate pair.
            String url = String.format(Locale.ENGLISH, "http://maps.google.com/maps?daddr=%f,%f", lat, lng);
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            // Limits the intent to the Google Maps app rather than offering a chooser of apps.
            intent.setPackage("com.google.android.apps.maps");
            startActivity(intent);
        }
        if (view == telAra) {
            // Covers both a tap made before the response arrives and an empty mekan_tel.
            if (mekanTel == null || mekanTel.isEmpty()) {
                AlertDialog.Builder dialog = new AlertDialog.Builder(this);
                dialog.setMessage("Bu mekan için telefon bilgisi bulunamadı");
                dialog.setPositiveButton("Tamam", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                });
                dialog.show();
            } else {
                // ACTION_DIAL only opens the dialer with the number filled in; the user still
                // places the call, so no call permission is needed.
                startActivity(new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", mekanTel, null)));
            }
        }
    }

    @SuppressLint("StaticFieldLeak")
    private class getMekanDetail extends AsyncTask<String, String, String> {

        loader loader;

        @Override
        protected void onPreExecute() {
            loader = new loader(MekanDetay.this);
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
                res = client.Get(getResources().getString(R.string.baseUrl) + "&type=mekanDetay&mekanId=" + strings[0]);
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

                    // This local shadows the mekanName field, which is why the text view is
                    // reached as MekanDetay.this.mekanName below.
                    String mekanName = obj.getString("mekan_title");
                    String mekanText = obj.getString("mekan_text");
                    String mekanAdres = obj.getString("mekan_adres");
                    // getDouble also accepts a numeric string; a missing or non-numeric value
                    // throws and skips the rest of the block.
                    lat = obj.getDouble("mekan_latitude");
                    lng = obj.getDouble("mekan_longitude");
                    mekanTel = obj.getString("mekan_tel");
                    String mekanMail = obj.getString("mekan_mail");
                    String mekanKurumName = obj.getString("mekan_kurum_name");
                    String mekanKurumLogo = obj.getString("mekan_kurum_logo_img");

                    mFirebaseAnalytics.setCurrentScreen(MekanDetay.this,"Mekan Detay - " + mekanId +" - "+ mekanName,null);

                    // getString returns the text "null" for a JSON null, so either that or an
                    // empty value shows mekan_kurum_name as text instead of the logo.
                    if (!mekanKurumLogo.contains("null") && !mekanKurumLogo.isEmpty()) {
                        kurumLogo.setVisibility(View.VISIBLE);
                        kurumName.setVisibility(View.GONE);
                        Picasso.with(MekanDetay.this).load(mekanKurumLogo).into(kurumLogo);
                    } else {
                        kurumLogo.setVisibility(View.GONE);
                        kurumName.setVisibility(View.VISIBLE);
                        kurumName.setText(mekanKurumName);
                    }

                    MekanDetay.this.mekanName.setText(mekanName);
                    icerik.loadDataWithBaseURL(null, mekanText, "text/html", "utf-8", null);
                    posta.setText(mekanMail);
                    tel.setText(mekanTel);
                    adres.setText(mekanAdres);

                    // Each galeri image gets its own ImageView, appended to imageContainer in
                    // response order.
                    JSONArray arr = obj.getJSONArray("galeri");
                    for (int i = 0; i < arr.length(); i++) {
                        JSONObject ob = arr.getJSONObject(i);
                        String img = ob.getString("img_url");
                        ImageView resim = new ImageView(MekanDetay.this);
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        // setMargins takes pixels, so this is 20 px above and below each image
                        // whatever the screen density.
                        params.setMargins(0,20,0,20);
                        resim.setLayoutParams(params);
                        // With a full-width, wrap-content layout, adjustViewBounds lets the height
                        // follow the image's aspect ratio once Picasso delivers it.
                        resim.setAdjustViewBounds(true);
                        Picasso.with(MekanDetay.this).load(img).into(resim);
                        imageContainer.addView(resim);
                    }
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
