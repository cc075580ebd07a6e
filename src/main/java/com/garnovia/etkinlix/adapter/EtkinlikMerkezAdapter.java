/*
 * Lists venues from mekanItems under sticky section headers from the StickyListHeaders library.
 * getView shows a venue's name and getHeaderView shows its kurum's name. getHeaderId turns the
 * kurum name at each position into the id the library uses to decide where one section ends and
 * the next begins. One inflater, fetched in the constructor, serves both item and header views,
 * and each kind of view caches its text view in its own holder class.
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

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

public class EtkinlikMerkezAdapter extends ArrayAdapter<mekanItems> implements StickyListHeadersAdapter {

    private Context cx;
    private ArrayList<mekanItems> list;
    /**
     * res is the item layout; headers always use header_layout instead. Both layouts must contain
     * a kurumName text view.
     */
    int res;private LayoutInflater layoutInflater;
    public EtkinlikMerkezAdapter(Context context, int resource, ArrayList<mekanItems> items) {
        super(context, resource,items);
        cx = context;
        list = items;
        res = resource;
        layoutInflater = (LayoutInflater) cx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    @NonNull
    @Override
    public View getView(final int position, @Nullable View convertView, @NonNull final ViewGroup parent) {

        View row = convertView;
        ViewHolder holder;
        if (row == null) {
            row = layoutInflater.inflate(res,parent,false);
            holder = new ViewHolder();
            holder.itemText = row.findViewById(R.id.kurumName);
            row.setTag(holder);
        }
        else{
            holder = (ViewHolder)row.getTag();
        }
        mekanItems items = list.get(position);
        holder.itemText.setText(items.getMekanName());
        return row;
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        HeaderViewHolder holder;
        if (row == null) {
            // The header is built for the item at this position and shows that item's kurum, not
            // its venue.
            row = layoutInflater.inflate(R.layout.header_layout,parent,false);
            holder = new HeaderViewHolder();
            holder.itemText = row.findViewById(R.id.kurumName);
            row.setTag(holder);
        }
        else{
            holder = (HeaderViewHolder) row.getTag();
        }
        mekanItems items = list.get(position);
        holder.itemText.setText(items.getMekanKurumName());
        return row;
    }

    @Override
    public long getHeaderId(int position) {
        // The header id is the kurum name's hash, so each kurum, whatever its name's length, has
        // its own id. Adjacent items with the same id fall under one header. A null kurum name
        // throws.
        return list.get(position).getMekanKurumName().hashCode();
    }

    /**
     * Kept separate from ViewHolder so that header rows and item rows each carry their own tag
     * type.
     */
    class HeaderViewHolder{
        MyTextView itemText;
    }

    class ViewHolder{
        MyTextView itemText;
    }
}
