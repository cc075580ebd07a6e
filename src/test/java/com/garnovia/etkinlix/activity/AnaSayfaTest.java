/*
 * Robolectric tests of AnaSayfa under the tr-TR locale, run against the local service so the lists
 * hold its data. Each test gets a freshly set-up activity whose first load has finished. It then
 * drives the screen through its fields and views: the range spinner and date picker, the right
 * panel's category and sort choices, the kurum popup, the left menu, the social buttons and the
 * back key. Checks compare the visible rows with mainlist, which the tests treat as the full set
 * for the current range, or with the row views the adapter draws.
 */
package com.garnovia.etkinlix.activity;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.GravityCompat;
import android.view.View;
import android.widget.CheckBox;
import android.widget.PopupWindow;

import com.garnovia.etkinlix.Ortam;
import com.garnovia.etkinlix.R;
import com.garnovia.etkinlix.adapter.EtkinlikItems;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import static com.garnovia.etkinlix.Ortam.metin;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home screen, as a user in Turkey drives it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "tr-rTR")
public class AnaSayfaTest {

    /**
     * Expected labels are formatted in this locale to match what the screen shows under tr-TR.
     */
    private static final Locale TR = new Locale("tr", "TR");
    private AnaSayfa a;

    @Before
    public void ac() throws Exception {
        // The activity requests data during setup, so the service must already be up;
        // yuklemeBitsin then waits for that first load.
        Ortam.baslat();
        a = Robolectric.buildActivity(AnaSayfa.class).setup().get();
        Ortam.yuklemeBitsin();
    }

    /**
     * Items in list order, that is, what the user sees after filtering and sorting.
     */
    private List<EtkinlikItems> satirlar() {
        List<EtkinlikItems> liste = new ArrayList<>();
        for (int i = 0; i < a.listItem.getCount(); i++) {
            liste.add((EtkinlikItems) a.listItem.getItemAtPosition(i));
        }
        return liste;
    }

    private static LocalDate gun(EtkinlikItems e) {
        // The first ten characters are the yyyy-MM-dd part, so an item dated "yyyy-MM-dd HH:mm:ss"
        // yields just its day.
        return LocalDate.parse(e.getEtkTarih().substring(0, 10));
    }

    private void aralikSec(String ad) throws Exception {
        // Selects by label, so the right index is used even when a "Gün" entry shifts the others
        // by one. The wait covers delivery of the selection and then the load it starts.
        a.spnMonthFilter.setSelection(a.months.indexOf(ad));
        Ortam.bekle(() -> ad.equals(a.spnMonthFilter.getSelectedItem()));
        Ortam.yuklemeBitsin();
    }

    private static String tr(String kalip, LocalDate gun) {
        // Uses Turkish month names: pattern "dd MMMM" on the first day of the first month gives
        // "01 Ocak".
        return DateTimeFormatter.ofPattern(kalip, TR).format(gun);
    }

