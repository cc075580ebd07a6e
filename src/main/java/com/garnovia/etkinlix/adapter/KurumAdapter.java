/*
 * Shows a list of kurum names, with one text view per row, taken from the kurumItem at each
 * position. The inflater is fetched once in the constructor. getView inflates the given layout
 * only when no recycled row is passed, and keeps the found text view in a ViewHolder tag for
 * reuse.
 */
package com.garnovia.etkinlix.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.garnovia.etkinlix.R;
import com.garnovia.etkinlix.custom.MyTextView;

import java.util.ArrayList;

public class KurumAdapter extends ArrayAdapter<kurumItem> {

    private Context cx;
    private int res;
    private ArrayList<kurumItem> list;
    LayoutInflater layoutInflater;
    public KurumAdapter(Context context, int resources, ArrayList<kurumItem> items) {
        super(context, resources, items);
        cx = context;
        res = resources;
        list = items;
        layoutInflater = (LayoutInflater)cx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    @Override
    @NonNull
    public View getView(int position, @Nullable View convertView,@NonNull ViewGroup parent) {
        View row = convertView;
       ViewHolder  holder;
       // Recycled rows take their holder back from the tag, so the layout must contain a kurumName
       // view.
       if (row == null){
           row = layoutInflater.inflate(res,parent,false);
           holder = new ViewHolder();
           holder.kurumName =  row.findViewById(R.id.kurumName);
           row.setTag(holder);
       }
       else{
           holder = (ViewHolder) row.getTag();
       }
        kurumItem kurumItem = list.get(position);
       holder.kurumName.setText(kurumItem.getKurumName());
        return row;
    }
    static class ViewHolder{
        MyTextView kurumName;
    }
}
