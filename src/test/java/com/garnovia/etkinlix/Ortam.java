/*
 * Shared helpers for the Robolectric tests. baslat starts the local service from stubs/server as a
 * separate Java process on the port in baseUrl and waits until it accepts connections. bekle and
 * yuklemeBitsin pump the main looper until an asynchronous load has finished. The remaining
 * helpers read list rows, click them and look for analytics screen names in the log. baslat must
 * run before any screen sends requests; the process lives for the whole JVM and a shutdown hook
 * destroys it.
 */
package com.garnovia.etkinlix;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.net.Socket;
import java.net.URI;
import java.time.Duration;
import java.util.concurrent.Callable;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Test helpers: starts the service stand-in (stubs/server) once, at the address in baseUrl, and
 * runs the main looper while the app's requests go to it.
 */
public final class Ortam {

    private static Process servis;

    private Ortam() {
    }

    public static synchronized void baslat() throws Exception {
        URI adres = URI.create(RuntimeEnvironment.getApplication().getString(R.string.baseUrl));
        // Returns early when this JVM already started the process or when something already
        // listens on the port, so repeated setup calls start at most one server.
        if (servis != null || aciyor(adres)) {
            return;
        }
        String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
        // Runs Servis.java as a single-file source program, with the port and the data directory
        // as arguments; relative paths resolve against the working directory, and all output goes
        // to target/servis.log.
        servis = new ProcessBuilder(java, "stubs/server/Servis.java", String.valueOf(adres.getPort()), "stubs/server/data")
                .redirectErrorStream(true).redirectOutput(new File("target/servis.log")).start();
        Runtime.getRuntime().addShutdownHook(new Thread(servis::destroy));
        // Polls every 100 ms for up to 30 seconds and fails early if the process has already
        // exited.
        long son = System.currentTimeMillis() + 30000;
        while (!aciyor(adres)) {
            if (System.currentTimeMillis() > son || !servis.isAlive()) {
                fail("the service stand-in did not start");
            }
            Thread.sleep(100);
        }
    }

    private static boolean aciyor(URI adres) {
        // A successful TCP connect is the only readiness test; the socket is closed at once.
        try (Socket ignored = new Socket(adres.getHost(), adres.getPort())) {
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /** Runs the main looper, its clock moving on, until the condition holds. */
    public static void bekle(Callable<Boolean> kosul) throws Exception {
        long son = System.currentTimeMillis() + 15000;
        while (true) {
            // Each pass advances the paused main looper's clock by 20 ms and runs what is due, so
            // posted callbacks and AsyncTask results arrive. The 15-second limit is wall-clock
            // time, and the short sleep gives background requests room to finish.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (kosul.call()) {
                return;
            }
            if (System.currentTimeMillis() > son) {
                fail("timed out waiting");
            }
            Thread.sleep(5);
        }
    }

    /** Waits until the progress HUD (the loader's plain dialog) has shown and none is showing. */
    public static void yuklemeBitsin() throws Exception {
        bekle(() -> {
            // getShownDialogs lists every dialog shown so far, so only exact Dialog instances
            // count (a DatePickerDialog does not). The check fails while any of them is showing,
            // and also while none has been shown yet.
            boolean goruldu = false;
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                if (d.getClass() == Dialog.class) {
                    goruldu = true;
                    if (d.isShowing()) {
                        return false;
                    }
                }
            }
            return goruldu;
        });
    }

    /** A row of the list as its adapter draws it. */
    public static View satir(AdapterView<?> liste, int i) {
        // A null convertView makes the adapter build a fresh row, which works for positions off
        // screen and for items added without notifying the adapter.
        return liste.getAdapter().getView(i, null, liste);
    }

    public static String metin(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    public static void tikla(AdapterView<?> liste, int i) {
        // Hands the fresh row and the adapter's id for that position to the list's click listener.
        liste.performItemClick(satir(liste, i), i, liste.getItemIdAtPosition(i));
    }

    public static void ekranAdi(String ad) {
        // Matches a FirebaseAnalytics log line that starts with "screen: ", the name and " ("; the
        // text after that is not checked.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FirebaseAnalytics")) {
            if (item.msg.startsWith("screen: " + ad + " (")) {
                return;
            }
        }
        fail("no analytics screen " + ad);
    }
}
