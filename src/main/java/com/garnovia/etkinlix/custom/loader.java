/*
 * Builds one KProgressHUD spinner in the constructor and forwards show, dismiss and isShowing to
 * it, so callers reuse a single dialog.
 */
package com.garnovia.etkinlix.custom;

import android.content.Context;

import com.kaopiz.kprogresshud.KProgressHUD;

public class loader {
    private KProgressHUD loader;
    private Context context;
    public loader(Context context){
        this.context = context;
        // Cancellable is off, so the user cannot close the spinner; only dismiss() hides it, and
        // the background is dimmed by half.
        this.loader = KProgressHUD.create(this.context).
                setStyle(KProgressHUD.Style.SPIN_INDETERMINATE).
                setLabel("Lüttfen Bekleyin...").
                setCancellable(false).
                setAnimationSpeed(2).
                setDimAmount(0.5f);
    }

    public void show(){
        this.loader.show();
    }

    public void dismiss(){
        this.loader.dismiss();
    }

    public boolean isShowing() {
        return this.loader.isShowing();
    }
}
