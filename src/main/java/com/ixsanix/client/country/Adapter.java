/*
 * Binds a list of Country entries to rows that show the name and "+code", and forwards a row tap
 * to an OnPick callback. The list is held by reference, so a caller that changes it and calls
 * notifyDataSetChanged refreshes the rows. An optional fixed row height overrides the layout's
 * own.
 */
package com.ixsanix.client.country;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.ixsanix.R;

import java.util.ArrayList;

public class Adapter extends RecyclerView.Adapter<VH> {

    private final LayoutInflater inflater;
    private final Context context;
    /**
     * Holds the caller's list instance, not a copy. It starts empty, so getItemCount is 0 until a
     * list is set.
     */
    private ArrayList<Country> selectedCountries = new ArrayList<>();
    private OnPick onPick = null;
    /**
     * Row height in pixels. -1 keeps the height from the item layout.
     */
    private int itemHeight = -1;

    public Adapter(Context context) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
    }

    public void setSelectedCountries(ArrayList<Country> countries) {
        this.selectedCountries = countries;
        notifyDataSetChanged();
    }

    public void setOnPick(OnPick onPick) {
        this.onPick = onPick;
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        return new VH(inflater.inflate(R.layout.item_country, parent, false));
    }

    public void setItemHeight(float height) {
        // Converts sp to pixels, so 48 sp at a scaled density of 2.0 gives 96 px. Rows already
        // bound keep their old height until they are rebound.
        itemHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, height, context.getResources().getDisplayMetrics());
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        final Country country = selectedCountries.get(position);
        holder.tvName.setText(country.name);
        holder.tvCode.setText("+" + country.code);
        if (itemHeight != -1) {
            ViewGroup.LayoutParams p = holder.itemView.getLayoutParams();
            p.height = itemHeight;
            holder.itemView.setLayoutParams(p);
        }
        // A fresh listener is set on every bind, so a recycled row reports the country now shown
        // in it.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onPick != null)
                    onPick.onPick(country);
            }
        });
    }

    @Override
    public int getItemCount() {
        return this.selectedCountries.size();
    }
}
