/*
 * Shows a flat list of venue names from mekanItems, with one text view per row. It follows the
 * inflate-once scheme: the inflater comes from the constructor's context, new rows are inflated
 * from res and tagged with a ViewHolder, and recycled rows take their holder back from the tag.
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

public class MekanListAdapter extends ArrayAdapter<mekanItems> {
    private Context cx;
    private int res;
    private ArrayList<mekanItems> list;private LayoutInflater layoutInflater;

    public MekanListAdapter(Context cx, int res, ArrayList<mekanItems> list) {
        super(cx, res, list);
        this.cx = cx;
        this.res = res;
        this.list = list;
        layoutInflater = (LayoutInflater) cx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    @NonNull
    @Override
    public View getView(final int position, @Nullable View convertView,@NonNull final ViewGroup parent) {
        View row = convertView;
        ViewHolder holder;
        if (row == null) {
            row = layoutInflater.inflate(res,parent,false);
            holder = new ViewHolder();
            // The venue name goes into the view with id kurumName, the same id that the kurum and
            // header layouts use.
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

    static class ViewHolder{
        MyTextView itemText;
    }
}
