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
import android.widget.ImageView;
import android.widget.ListView;

import com.garnovia.etkinlix.R;
import com.garnovia.etkinlix.adapter.MekanListAdapter;
import com.garnovia.etkinlix.adapter.mekanItems;
import com.garnovia.etkinlix.custom.HttpClient;
import com.garnovia.etkinlix.custom.MyEditText;
import com.garnovia.etkinlix.custom.MyTextView;
import com.garnovia.etkinlix.custom.loader;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists the venues of one institution, chosen by the "kurumId" extra. Text typed into the search
 * box narrows the list, and tapping a row opens MekanDetay for that venue.
 */
public class MekanList extends AppCompatActivity implements TextWatcher, AdapterView.OnItemClickListener {

    //Mekanlar listesi tüm mekanları içerecek, filtrelendikten sonraki mekanlar arama sonucunda filteredList e kaydedilecek
    ArrayList<mekanItems> mainList = new ArrayList<>(), filteredList = new ArrayList<>();
    MekanListAdapter adapter;
    ListView itemList;
    MyEditText query;
    String kurumId, kurumName;
    private FirebaseAnalytics mFirebaseAnalytics;
    MyTextView kurumAdi;
    ImageView kurumLogo;
    String strKurumLogo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mekan_list);

        kurumAdi = findViewById(R.id.kurumName);
        kurumLogo = findViewById(R.id.kurumLogo);

        kurumId = getIntent().getStringExtra("kurumId");
        kurumName = getIntent().getStringExtra("kurumName");
        strKurumLogo = getIntent().getStringExtra("kurumLogo");

        // The "kurumLogo" extra must be present, because contains() is called on it directly. A
        // value that is empty or contains the text "null" hides the logo and shows the institution
        // name instead.
        if(strKurumLogo.contains("null") || strKurumLogo.isEmpty()){
            kurumLogo.setVisibility(View.GONE);
            kurumAdi.setVisibility(View.VISIBLE);
            kurumAdi.setText(kurumName);
        }else {
            kurumLogo.setVisibility(View.VISIBLE);
            kurumAdi.setVisibility(View.GONE);
            Picasso.with(MekanList.this).load(strKurumLogo).into(kurumLogo);
        }

        //<---- Liste yapısını oluşturuyoruz --->
        itemList = findViewById(R.id.listItem);

        //<---- Http servisten json datayı çekiyoruz --->
        new getKurumlar().execute(kurumId);
        // The adapter is bound to filteredList, not mainList, and mekanFilter refills that same
        // instance in place. Replacing filteredList with a new object would leave the adapter
        // showing the old one. The task started just above cannot reach onPostExecute before
        // onCreate returns, so the adapter already exists when the results arrive.
        adapter = new MekanListAdapter(MekanList.this, R.layout.kurumlist_items, filteredList);

        //<---- Json datayı listeye aktarıyoruz --->
        itemList.setAdapter(adapter);

        query = findViewById(R.id.query);
        // The listener is attached after the adapter is set, because every edit calls mekanFilter,
        // which calls adapter.notifyDataSetChanged().
        query.addTextChangedListener(this); //Metindeki değişiklikleri izliyoruz

        //<---- Activity sayfasını kapatılıyoruz ---->
        findViewById(R.id.btnClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MekanList.this.finish();
            }
        });

        itemList.setOnItemClickListener(this);

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        mFirebaseAnalytics.setCurrentScreen(this, "Mekanlar Listesi - "+kurumName, null /* class override */);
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
        // Each edit rebuilds filteredList from all of mainList, so deleting characters widens the
        // result again.
        mekanFilter();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The cast assumes the adapter returns mekanItems rows. Positions refer to filteredList,
        // so they stay correct while a search is active.
        mekanItems kItems = (mekanItems) parent.getItemAtPosition(position);

        String mekanId = kItems.getMekanId();

        Intent intent = new Intent(MekanList.this, MekanDetay.class);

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
        // Venue names and the query pass through here before lowercasing in Locale.ROOT (in a
        // Turkish locale "I" would become "ı"). For example, "Çağ" becomes "Cag" and then "cag",
        // and a query "çağ" becomes "cag", so the two match.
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

        /**
         * Each task creates its own loader in onPreExecute.
         */
        loader loader;

        //<---- Listeyi açmadan önceki görünüm ---->
        @Override
        protected void onPreExecute() {
            loader = new loader(MekanList.this);
            if(!loader.isShowing())
                loader.show();
        }

        //<---- Json Datanın Çekildiği yer ---->
        @Override
        protected String doInBackground(String...params) {
            String res = null;
            HttpClient client = new HttpClient();
            try {
               // The baseUrl resource must already carry a query string, since parameters are
               // appended with "&". For kurumId "12" this adds "&type=mekanlar&kurumId=12".
               res = client.Get(getResources().getString(R.string.baseUrl)+"&type=mekanlar&kurumId="+params[0]);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return res;
        }

        //<---- Listeye http service den çekilen databaz aktarılıyor ---->
        @Override
        protected void onPostExecute(String response) {
            // A null response means the request threw, and nothing is parsed or shown.
            if (response != null) {
                JSONArray jsonArray = null;
                try {
                    String

                            mekanId,
                            mekanName,
                            mekanKurumId,
                            mekanKurumName,
                            mekanKurumLogo;

                    // The response must be a JSON array of objects, each holding all five keys. A
                    // missing key throws JSONException, which skips the filter call below. Rows
                    // read before that point stay in mainList.
                    jsonArray = new JSONArray(response);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);

                        mekanId = jsonObject.getString("mekan_id");
                        mekanName = jsonObject.getString("mekan_name");
                        mekanKurumId = jsonObject.getString("mekan_kurum_id");
                        mekanKurumName = jsonObject.getString("mekan_kurum_name");
                        mekanKurumLogo = jsonObject.getString("mekan_kurum_logo_image");

                        // mainList is only appended to, never cleared, and this task runs once per
                        // onCreate.
                        mainList.add(new mekanItems(mekanId, mekanName, mekanKurumId, mekanKurumName, mekanKurumLogo));
                    }

                    // This fills filteredList and applies any text typed while the data was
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
