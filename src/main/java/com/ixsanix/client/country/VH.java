package com.ixsanix.client.country;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixsanix.R;

/**
 * A row of the country picker: name and dialling code.
 */
public class VH extends RecyclerView.ViewHolder {

    final TextView tvName;
    final TextView tvCode;

    public VH(View itemView) {
        super(itemView);
        tvName = itemView.findViewById(R.id.tv_name);
        tvCode = itemView.findViewById(R.id.tv_code);
    }
}
