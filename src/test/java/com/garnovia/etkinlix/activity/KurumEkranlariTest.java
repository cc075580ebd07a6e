package com.garnovia.etkinlix.activity;

import android.content.Intent;
import android.view.View;

import com.garnovia.etkinlix.Ortam;
import com.garnovia.etkinlix.R;
import com.garnovia.etkinlix.adapter.EtkinlikItems;
import com.garnovia.etkinlix.adapter.mekanItems;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.HashSet;
import java.util.Set;

import static com.garnovia.etkinlix.Ortam.metin;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Kurumlar, KurumDetay and TumEtkinler, with the extras that the calling screens pass. */
@RunWith(RobolectricTestRunner.class)
public class KurumEkranlariTest {

    @Before
    public void servis() throws Exception {
        Ortam.baslat();
    }

    @Test
    public void kurumlarListelenirAranirVeDetayAcilir() throws Exception {
        Kurumlar k = Robolectric.buildActivity(Kurumlar.class).setup().get();
        Ortam.yuklemeBitsin();
        assertEquals(4, k.itemList.getCount());
        assertEquals("Kültür ve Sosyal İşler Müdürlüğü", metin(Ortam.satir(k.itemList, 0), R.id.kurumName));

        k.query.setText("sehir tiyatrolari");
        assertEquals(1, k.itemList.getCount());
        assertEquals("Şehir Tiyatroları", metin(Ortam.satir(k.itemList, 0), R.id.kurumName));
        k.query.setText("");
        assertEquals(4, k.itemList.getCount());

        Ortam.tikla(k.itemList, 1);
        Intent detay = shadowOf(k).getNextStartedActivity();
        assertEquals(KurumDetay.class.getName(), detay.getComponent().getClassName());
        assertEquals("2", detay.getStringExtra("kurumId"));
        Ortam.ekranAdi("Kurum Liste");
    }

    @Test
    @Config(qualifiers = "tr-rTR")
    public void turkceYerelAyardaIHarfliAdlarBulunur() throws Exception {
        Kurumlar k = Robolectric.buildActivity(Kurumlar.class).setup().get();
        Ortam.yuklemeBitsin();
        for (String aranan : new String[]{"isler", "ışler", "İŞLER", "ISLER"}) {
            k.query.setText(aranan);
            assertEquals(aranan, 1, k.itemList.getCount());
            assertEquals("Kültür ve Sosyal İşler Müdürlüğü", metin(Ortam.satir(k.itemList, 0), R.id.kurumName));
        }

        MekanlarListesi m = Robolectric.buildActivity(MekanlarListesi.class).setup().get();
        Ortam.yuklemeBitsin();
        m.mainList.add(new mekanItems("8", "İnciraltı Gösteri Merkezi", "1", "Kültür ve Sosyal İşler Müdürlüğü", ""));
        for (String aranan : new String[]{"inciraltı", "İNCİRALTI", "INCIRALTI"}) {
            m.query.setText(aranan);
            assertEquals(aranan, 1, m.itemList.getCount());
            assertEquals("8", m.filteredList.get(0).getMekanId());
        }
    }

    private KurumDetay kurumDetay(String kurumId) throws Exception {
        KurumDetay d = Robolectric.buildActivity(KurumDetay.class, new Intent().putExtra("kurumId", kurumId)).setup().get();
        Ortam.yuklemeBitsin();
        return d;
    }

    @Test
    public void kurumDetayiLogoGaleriMetinVeKategoriler() throws Exception {
        KurumDetay d = kurumDetay("1");
        assertEquals(View.VISIBLE, d.mainScrol.getVisibility());
        assertEquals(View.VISIBLE, d.kurumLogo.getVisibility());
        assertEquals(View.GONE, d.kurumAdi.getVisibility());
        Ortam.bekle(() -> d.kurumLogo.getDrawable() != null);
        assertEquals(2, d.pager.getAdapter().getCount());
        assertEquals(2, d.indic.getChildCount());
        assertTrue(shadowOf(d.content).getLastLoadDataWithBaseURL().data.contains("Kültür ve Sosyal İşler"));
        Ortam.ekranAdi("Kurum Detay - 1 - Kültür ve Sosyal İşler Müdürlüğü");

        View[] kutular = {d.konser, d.tiyatro, d.sinema, d.seminer, d.soylesi, d.sergi, d.ozel, d.cocuk, d.diger, d.gosteri, d.festival};
        for (int i = 0; i < kutular.length; i++) {
            kutular[i].performClick();
            Intent liste = shadowOf(d).getNextStartedActivity();
            assertEquals(TumEtkinler.class.getName(), liste.getComponent().getClassName());
            assertEquals(String.valueOf(101 + i), liste.getStringExtra("cat"));
            assertEquals("1", liste.getStringExtra("kurumId"));
            assertEquals("Kültür ve Sosyal İşler Müdürlüğü", liste.getStringExtra("kurumName"));
        }
        d.tumEtkinlik.performClick();
        Intent tumu = shadowOf(d).getNextStartedActivity();
        assertEquals(TumEtkinler.class.getName(), tumu.getComponent().getClassName());
        assertNull(tumu.getStringExtra("cat"));

        d.mekanlar.performClick();
        Intent mekanlar = shadowOf(d).getNextStartedActivity();
        assertEquals(MekanList.class.getName(), mekanlar.getComponent().getClassName());
        assertEquals("1", mekanlar.getStringExtra("kurumId"));
        assertEquals("Kültür ve Sosyal İşler Müdürlüğü", mekanlar.getStringExtra("kurumName"));
        assertTrue(mekanlar.getStringExtra("kurumLogo").endsWith("/img/logo.png"));

        // A kurum that is no longer on the service: the loader closes, the tiles show, and its
        // venues open.
        KurumDetay yok = kurumDetay("99");
        assertEquals(View.VISIBLE, yok.mainScrol.getVisibility());
        yok.mekanlar.performClick();
        MekanList m = Robolectric.buildActivity(MekanList.class, shadowOf(yok).getNextStartedActivity()).setup().get();
        assertEquals(View.GONE, m.kurumLogo.getVisibility());
    }