    @Test
    public void acilistaBuAyinEtkinlikleriTarihSirasiyla() throws Exception {
        assertNotNull(a.getSupportActionBar());
        // The screen opens on the whole current month: the spinner shows "Ay" and the label shows
        // the month's full Turkish name.
        assertEquals("Ay", a.spnMonthFilter.getSelectedItem());
        assertEquals(new SimpleDateFormat("MMMM", TR).format(new Date()), a.monthName.getText().toString());
        List<EtkinlikItems> liste = satirlar();
        assertFalse(liste.isEmpty());
        for (int i = 0; i < liste.size(); i++) {
            assertEquals(LocalDate.now().getMonth(), gun(liste.get(i)).getMonth());
            // Comparing the raw strings is enough here because the yyyy-MM-dd HH:mm:ss form sorts
            // chronologically as text.
            assertTrue(i == 0 || liste.get(i - 1).getEtkTarih().compareTo(liste.get(i).getEtkTarih()) <= 0);
        }
        EtkinlikItems e = liste.get(0);
        // Day, short month and HH:mm all come from the item's date string, and the mekan line
        // joins venue and kurum title with a hyphen.
        View satir = Ortam.satir(a.listItem, 0);
        assertEquals(tr("dd", gun(e)), metin(satir, R.id.gun));
        assertEquals(tr("MMM", gun(e)), metin(satir, R.id.ay));
        assertEquals(e.getEtkTarih().substring(11, 16), metin(satir, R.id.saat));
        assertEquals(e.getEtkTitle(), metin(satir, R.id.title));
        assertEquals(e.getEtkCatName(), metin(satir, R.id.catName));
        assertEquals(e.getEtkMekanName() + "-" + e.getEtkKurumTitle(), metin(satir, R.id.mekan));
        // The divider takes a per-category colour; any non-zero colour passes here.
        assertNotEquals(0, ((ColorDrawable) satir.findViewById(R.id.ayrac).getBackground()).getColor());
        assertEquals(View.VISIBLE, a.listItem.getVisibility());
        assertEquals(View.GONE, a.noItem.getVisibility());
        Ortam.ekranAdi("Ana Sayfa");

        // A date without seconds, a date that does not parse, and a category the app does not know.
        a.filteredList.add(new EtkinlikItems("98", "Atölye", null, null, "112", "Atölye", "2026-12-20 19:00", "Salon", "1", "1", "Kurum", null));
        a.filteredList.add(new EtkinlikItems("99", "Atölye", null, null, "112", "Atölye", "20.12.2026", "Salon", "1", "1", "Kurum", null));
        View saniyesiz = Ortam.satir(a.listItem, a.filteredList.size() - 2);
        // Minute precision is enough for the row to show day, short month and time.
        assertEquals(tr("dd MMM", LocalDate.of(2026, 12, 20)) + " 19:00",
                metin(saniyesiz, R.id.gun) + " " + metin(saniyesiz, R.id.ay) + " " + metin(saniyesiz, R.id.saat));
        // The unknown category falls back to digerColor.
        assertEquals(a.getResources().getColor(R.color.digerColor), ((ColorDrawable) saniyesiz.findViewById(R.id.ayrac).getBackground()).getColor());
        // The unparseable date shows "--:--" instead of a time.
        assertEquals("--:--", metin(Ortam.satir(a.listItem, a.filteredList.size() - 1), R.id.saat));
    }

    @Test
    public void adliAraliklarEtiketiVeListeyiDegistirir() throws Exception {
        LocalDate bugun = LocalDate.now();
        // with(MONDAY) moves to the Monday of the current Monday-to-Sunday week, so on a Sunday it
        // goes back six days.
        LocalDate pazartesi = bugun.with(DayOfWeek.MONDAY);
        // Single days use "dd MMMM". This week is two "dd MMM " parts joined by "-", and next week
        // joins them with " - "; the trailing spaces are part of the expected text.
        String[][] araliklar = {
                {"Bugün", tr("dd MMMM", bugun)},
                {"Yarın", tr("dd MMMM", bugun.plusDays(1))},
                {"Bu Hafta", tr("dd MMM ", pazartesi) + "-" + tr("dd MMM ", pazartesi.plusDays(6))},
                {"G.Hafta", tr("dd MMM ", pazartesi.plusDays(7)) + " - " + tr("dd MMM ", pazartesi.plusDays(13))},
                {"Ay", tr("MMMM", bugun)}};
        // The inclusive first and last allowed day for each label, in the same order as araliklar.
        LocalDate[][] gunler = {{bugun, bugun}, {bugun.plusDays(1), bugun.plusDays(1)},
                {pazartesi, pazartesi.plusDays(6)}, {pazartesi.plusDays(7), pazartesi.plusDays(13)},
                {bugun.withDayOfMonth(1), bugun.withDayOfMonth(bugun.lengthOfMonth())}};
        for (int i = 0; i < araliklar.length; i++) {
            aralikSec(araliklar[i][0]);
            assertEquals(araliklar[i][1], a.monthName.getText().toString());
            // Each range must return data; otherwise the inner loop would pass without checking
            // anything.
            assertFalse(araliklar[i][0], a.mainlist.isEmpty());
            // mainlist is checked rather than the visible rows, so the range is tested apart from
            // the other filters.
            for (EtkinlikItems e : a.mainlist) {
                assertFalse(araliklar[i][0], gun(e).isBefore(gunler[i][0]) || gun(e).isAfter(gunler[i][1]));
            }
        }
    }

