/*
 * Lists every kurum from the kurumListe endpoint and narrows the list as the user types.
 * getKurumlar fills mainList once from the response. kurumFilter rebuilds filteredList, the list
 * the adapter is bound to, from mainList and the query, then notifies the adapter, so the ListView
 * only reflects filteredList. Tapping a row opens KurumDetay with that row's kurumId.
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
import android.widget.ListView;

import com.garnovia.etkinlix.R;
import com.garnovia.etkinlix.adapter.KurumAdapter;
import com.garnovia.etkinlix.adapter.kurumItem;
import com.garnovia.etkinlix.custom.HttpClient;
import com.garnovia.etkinlix.custom.MyEditText;
import com.garnovia.etkinlix.custom.loader;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Kurumlar extends AppCompatActivity implements TextWatcher,AdapterView.OnItemClickListener {

    MyEditText query;
    ListView itemList;

    /**
     * Holds the full response; it is never shown directly, only copied or matched into
     * filteredList.
     */
    ArrayList<kurumItem> mainList = new ArrayList<>();
    ArrayList<kurumItem> filteredList = new ArrayList<>();
    KurumAdapter adapter;
    private FirebaseAnalytics mFirebaseAnalytics;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kurumlar);


        itemList = findViewById(R.id.listItem);

        // onPostExecute calls kurumFilter, which uses adapter. This works because the result
        // cannot be delivered until onCreate, which assigns adapter below, has returned.
        new getKurumlar().execute();

        adapter = new KurumAdapter(this, R.layout.kurumlist_items, filteredList);

        itemList.setAdapter(adapter);

        query = findViewById(R.id.query);
        query.addTextChangedListener(this);

        findViewById(R.id.btnClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        itemList.setOnItemClickListener(this);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        mFirebaseAnalytics.setCurrentScreen(this,"Kurum Liste",null);
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Runs on every edit, so each keystroke rebuilds the filtered list from mainList.
        kurumFilter();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        kurumItem item = (kurumItem) adapterView.getItemAtPosition(i);
        // The kurumId extra is the one KurumDetay reads in its onCreate.
        startActivity(new Intent(this,KurumDetay.class).putExtra("kurumId",item.getKurumId()));
    }


    /**
     * With an empty query the whole of mainList is copied. Otherwise an item is kept when its
     * folded, lower-cased name contains the folded query: "Çağ Sahnesi" becomes "cag sahnesi" and
     * matches a query of "CAG". If mainList is empty, filteredList ends up empty either way.
     */
    private void kurumFilter() {
        if (filteredList.size() > 0) {
            filteredList.clear();
        }

        // The query and each name are folded, then lower-cased in Locale.ROOT: in a Turkish
        // locale "I" would become "ı", so "İşler" would not meet "isler".
        String text = replaceChar(query.getText().toString().trim()).toLowerCase(Locale.ROOT);

        for (int i = 0; i < mainList.size(); i++) {
            if (!text.equals("")) {
                String item = replaceChar(mainList.get(i).getKurumName());
                if (item.toLowerCase(Locale.ROOT).contains(text)) {
                    filteredList.add(mainList.get(i));
                }
            } else {
                if (filteredList.size() > 0) {
                    filteredList.clear();
                }
                filteredList.addAll(mainList);
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Maps each Turkish-specific letter to its plain Latin counterpart in both cases and leaves
     * everything else as is, so "Gösteri Ülkesi" becomes "Gosteri Ulkesi". The order of the
     * replacements does not matter, since no output letter is also an input.
     */
    public String replaceChar(String txt) {
        String tmp = txt;

        tmp = tmp.replace("İ", "I");
        tmp = tmp.replace("Ş", "S");
        tmp = tmp.replace("Ü", "U");
        tmp = tmp.replace("Ö", "O");
        tmp = tmp.replace("Ç", "C");

        tmp = tmp.replace("ı", "i");
        tmp = tmp.replace("ş", "s");
        tmp = tmp.replace("ü", "u");
        tmp = tmp.replace("ğ", "g");
        tmp = tmp.replace("ç", "c");
        tmp = tmp.replace("ö", "o");

        tmp = tmp.replace("Ğ", "G");

        return tmp;
    }


    @SuppressLint("StaticFieldLeak")
    private class getKurumlar extends AsyncTask<String, String, String> {
        loader loader;

        @Override
        protected void onPreExecute() {
            loader = new loader(Kurumlar.this);
            if (!loader.isShowing()) {
                loader.show();
            }
        }

        @Override
        protected String doInBackground(String... strings) {
            String res = null;
            HttpClient client = new HttpClient();

            try {
                // Any exception is printed and leaves res null, so no list is built.
                res = client.Get(getString(R.string.baseUrl) + "&type=kurumListe");
            } catch (Exception e) {
                e.printStackTrace();
            }
            return res;
        }

        @Override
        protected void onPostExecute(String s) {
            if (s != null) {
                try {
                    JSONArray arr = new JSONArray(s);
                    for (int i = 0; i < arr.length(); i++) {
                        JSONObject obj = arr.getJSONObject(i);
                        // Each object must carry all six keys. A missing one throws and
                        // kurumFilter below is skipped, so the rows parsed so far stay in mainList
                        // unshown until the query changes.
                        mainList.add(new kurumItem(
                                obj.getString("kurum_name"),
                                obj.getString("kurum_id"),
                                obj.getString("kurum_type"),
                                obj.getString("kurum_type_name"),
                                obj.getString("kurum_icon"),
                                obj.getString("kurum_logo")));
                    }
                    kurumFilter();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // Dismissed whatever the outcome, so a failed request does not leave it shown.
            if (loader.isShowing()) {
                loader.dismiss();
            }
        }
    }


}
