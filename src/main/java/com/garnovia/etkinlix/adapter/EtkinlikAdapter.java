/*
 * Fills the rows of the main event list from EtkinlikItems, using the inflate-once scheme: a row
 * layout is inflated only when no recycled row is passed, and its views are cached in a ViewHolder
 * kept as the row's tag. Each row shows the date split into day, month and time, plus the title,
 * the category, the venue joined with the kurum title, and two Picasso-loaded images. The raw
 * category name goes to colorizeCat, and its colour resource tints the title bar, the separator
 * and the date background, while the dark shade tints the logo backing. setTint is a static helper
 * that tints any drawable through the support library.
 */
package com.garnovia.etkinlix.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.widget.AppCompatImageView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.garnovia.etkinlix.R;
import com.garnovia.etkinlix.custom.MyTextView;
import com.squareup.picasso.Picasso;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

public class EtkinlikAdapter extends ArrayAdapter<EtkinlikItems> {
    /**
     * Used for the inflater service, colour lookups and both Picasso loads.
     */
    private Context cx;
    /**
     * Row layout id; it must hold every id looked up when the holder is built.
     */
    private int res;
    private ArrayList<EtkinlikItems> list;
    public EtkinlikAdapter(@NonNull Context context, int resource, ArrayList<EtkinlikItems> items) {
        super(context, resource,items);
        cx = context;
        res = resource;
        list = items;
    }

