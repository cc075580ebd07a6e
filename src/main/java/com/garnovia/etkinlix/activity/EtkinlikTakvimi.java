/*
 * Shows a calendar and, below it, the events of the selected day. On create it selects today,
 * starts one background request for event dates that get marked on the calendar, and loads today's
 * events; each later date tap loads that day's events the same way. Event responses are JSON
 * arrays parsed into EtkinlikItems, sorted by their date string and shown through a fresh
 * BenzerEtkinlikAdapter. Tapping a row opens EtkinlikDetay with that event's id and date. Both
 * requests go through HttpClient.Get against the baseUrl string resource plus a type parameter.
 */
package com.garnovia.etkinlix.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.garnovia.etkinlix.R;
import com.garnovia.etkinlix.adapter.BenzerEtkinlikAdapter;
import com.garnovia.etkinlix.adapter.EtkinlikItems;
import com.garnovia.etkinlix.custom.EventDecorator;
import com.garnovia.etkinlix.custom.HttpClient;
import com.garnovia.etkinlix.custom.loader;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EtkinlikTakvimi extends AppCompatActivity implements
OnDateSelectedListener {
    private FirebaseAnalytics mFirebaseAnalytics;

    /**
     * Both views are looked up in onCreate and then touched by the two AsyncTasks' onPostExecute,
     * which run on the UI thread.
     */
    MaterialCalendarView calendar;
    ListView listItem;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_etkinlik_takvimi);

        calendar = findViewById(R.id.calendarView);
        listItem = findViewById(R.id.mainScroll);

        // One instant feeds both the selected calendar day and the date string sent to the server,
        // so the list matches the selection.
        Calendar c = Calendar.getInstance();
        calendar.setSelectedDate(c.getTime());

        calendar.setOnDateChangedListener(this);
        new setDecorateCalendar().execute();

        // Locale.ENGLISH keeps ASCII digits in the request whatever the device locale; the pattern
        // zero-pads, so day 5 of month 3 is written as 05 and 03.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        String today = df.format(c.getTime());

        // This runs alongside setDecorateCalendar; each task makes its own request and neither
        // waits for the other.
        new getEtkinlix().execute(today);

        findViewById(R.id.btnClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        listItem.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The cast holds because the adapter is built over a list of EtkinlikItems in
                // getEtkinlix.onPostExecute.
                final EtkinlikItems etkinlikItems = (EtkinlikItems) adapterView.getItemAtPosition(i);
                String id = etkinlikItems.getEtkId();
                String trh = etkinlikItems.getEtkTarih();
                // The tapped event's date and id travel as string extras under the keys tarih and
                // id.
                startActivity(new Intent(EtkinlikTakvimi.this, EtkinlikDetay.class)
                        .putExtra("tarih", trh)
                        .putExtra("id", id));
            }
        });

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        // Passing null as the class override lets Firebase record this activity's own class name
        // with the screen name.
        mFirebaseAnalytics.setCurrentScreen(this, "Etkinlik Takvimi", null /* class override */);
    }

    @Override
    public void onDateSelected(@NonNull MaterialCalendarView widget, @NonNull CalendarDay date, boolean selected) {
        // Uses the same format as onCreate, so a tapped day is sent in the same form as today's
        // date.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        String day = df.format(date.getDate());


        new getEtkinlix().execute(day);
    }

    /**
     * Takes one yyyy-MM-dd string, fetches that day's events off the UI thread and rebuilds the
     * list in onPostExecute.
     */
    @SuppressLint("StaticFieldLeak")
    public class getEtkinlix extends AsyncTask<String, String, String>{
        loader loader;
        String result;

        @Override
        protected void onPreExecute() {
            // onPreExecute runs on the UI thread, so the dialog is made there; each task makes and
            // later dismisses its own loader.
            loader = new loader(EtkinlikTakvimi.this);
            if (!loader.isShowing()){
                loader.show();
            }
        }

        @Override
        protected String doInBackground(String... strings) {
            HttpClient client = new HttpClient();
            try {
                // On any exception result stays null, so onPostExecute skips parsing and only
                // dismisses the loader.
                result = client.Get(getString(R.string.baseUrl) + "&type=etkinlikListele&tarih=" + strings[0]);
                System.out.println(result);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPostExecute(String s) {
            if (s != null){
                ArrayList<EtkinlikItems> list = new ArrayList<>();
                try {
                    JSONArray arr = new JSONArray(s);
                    for (int i = 0; i < arr.length(); i++) {
                        JSONObject obj = arr.getJSONObject(i);
                        // getString throws JSONException when a key is missing, which drops the
                        // whole response and leaves the previous adapter in place; a category name
                        // containing Özel has each occurrence turned into Özel Etk.
                        list.add(new EtkinlikItems(
                                obj.getString("etkinlik_id"),
                                obj.getString("etkinlik_title"),
                                obj.getString("etkinlik_image_url"),
                                obj.getString("etkinlik_thumb_url"),
                                obj.getString("etkinlik_categori_id"),
                                obj.getString("etkinlik_categori_name").replace("Özel", "Özel Etk."),
                                obj.getString("etkinlik_tarihi"),
                                obj.getString("etkinlik_mekan_name"),
                                obj.getString("etkinlik_kurum_id"),
                                obj.getString("etkinlik_kurum_type_id"),
                                obj.getString("etkinlik_kurum_title"),
                                obj.getString("etkinlik_kurum_icon_url")
                            ));
                        }
                    // Compares date strings character by character, so the order is chronological
                    // only while every string shares one zero-padded layout.
                    Collections.sort(list, new Comparator<EtkinlikItems>() {
                        @Override
                        public int compare(EtkinlikItems s1, EtkinlikItems s2) {
                            return s1.getEtkTarih().compareTo(s2.getEtkTarih());
                        }
                    });
                    // A new adapter replaces the old list wholesale rather than updating it in
                    // place.
                    BenzerEtkinlikAdapter adapter = new BenzerEtkinlikAdapter(EtkinlikTakvimi.this, R.layout.benzer_etkinlikler, list);
                    listItem.setAdapter(adapter);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // The loader is dismissed after the new adapter is in place, or after a failure.
            if (loader.isShowing()){
                loader.dismiss();
            }
        }
    }


    /**
     * Fetches event dates with tarihTipi=ay and turns each entry into one CalendarDay, keeping
     * duplicates.
     */
    @SuppressLint("StaticFieldLeak")
    private class setDecorateCalendar extends AsyncTask<Void, Void, List<CalendarDay>> {
        String res;
        @Override
        protected List<CalendarDay> doInBackground(Void... voids) {
            HttpClient client = new HttpClient();
            ArrayList<CalendarDay> days = new ArrayList<>();
            try {
                res = client.Get(getResources().getString(R.string.baseUrl) + "&type=etkinlikListele&tarihTipi=ay");
                if (res != null){
                    JSONArray arr = new JSONArray(res);
                    SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                    for (int i = 0; i < arr.length(); i++) {
                        // parse reads from the start and may stop before the end, so a date
                        // followed by a time still parses.
                        Date date = df.parse(arr.getJSONObject(i).getString("etkinlik_tarihi"));
                        days.add(CalendarDay.from(date));
                    }
                }
            } catch (Exception e) {
                // Any failure, a bad date included, ends the loop; days already added are still
                // returned, and an empty list when nothing arrived.
                e.printStackTrace();
            }
            return days;
        }

        @Override
        protected void onPostExecute(List<CalendarDay> calendarDays) {
            // The decorator is added even for an empty list, and it marks the days in blue.
            calendar.addDecorators(
                    new EventDecorator(Color.BLUE, calendarDays)
            );
        }
    }
}
