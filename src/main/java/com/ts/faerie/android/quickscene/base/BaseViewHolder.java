package com.ts.faerie.android.quickscene.base;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Plain holder: the adapters look their views up on itemView.
 */
public class BaseViewHolder extends RecyclerView.ViewHolder {
    public BaseViewHolder(View itemView) {
        // itemView must not be null; RecyclerView.ViewHolder rejects null.
        super(itemView);
    }
}
