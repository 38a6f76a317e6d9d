/*
 * Shows one cell for each PictureBean, loaded with Glide from its path, and then one extra cell
 * with the platform add icon at index pictures.size(). Taps on a picture call onItemClick, and a
 * tap on the add cell calls onItemAddClick, in each case only if a listener is set. The list is
 * held by reference, so the owner changes it and then notifies the adapter.
 */
package com.ixsanix.client.booking.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.ixsanix.R;
import com.ixsanix.client.booking.bean.PictureBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The pictures picked so far, then an add cell at the end.
 */
public class PictureAdapter extends RecyclerView.Adapter<PictureAdapter.Holder> {

    public interface OnItemClickLitener {
        void onItemClick(View view, int position);

        void onItemAddClick();
    }

    private final Context context;
    /**
     * Held as given, not copied; items the owner adds or removes show after it calls a notify
     * method.
     */
    private final List<PictureBean> pictures;
    private OnItemClickLitener onItemClickLitener;

    public PictureAdapter(Context context, List<PictureBean> pictures) {
        this.context = context;
        this.pictures = pictures;
    }

    public void setOnItemClickLitener(OnItemClickLitener onItemClickLitener) {
        this.onItemClickLitener = onItemClickLitener;
    }

    /**
     * One path per picture, in list order; the add cell contributes nothing.
     */
    public List<String> getAllPhotoPaths() {
        List<String> paths = new ArrayList<>();
        for (PictureBean picture : pictures) {
            paths.add(picture.getPicPath());
        }
        return paths;
    }

    @Override
    public int getItemCount() {
        // One extra cell for adding: e.g. 3 pictures give 4 cells with the add cell at position 3,
        // and an empty list still shows the add cell.
        return pictures.size() + 1;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_picture, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        if (position == pictures.size()) {
            // Clears any Glide load on this recycled holder first, so a pending picture load
            // cannot replace the add icon.
            Glide.with(context).clear(holder.picture);
            holder.picture.setImageResource(android.R.drawable.ic_input_add);
            holder.itemView.setOnClickListener(v -> {
                if (onItemClickLitener != null) onItemClickLitener.onItemAddClick();
            });
        } else {
            Glide.with(context).load(pictures.get(position).getPicPath()).into(holder.picture);
            holder.itemView.setOnClickListener(v -> {
                // Reads the holder's position at click time rather than capturing the bound
                // position, so the reported index follows later moves in the list.
                if (onItemClickLitener != null) onItemClickLitener.onItemClick(v, holder.getAdapterPosition());
            });
        }
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView picture;

        Holder(View itemView) {
            super(itemView);
            picture = itemView.findViewById(R.id.v_picture);
        }
    }
}