    @Test
    public void logosuOlmayanKurumunAdiGosterilir() throws Exception {
        KurumDetay d = kurumDetay("3");
        assertEquals(View.GONE, d.kurumLogo.getVisibility());
        assertEquals(View.VISIBLE, d.kurumAdi.getVisibility());
        assertEquals("Devlet Opera ve Balesi", d.kurumAdi.getText().toString());

        MekanList m = Robolectric.buildActivity(MekanList.class, new Intent().putExtra("kurumId", "3")
                .putExtra("kurumName", "Devlet Opera ve Balesi").putExtra("kurumLogo", "")).setup().get();
        assertEquals(View.GONE, m.kurumLogo.getVisibility());
        assertEquals("Devlet Opera ve Balesi", m.kurumAdi.getText().toString());

        MekanDetay md = Robolectric.buildActivity(MekanDetay.class, new Intent().putExtra("mekanId", "5")).setup().get();
        Ortam.yuklemeBitsin();
        assertEquals(View.GONE, md.findViewById(R.id.kurumLogo).getVisibility());
        assertEquals("Devlet Opera ve Balesi", metin(md.findViewById(android.R.id.content), R.id.kurumName));
    }

    private TumEtkinler tumEtkinler(String cat) throws Exception {
        TumEtkinler t = Robolectric.buildActivity(TumEtkinler.class, new Intent().putExtra("kurumId", "1")
                .putExtra("cat", cat).putExtra("kurumName", "Kurum")).setup().get();
        Ortam.yuklemeBitsin();
        return t;
    }

    @Test
    public void kurumunEtkinlikleriKategoriyleVeTumu() throws Exception {
        TumEtkinler t = tumEtkinler("101");
        assertEquals("Kültür ve Sosyal İşler Müdürlüğü", t.pageTitle.getText().toString());
        assertEquals(2, t.listItem.getCount());
        for (int i = 0; i < t.listItem.getCount(); i++) {
            EtkinlikItems e = (EtkinlikItems) t.listItem.getItemAtPosition(i);
            assertEquals("101", e.getEtkCatId());
            assertEquals(e.getEtkTitle(), metin(Ortam.satir(t.listItem, i), R.id.etkinlikTitle));
        }
        Ortam.ekranAdi("Etkinlik Listesi - Kurum");

        Ortam.tikla(t.listItem, 1);
        EtkinlikItems e = (EtkinlikItems) t.listItem.getItemAtPosition(1);
        Intent detay = shadowOf(t).getNextStartedActivity();
        assertEquals(EtkinlikDetay.class.getName(), detay.getComponent().getClassName());
        assertEquals(e.getEtkId(), detay.getStringExtra("id"));
        assertEquals(e.getEtkTarih(), detay.getStringExtra("tarih"));

        TumEtkinler tumu = tumEtkinler(null);
        Set<String> kategoriler = new HashSet<>();
        for (int i = 0; i < tumu.listItem.getCount(); i++) {
            kategoriler.add(((EtkinlikItems) tumu.listItem.getItemAtPosition(i)).getEtkCatId());
        }
        assertEquals(11, tumu.listItem.getCount());
        assertTrue(kategoriler.size() > 1);

        TumEtkinler yok = Robolectric.buildActivity(TumEtkinler.class, new Intent().putExtra("kurumId", "99")
                .putExtra("kurumName", "Kurum")).setup().get();
        Ortam.yuklemeBitsin();
        assertEquals(0, yok.listItem.getCount());
    }
}
