package com.garnovia.etkinlix;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The README's start command: opens the launcher screen that the manifest names under Robolectric,
 * the app's host here, against the service stand-in, and prints what the home screen shows. The
 * test run leaves this class out (its name is not a test's).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "tr-rTR")
public class Baslat {

    @Test
    public void anaSayfa() throws Exception {
        Ortam.baslat();
        Intent baslangic = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Class<?> ekran = Class.forName(baslangic.getComponent().getClassName());
        android.app.Activity a = Robolectric.buildActivity(ekran.asSubclass(android.app.Activity.class), baslangic).setup().get();
        Ortam.yuklemeBitsin();
        StringBuilder sb = new StringBuilder("\n" + ekran.getSimpleName() + ": " + ((TextView) a.findViewById(R.id.monthName)).getText() + "\n");
        ListView liste = a.findViewById(R.id.listItem);
        for (int i = 0; i < liste.getCount(); i++) {
            View satir = Ortam.satir(liste, i);
            sb.append(String.format("%s %s %s  %s  [%s]  %s%n", Ortam.metin(satir, R.id.gun), Ortam.metin(satir, R.id.ay),
                    Ortam.metin(satir, R.id.saat), Ortam.metin(satir, R.id.title), Ortam.metin(satir, R.id.catName),
                    Ortam.metin(satir, R.id.mekan)));
        }
        System.out.println(sb);
    }
}