    private void tarihSec(LocalDate gun) throws Exception {
        // Clicking the label opens a DatePickerDialog; updateDate takes a zero-based month, hence
        // the minus one.
        a.monthName.performClick();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateDate(gun.getYear(), gun.getMonthValue() - 1, gun.getDayOfMonth());
        // The positive button applies the date and starts the load.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Ortam.yuklemeBitsin();
    }

    @Test
    public void secilenGununEtkinlikleriVeGunSecenegi() throws Exception {
        LocalDate bugun = LocalDate.now();
        tarihSec(bugun);
        assertEquals(tr("dd MMMM", bugun), a.monthName.getText().toString());
        // Picking a day puts a "Gün" entry at the front of the spinner and selects it.
        assertEquals("Gün", a.spnMonthFilter.getSelectedItem());
        assertEquals(0, a.spnMonthFilter.getSelectedItemPosition());
        assertFalse(satirlar().isEmpty());
        for (EtkinlikItems e : satirlar()) {
            assertEquals(bugun, gun(e));
        }

        // The data holds nothing for this day, so the list hides and noItem shows. A second day
        // pick leaves just one "Gün" entry.
        tarihSec(LocalDate.of(2000, 1, 1));
        assertEquals("01 Ocak", a.monthName.getText().toString());
        assertEquals(1, Collections.frequency(a.months, "Gün"));
        assertEquals(View.GONE, a.listItem.getVisibility());
        assertEquals(View.VISIBLE, a.noItem.getVisibility());

        // Choosing a named range afterwards drops "Gün", so months equals leftFilter again.
        aralikSec("Bugün");
        assertEquals(tr("dd MMMM", bugun), a.monthName.getText().toString());
        assertEquals("Bugün", a.spnMonthFilter.getSelectedItem());
        assertEquals(Arrays.asList(a.leftFilter), a.months);
        assertEquals(View.VISIBLE, a.listItem.getVisibility());
        assertFalse(satirlar().isEmpty());
        for (EtkinlikItems e : satirlar()) {
            assertEquals(bugun, gun(e));
        }
    }

    private void paneliAc() throws Exception {
        a.btnFilter.performClick();
        // Opening can finish only after looper passes, so both the flag and rBar's visibility are
        // polled.
        Ortam.bekle(() -> a.isOpenRightPanel && a.rBar.getVisibility() == View.VISIBLE);
    }

    private void kaydet() throws Exception {
        // Saving applies the panel's choices; the wait returns once rBar is GONE.
        a.btnKaydet.performClick();
        Ortam.bekle(() -> a.rBar.getVisibility() == View.GONE);
    }

    @Test
    public void sagPanelKategoriVeSiralamaUygular() throws Exception {
        paneliAc();
        a.konser.performClick();
        a.tiyatro.performClick();
        // Clicking Sinema twice toggles it off, so only Konser and Tiyatro stay checked.
        a.sinema.performClick();
        a.sinema.performClick();
        assertFalse(a.sinema.isChecked());
        assertTrue(a.konser.isChecked());
        a.sortMekan.performClick();
        kaydet();
        assertFalse(a.isOpenRightPanel);
        List<EtkinlikItems> liste = satirlar();
        assertFalse(liste.isEmpty());
        for (int i = 0; i < liste.size(); i++) {
            assertTrue(Arrays.asList("Konser", "Tiyatro").contains(liste.get(i).getEtkCatName()));
            // Venue names must ascend, compared as plain strings.
            assertTrue(i == 0 || liste.get(i - 1).getEtkMekanName().compareTo(liste.get(i).getEtkMekanName()) <= 0);
        }
        // Counting matches in mainlist shows the filter kept every matching event, not only that
        // it dropped the others.
        int beklenen = 0;
        for (EtkinlikItems e : a.mainlist) {
            beklenen += Arrays.asList("Konser", "Tiyatro").contains(e.getEtkCatName()) ? 1 : 0;
        }
        assertEquals(beklenen, liste.size());

        paneliAc();
        // Close hides the panel and clears the flag without a save.
        a.btnClose.performClick();
        Ortam.bekle(() -> a.rBar.getVisibility() == View.GONE);
        assertFalse(a.isOpenRightPanel);
    }

