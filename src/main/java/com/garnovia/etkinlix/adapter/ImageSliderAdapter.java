/*
 * Feeds a pager with one page per kurumImages entry. instantiateItem inflates the given layout,
 * loads the entry's image into its R.id.image view with Picasso, adds the page to the container
 * and returns the page itself as the key. isViewFromObject relies on that key being the view, and
 * destroyItem removes that same view.
 */
package com.garnovia.etkinlix.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.garnovia.etkinlix.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * Gallery pages: one page of the given layout per image, loaded into its image view.
 */
public class ImageSliderAdapter extends PagerAdapter {

    private Context cx;
    private int res;
    /**
     * Held by reference, so getCount follows the list's size at the time the pager asks.
     */
    private ArrayList<kurumImages> list;

    public ImageSliderAdapter(Context context, int resource, ArrayList<kurumImages> images) {
        cx = context;
        res = resource;
        list = images;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View page = LayoutInflater.from(cx).inflate(res, container, false);
        ImageView image = page.findViewById(R.id.image);
        Picasso.with(cx).load(list.get(position).getImage()).into(image);
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }
}
