package com.garnovia.etkinlix.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.text.Spanned;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import com.garnovia.etkinlix.Ortam;
import com.garnovia.etkinlix.R;
import com.garnovia.etkinlix.adapter.EtkinlikItems;
import com.garnovia.etkinlix.custom.HttpClient;
import com.prolificinteractive.materialcalendarview.spans.DotSpan;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TreeMap;

import static com.garnovia.etkinlix.Ortam.metin;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** EtkinlikTakvimi, HizliArama and EtkinlikDetay, which every event row opens. */
@RunWith(RobolectricTestRunner.class)
public class TakvimAramaDetayTest {

    @Before
    public void servis() throws Exception {
        Ortam.baslat();
    }

    private static void detayAcilir(android.app.Activity a, android.widget.AdapterView<?> liste, int i) {
        EtkinlikItems e = (EtkinlikItems) liste.getItemAtPosition(i);
        Ortam.tikla(liste, i);
        Intent detay = shadowOf(a).getNextStartedActivity();
        assertEquals(EtkinlikDetay.class.getName(), detay.getComponent().getClassName());
        assertEquals(e.getEtkId(), detay.getStringExtra("id"));
        assertEquals(e.getEtkTarih(), detay.getStringExtra("tarih"));
    }

    /** The day views of the calendar that carry a dot, by their label. */
    private static void noktalilar(View v, TreeMap<Integer, CheckedTextView> gunler) {
        if (v instanceof CheckedTextView && ((CheckedTextView) v).getText() instanceof Spanned) {
            Spanned s = (Spanned) ((CheckedTextView) v).getText();
            if (s.getSpans(0, s.length(), DotSpan.class).length > 0) {
                gunler.put(Integer.parseInt(s.toString()), (CheckedTextView) v);
            }
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                noktalilar(((ViewGroup) v).getChildAt(i), gunler);
            }
        }
    }

    @Test
    public void takvimEtkinlikGunleriniIsaretlerVeGununEtkinlikleriniListeler() throws Exception {
        EtkinlikTakvimi t = Robolectric.buildActivity(EtkinlikTakvimi.class).setup().get();
        Ortam.yuklemeBitsin();
        JSONArray ay = new JSONArray(new HttpClient().Get(RuntimeEnvironment.getApplication().getString(R.string.baseUrl)
                + "&type=etkinlikListele&tarihTipi=ay"));
        TreeMap<Integer, CheckedTextView> beklenen = new TreeMap<>();
        for (int i = 0; i < ay.length(); i++) {
            beklenen.put(LocalDate.parse(ay.getJSONObject(i).getString("etkinlik_tarihi").substring(0, 10)).getDayOfMonth(), null);
        }
        TreeMap<Integer, CheckedTextView> isaretli = new TreeMap<>();
        Ortam.bekle(() -> {
            isaretli.clear();
            noktalilar(t.calendar, isaretli);
            return !isaretli.isEmpty();
        });
        assertEquals(beklenen.keySet(), isaretli.keySet());

        LocalDate bugun = LocalDate.now();
        assertTrue(t.listItem.getCount() > 0);
        for (int i = 0; i < t.listItem.getCount(); i++) {
            assertEquals(bugun.toString(), ((EtkinlikItems) t.listItem.getItemAtPosition(i)).getEtkTarih().substring(0, 10));
        }
        Ortam.ekranAdi("Etkinlik Takvimi");

        int baskaGun = beklenen.firstKey() != bugun.getDayOfMonth() ? beklenen.firstKey() : beklenen.lastKey();
        isaretli.get(baskaGun).performClick();
        Ortam.bekle(() -> t.listItem.getCount() > 0
                && ((EtkinlikItems) t.listItem.getItemAtPosition(0)).getEtkTarih().startsWith(bugun.withDayOfMonth(baskaGun).toString()));
        for (int i = 0; i < t.listItem.getCount(); i++) {
            assertEquals(bugun.withDayOfMonth(baskaGun).toString(), ((EtkinlikItems) t.listItem.getItemAtPosition(i)).getEtkTarih().substring(0, 10));
        }
        detayAcilir(t, t.listItem, 0);
    }

    private static List<String> basliklar(HizliArama h) {
        List<String> liste = new ArrayList<>();
        for (int i = 0; i < h.listItem.getCount(); i++) {
            liste.add(((EtkinlikItems) h.listItem.getItemAtPosition(i)).getEtkTitle());
        }
        return liste;
    }

    @Test
    public void hizliAramaKurumKategoriVeBaslikla() throws Exception {
        HizliArama h = Robolectric.buildActivity(HizliArama.class).setup().get();
        Ortam.yuklemeBitsin();
        assertEquals(4, h.kurumList.getCount());
        assertEquals("Şehir Tiyatroları", metin(h.kurumList.getAdapter().getView(1, null, h.kurumList), R.id.kurumName));
        assertEquals(11, h.listItem.getCount());

        h.kurumList.setSelection(1);
        Ortam.bekle(() -> "2".equals(h.kurumId));
        Ortam.yuklemeBitsin();
        assertEquals(Arrays.asList("Hamlet", "Keloğlan Masalı", "Güldür Güldür Oyunu"), basliklar(h));

        h.catList.setSelection(Arrays.asList(h.cat).indexOf("Tiyatro"));
        Ortam.bekle(() -> "102".equals(h.strCatId));
        assertEquals(Arrays.asList("Hamlet", "Güldür Güldür Oyunu"), basliklar(h));

        h.query.setText("guldur");
        assertEquals(Arrays.asList("Güldür Güldür Oyunu"), basliklar(h));
        detayAcilir(h, h.listItem, 0);
        h.query.setText("");
        assertEquals(2, h.listItem.getCount());
        Ortam.ekranAdi("Hızlı Arama");

        // A category the app does not know gets the "Diğer" colour.
        h.filteredList.add(new EtkinlikItems("99", "Atölye", null, null, "112", "Atölye", "2026-12-20 19:00", "Salon", null, null, "Kurum", null));
        View yeni = Ortam.satir(h.listItem, h.filteredList.size() - 1);
        assertEquals(h.getResources().getColor(R.color.digerColor), ((ColorDrawable) yeni.findViewById(R.id.contentBg).getBackground()).getColor());
    }

    @Test
    public void etkinlikDetayiGosterirVeKapanir() throws Exception {
        String tarih = LocalDate.now() + " 21:30:00";
        EtkinlikDetay d = Robolectric.buildActivity(EtkinlikDetay.class, new Intent()
                .putExtra("id", "5").putExtra("tarih", tarih)).setup().get();
        Ortam.yuklemeBitsin();
        assertEquals(View.VISIBLE, d.mainScrol.getVisibility());
        assertEquals("Işık Gösterisi", d.title.getText().toString());
        assertEquals("Gösteri", d.catName.getText().toString());
        assertEquals("Kültür ve Sosyal İşler Müdürlüğü", d.kurumName.getText().toString());
        assertEquals("Açıkhava Tiyatrosu", d.mekan.getText().toString());
        assertTrue(d.tarih.getText().toString().endsWith(LocalDate.now().getYear() + " 21:30"));
        assertTrue(shadowOf(d.icerik).getLastLoadDataWithBaseURL().data.contains("ışık ve müzik"));
        Ortam.bekle(() -> d.resim.getDrawable() != null);
        Ortam.ekranAdi("Etkinlik Detay - 5 - Işık Gösterisi");

        d.findViewById(R.id.btnClose).performClick();
        assertTrue(d.isFinishing());

        // An event that is no longer on the service: the loader closes all the same.
        EtkinlikDetay yok = Robolectric.buildActivity(EtkinlikDetay.class, new Intent()
                .putExtra("id", "99").putExtra("tarih", tarih)).setup().get();
        Ortam.yuklemeBitsin();
        assertEquals(View.VISIBLE, yok.mainScrol.getVisibility());
    }
}