    @Override
    @NonNull
    public View getView(int position, @Nullable View convertView,@NonNull final ViewGroup parent) {
        View row = convertView;
        ViewHolder holder;
        // A new row is inflated and its views are cached once. A recycled row must come from the
        // same layout, since its tag is cast to this adapter's ViewHolder.
        if (row == null) {
            LayoutInflater inflater = (LayoutInflater) cx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            assert inflater != null;
            row = inflater.inflate(res, parent,false);
            holder = new ViewHolder();
            holder.ay = row.findViewById(R.id.ay);
            holder.gun = row.findViewById(R.id.gun);
            holder.saat = row.findViewById(R.id.saat);
            holder.catName = row.findViewById(R.id.catName);
            holder.kurumLogo = row.findViewById(R.id.kurumLogo);
            holder.title = row.findViewById(R.id.title);
            holder.resim = row.findViewById(R.id.resim);
            holder.titleBar = row.findViewById(R.id.titleBar);
            holder.logoDarkBack = row.findViewById(R.id.logoBack);
            holder.mekan = row.findViewById(R.id.mekan);
            holder.ayrac = row.findViewById(R.id.ayrac);
            holder.dateBack = row.findViewById(R.id.my_appcompat_imageview);
            row.setTag(holder);
        }
        else{
            holder = (ViewHolder)row.getTag();
        }

        EtkinlikItems items = list.get(position);



        // Input is "yyyy-MM-dd HH:mm", any seconds after it being ignored. Output always uses
        // Turkish month names, whatever the device locale. For example, "2018-03-05 20:30:00"
        // becomes "05 Mar 20:30". A date that does not parse shows as "-- --- --:--".
        SimpleDateFormat df = new SimpleDateFormat("dd MMM HH:mm",new Locale("tr","TR"));
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm",new Locale("tr","TR"));
        // The fallback also has three space-separated parts, so the split below still gives day,
        // month and time when parsing fails.
        String tarih = "-- --- --:--";
        try {
            tarih = df.format(formatter.parse(items.getEtkTarih()));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Index 0 is the day, 1 the month and 2 the time. These indexes rely on the text having
        // exactly three space-separated parts, which both the format pattern and the fallback
        // give.
        String[] newDate = tarih.split(" ");



        holder.gun.setText(newDate[0]);
        holder.ay.setText(newDate[1]);
        holder.saat.setText(newDate[2]);
        holder.title.setText(items.getEtkTitle());
        holder.catName.setText(items.getEtkCatName());

        Picasso.with(cx).load(items.getEtkKurumIcon()).into(holder.kurumLogo);
        // Venue and kurum title are joined by a hyphen with no spaces, so venue "V" and kurum "K"
        // give "V-K". A null field becomes the text "null" through string concatenation.
        String mekanKurum = items.getEtkMekanName() +"-"+items.getEtkKurumTitle();
        holder.mekan.setText(mekanKurum);

        Picasso.with(cx).load(items.getEtkThum()).into(holder.resim);
        String strCat = items.getEtkCatName();
        // This local res hides the layout-id field of the same name for the rest of the method.
        Resources res = cx.getResources();


        // The title bar, separator and date background take the category's normal shade; only the
        // logo backing below takes the dark shade.
        holder.titleBar.setColorFilter(res.getColor(colorizeCat(strCat, false)));

        holder.ayrac.setBackgroundColor(res.getColor(colorizeCat(strCat,false)));

        holder.dateBack.setColorFilter(res.getColor(colorizeCat(strCat,false)));

        holder.logoDarkBack.setColorFilter(res.getColor(colorizeCat(strCat,true)));
        return row;
    }


        /**
         * The raw category name is passed here unstripped, so both "Özel" and "Özel Etk." are
         * listed. Any unmatched name falls to the final else and gets the "Diğer" colours, so the
         * ozelColor start value is never returned.
         */
        private int colorizeCat(String catName,boolean isDark){
        int color = R.color.ozelColor;
        // A null category name throws on this first comparison.
        if(catName.equalsIgnoreCase("Konser")) {
            color = isDark ? R.color.konserDark : R.color.konserColor;
        }
        else if(catName.equalsIgnoreCase("Tiyatro")){
            color = isDark ? R.color.tiyatroDark : R.color.tiyatroColor;
        }
        else if(catName.equalsIgnoreCase("Sinema")){
            color = isDark ? R.color.sinemaDark : R.color.sinemaColor;
        }
        else if(catName.equalsIgnoreCase("Seminer")){
            color = isDark ? R.color.seminerDark : R.color.seminerColor;
        }
        else if(catName.equalsIgnoreCase("Söyleşi")){
            color = isDark ? R.color.soylesiDark : R.color.soylesiColor;
        }
        else if(catName.equalsIgnoreCase("Sergi")){
            color = isDark ? R.color.sergiDark : R.color.sergiColor;
        }
        else if(catName.equalsIgnoreCase("Özel")){
            color = isDark ? R.color.ozelDark : R.color.ozelColor;
        }
        else if(catName.equalsIgnoreCase("Özel Etk.")){
            color = isDark ? R.color.ozelDark : R.color.ozelColor;
        }
        else if(catName.equalsIgnoreCase("Çocuk")){
            color = isDark ? R.color.cocukDark : R.color.cocukColor;
        }
        else if(catName.equalsIgnoreCase("Diğer")){
            color = isDark ? R.color.digerDark : R.color.digerColor;
        }

            else if(catName.equalsIgnoreCase("Gösteri")){
                color = isDark ? R.color.gosteriDark : R.color.gosteriColor;
            }
            else if(catName.equalsIgnoreCase("Festival")){
                color = isDark ? R.color.festivalDark : R.color.festivalColor;
            }
            else{
                color = isDark ? R.color.digerDark : R.color.digerColor;
            }

        return color;
    }

    /**
     * Returns the wrapped drawable, which may be a different object from the argument, so callers
     * should use the returned one. color is an ARGB colour value, not a resource id like the ones
     * colorizeCat returns.
     */
    public static Drawable setTint(Drawable  drawable, int color){
        Drawable newDrawable = DrawableCompat.wrap(drawable);
        DrawableCompat.setTint(newDrawable, color);
        return newDrawable;
    }

    /**
     * Caches the row's views so recycled rows skip findViewById. ayrac only receives a background
     * colour, so a plain View is enough for it.
     */
    private class ViewHolder{
        MyTextView ay;
        MyTextView catName;
        MyTextView saat;
        MyTextView gun;
        MyTextView title;
        MyTextView mekan;
        ImageView kurumLogo;
        ImageView resim;
        ImageView titleBar;
        ImageView logoDarkBack;
        AppCompatImageView dateBack;
        View ayrac;
    }

}
