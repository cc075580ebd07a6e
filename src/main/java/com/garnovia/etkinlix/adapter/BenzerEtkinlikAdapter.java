/*
 * Fills the rows of a related-events list, one row per EtkinlikItems entry. getView inflates the
 * row layout only when no recycled row is given, caches the row's views in a ViewHolder stored as
 * the row's tag, and on later calls reads them back from that tag. Each row gets the venue, title,
 * kurum, category label, a Picasso-loaded thumbnail and a reformatted date. The category name,
 * with " Etk." removed, is passed to colorizeCat, whose colour resources tint the category badge,
 * the content background and, in the dark shade, the kurum badge.
 */
package com.garnovia.etkinlix.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.garnovia.etkinlix.R;
import com.garnovia.etkinlix.custom.MyTextView;
import com.squareup.picasso.Picasso;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

public class BenzerEtkinlikAdapter extends ArrayAdapter<EtkinlikItems> {


    /**
     * Used for the inflater service, colour lookups and Picasso.
     */
    private Context cx;
    /**
     * Layout id inflated for every new row; it must contain every id looked up when the holder is
     * built.
     */
    private int res;
    private ArrayList<EtkinlikItems> list;

    public BenzerEtkinlikAdapter(Context context, int resource, ArrayList<EtkinlikItems> items) {
        super(context, resource, items);
        cx = context;
        res = resource;
        list = items;
    }

    @Override
    @NonNull
    public View getView(final int position, @Nullable View convertView,@NonNull ViewGroup parent) {
        View row = convertView;
        ViewHolder holder;
        // Only a fresh row is inflated and searched for its views. A recycled row must come from
        // the same layout, because its tag is cast back to this ViewHolder.
        if (row == null) {
            LayoutInflater inflater = (LayoutInflater) cx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            assert inflater != null;
            row = inflater.inflate(res,  parent,false);
            holder = new ViewHolder();
            holder.catName = row.findViewById(R.id.catName);
            holder.kurum = row.findViewById(R.id.kurumName);
            holder.title = row.findViewById(R.id.etkinlikTitle);
            holder.mekan = row.findViewById(R.id.mekan);
            holder.tarih = row.findViewById(R.id.tarih);
            holder.pic = row.findViewById(R.id.pic);
            holder.catBg = row.findViewById(R.id.catBg);
            holder.contentBg = row.findViewById(R.id.contentBg);
            holder.kurumBg = row.findViewById(R.id.kurumBg);
            row.setTag(holder);
        }
        else{
            holder = (ViewHolder)row.getTag();
        }
        final EtkinlikItems items = list.get(position);
        final String strCatName = items.getEtkCatName();
        final String strKurum = items.getEtkKurumTitle();
        final String strTitle = items.getEtkTitle();
        final String strMekan = items.getEtkMekanName();
        final String strTarih = items.getEtkTarih();
        final String pic = items.getEtkThum();



        // Stays null if parsing fails, and that null is what the date view then receives.
        String tarih = null;
        // Input is parsed as yyyy-MM-dd HH:mm, and trailing text such as seconds is ignored.
        // Output uses the device's default locale, so the month follows the device language: day
        // 05 at 20:30 becomes "05 " plus the month abbreviation plus " 20:30".
        SimpleDateFormat originDate = new SimpleDateFormat("yyyy-MM-dd HH:mm",new Locale("tr","TR"));
        SimpleDateFormat df = new SimpleDateFormat("dd MMM HH:mm", Locale.getDefault());
        try {
            tarih = df.format(originDate.parse(strTarih));

        } catch (ParseException e) {
            e.printStackTrace();
        }

        holder.tarih.setText(tarih);
        Picasso.with(cx).load(pic).into(holder.pic);
        holder.mekan.setText(strMekan);
        holder.title.setText(strTitle);
        holder.kurum.setText(strKurum);
        // Only a name containing " Özel" with a leading space is changed; any other label is shown
        // as stored. A null category name throws here.
        holder.catName.setText(strCatName.replace(" Özel","Özel Etk."));
        // Each colour lookup strips " Etk." first, so "Özel Etk." is matched as "Özel" and gets
        // the ozel colours. The two content views use the normal shade and the kurum badge uses
        // the dark one.
        holder.catBg.setColorFilter(cx.getResources().getColor(colorizeCat(strCatName.replace(" Etk.",""),false)));
        holder.contentBg.setBackgroundColor(cx.getResources().getColor(colorizeCat(strCatName.replace(" Etk.",""),false)));
        holder.kurumBg.setColorFilter(cx.getResources().getColor(colorizeCat(strCatName.replace(" Etk.",""),true)));




        return row;
    }

    /**
     * Caches the row's views so recycled rows skip findViewById; being static, it holds no
     * reference to the adapter.
     */
    static class ViewHolder{
        MyTextView catName;
        MyTextView kurum;
        MyTextView title;
        MyTextView mekan;
        MyTextView tarih;
        ImageView pic;
        ImageView catBg;
        ImageView kurumBg;
        LinearLayout contentBg;
    }

    /**
     * Maps a category name, compared case-insensitively, to a colour resource id. isDark picks the
     * darker variant. Names not in the list get the "Diğer" colours.
     */
    private int colorizeCat(String catName,boolean isDark){
        // Because the start value is the Diğer pair, an unknown name and "Diğer" itself get the
        // same colour. Matching is exact apart from case, so extra spaces or a suffix fall through
        // to that default.
        int color = isDark ? R.color.digerDark : R.color.digerColor;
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

        return color;
    }

}
