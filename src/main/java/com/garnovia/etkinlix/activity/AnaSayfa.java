/*
 * Runs the home screen of an events app: it loads events from the server for a date range or a
 * single picked date, then filters them by category and institution and sorts them in a list. A
 * date-range spinner and a date picker each start a getEtkinlix task, whose result refills
 * mainlist and then calls FiltreCalistir. FiltreCalistir rebuilds filteredList, the adapter's
 * list, from mainlist, the category keys in filters and the institutions in selectedKurum. The
 * institution popup is built from kurumList, which getKurumList fills once at start-up, so it
 * shows nothing until that request returns. A left drawer menu, a sliding right filter panel and
 * social links complete the screen.
 */
package com.garnovia.etkinlix.activity;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.NavigationView;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.CompoundButtonCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.text.format.DateUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.garnovia.etkinlix.BaseActivity;
import com.garnovia.etkinlix.R;
import com.garnovia.etkinlix.adapter.EtkinlikAdapter;
import com.garnovia.etkinlix.adapter.EtkinlikItems;
import com.garnovia.etkinlix.adapter.kurumItem;
import com.garnovia.etkinlix.custom.HttpClient;
import com.garnovia.etkinlix.custom.MyTextView;
import com.garnovia.etkinlix.custom.RadioButton;
import com.garnovia.etkinlix.custom.loader;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registered as the click listener for the filter panel's buttons, category buttons and toolbar
 * title, and as the item listener for the left menu, so onClick and onItemClick dispatch by
 * comparing the view or the position.
 */
