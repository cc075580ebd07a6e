/*
 * Shows the events of one organization, optionally narrowed to a category, as a list loaded from
 * the server. onCreate reads the organization id, category id and name from the launching intent,
 * puts the name in the title bar and starts getTumEtkinlik. The task shows a loader, downloads a
 * JSON array on a background thread, then on the main thread turns it into EtkinlikItems, attaches
 * a new BenzerEtkinlikAdapter and dismisses the loader. Tapping a row opens EtkinlikDetay with
 * that event's id and date.
 */
package com.garnovia.etkinlix.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.garnovia.etkinlix.R;
import com.garnovia.etkinlix.adapter.BenzerEtkinlikAdapter;
import com.garnovia.etkinlix.adapter.EtkinlikItems;
import com.garnovia.etkinlix.custom.HttpClient;
import com.garnovia.etkinlix.custom.MyTextView;
import com.garnovia.etkinlix.custom.loader;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TumEtkinler extends AppCompatActivity {

    ListView listItem;
    MyTextView pageTitle;
    LinearLayout back;
    private FirebaseAnalytics mFirebaseAnalytics;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tum_etkinler);

        //<---- Etkinlikleri çekmek için kurum id'yi alıyoruz ---!>
        final String kurumId = getIntent().getStringExtra("kurumId");

        //<---- Hangi kategorideki etkinlikleri toplu olarak göstermek istediğimizi alıyoruz ---!>
        String catId = getIntent().getStringExtra("cat");

        //<---- Sayfa başlığını set edebilmek için kurum ismini alıyoruz ---!>
        String kurumName = getIntent().getStringExtra("kurumName");

        listItem = findViewById(R.id.mainScroll);
        pageTitle = findViewById(R.id.pageTitle);
        // This name from the intent is shown only until a response arrives. onPostExecute replaces
        // it with the organization title in the server data, unless the array is empty.
        pageTitle.setText(kurumName);

        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TumEtkinler.this.finish();
            }
        });

        //<---- Bu kısımda hangi kurumun, hangi kategoriye ait etkinliklerini göstereceğimizi yakalıyoruz ---!>
        if(catId == null)
            new getTumEtkinlik().execute(kurumId, "0");
        else
            new getTumEtkinlik().execute(kurumId, catId);

        // The list has no adapter until onPostExecute runs, so no row can be clicked before the
        // data arrive.
        listItem.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long rowId) {
                // The cast works because the only adapter ever set here is built from an ArrayList
                // of EtkinlikItems.
                EtkinlikItems etkinlikItems = (EtkinlikItems) parent.getItemAtPosition(position);
                String id = etkinlikItems.getEtkId();
                String trh = etkinlikItems.getEtkTarih();

                // EtkinlikDetay receives the event id under the extra "id" and its date under
                // "tarih".
                startActivity(new Intent(TumEtkinler.this, EtkinlikDetay.class).putExtra("tarih", trh).putExtra("id", id));
            }
        });

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        mFirebaseAnalytics.setCurrentScreen(this, "Etkinlik Listesi - "+kurumName, null /* class override */);
    }

    @SuppressLint("StaticFieldLeak")
    private class getTumEtkinlik extends AsyncTask<String, String, String> {

        /**
         * Created in onPreExecute and dismissed in onPostExecute, both on the main thread, so
         * every execution gets its own dialog.
         */
        loader loader;

        @Override
        protected void onPreExecute() {
            loader = new loader(TumEtkinler.this);
            if(!loader.isShowing())
                loader.show();
        }

        @Override
        protected String doInBackground(String... params) {
            HttpClient client = new HttpClient();
            String result = null;
            try {
                // params[0] is the organization id and params[1] is the category id, which
                // onCreate sets to "0" when the intent has no "cat" extra. Both are appended as
                // they are, after a leading "&". For example, kurumId "12" with no category gives
                // baseUrl + "&type=etkinlikListele_id&kurumId=12&catId=0".
                result = client.Get(getResources().getString(R.string.baseUrl)+"&type=etkinlikListele_id&kurumId="+params[0]+"&catId="+params[1]);
            } catch (Exception e) {
                // Any failure leaves result null, so onPostExecute skips parsing and only
                // dismisses the loader.
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPostExecute(String response) {
            if (response != null) {
                // A new list is built for each response and passed to a new adapter, so nothing is
                // kept from earlier loads.
                ArrayList<EtkinlikItems> etkinlikList = new ArrayList<>();
                JSONArray jsonArray = null;
                try {
                    String
                            etkinlikId,
                            etkinlikTitle,
                            etkinlikImageUrl,
                            etkinlikThumbUrl,
                            etkinlikKurumTitle,
                            etkinlikCatName,
                            etkinlikCatId,
                            etkinlikTarihi,
                            etkinlikMekanName;
                    // Every element needs all nine keys. One missing key throws JSONException
                    // before setAdapter, so the list stays empty even if earlier rows parsed.
                    jsonArray = new JSONArray(response);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);

                        // The title is reset for each element, so the last element's organization
                        // title is the one that stays.
                        etkinlikKurumTitle = jsonObject.getString("etkinlik_kurum_title"); pageTitle.setText(etkinlikKurumTitle);

                        etkinlikId = jsonObject.getString("etkinlik_id");
                        etkinlikTitle = jsonObject.getString("etkinlik_title");
                        etkinlikImageUrl = jsonObject.getString("etkinlik_image_url");
                        etkinlikThumbUrl = jsonObject.getString("etkinlik_thumb_url");
                        etkinlikCatId = jsonObject.getString("etkinlik_categori_id");
                        etkinlikCatName = jsonObject.getString("etkinlik_categori_name");
                        etkinlikTarihi = jsonObject.getString("etkinlik_tarihi");
                        etkinlikMekanName = jsonObject.getString("etkinlik_mekan_name");

                        // The replace acts on every "Özel" in the category name. For example,
                        // "Özel" becomes "Özel Etk.".
                        etkinlikList.add(new EtkinlikItems(etkinlikId, etkinlikTitle, etkinlikImageUrl, etkinlikThumbUrl, etkinlikCatId, etkinlikCatName.replace("Özel", "Özel Etk."), etkinlikTarihi, etkinlikMekanName, null, null, etkinlikKurumTitle, null));
                    }

                    //<---- Listeye http service den çekilen databaz aktarılıyor ---!>
                    BenzerEtkinlikAdapter benzerEtkinlikAdapter = new BenzerEtkinlikAdapter(TumEtkinler.this, R.layout.benzer_etkinlikler, etkinlikList);
                    // The adapter is attached only after every element has parsed.
                    listItem.setAdapter(benzerEtkinlikAdapter);

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
            // The loader is dismissed whatever the outcome, so a failed request does not leave
            // it shown.
            if(loader.isShowing())
                loader.dismiss();
        }
    }
}
