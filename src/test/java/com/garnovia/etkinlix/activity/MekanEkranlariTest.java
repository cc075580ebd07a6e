package com.garnovia.etkinlix.activity;

import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garnovia.etkinlix.Ortam;
import com.garnovia.etkinlix.R;
import com.garnovia.etkinlix.adapter.mekanItems;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.net.URI;

import static com.garnovia.etkinlix.Ortam.metin;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** MekanList, MekanlarListesi and MekanDetay, with the extras that the calling screens pass. */
@RunWith(RobolectricTestRunner.class)
public class MekanEkranlariTest {

    @Before
    public void servis() throws Exception {
        Ortam.baslat();
    }

    private static void mekanDetayAcilir(android.app.Activity a, String mekanId) {
        Intent detay = shadowOf(a).getNextStartedActivity();
        assertEquals(MekanDetay.class.getName(), detay.getComponent().getClassName());
        assertEquals(mekanId, detay.getStringExtra("mekanId"));
    }

    @Test
    public void kurumunMekanlariLogoAltindaAranirVeAcilir() throws Exception {
        MekanList m = Robolectric.buildActivity(MekanList.class, new Intent().putExtra("kurumId", "1")
                .putExtra("kurumName", "Kültür ve Sosyal İşler Müdürlüğü").putExtra("kurumLogo", URI.create(RuntimeEnvironment.getApplication().getString(R.string.baseUrl)).resolve("/img/logo.png").toString()))
                .setup().get();
        Ortam.yuklemeBitsin();
        assertEquals(View.VISIBLE, m.kurumLogo.getVisibility());
        assertEquals(View.GONE, m.kurumAdi.getVisibility());
        assertEquals(3, m.itemList.getCount());

        m.query.setText("cagdas");
        assertEquals(1, m.itemList.getCount());
        assertEquals("Çağdaş Sanat Galerisi", metin(Ortam.satir(m.itemList, 0), R.id.kurumName));
        Ortam.tikla(m.itemList, 0);
        mekanDetayAcilir(m, "2");
        m.query.setText("");
        assertEquals(3, m.itemList.getCount());
        Ortam.ekranAdi("Mekanlar Listesi - Kültür ve Sosyal İşler Müdürlüğü");
    }

    @Test
    public void tumMekanlarKurumBasliklariAltinda() throws Exception {
        MekanlarListesi m = Robolectric.buildActivity(MekanlarListesi.class).setup().get();
        Ortam.yuklemeBitsin();
        assertEquals(7, m.itemList.getCount());
        for (int i = 0; i < m.itemList.getCount(); i++) {
            mekanItems mekan = m.filteredList.get(i);
            View baslik = m.adapter.getHeaderView(i, null, m.itemList);
            assertEquals(mekan.getMekanKurumName(), metin(baslik, R.id.kurumName));
            assertEquals(mekan.getMekanName(), metin(m.adapter.getView(i, null, m.itemList), R.id.kurumName));
        }

        m.query.setText("kucuk");
        assertEquals(1, m.itemList.getCount());
        Ortam.tikla(m.itemList.getWrappedList(), 0);
        mekanDetayAcilir(m, "4");
        Ortam.ekranAdi("Mekanlar Listesi");
    }

    @Test
    public void esitUzunluktaAdliKurumlarinAyriBasligiOlur() throws Exception {
        MekanlarListesi m = Robolectric.buildActivity(MekanlarListesi.class).setup().get();
        Ortam.yuklemeBitsin();
        m.filteredList.add(new mekanItems("8", "Büyük Salon", "5", "İzmir Devlet Tiyatrosu", ""));
        m.filteredList.add(new mekanItems("9", "Küçük Salon", "6", "Çiğli Belediye Kültürü", ""));
        int son = m.filteredList.size() - 1;
        assertNotEquals(m.adapter.getHeaderId(son - 1), m.adapter.getHeaderId(son));
    }

    private MekanDetay mekanDetay(String mekanId) throws Exception {
        MekanDetay d = Robolectric.buildActivity(MekanDetay.class, new Intent().putExtra("mekanId", mekanId)).setup().get();
        Ortam.yuklemeBitsin();
        return d;
    }

    @Test
    public void mekanDetayiBilgilerKonumVeTelefon() throws Exception {
        MekanDetay d = mekanDetay("1");
        View ekran = d.findViewById(android.R.id.content);
        assertEquals(View.VISIBLE, d.mainScrol.getVisibility());
        assertEquals(View.VISIBLE, d.findViewById(R.id.kurumLogo).getVisibility());
        assertEquals("Atatürk Kültür Merkezi", metin(ekran, R.id.mekanName));
        assertEquals("akm@etkinlik.example", metin(ekran, R.id.posta));
        assertEquals("0232 555 01 01", metin(ekran, R.id.tel));
        assertEquals("Cumhuriyet Bulvarı No:1", metin(ekran, R.id.adres));
        assertTrue(shadowOf(d.icerik).getLastLoadDataWithBaseURL().data.contains("1200 kişilik"));
        assertEquals(2, ((LinearLayout) d.findViewById(R.id.galeriContainer)).getChildCount());
        Ortam.ekranAdi("Mekan Detay - 1 - Atatürk Kültür Merkezi");

        d.konum.performClick();
        Intent harita = shadowOf(d).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, harita.getAction());
        assertEquals("http://maps.google.com/maps?daddr=38.423700,27.142800", harita.getData().toString());
        assertEquals("com.google.android.apps.maps", harita.getPackage());

        d.telAra.performClick();
        Intent arama = shadowOf(d).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, arama.getAction());
        assertEquals("0232 555 01 01", arama.getData().getSchemeSpecificPart());

        // A venue that is no longer on the service: the loader closes all the same.
        assertEquals(View.VISIBLE, mekanDetay("99").mainScrol.getVisibility());
    }

    @Test
    public void telefonuOlmayanMekandaUyari() throws Exception {
        MekanDetay d = mekanDetay("4");
        d.telAra.performClick();
        AlertDialog uyari = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(uyari.isShowing());
        assertEquals("Bu mekan için telefon bilgisi bulunamadı", ((TextView) uyari.findViewById(android.R.id.message)).getText().toString());
        assertNull(shadowOf(d).getNextStartedActivity());
    }
}