    @Test
    public void turkceHarfliKategorilerSuzulur() throws Exception {
        // These boxes are clicked without opening the panel. Their names contain Turkish letters,
        // so the filter must match them exactly.
        for (View kategori : new View[]{a.gosteri, a.cocuk, a.soylesi, a.ozel, a.diger}) {
            kategori.performClick();
        }
        kaydet();
        List<String> adlar = Arrays.asList("Gösteri", "Çocuk", "Söyleşi", "Özel Etk.", "Diğer");
        int beklenen = 0;
        for (EtkinlikItems e : a.mainlist) {
            beklenen += adlar.contains(e.getEtkCatName()) ? 1 : 0;
        }
        // Guards against a pass with nothing to check if the data held none of these categories.
        assertTrue(beklenen > 0);
        assertEquals(beklenen, satirlar().size());
    }

    @Test
    public void ucSiralama() throws Exception {
        Comparator<EtkinlikItems> tarih = Comparator.comparing(EtkinlikItems::getEtkTarih);
        Comparator<EtkinlikItems> kurum = Comparator.comparing(EtkinlikItems::getEtkKurumTitle);
        Comparator<EtkinlikItems> mekan = Comparator.comparing(EtkinlikItems::getEtkMekanName);
        // Each pair is a sort button and the comparator the rows must follow; date order is also
        // the order the screen opens with.
        Object[][] siralar = {{a.sortKurum, kurum}, {a.sortMekan, mekan}, {a.sortDate, tarih}};
        for (Object[] sira : siralar) {
            ((View) sira[0]).performClick();
            kaydet();
            List<EtkinlikItems> liste = satirlar();
            List<EtkinlikItems> sirali = new ArrayList<>(liste);
            @SuppressWarnings("unchecked") Comparator<EtkinlikItems> c = (Comparator<EtkinlikItems>) sira[1];
            Collections.sort(sirali, c);
            // No category is chosen, so sorting must keep every row of mainlist.
            assertEquals(a.mainlist.size(), liste.size());
            for (int i = 0; i < liste.size(); i++) {
                // The check uses the comparator rather than equals, so events with equal keys may
                // come in any order among themselves.
                assertEquals(0, c.compare(sirali.get(i), liste.get(i)));
            }
        }
    }

    private View popupAc() {
        a.titleText.performClick();
        // The kurum popup is taken as the latest popup window shown on the application.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        return popup.getContentView();
    }

