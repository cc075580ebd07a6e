/*
 * Lets the user pick a kurum and a category and type a query to narrow that kurum's events. The
 * kurum list loads in the background into mekanList; picking a kurum fetches all its events into
 * mainList and resets the category spinner to its first entry. Each category change, each
 * keystroke and each successful event fetch rebuilds filteredList from mainList through filtrele,
 * and the one list adapter shows filteredList. cat and catId are parallel arrays indexed by
 * spinner position. Tapping a result opens EtkinlikDetay with the event's date and id.
 */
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
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Spinner;

import com.garnovia.etkinlix.R;
import com.garnovia.etkinlix.adapter.BenzerEtkinlikAdapter;
import com.garnovia.etkinlix.adapter.EtkinlikItems;
import com.garnovia.etkinlix.adapter.KurumAdapter;
import com.garnovia.etkinlix.adapter.kurumItem;
import com.garnovia.etkinlix.custom.HttpClient;
import com.garnovia.etkinlix.custom.MyEditText;
import com.garnovia.etkinlix.custom.loader;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HizliArama extends AppCompatActivity implements TextWatcher {
    Spinner catList;
    Spinner kurumList;
    ListView listItem;
    MyEditText query;
    BenzerEtkinlikAdapter mainadapter;
    private FirebaseAnalytics mFirebaseAnalytics;

    /**
     * Holds every event of the current kurum; it is cleared and refilled on each successful fetch
     * and never shown directly.
     */
    ArrayList<EtkinlikItems> mainList = new ArrayList<>();
    /**
     * The same list object the KurumAdapter holds, so mekanListe fills it in place.
     */
    ArrayList<kurumItem> mekanList;
    /**
     * Index i of cat pairs with catId[i]; for example Tiyatro at index 4 maps to 102, and Tümü at
     * index 0 maps to 0, which filtrele reads as no category filter.
     */
    String[] cat = {"Tümü", "Konser", "Gösteri", "Festival", "Tiyatro", "Çocuk", "Sinema", "Seminer", "Söyleşi", "Sergi", "Özel Etkinlik", "Diğer"};
    String[] catId = {"0", "101", "110", "111", "102", "108", "103", "104", "105", "106", "107", "109"};
    /**
     * mainadapter is built over this very object, so filtrele always mutates it in place and never
     * reassigns it, and a notify is enough to refresh the list.
     */
    ArrayList<EtkinlikItems> filteredList = new ArrayList<>();

    /**
     * strCatId is set by the category listener, kurumId by the kurum listener.
     */
    String strCatId, kurumId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hizli_arama);

        listItem = findViewById(R.id.mainScroll);
        catList = findViewById(R.id.cat);
        kurumList = findViewById(R.id.kurum);
        query = findViewById(R.id.query);

        //<editor-fold desc="Mekan getir">
        // The list loads in the background, without holding up the screen, into mekanList,
        // which kurumAdapter below shows; its first entry is then selected and its events load.
        mekanList = new ArrayList<>();
        new mekanListe().execute();
        //</editor-fold>

        ArrayAdapter<String> catAdapter = new ArrayAdapter<>(this, R.layout.hizli_arama_spinner_item, cat);
        // Built over mekanList while it is still empty; items appear once mekanListe adds them and
        // notifies.
        KurumAdapter kurumAdapter = new KurumAdapter(this, R.layout.hizli_arama_spinner_item, mekanList);

        catList.setAdapter(catAdapter);

        // Each kurum pick fetches that kurum's events and moves the category spinner back to Tümü.
        kurumList.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                final kurumItem selectedKurum = (kurumItem) adapterView.getItemAtPosition(i);
                kurumId = selectedKurum.getKurumId();

                new getTumEtkinlik().execute(kurumId);
                catList.setSelection(0);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        kurumList.setAdapter(kurumAdapter);

        catList.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Maps the spinner position to its id and refilters the events already in mainList
                // without a new request.
                strCatId = catId[i];
                filtrele();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        mainadapter = new BenzerEtkinlikAdapter(HizliArama.this, R.layout.benzer_etkinlikler, filteredList);
        listItem.setAdapter(mainadapter);

        // The activity is its own TextWatcher; only afterTextChanged does work.
        query.addTextChangedListener(HizliArama.this);
        listItem.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                final EtkinlikItems etkinlikItems = (EtkinlikItems) adapterView.getItemAtPosition(i);
                String id = etkinlikItems.getEtkId();
                String trh = etkinlikItems.getEtkTarih();
                startActivity(new Intent(HizliArama.this, EtkinlikDetay.class)
                        .putExtra("tarih", trh)
                        .putExtra("id", id));
            }
        });

        findViewById(R.id.btnClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        mFirebaseAnalytics.setCurrentScreen(this, "Hızlı Arama", null /* class override */);
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Runs on every edit, clearing included, so erasing the query brings back the
        // category-only list.
        filtrele();
    }

    /**
     * Fetches the kurum list; a network failure returns an empty list, and a parse error returns
     * only the entries read before it.
     */
    @SuppressLint("StaticFieldLeak")
    private class mekanListe extends AsyncTask<String, String, ArrayList<kurumItem>>{

        @Override
        protected ArrayList<kurumItem> doInBackground(String... strings) {
            ArrayList<kurumItem> mekanItems = new ArrayList<>();
            String res = null;
            HttpClient client = new HttpClient();
            try {
                res = client.Get(getResources().getString(R.string.baseUrl) + "&type=kurumListe");
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (res != null){
                try {
                    JSONArray arr = new JSONArray(res);
                    for (int i = 0; i < arr.length(); i++) {
                        JSONObject obj = arr.getJSONObject(i);
                        // The last two kurumItem arguments are null here.
                        mekanItems.add(new kurumItem(
                                obj.getString("kurum_name"),
                                obj.getString("kurum_id"),
                                obj.getString("kurum_type"),
                                obj.getString("kurum_type_name"),
                                null,null
                        ));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            return mekanItems;
        }

        @Override
        protected void onPostExecute(ArrayList<kurumItem> kurumItems) {
            mekanList.addAll(kurumItems);
            ((KurumAdapter) kurumList.getAdapter()).notifyDataSetChanged();
        }
    }

    /**
     * Rebuilds filteredList in up to two passes: first by category, as a substring test on the
     * event's category id, then, when there is a query, by folded title. For example, with
     * strCatId 102 and query ham, events whose category id contains 102 are kept, then only those
     * whose folded lower-case title contains ham.
     */
    private void filtrele(){
        if (filteredList.size() > 0){
            filteredList.clear();
        }

        // The query is trimmed and, like each title, has its Turkish letters folded before it is
        // lower-cased in Locale.ROOT (in a Turkish locale "I" would become "ı"), so "Çocuk"
        // becomes "Cocuk" and then "cocuk", and "Şölen" becomes "Solen" and then "solen".
        String strQuery = replaceChar(query.getText().toString().trim()).toLowerCase(Locale.ROOT);
        // With an empty query only the category pass applies.
        if (strQuery.equals("")){
            if (!Objects.equals(strCatId, "0")){
                for (int j = 0; j < mainList.size(); j ++){
                    EtkinlikItems item = mainList.get(j);
                    if (item.getEtkCatId().contains(strCatId)){
                        filteredList.add(item);
                    }
                }
            } else {
                filteredList.addAll(mainList);
            }
        } else {
            // filtre is scratch space: the category pass lands in filteredList, the title matches
            // are gathered back into filtre and then copied into filteredList, so the adapter's
            // list object stays the same.
            ArrayList<EtkinlikItems> filtre = new ArrayList<>();
            if (!Objects.equals(strCatId, "0")){
                for (int j = 0; j < mainList.size(); j ++){
                    EtkinlikItems item = mainList.get(j);
                    if (item.getEtkCatId().contains(strCatId)){
                        filtre.add(item);
                    }
                }
            }else {
                filtre.addAll(mainList);
            }
            filteredList.addAll(filtre);
            filtre.clear();
            for (int k = 0; k < filteredList.size(); k++){
                // Titles are folded the same way as the query, so a title containing Çocuk matches
                // the query cocuk.
                String item = replaceChar(filteredList.get(k).getEtkTitle());
                if (item.toLowerCase(Locale.ROOT).contains(strQuery)){
                    filtre.add(filteredList.get(k));
                }
            }
            if (filteredList.size() > 0){
                filteredList.clear();
            }
            filteredList.addAll(filtre);
            filtre.clear();
        }
        // A single notify after the rebuild refreshes the whole list.
        mainadapter.notifyDataSetChanged();
    }

    public String replaceChar(String word){
        word = word.replace("İ", "I");
        word = word.replace("Ş", "S");
        word = word.replace("Ü", "U");
        word = word.replace("Ö", "O");
        word = word.replace("Ç", "C");
        word = word.replace("ı", "i");
        word = word.replace("ş", "s");
        word = word.replace("ü", "u");
        word = word.replace("ğ", "g");
        word = word.replace("ç", "c");
        word = word.replace("ö", "o");
        word = word.replace("Ğ", "G");

        return word;
    }

    @SuppressLint("StaticFieldLeak")
    private class getTumEtkinlik extends AsyncTask<String, String, String>{

        loader loader;

        @Override
        protected void onPreExecute() {
            // Each task makes its own loader on the UI thread and dismisses it in onPostExecute.
            loader = new loader(HizliArama.this);
            if (!loader.isShowing()){
                loader.show();
            }
        }

        @Override
        protected String doInBackground(String... strings) {
            HttpClient client = new HttpClient();
            String result = null;
            String url = getResources().getString(R.string.baseUrl) + "&type=etkinlikListele_id&kurumId="+strings[0]+"&catId=0";
            try {
                // result stays null on any exception, which makes onPostExecute keep the old
                // mainList untouched.
                result = client.Get(url);
            } catch (Exception e) {
                e.printStackTrace();
            }
            System.out.println(url);
            return result;
        }

        @Override
        protected void onPostExecute(String s) {
            // mainList is cleared only once a response has arrived, so a failed request leaves the
            // previous kurum's events on screen.
            if (s != null){
                if (mainList.size() > 0){
                    mainList.clear();
                }
                try {
                    JSONArray arr = new JSONArray(s);
                    for (int i = 0; i < arr.length(); i++) {
                        JSONObject o = arr.getJSONObject(i);
                        // Three of the EtkinlikItems arguments are null here, unlike in the
                        // calendar screen.
                        mainList.add(new EtkinlikItems(
                                o.getString("etkinlik_id"),
                                o.getString("etkinlik_title"),
                                o.getString("etkinlik_image_url"),
                                o.getString("etkinlik_thumb_url"),
                                o.getString("etkinlik_categori_id"),
                                o.getString("etkinlik_categori_name").replace("Özel", "Özel Etk."),
                                o.getString("etkinlik_tarihi"),
                                o.getString("etkinlik_mekan_name"),null,null,
                                o.getString("etkinlik_kurum_title"),null
                        ));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Reapplies the current category and query to the new venue's events, also when
                // the response broke off, so the list shows what mainList holds.
                filtrele();
            }
            // The loader is dismissed whether or not a response arrived.
            if (loader.isShowing()){
                loader.dismiss();
            }
        }
    }
}
