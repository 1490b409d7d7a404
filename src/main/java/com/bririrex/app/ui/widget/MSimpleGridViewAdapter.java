/*
 * A grid adapter that shows one cell per string in itemTexts, with optional normal and selected
 * icons, and highlights the cell at checkedItem. getView inflates a layout without an image when
 * both icon arrays are null, and caches child views in a ViewHolder through setTag. Because views
 * are recycled, every call sets the text, colors, background and icon again. setCheckedItem moves
 * the highlight and tells the grid to rebind.
 */
package com.bririrex.app.ui.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cam.jac_sh_xny_app.R;

public class MSimpleGridViewAdapter extends BaseAdapter{
    private Context mContext;
    private String[] itemTexts;
    private Drawable[] imageIcons;
    private Drawable[] selectImageIcons;
    /**
     * Stays at the int default of 0 with the two-array constructor, so the first cell is
     * highlighted unless setCheckedItem is called.
     */
    private int checkedItem;
    private static final String TAG = "MSimpleGridViewAdapter";

    public MSimpleGridViewAdapter(Context mContext, String[] itemTexts, Drawable[] imageIcons, Drawable[] selectImageIcons,
                                  int checkedItem){
        super();
        this.mContext = mContext;
        this.itemTexts = itemTexts;
        this.imageIcons = imageIcons;
        this.selectImageIcons = selectImageIcons;
        this.checkedItem = checkedItem;
    }

    public MSimpleGridViewAdapter(Context mContext, String[] itemTexts, Drawable[] imageIcons){
        super();
        this.mContext = mContext;
        this.itemTexts = itemTexts;
        this.imageIcons = imageIcons;
    }

    public MSimpleGridViewAdapter(Context mContext, String[] itemTexts, Drawable[] imageIcons, int checkedItem){
        super();
        this.mContext = mContext;
        this.itemTexts = itemTexts;
        this.checkedItem = checkedItem;
        this.imageIcons = imageIcons;
    }

    /**
     * notifyDataSetChanged makes the grid call getView again, so the old and new checked cells are
     * restyled.
     */
    public void setCheckedItem(int checkedItem){
        this.checkedItem = checkedItem;
        notifyDataSetChanged();
    }

    static class ViewHolder{
        TextView text;
        ImageView ImageIcon;
        View root;
        boolean isChecked = false;
    }

    @Override
    public int getCount(){
        // itemTexts sets the cell count and must be non-null; the icon arrays may be shorter or
        // null.
        return itemTexts.length;
    }

    @Override
    public Object getItem(int position){
        return itemTexts[position];
    }

    @Override
    public long getItemId(int position){
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent){
        ViewHolder holder = null;
        if(view == null){
            // The image-less layout is chosen only when both icon arrays are null, and that is
            // fixed for the life of the adapter.
            view = View.inflate(mContext, selectImageIcons == null && imageIcons == null ?R.layout.comm_gridview_item_no_img:R.layout.comm_gridview_item, null);
            holder = new ViewHolder();
            holder.text = (TextView)view.findViewById(R.id.item_tv);
            // findViewById returns null when the inflated layout has no item_im view; the null
            // checks below return early in that case.
            holder.ImageIcon = (ImageView)view.findViewById(R.id.item_im);
            holder.root = view;
            view.setTag(holder);
        }else{
            holder = (ViewHolder)view.getTag();
        }
        holder.text.setText(itemTexts[position]);
        if(position == checkedItem){
            holder.isChecked = true;
            holder.text.setTextColor(mContext.getResources().getColor(R.color.white_e6ecf2));
            holder.root.setBackgroundResource(R.drawable.comm_grid_view_item_selected_bg);
            // Text, color and background are already set, so a cell without an icon view is
            // finished here.
            if(holder.ImageIcon == null){
                return view;
            }
            holder.ImageIcon.setVisibility(View.VISIBLE);
            // Prefers the selected icon, then the normal icon. If neither exists for this
            // position, the image view keeps whatever drawable the recycled view already had.
            if(selectImageIcons != null && selectImageIcons.length > position && selectImageIcons[position] != null){ // 有选中效果的图标
                holder.ImageIcon.setImageDrawable(selectImageIcons[position]);

            }else if(imageIcons != null && imageIcons.length > position && imageIcons[position] != null){// 无设置选中图标，设置普通图标
                holder.ImageIcon.setImageDrawable(imageIcons[position]);
            }
        }else{
            holder.isChecked = false;
            holder.text.setTextColor(mContext.getResources().getColor(R.color.gray_8d959d));

            holder.root.setBackgroundResource(R.drawable.comm_grid_view_item_un_selected_bg);
            if(holder.ImageIcon == null){
                return view;
            }
            holder.ImageIcon.setVisibility(View.VISIBLE);
            // Unchecked cells only ever use the normal icon; a selected icon is never shown here.
            if(imageIcons != null && imageIcons.length > position && imageIcons[position] != null){
                holder.ImageIcon.setImageDrawable(imageIcons[position]);
            }
        }
        // no icons at all: hide the icon view
        if(selectImageIcons == null && imageIcons == null){
            holder.ImageIcon.setVisibility(View.GONE);
        }
        return view;
    }

}
