package com.garnovia.etkinlix.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;

import com.garnovia.etkinlix.R;
import com.garnovia.etkinlix.adapter.EtkinlikMerkezAdapter;
import com.garnovia.etkinlix.adapter.mekanItems;
import com.garnovia.etkinlix.custom.HttpClient;
import com.garnovia.etkinlix.custom.MyEditText;
import com.garnovia.etkinlix.custom.loader;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/**
 * Lists every venue with no institution filter, using sticky section headers. Search and tap
 * behave as in MekanList.
 */
public class MekanlarListesi extends AppCompatActivity implements TextWatcher, AdapterView.OnItemClickListener {

    //Mekanlar listesi tüm mekanları içerecek, filtrelendikten sonraki mekanlar arama sonucunda filteredList e kaydedilecek
    ArrayList<mekanItems> mainList = new ArrayList<>(), filteredList = new ArrayList<>();
    EtkinlikMerkezAdapter adapter;
    StickyListHeadersListView itemList;
    MyEditText query;
    private FirebaseAnalytics mFirebaseAnalytics;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mekanlar_listesi);

        //<---- Liste yapısını oluşturuyoruz --->
        itemList = findViewById(R.id.listItem);

        //<---- Http servisten json datayı çekiyoruz --->
        new getKurumlar().execute();
        // The adapter holds filteredList, and mekanFilter refills that same instance. The task's
        // onPostExecute cannot run before onCreate returns, so the adapter exists by then.
        adapter = new EtkinlikMerkezAdapter(MekanlarListesi.this, R.layout.kurumlist_items, filteredList);

        //<---- Json datayı listeye aktarıyoruz --->
        itemList.setAdapter(adapter);

        query = findViewById(R.id.query);
        // This must come after the adapter is set, because each edit runs mekanFilter and then
        // adapter.notifyDataSetChanged().
        query.addTextChangedListener(this); //Metindeki değişiklikleri izliyoruz

        //<---- Activity sayfasını kapatılıyoruz ---->
        findViewById(R.id.btnClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MekanlarListesi.this.finish();
            }
        });

        itemList.setOnItemClickListener(this);

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        mFirebaseAnalytics.setCurrentScreen(this, "Mekanlar Listesi", null /* class override */);
    }

    //<---- Aramak istediğimiz metin değiştikçe veya yenisi girildikçe çalışır --->
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Each edit rebuilds the result from the whole of mainList.
        mekanFilter();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The cast assumes the adapter returns mekanItems rows. Positions refer to filteredList.
        mekanItems kItems = (mekanItems) parent.getItemAtPosition(position);

        String mekanId = kItems.getMekanId();

        Intent intent = new Intent(MekanlarListesi.this, MekanDetay.class);

        intent.putExtra("mekanId", mekanId);

        startActivity(intent);

    }

    //<---- Girilen metin, liste içerisinde aranıyor ---->
    private void mekanFilter()
    {
        //Liste temizlendi
        if(filteredList.size() > 0)
            filteredList.clear();

        //<---- Metindeki Türkçe karakterler, İngiliz Abecesine çevriliyor --->
        String text = replaceChar(query.getText().toString().trim()).toLowerCase(Locale.ROOT);

        //<---- Liste içinde dolaşılar -->
        for(int i = 0; i < mainList.size(); i++){

            //<---- Metin bir şeyler kayıtlı olup olmadığı kontrol ediliyor --->
            if(!text.equals("")){

                //<---- Liste içindeki mevcut değerler buluyor -->
                String item = replaceChar(mainList.get(i).getMekanName());

                //<---- Kurum adı ve yazılan metin kutusundaki toLowerCase yazım stili şekilleniyor -->
                if(item.toLowerCase(Locale.ROOT).contains(text))
                {
                    //<---- Filtreli liste dolduruluyor -->
                    filteredList.add(mainList.get(i));
                }
            }
            else
            {
                //<---- Başta da liste boş olabiliyor else if durumun da. Filtreli listedeki bloklar temizleniyor -->
                if(filteredList.size() > 0)
                    filteredList.clear();

                //<---- Filtre yapmadan baştaki listeyi bloklara dolduruyoruz eğerki kullanıcı metin girmezse -->
                filteredList.addAll(mainList);
            }
        }

        //<---- Listemizi arayüzde yeniliyoruz -->
        adapter.notifyDataSetChanged();
    }

    //<---- Yapılacak metin değişiklikleri bütün karakterlerde değil belli başlı karakterlerde gerçekleştiriliyor -->
    public String replaceChar(String a)
    {
        // Names and the query are mapped before lowercasing in Locale.ROOT (in a Turkish locale "I"
        // would become "ı"). For example, "Ödül" becomes "Odul" and then "odul", which matches
        // the query "ödü", mapped to "odu".
        a = a.replace("İ","I");
        a = a.replace("Ş","S");
        a = a.replace("Ü","U");
        a = a.replace("Ö","O");
        a = a.replace("Ç","C");

        a = a.replace("ı","i");
        a = a.replace("ş","s");
        a = a.replace("ü","u");
        a = a.replace("ğ","g");
        a = a.replace("ç","c");
        a = a.replace("ö","o");
        a = a.replace("Ğ","G");

        return a;
    }

    //<---- Json datayı bir bir getiriyor ve listeye dolduruyor ---->
    @SuppressLint("StaticFieldLeak")
    private class getKurumlar extends AsyncTask<String, String, String> {

        loader loader;

        //<---- Listeyi açmadan önceki görünüm ---->
        @Override
        protected void onPreExecute() {
            // Each task owns its own loader.
            loader = new loader(MekanlarListesi.this);
            if(!loader.isShowing())
                loader.show();
        }

        //<---- Json Datanın Çekildiği yer ---->
        @Override
        protected String doInBackground(String...params) {
            String res = null;
            HttpClient client = new HttpClient();
            try {
               // No parameters are passed to execute(), and params is not read. The baseUrl
               // resource must already contain a query string, because this appends with "&".
               res = client.Get(getResources().getString(R.string.baseUrl)+"&type=mekanlar");
            } catch (Exception e) {
                e.printStackTrace();
            }
            return res;
        }

        //<---- Listeye http service den çekilen databaz aktarılıyor ---->
        @Override
        protected void onPostExecute(String response) {
            // A null response means the request threw, and nothing is parsed.
            if (response != null) {
                JSONArray jsonArray = null;
                try {
                    String

                            mekanId,
                            mekanName,
                            mekanKurumId,
                            mekanKurumName,
                            mekanKurumLogo;

                    // Every element needs all five keys. One missing key throws JSONException and
                    // skips mekanFilter, leaving any rows already read in mainList but not shown.
                    jsonArray = new JSONArray(response);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);

                        mekanId = jsonObject.getString("mekan_id");
                        mekanName = jsonObject.getString("mekan_name");
                        mekanKurumId = jsonObject.getString("mekan_kurum_id");
                        mekanKurumName = jsonObject.getString("mekan_kurum_name");
                        mekanKurumLogo = jsonObject.getString("mekan_kurum_logo_image");

                        mainList.add(new mekanItems(mekanId, mekanName, mekanKurumId, mekanKurumName, mekanKurumLogo));
                    }

                    // Copies the loaded venues into filteredList, applying any query typed during
                    // loading.
                    mekanFilter();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // Dismissed whatever the outcome, so a failed request does not leave it shown.
            if(loader.isShowing())
                loader.dismiss();
        }
    }
}