    @Test
    public void kurumPenceresiSecimiSuzerVeBaslikYazar() throws Exception {
        View p = popupAc();
        // Checking type box "1" checks "1_1" and "1_2" but leaves "2_3" alone.
        p.findViewWithTag("1").performClick();
        assertTrue(((CheckBox) p.findViewWithTag("1_1")).isChecked());
        assertTrue(((CheckBox) p.findViewWithTag("1_2")).isChecked());
        assertFalse(((CheckBox) p.findViewWithTag("2_3")).isChecked());
        p.findViewById(R.id.btn_tamam).performClick();
        // After Tamam the title counts the chosen kurum, two here, and only rows with kurum ids 1
        // and 2 remain.
        assertEquals("2 adet kurum", a.titleText.getText().toString());
        assertFalse(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
        assertFalse(satirlar().isEmpty());
        for (EtkinlikItems e : satirlar()) {
            assertTrue(Arrays.asList("1", "2").contains(e.getEtkKurumId()));
        }

        p = popupAc();
        assertTrue(((CheckBox) p.findViewWithTag("1_2")).isChecked());
        // The popup keeps the earlier choice; Tümü selects every kurum, resets the title and shows
        // all of mainlist.
        p.findViewById(R.id.btn_tumu).performClick();
        assertEquals("Tümü", a.titleText.getText().toString());
        assertEquals(a.kurumList.size(), a.selectedKurum.size());
        assertEquals(a.mainlist.size(), satirlar().size());

        p = popupAc();
        ((CheckBox) p.findViewWithTag("2_3")).setChecked(false);
        // Closing with btnClose discards the unchecked box: selectedKurum still holds every kurum.
        p.findViewById(R.id.btnClose).performClick();
        assertEquals(a.kurumList.size(), a.selectedKurum.size());
        assertFalse(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
    }

    @Test
    public void kurumTipiKutusuUyeleriyleBirlikteIsaretlenir() {
        View p = popupAc();
        CheckBox tip = p.findViewWithTag("1");
        CheckBox uye = p.findViewWithTag("1_2");
        // The type box follows its member: it unchecks when the member is unchecked and checks
        // again when the member is rechecked. Clicking it while checked unchecks every member
        // shown.
        tip.performClick();
        assertTrue(uye.isChecked());
        uye.setChecked(false);
        assertFalse(tip.isChecked());
        uye.setChecked(true);
        assertTrue(tip.isChecked());
        tip.performClick();
        assertFalse(((CheckBox) p.findViewWithTag("1_1")).isChecked());
        assertFalse(uye.isChecked());
    }

    @Test
    public void kategoriVeKurumSuzgeciBirlikte() throws Exception {
        View p = popupAc();
        // The kurum and category filters apply together, so each row must pass both.
        p.findViewWithTag("1").performClick();
        p.findViewById(R.id.btn_tamam).performClick();
        a.tiyatro.performClick();
        a.cocuk.performClick();
        kaydet();
        assertFalse(satirlar().isEmpty());
        for (EtkinlikItems e : satirlar()) {
            assertTrue(Arrays.asList("1", "2").contains(e.getEtkKurumId()));
            assertTrue(Arrays.asList("Tiyatro", "Çocuk").contains(e.getEtkCatName()));
        }
    }

    private Intent sonrakiEkran() {
        // Each call takes the next started intent from Robolectric's queue, so intents are checked
        // in start order.
        return shadowOf(a).getNextStartedActivity();
    }

    @Test
    public void solMenuVeSosyalBaglantilar() throws Exception {
        Class<?>[] ekranlar = {Kurumlar.class, MekanlarListesi.class, EtkinlikTakvimi.class, HizliArama.class};
        for (int i = 0; i < ekranlar.length; i++) {
            // Menu positions 1 to 4 open these screens in order; position 5 starts a mailto SENDTO
            // intent.
            Ortam.tikla(a.leftMenu, i + 1);
            assertEquals(ekranlar[i].getName(), sonrakiEkran().getComponent().getClassName());
        }
        Ortam.tikla(a.leftMenu, 5);
        Intent posta = sonrakiEkran();
        assertEquals(Intent.ACTION_SENDTO, posta.getAction());
        assertEquals("mailto", posta.getData().getScheme());
        assertEquals("contact@events.example", posta.getData().getSchemeSpecificPart());

        String[] adresler = {"https://www.facebook.com/exampleevents", "https://twitter.com/exampleevents",
                "https://www.instagram.com/exampleevents/", "https://www.youtube.com/channel/UCexampleChannel000000000"};
        View[] butonlar = {a.btnFace, a.btnTwit, a.btnIns, a.btnYtb};
        for (int i = 0; i < butonlar.length; i++) {
            // Each social button starts a VIEW intent for its page address.
            butonlar[i].performClick();
            Intent baglanti = sonrakiEkran();
            assertEquals(Intent.ACTION_VIEW, baglanti.getAction());
            assertEquals(adresler[i], baglanti.getData().toString());
        }

        // Position 0 restarts the home screen with CLEAR_TOP and finishes this instance.
        Ortam.tikla(a.leftMenu, 0);
        Intent ana = sonrakiEkran();
        assertEquals(AnaSayfa.class.getName(), ana.getComponent().getClassName());
        assertTrue((ana.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(a.isFinishing());
    }

    @Test
    public void geriTusuOnceAcikOlaniKapatir() throws Exception {
        // The drawer slides as it is drawn; computeScroll stands in for the frames.
        a.drawer.openDrawer(GravityCompat.START);
        Ortam.bekle(() -> {
            a.drawer.computeScroll();
            return a.drawer.isDrawerOpen(GravityCompat.START);
        });
        // Back closes the open drawer first, without finishing the activity.
        a.onBackPressed();
        Ortam.bekle(() -> {
            a.drawer.computeScroll();
            return !a.drawer.isDrawerOpen(GravityCompat.START);
        });

        paneliAc();
        // With the panel open, back hides rBar.
        a.onBackPressed();
        Ortam.bekle(() -> a.rBar.getVisibility() == View.GONE);

        popupAc();
        // With the popup open, back dismisses it and the activity stays.
        a.onBackPressed();
        assertFalse(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
        assertFalse(a.isFinishing());

        // Only when nothing is open does back finish the activity.
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }
}