public class AnaSayfa extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    ListView leftMenu, listItem;
    LinearLayout noItem, ayAdi, btnFilter;
    Spinner spnMonthFilter;
    MyTextView monthName;
    RadioGroup rg;
    TextView titleText;
    private FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Three sort buttons inside rg and eleven category buttons; each category button has a
     * matching boolean flag and a lowercase key that it adds to or removes from filters.
     */
    RadioButton sortDate, sortKurum, sortMekan, konser, festival, gosteri, tiyatro, cocuk, sinema, seminer, soylesi, sergi, ozel, diger;
    ImageView btnClose, btnFace, btnTwit, btnIns, btnYtb;
    Button btnKaydet;
    RelativeLayout rBar;

    private PopupWindow mPopupWindow;

    /**
     * Entry order matters: onItemClick maps positions 0 to 5 to these entries, so reordering them
     * needs the same change there.
     */
    String[] menuList =
            {
                    "Anasayfa",
                    "Kurumlar",
                    "Kültür & Sanat Merkezleri",
                    "Etkinlik Takvimi",
                    "Hızlı Arama",
                    "İletişim"
            };

    /**
     * Each entry must equal, ignoring case, one of the strings tested in the spinner listener; an
     * entry that matches none of them loads nothing.
     */
    String[] leftFilter =
            {
                    "Bugün",
                    "Yarın",
                    "Bu Hafta",
                    "G.Hafta",
                    "Ay",
            };

    /**
     * A fixed-size view of leftFilter, copied into months so that months can grow and shrink while
     * this list stays unchanged.
     */
    List<String> leftFilterElements = Arrays.asList(leftFilter);

    DrawerLayout drawer;
    Calendar picker;
    /**
     * isGunSelect is set only by tarihGuncelle and consumed by SpinnerUpdate. Each category flag
     * is true exactly while its key is in filters.
     */
    boolean isGunSelect = false, isKonser = false, isFestival = false, isGosteri = false, isTiyatro = false, isCocuk = false, isSinema = false,
            isSeminer = false, isSoylesi = false, isSergi = false, isOzel = false, isDiger = false;
    ArrayAdapter<String> monthsAdapter;
    /** The spinner entry whose events were last requested; "Gün" after a picked date. */
    String sonSecim;

    /**
     * Every event from the last successful load, sorted by date string; it is the source that each
     * FiltreCalistir run filters again.
     */
    ArrayList<EtkinlikItems> mainlist = new ArrayList<>();
    /**
     * The list handed to etkinlikAdapter; the code only clears and refills it and never reassigns
     * it, and FiltreCalistir follows each rebuild with notifyDataSetChanged.
     */
    ArrayList<EtkinlikItems> filteredList = new ArrayList<>();
    /**
     * Active category keys, compared against lowercased category names in FiltreCalistir; empty
     * means every category passes.
     */
    ArrayList<String> filters = new ArrayList<>();
    /**
     * The spinner's live entries: the five leftFilter entries, with "Gün" inserted at index 0
     * while a picked date is shown.
     */
    ArrayList<String> months = new ArrayList<>();
    /**
     * Every institution from the server, filled by getKurumList; the popup builds its rows from
     * it.
     */
    ArrayList<kurumItem> kurumList = new ArrayList<>();
    /**
     * Confirmed institution choice, replaced only by the popup's confirm button; empty means every
     * institution passes.
     */
    ArrayList<kurumItem> selectedKurum = new ArrayList<>();


    EtkinlikAdapter etkinlikAdapter;
    /**
     * Set and cleared inside the posted runnables of openRightPanel and closeRightPanel, so it
     * changes a frame after the call, not at once.
     */
    boolean isOpenRightPanel = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ana_sayfa);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        //noinspection ConstantConditions
        getSupportActionBar().setTitle("");

        // Removes the toolbar shadow.
        getSupportActionBar().setElevation(0);
        btnClose = findViewById(R.id.close);
        noItem = findViewById(R.id.noItem);
        btnFilter = findViewById(R.id.btnFilter);
        sortDate = findViewById(R.id.sortDate);
        sortKurum = findViewById(R.id.sortKurum);
        sortMekan = findViewById(R.id.sortMekan);
        konser = findViewById(R.id.catKonser);
        rBar = findViewById(R.id.rBar);
        festival = findViewById(R.id.catFestival);
        gosteri = findViewById(R.id.catGosteri);
        tiyatro = findViewById(R.id.catTiyatro);
        cocuk = findViewById(R.id.catCocuk);
        sinema = findViewById(R.id.catSinema);
        seminer = findViewById(R.id.catSeminer);
        soylesi = findViewById(R.id.catSoylesi);
        sergi = findViewById(R.id.catSergi);
        ozel = findViewById(R.id.catOzel);
        diger = findViewById(R.id.catDiger);
        ayAdi = findViewById(R.id.mName);
        spnMonthFilter = findViewById(R.id.month);
        leftMenu = findViewById(R.id.leftMenu);
        titleText = toolbar.findViewById(R.id.title);
        listItem = findViewById(R.id.listItem);
        monthName = findViewById(R.id.monthName);
        btnKaydet = findViewById(R.id.btn_kaydet);
        rg = findViewById(R.id.rg);

        btnFace = findViewById(R.id.btn_face);
        btnTwit = findViewById(R.id.btn_twit);
        btnIns = findViewById(R.id.btn_insta);

        btnYtb = findViewById(R.id.btn_ytb);
        // The four social buttons each open a fixed public page through an ACTION_VIEW intent,
        // which the system hands to a browser or matching app.
        btnYtb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String Url = "https://www.youtube.com/channel/UCexampleChannel000000000";
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(Url)));
            }
        });

        btnFace.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String Url = "https://www.facebook.com/exampleevents";
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(Url)));
            }
        });

        btnTwit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String Url = "https://twitter.com/exampleevents";
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(Url)));
            }
        });

        btnIns.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String Url = "https://www.instagram.com/exampleevents/";
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(Url)));
            }
        });


        // Buttons handled by this activity's onClick: confirm filters, close the panel, open the
        // panel.
        btnKaydet.setOnClickListener(this);
        btnClose.setOnClickListener(this);
        btnFilter.setOnClickListener(this);


        // Category buttons also go through onClick, which toggles their key in filters; the list
        // changes only when btnKaydet runs FiltreCalistir.
        konser.setOnClickListener(this);
        festival.setOnClickListener(this);
        gosteri.setOnClickListener(this);
        tiyatro.setOnClickListener(this);
        cocuk.setOnClickListener(this);
        sinema.setOnClickListener(this);
        seminer.setOnClickListener(this);
        soylesi.setOnClickListener(this);
        sergi.setOnClickListener(this);
        ozel.setOnClickListener(this);
        diger.setOnClickListener(this);


        // A tap on the toolbar title opens the institution popup.
        titleText.setOnClickListener(this);

        // Left drawer menu built from menuList; its clicks reach onItemClick below.
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, R.layout.menu_item, menuList);
        leftMenu.setAdapter(adapter);

        //setDefault value on spinner
        months.addAll(leftFilterElements);
        // The adapter reads months directly, so SpinnerUpdate edits months and then calls
        // notifyDataSetChanged on this adapter.
        monthsAdapter = new ArrayAdapter<String>(this, R.layout.spinner_item, months);
        spnMonthFilter.setAdapter(monthsAdapter);


        // Index 4 of leftFilter is "Ay", so the screen starts on the current month; the listener
        // attached below reports this selection and triggers the first load.
        spnMonthFilter.setSelection(4);
        //Etkinlikleri listele
        etkinlikAdapter = new EtkinlikAdapter(this, R.layout.etkinlik_item, filteredList);
        // The adapter is bound to filteredList before any data exists; the list fills once
        // getEtkinlix finishes.
        listItem.setAdapter(etkinlikAdapter);

        // Each range entry sets the header label, starts a load with a "tarihTipi" value, and
        // calls SpinnerUpdate so a "Gün" entry left from a picked date is removed.
        spnMonthFilter.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long rowId) {
                String secim = adapterView.getItemAtPosition(position).toString();
                // The spinner reports its selection again whenever its list changes ("Gün" added
                // or removed); a repeat of the range just loaded is not loaded again.
                if (secim.equals(sonSecim)) {
                    return;
                }
                // Recorded before loading so that the selection repeat caused by SpinnerUpdate
                // returns early above.
                sonSecim = secim;
                Calendar cl = Calendar.getInstance();
                // Setting DAY_OF_WEEK keeps the current week, so this gives the Monday of this
                // week as the default Calendar defines its week; the G.hafta branch counts from
                // it.
                cl.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
                Date firstMondayDate = cl.getTime();

                if (secim.equalsIgnoreCase("ay")) {
                    // Month name in Turkish, such as the full name of the current month, shown as
                    // the header.
                    String ay = new SimpleDateFormat("MMMM", new Locale("tr", "TR")).format(Calendar.getInstance().getTime());
                    monthName.setText(ay);
                    new getEtkinlix().execute("tarihTipi", "ay");
                    SpinnerUpdate();
                }

                // equalsIgnoreCase compares char by char, so "Bugün" matches despite the dotted
                // letters.
                if (secim.equalsIgnoreCase("bugün")) {
                    String bugun = new SimpleDateFormat("dd MMMM", new Locale("tr", "TR")).format(Calendar.getInstance().getTime());
                    monthName.setText(bugun);
                    new getEtkinlix().execute("tarihTipi", "bugun");
                    SpinnerUpdate();
                }
                if (secim.equalsIgnoreCase("yarın")) {
                    Date today = new Date();
                    // DAY_IN_MILLIS is 86,400,000 ms, so the label shows the day after now.
                    String yarin = new SimpleDateFormat("dd MMMM", new Locale("tr", "TR")).format(today.getTime() + DateUtils.DAY_IN_MILLIS);
                    monthName.setText(yarin);
                    new getEtkinlix().execute("tarihTipi", "yarin");
                    SpinnerUpdate();

                }
                if (secim.equalsIgnoreCase("bu hafta")) {
                    SimpleDateFormat df = new SimpleDateFormat("dd MMM ", new Locale("tr", "TR"));
                    Calendar cal = Calendar.getInstance();
                    // Same Monday as above, recomputed; six days later gives Sunday, so the label
                    // reads "<Monday> -<Sunday> " with the trailing spaces from the "dd MMM "
                    // pattern.
                    cal.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
                    firstMondayDate = cal.getTime();
                    String WkDays = df.format(cal.getTime());
                    // Adds six days to the Monday, ending on Sunday of the same week.
                    cal.add(Calendar.DAY_OF_WEEK, 6);
                    String next_WkDays = df.format(cal.getTime());
                    StringBuilder builder = new StringBuilder();
                    builder.append(WkDays).append("-").append(next_WkDays);
                    monthName.setText(builder);
                    new getEtkinlix().execute("tarihTipi", "hafta");
                    SpinnerUpdate();

                }
                // Only the top-of-method Monday reaches this branch, since the "bu hafta" branch
                // did not run; e.g. Monday the 3rd gives the 10th through the 16th.
                if (secim.equalsIgnoreCase("G.hafta")) {
                    SimpleDateFormat df = new SimpleDateFormat("dd MMM ", new Locale("tr", "TR"));
                    StringBuilder builder = new StringBuilder();
                    Calendar c = Calendar.getInstance();
                    c.setTime(firstMondayDate);
                    // Seven days after this week's Monday is next week's Monday; six more days
                    // after that is next week's Sunday.
                    c.add(Calendar.DATE, 7);
                    String bMonday = df.format(c.getTime());
                    c.add(Calendar.DATE, 6);
                    String bSunday = df.format(c.getTime());
                    builder.append(bMonday).append(" - ").append(bSunday);
                    monthName.setText(builder);
                    new getEtkinlix().execute("tarihTipi", "gelecekhafta");
                    SpinnerUpdate();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // The toggle links the toolbar's menu icon to the drawer; syncState makes the icon match
        // the drawer's current state.
        drawer = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = findViewById(R.id.nav_view);
        // NavigationView's item listener is this activity, which must therefore implement that
        // listener, presumably through BaseActivity.
        navigationView.setNavigationItemSelectedListener(this);

        //TAKVİM AÇMA
        picker = Calendar.getInstance();
        // DatePickerDialog reports a zero-based month, the same as Calendar.MONTH, so the values
        // go into picker unchanged.
        final DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker datePicker, int year,
                                  int month, int dayOfMonth) {
                picker.set(Calendar.YEAR, year);
                picker.set(Calendar.MONTH, month);
                picker.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                // picker keeps the chosen date, so the dialog reopens on it the next time.
                tarihGuncelle();
            }
        };

        // A tap on the header label opens the date picker at the last picked date, or at today
        // before any pick.
        monthName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new DatePickerDialog(AnaSayfa.this, date, picker.get(Calendar.YEAR),
                        picker.get(Calendar.MONTH), picker.get(Calendar.DAY_OF_MONTH)).show();

            }
        });


        //etkinlik detayını aç
        listItem.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long rowId) {
                // Items come from filteredList through the adapter, so position refers to the
                // filtered and sorted list, not to mainlist.
                EtkinlikItems etkinlikItems = (EtkinlikItems) adapterView.getItemAtPosition(position);
                String id = etkinlikItems.getEtkId();
                String trh = etkinlikItems.getEtkTarih();
                // The detail screen receives the event id and its date string as "id" and "tarih"
                // extras.
                startActivity(new Intent(AnaSayfa.this, EtkinlikDetay.class).putExtra("tarih", trh).putExtra("id", id));
            }
        });

        leftMenu.setOnItemClickListener(this);

        //Kurum List
        new getKurumList().execute();

        //**** GOOGLE ANALYTICS FIREBASE CODE*****
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        // Reports this screen to Firebase Analytics under the fixed name "Ana Sayfa".
        mFirebaseAnalytics.setCurrentScreen(this, "Ana Sayfa", null);
    }

    //Set date manual
    private void tarihGuncelle() {
        // Two formats: the header label in Turkish ("dd MMMM"), and the query value in
        // "yyyy-MM-dd", e.g. day 5 of month index 2 gives "...-03-05".
        SimpleDateFormat df = new SimpleDateFormat("dd MMMM", new Locale("tr", "TR"));
        SimpleDateFormat df2 = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        String gun = df.format(picker.getTime());
        String sorguTarih = df2.format(picker.getTime());
        monthName.setText(gun);
        // A single date goes to the server with the "tarih" key instead of "tarihTipi".
        new getEtkinlix().execute("tarih", sorguTarih);
        // The flag and sonSecim must both be set before SpinnerUpdate: the flag makes it add and
        // select "Gün", and sonSecim makes the selection callback for "Gün" return early.
        isGunSelect = true;
        sonSecim = "Gün";
        SpinnerUpdate();
    }

    /**
     * Keeps "Gün" at index 0 only while a picked date is shown. Example: with [Gün, Bugün, Yarın,
     * Bu Hafta, G.Hafta, Ay], choosing "Ay" at 5 loads the month; removing "Gün" shifts it to 4,
     * reselecting 4 keeps "Ay", and the repeat callback stops at sonSecim.
     */
    private void SpinnerUpdate() {
        if (isGunSelect) {
            // Checking before the insert keeps "Gün" from being added twice when a date is picked
            // again while one is already shown.
            if (!Objects.equals(monthsAdapter.getItem(0), "Gün")) {
                months.add(0, "Gün");
                monthsAdapter.notifyDataSetChanged();
            }
            // The flag is used once, so any later call removes "Gün" unless tarihGuncelle sets the
            // flag again.
            spnMonthFilter.setSelection(0);
            isGunSelect = false;
        } else {
            if (Objects.equals(monthsAdapter.getItem(0), "Gün")) {
                months.remove(0);
                monthsAdapter.notifyDataSetChanged();
                // The chosen range moves up one place; it stays selected, rather than the entry
                // that takes its old place.
                spnMonthFilter.setSelection(spnMonthFilter.getSelectedItemPosition() - 1);
            }
        }
    }

    //Left menu item click
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long rowId) {
        // Position 0 restarts this screen: CLEAR_TOP together with finish leaves a fresh instance
        // with all filters reset.
        if (position == 0) {
            Intent anaSayfa = new Intent(this, AnaSayfa.class);
            anaSayfa.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(anaSayfa);
            finish();
        }

        // Positions 1 to 4 open other screens and close the drawer, so it is shut when the user
        // returns.
        if (position == 1) {
            startActivity(new Intent(this, Kurumlar.class));
            closeDrawer();
        }
        if (position == 2) {
            startActivity(new Intent(this, MekanlarListesi.class));
            closeDrawer();
        }
        if (position == 4) {
            startActivity(new Intent(this, HizliArama.class));
            closeDrawer();
        }
        if (position == 3) {
            startActivity(new Intent(this, EtkinlikTakvimi.class));
            closeDrawer();
        }
        if (position == 5) {
            // A mailto URI with ACTION_SENDTO opens a mail app on a new message to the contact
            // address.
            startActivity(new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", "contact@events.example", null)));
            closeDrawer();
        }

    }


    //filter

    @SuppressLint("RestrictedApi")
    @Override
    public void onClick(View view) {

        // Several of these checks compare the same view, so each tap matches one of them.
        if (view == btnClose) {
            closeRightPanel();
        }

        if (view == btnFilter) {
            openRightPanel();
        }
        if (view == titleText) {
            KurumFilterScreen();
        }
        if (view == btnKaydet) {
            // Confirming the panel applies the current category keys and the institution choice
            // and also closes the panel.
            FiltreCalistir();
        }
        if (view == konser) {
            // Every category branch except diger first sets its two colours, unchecked and
            // checked.
            RadioButtonTint(konser, R.color.konserColor, R.color.konserDark);
            // Only acts while the button reports checked. The flag tells a fresh check (key added)
            // from a tap on a button that was already on (key removed and the button unchecked).
            if (konser.isChecked()) {
                if (!isKonser) {
                    isKonser = true;
                    konser.setChecked(true);
                    filters.add("konser");
                } else {
                    // isKonser being true means "konser" is in filters, so indexOf never returns
                    // -1 here.
                    filters.remove(filters.indexOf("konser"));
                    isKonser = false;
                    konser.setChecked(false);
                }

            }

        }
        if (view == gosteri) {
            RadioButtonTint(gosteri, R.color.gosteriColor, R.color.gosteriDark);
            if (gosteri.isChecked()) {
                if (!isGosteri) {
                    isGosteri = true;
                    gosteri.setChecked(true);
                    filters.add("gösteri");
                } else {
                    filters.remove(filters.indexOf("gösteri"));
                    isGosteri = false;
                    gosteri.setChecked(false);
                }

            }
        }
        if (view == festival) {
            RadioButtonTint(festival, R.color.festivalColor, R.color.festivalDark);
            if (festival.isChecked()) {
                if (!isFestival) {
                    isFestival = true;
                    festival.setChecked(true);
                    filters.add("festival");
                } else {
                    filters.remove(filters.indexOf("festival"));
                    isFestival = false;
                    festival.setChecked(false);
                }
            }

        }

        if (view == tiyatro) {
            RadioButtonTint(tiyatro, R.color.tiyatroColor, R.color.tiyatroDark);
            if (tiyatro.isChecked()) {
                if (!isTiyatro) {
                    isTiyatro = true;
                    tiyatro.setChecked(true);
                    filters.add("tiyatro");
                } else {
                    filters.remove(filters.indexOf("tiyatro"));
                    isTiyatro = false;
                    tiyatro.setChecked(false);
                }
            }

        }
        if (view == cocuk) {
            RadioButtonTint(cocuk, R.color.cocukColor, R.color.cocukDark);
            if (cocuk.isChecked()) {
                if (!isCocuk) {
                    isCocuk = true;
                    cocuk.setChecked(true);
                    filters.add("çocuk");
                } else {
                    filters.remove(filters.indexOf("çocuk"));
                    isCocuk = false;
                    cocuk.setChecked(false);
                }

            }

        }
        if (view == sinema) {
            RadioButtonTint(sinema, R.color.sinemaColor, R.color.sinemaDark);
            if (sinema.isChecked()) {
                if (!isSinema) {
                    isSinema = true;
                    sinema.setChecked(true);
                    filters.add("sinema");
                } else {
                    filters.remove(filters.indexOf("sinema"));
                    isSinema = false;
                    sinema.setChecked(false);
                }
            }

        }
        if (view == soylesi) {
            RadioButtonTint(soylesi, R.color.soylesiColor, R.color.soylesiDark);
            if (soylesi.isChecked()) {
                if (!isSoylesi) {
                    isSoylesi = true;
                    soylesi.setChecked(true);
                    filters.add("söyleşi");
                } else {
                    filters.remove(filters.indexOf("söyleşi"));
                    isSoylesi = false;
                    soylesi.setChecked(false);
                }

            }
        }
        if (view == seminer) {
            RadioButtonTint(seminer, R.color.seminerColor, R.color.seminerDark);
            if (seminer.isChecked()) {
                if (!isSeminer) {
                    isSeminer = true;
                    seminer.setChecked(true);
                    filters.add("seminer");

                } else {
                    filters.remove(filters.indexOf("seminer"));
                    isSeminer = false;
                    seminer.setChecked(false);
                }
            }

        }
        if (view == sergi) {

            RadioButtonTint(sergi, R.color.sergiColor, R.color.sergiDark);
            if (sergi.isChecked()) {
                if (!isSergi) {
                    isSergi = true;
                    sergi.setChecked(true);
                    filters.add("sergi");
                } else {
                    filters.remove(filters.indexOf("sergi"));
                    isSergi = false;
                    sergi.setChecked(false);
                }
            }
        }
        if (view == ozel) {

            RadioButtonTint(ozel, R.color.ozelColor, R.color.ozelDark);
            if (ozel.isChecked()) {
                if (!isOzel) {
                    isOzel = true;
                    ozel.setChecked(true);
                    filters.add("özel");
                } else {
                    filters.remove(filters.indexOf("özel"));
                    isOzel = false;
                    ozel.setChecked(false);
                }
            }
        }
        if (view == diger) {
            if (diger.isChecked()) {
                if (!isDiger) {
                    isDiger = true;
                    diger.setChecked(true);
                    filters.add("diğer");
                } else {
                    filters.remove(filters.indexOf("diğer"));
                    isDiger = false;
                    diger.setChecked(false);
                }
            }

        }
    }

    /**
     * Shows a full-screen popup of institutions grouped by type. Ticks are collected in
     * localSelectedKurum and reach selectedKurum only when the confirm button is pressed, so
     * closing the popup discards them.
     */
    private void KurumFilterScreen() {
        ConstraintLayout cl = findViewById(R.id.cl);

        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        assert inflater != null;
        // Inflated with no parent because the popup, not the activity layout, hosts it.
        final View customView = inflater.inflate(R.layout.kurum_filtre, null);
        final LinearLayout container = customView.findViewById(R.id.container);
        customView.setBackgroundColor(getResources().getColor(R.color.white));
        final ImageView btnClose = customView.findViewById(R.id.btnClose);
        // Each popup has its own list. The pre-ticking below fires the change listeners, which
        // fill it with a copy of the current selectedKurum before the user does anything.
        final ArrayList<kurumItem> localSelectedKurum = new ArrayList<>();
        mPopupWindow = new PopupWindow(
                customView,
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT
        );

        // Types seen so far. Each type's header and rows are built on its first occurrence in
        // kurumList, so they appear in first-seen order and institutions need not be sorted by
        // type.
        final ArrayList<String> typeName = new ArrayList<>();

        //**List item
        for (int i = 0; i < kurumList.size(); i++) {

            final kurumItem items = kurumList.get(i);
            if (!typeName.contains(items.getKurumType())) {
                typeName.add(items.getKurumType());

                final LinearLayout row = new LinearLayout(this);
                LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                row.setPadding(dpToPx(10), dpToPx(10), dpToPx(10), dpToPx(10));
                row.setLayoutParams(rowParams);
                row.setBackgroundColor(getResources().getColor(R.color.kurumFiltreBgColor));
                //Kurum type check
                final CheckBox cb = new CheckBox(this);
                cb.setLayoutParams(rowParams);
                // Header checkboxes are tagged with the bare type and institution checkboxes with
                // "type_id"; the tags are how every lookup below finds a box.
                cb.setTag(items.getKurumType());
                cb.setText(items.getKurumTypeName());
                cb.setTextColor(Color.WHITE);
                cb.setButtonDrawable(R.drawable.circle_checkbox);
                cb.setPadding(dpToPx(15), 0, dpToPx(15), 0);
                row.addView(cb);
                container.addView(row);

                // A click listener, not a change listener: it sets every institution box of this
                // type to the header's state, and programmatic header changes below do not fire
                // it, so they do not loop back to the rows.
                cb.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        for (int k = 0; k < kurumList.size(); k++) {
                            kurumItem item = kurumList.get(k);
                            if (item.getKurumType().equals(items.getKurumType())) {
                                // Tag built the same way as in the row loop below, so every
                                // institution of this type has a matching box.
                                CheckBox checkBox = customView.findViewWithTag(item.getKurumType() + "_" + item.getKurumId());
                                if (cb.isChecked()) {
                                    checkBox.setChecked(true);
                                } else {
                                    checkBox.setChecked(false);
                                }
                            }
                        }


                    }
                });

                // Adds one indented row per institution of this type, scanning all of kurumList
                // each time; n institutions cost n squared checks.
                for (int j = 0; j < kurumList.size(); j++) {
                    final kurumItem kurumItem = kurumList.get(j);

                    if (kurumItem.getKurumType().equals(items.getKurumType())) {
                        final LinearLayout rowKurum = new LinearLayout(this);
                        rowKurum.setPadding(dpToPx(35), dpToPx(10), dpToPx(10), dpToPx(10));
                        rowKurum.setLayoutParams(rowParams);
                        rowKurum.setBackgroundColor(getResources().getColor(R.color.kurumFiltreBgColor));
                        //Kurum check
                        final CheckBox cbKurum = new CheckBox(this);
                        cbKurum.setLayoutParams(rowParams);
                        cbKurum.setTag(kurumItem.getKurumType() + "_" + kurumItem.getKurumId());
                        cbKurum.setText(kurumItem.getKurumName());
                        cbKurum.setTextColor(Color.WHITE);
                        cbKurum.setButtonDrawable(R.drawable.circle_checkbox);
                        cbKurum.setPadding(dpToPx(15), 0, dpToPx(15), 0);
                        rowKurum.addView(cbKurum);
                        container.addView(rowKurum);

                        // Fires for user taps and for programmatic setChecked alike, so header
                        // clicks, pre-ticking and the select-all button all pass through here.
                        cbKurum.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                                // The type is read back from the tag, so a type string must not
                                // contain "_", or tag[0] will not equal the full type.
                                String[] tag = compoundButton.getTag().toString().split("_");

                                String kurumType = tag[0];
                                if (compoundButton.isChecked()) {
                                    // contains keeps the list free of duplicates; the count
                                    // comparison below depends on that.
                                    if (localSelectedKurum.size() > 0) {
                                        boolean varmi = localSelectedKurum.contains(kurumItem);
                                        if (!varmi) {
                                            localSelectedKurum.add(kurumItem);
                                        }
                                    } else {
                                        localSelectedKurum.add(kurumItem);
                                    }

                                } else {
                                    localSelectedKurum.remove(kurumItem);
                                }

                                // count is the number of institutions of this type, count2 how
                                // many of them are selected; e.g. 3 of 3 ticks the header, while
                                // unticking any one clears it.
                                int count = 0;
                                for (kurumItem type : kurumList) {

                                    if (type.getKurumType().equals(kurumType)) {
                                        count++;
                                    }
                                }

                                int count2 = 0;
                                for (kurumItem type : localSelectedKurum) {

                                    if (type.getKurumType().equals(kurumType)) {
                                        count2++;
                                    }
                                }


                                CheckBox ck = customView.findViewWithTag(kurumType);
                                // The header is ticked only when the last missing box is checked,
                                // and cleared as soon as any box of the type is unchecked.
                                if (b) {

                                    if (count == count2) {
                                        ck.setChecked(true);
                                    }
                                } else {
                                    ck.setChecked(false);
                                }

                            }
                        });


                    }
                }

            }

            //Mevcut seçilenleri işaretli hale getir
            if (selectedKurum.size() > 0) {
                // This runs inside the outer loop, so boxes for types not yet built are missing
                // and findViewWithTag returns null; the null check skips them until a later pass.
                for (int m = 0; m < selectedKurum.size(); m++) {
                    kurumItem item = selectedKurum.get(m);

                    CheckBox cbox = customView.findViewWithTag(item.getKurumType() + "_" + item.getKurumId());
                    if (cbox != null) {
                        // Boxes already ticked are skipped, so later passes do not fire the change
                        // listener again for them.
                        if (!cbox.isChecked()) {
                            cbox.setChecked(true);
                        }
                    }

                }
            }

            //End Tick

            //TAMAM
            ImageView btn_tamam = customView.findViewById(R.id.btn_tamam);
            // Replaces the confirmed choice with the popup's ticks and then refilters.
            btn_tamam.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (selectedKurum.size() > 0) {
                        selectedKurum.clear();
                    }
                    selectedKurum.addAll(localSelectedKurum);
                    localSelectedKurum.clear();
                    String title;
                    // The title shows "Tümü" when nothing or every institution is selected,
                    // otherwise the count; e.g. 3 of 10 gives "3 adet kurum".
                    if (selectedKurum.size() > 0) {
                        if (kurumList.size() == selectedKurum.size()) {
                            title = "Tümü";

                        } else {
                            title = selectedKurum.size() + " adet kurum";
                        }


                    } else {
                        title = "Tümü";
                    }
                    titleText.setText(title);
                    // Refilters at once; unlike the category buttons, no separate confirm step is
                    // needed.
                    FiltreCalistir();
                    mPopupWindow.dismiss();

                }
            });

            //TUMU
            ImageView btn_tumu = customView.findViewById(R.id.btn_tumu);
            // Ticks every institution box, which through the change listeners fills
            // localSelectedKurum, then confirms; with no duplicates the sizes match and the title
            // becomes "Tümü".
            btn_tumu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    for (int i = 0; i < kurumList.size(); i++) {
                        CheckBox cb = customView.findViewWithTag(kurumList.get(i).getKurumType() + "_" + kurumList.get(i).getKurumId());
                        cb.setChecked(true);
                    }
                    btn_tamam.performClick();
                }
            });
        }


        // Closing discards unconfirmed ticks and leaves selectedKurum unchanged.
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPopupWindow.dismiss();
                localSelectedKurum.clear();
            }
        });
        // Not focusable and not dismissed by outside touches, so it closes only through its own
        // buttons or through onBackPressed.
        mPopupWindow.setOutsideTouchable(false);
        mPopupWindow.setFocusable(false);
        mPopupWindow.setAnimationStyle(R.style.Animation);

        // Shown centred over the activity's root layout at full size.
        mPopupWindow.showAtLocation(cl, Gravity.CENTER, 0, 0);
    }

    //init filter and List notify
    private void FiltreCalistir() {
        // Read now, so the sort follows whichever sort button is checked at the time of the call.
        int checkedSortId = rg.getCheckedRadioButtonId();
        ArrayList<EtkinlikItems> filtre = new ArrayList<>();
        ArrayList<String> kurumListe = new ArrayList<>();
        // Only institution ids are compared, so two kurumItem objects with the same id select the
        // same events.
        if (selectedKurum.size() > 0) {
            for (kurumItem kurumItem : selectedKurum) {
                kurumListe.add(kurumItem.getKurumId());
            }
        }
        if (filteredList.size() > 0) {
            filteredList.clear();
        }
        // Two stages, categories then institutions, each narrowing the previous result. With no
        // category keys the first stage passes all of mainlist; with no selected institutions the
        // second stage is skipped.
        if (filters.size() > 0) {

            for (int i = 0; i < mainlist.size(); i++) {
                EtkinlikItems items = mainlist.get(i);
                // A category matches when its name, lowercased and without the " etk." suffix,
                // equals a key in filters. Those keys must therefore be spelled exactly like the
                // lowercased server names, Turkish letters included.
                if (filters.contains(items.getEtkCatName().toLowerCase().replace(" etk.", ""))) {
                    // Example: the server's "Özel" becomes "Özel Etk." when loaded, lowercases to
                    // "özel etk.", and with " etk." removed gives "özel", the key the ozel button
                    // adds.
                    filtre.add(items);
                }
            }

            // filteredList briefly holds the category matches so the institution stage can read
            // them.
            filteredList.addAll(filtre);
            if (kurumListe.size() > 0) {
                // filtre is cleared and refilled from filteredList. When no institution is
                // selected this block is skipped and filtre still holds the category matches,
                // which the next lines put back.
                filtre.clear();
                for (int j = 0; j < filteredList.size(); j++) {
                    EtkinlikItems item = filteredList.get(j);
                    if (kurumListe.contains(item.getEtkKurumId())) {
                        filtre.add(item);
                    }

                }
            }
            if (filteredList.size() > 0) {
                filteredList.clear();
            }

            // filteredList now holds the category matches, narrowed by institution when any is
            // selected.
            filteredList.addAll(filtre);

            filtre.clear();

        } else {

            if (filteredList.size() > 0) {
                filteredList.clear();
            }
            // No category keys: every loaded event passes this stage.
            filteredList.addAll(mainlist);

            if (kurumListe.size() > 0) {
                filtre.clear();
                for (int j = 0; j < filteredList.size(); j++) {
                    EtkinlikItems item = filteredList.get(j);
                    if (kurumListe.contains(item.getEtkKurumId())) {
                        filtre.add(item);
                    }

                }

                if (filteredList.size() > 0) {
                    filteredList.clear();
                }
                filteredList.addAll(filtre);
                filtre.clear();
            }

        }

        // All three sorts compare strings: the date sort is lexicographic on the date string, and
        // the other two sort by institution title and by venue name. With no sort button checked
        // the order is left as it is.
        switch (checkedSortId) {
            case R.id.sortDate:
                //date sort
                Collections.sort(filteredList, new Comparator<EtkinlikItems>() {
                    public int compare(EtkinlikItems s1, EtkinlikItems s2) {
                        return s1.getEtkTarih().compareTo(s2.getEtkTarih());
                    }
                });

                break;
            case R.id.sortKurum:
                //title sort
                Collections.sort(filteredList, new Comparator<EtkinlikItems>() {
                    public int compare(EtkinlikItems s1, EtkinlikItems s2) {
                        return s1.getEtkKurumTitle().compareTo(s2.getEtkKurumTitle());
                    }
                });

                break;
            case R.id.sortMekan:
                Collections.sort(filteredList, new Comparator<EtkinlikItems>() {
                    public int compare(EtkinlikItems s1, EtkinlikItems s2) {
                        return s1.getEtkMekanName().compareTo(s2.getEtkMekanName());
                    }
                });
                break;

        }
        // Tells the adapter that filteredList was rebuilt in place.
        etkinlikAdapter.notifyDataSetChanged();
        //filter sağ panel kapat
        if (isOpenRightPanel) {
            // Confirming from the panel also closes it; a refilter from a load or from the popup
            // closes it only if it is open.
            closeRightPanel();
        }

        // An empty result swaps the list for the "no events" view.
        if (filteredList.size() > 0) {
            listItem.setVisibility(View.VISIBLE);
            noItem.setVisibility(View.GONE);
        } else {
            listItem.setVisibility(View.GONE);
            noItem.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Posted so that it runs after layout, when rBar has a measured width. The panel slides in
     * from one panel width to the right, and the close button and dim background appear only when
     * the slide ends.
     */
    public void openRightPanel() {
        rBar.post(new Runnable() {
            @Override
            public void run() {
                TranslateAnimation animate = new TranslateAnimation(rBar.getMeasuredWidth(), 0, 0, 0);

                animate.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        rBar.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        btnClose.setVisibility(View.VISIBLE);
                        // Half-transparent black (alpha 0x8b) over the screen behind the panel.
                        rBar.setBackgroundColor(Color.parseColor("#8b000000"));
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                animate.setDuration(400);
                rBar.startAnimation(animate);
                isOpenRightPanel = true;
            }
        });
    }

    /**
     * Mirror of openRightPanel: the close button and dim background go at the start, and the panel
     * is set GONE only after it has slid out.
     */
    public void closeRightPanel() {
        rBar.post(new Runnable() {
            @Override
            public void run() {
                TranslateAnimation animate = new TranslateAnimation(0, rBar.getMeasuredWidth(), 0, 0);
                animate.setDuration(400);
                animate.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        btnClose.setVisibility(View.INVISIBLE);
                        rBar.setBackgroundColor(Color.TRANSPARENT);
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        rBar.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                rBar.startAnimation(animate);
                isOpenRightPanel = false;
            }
        });

    }



    /**
     * Wraps the drawable so the tint works on older API levels, then tints it; callers must use
     * the returned drawable, not the one passed in.
     */
    public static Drawable setTint(Drawable drawable, int color) {
        final Drawable newDrawable = DrawableCompat.wrap(drawable);
        DrawableCompat.setTint(newDrawable, color);
        return newDrawable;
    }


    /**
     * c1 and c2 are colour resource ids; the unchecked state uses c1 and the checked state c2, for
     * both the button and its text.
     */
    public void RadioButtonTint(RadioButton rb, int c1, int c2) {
        ColorStateList colorStateList = new ColorStateList(
                new int[][]{

                        new int[]{-android.R.attr.state_checked}, // unchecked
                        new int[]{android.R.attr.state_checked}  // checked

                },
                new int[]{

                        getResources().getColor(c1),
                        getResources().getColor(c2)
                }
        );
        CompoundButtonCompat.setButtonTintList(rb, colorStateList);
        rb.setTextColor(colorStateList);
    }

    /**
     * Closes the left drawer only when it is open.
     */
    public void closeDrawer() {
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes whatever is open (drawer, filter panel, popup), all of them in one
        // press; only when none is open does it finish the screen.
        if (drawer.isDrawerOpen(GravityCompat.START) || isOpenRightPanel || (mPopupWindow != null && mPopupWindow.isShowing())) {
            if (drawer.isDrawerOpen(GravityCompat.START)) {
                drawer.closeDrawer(GravityCompat.START);
            }
            if (isOpenRightPanel) {
                closeRightPanel();
            }
            if (mPopupWindow != null && mPopupWindow.isShowing()) {
                mPopupWindow.dismiss();
            }

        } else {

            finish();
        }
    }

    //Kurum Listeleme Ajax
    @SuppressLint("StaticFieldLeak")
    private class getKurumList extends AsyncTask<String, String, String> {
        /**
         * Stays null when the request throws, so onPostExecute receives null and adds nothing.
         */
        String res;

        @Override
        protected void onPostExecute(String s) {
            // Entries are appended, not replaced; a JSON error stops at the bad entry and keeps
            // the ones already added.
            if (s != null) {
                try {
                    JSONArray arr = new JSONArray(s);
                    for (int i = 0; i < arr.length(); i++) {
                        JSONObject obj = arr.getJSONObject(i);
                        String kurum_id = obj.getString("kurum_id");
                        String kurum_ad = obj.getString("kurum_name");
                        String kurum_tipi = obj.getString("kurum_type");
                        String kurum_tip_adi = obj.getString("kurum_type_name");
                        String kurum_icon = obj.getString("kurum_icon");
                        String kurum_logo = obj.getString("kurum_logo");
                        // The constructor takes the name before the id, an order that differs from
                        // the JSON field order.
                        kurumList.add(new kurumItem(
                                kurum_ad,
                                kurum_id,
                                kurum_tipi,
                                kurum_tip_adi,
                                kurum_icon,
                                kurum_logo));


                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        protected String doInBackground(String... strings) {
            HttpClient client = new HttpClient();
            try {
                // The request adds "&type=kurumListe" to the baseUrl string resource.
                res = client.Get(getString(R.string.baseUrl) + "&type=kurumListe");
            } catch (Exception e) {
                e.printStackTrace();
            }
            return res;
        }
    }

    /**
     * Loads events for one query pair: execute("tarihTipi", "ay") requests baseUrl +
     * "&type=etkinlikListele&tarihTipi=ay", and execute("tarih", date) requests a single day. Each
     * call needs exactly those two strings.
     */
    @SuppressLint("StaticFieldLeak")
    public class getEtkinlix extends AsyncTask<String, String, String> {
        String result;
        loader loader;

        @Override
        protected void onPreExecute() {
            // Each task creates and shows its own loader, so loads that overlap each show one.
            loader = new loader(AnaSayfa.this);

            if (!loader.isShowing()) {
                loader.show();
            }


        }

        @Override
        protected String doInBackground(String... strings) {

            HttpClient client = new HttpClient();
            try {
                // strings[0] is the parameter name and strings[1] its value; neither is encoded,
                // so the values must already be safe in a URL, as the fixed values and
                // "yyyy-MM-dd" dates are.
                result = client.Get(getString(R.string.baseUrl) + "&type=etkinlikListele" + "&" + strings[0] + "=" + strings[1]);
                System.out.println(result);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;

        }

        @Override
        protected void onPostExecute(String s) {
            if (s != null) {
                // mainlist is cleared only once a response exists, so a failed request keeps the
                // previous events.
                if (mainlist.size() > 0) {
                    mainlist.clear();
                }
                try {

                    JSONArray arr = new JSONArray(s);
                    for (int i = 0; i < arr.length(); i++) {
                        JSONObject obj = arr.getJSONObject(i);
                        mainlist.add(new EtkinlikItems(obj.getString("etkinlik_id"),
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
                                obj.getString("etkinlik_kurum_icon_url")));
                    }
                    // Sorted by the date string so that the order from the server does not matter;
                    // FiltreCalistir may sort the filtered copy again.
                    Collections.sort(mainlist, new Comparator<EtkinlikItems>() {
                        public int compare(EtkinlikItems s1, EtkinlikItems s2) {
                            return s1.getEtkTarih().compareTo(s2.getEtkTarih());
                        }
                    });

                    if (filteredList.size() > 0) {
                        filteredList.clear();
                    }
                    filteredList.addAll(mainlist);
                    // Applies the current categories, institutions and sort to the new events and
                    // refreshes the list. It is skipped on a JSON error, which leaves mainlist
                    // partly filled and the list unchanged.
                    FiltreCalistir();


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
