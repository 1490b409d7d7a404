/*
 * Adapts a string array to a single-choice list whose rows show a text, an optional icon and a
 * check image. The check image is full for the one selected position and empty gray for every
 * other row. Texts come from an array or a string-array resource, and the two constructors that
 * take a layout id also pad each text with trailing spaces so their measured widths roughly match.
 * getView inflates rows from the chosen layout and caches their child views in a ViewHolder tag.
 * setCheckedItem moves the selection and redraws the rows.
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

public class MSimpleListAdapter extends BaseAdapter {
	private Context    mContext;
	private String[]   itemTexts;
	/**
	 * Position shown with the full check image; a value outside 0..count-1 leaves every row
	 * unchecked.
	 */
	private int        checkedItem;
	/**
	 * Per-position icons, set only by the constructor that takes them; a shorter array or a null
	 * entry hides the icon for that row.
	 */
	private Drawable[] imageIcons;
	/**
	 * Row layout; it must contain dev_line_text and dev_choice_cb, which getView uses without null
	 * checks, while dev_image_icon is optional.
	 */
	private int itemLayoutId;

	/**
	 * Uses the default row layout graphic_level_line and leaves the texts unpadded.
	 */
	public MSimpleListAdapter(Context context, String[] arr, int selectedItem){
		this.mContext = context;
		this.itemTexts = arr;
		this.checkedItem = selectedItem;
		this.itemLayoutId = R.layout.graphic_level_line;
	}

	public MSimpleListAdapter(Context context, String[] arr, Drawable[] images, int layoutId, int selectedItem){
		this.mContext = context;
		this.itemLayoutId = layoutId;
		this.itemTexts = arr;
		this.checkedItem = selectedItem;
		this.imageIcons = images;
	}

	/**
	 * A throwaway row inflated from layoutId supplies a TextView with the row's text style, which
	 * is used to measure and pad the texts; the caller's array elements are replaced in place.
	 */
	public MSimpleListAdapter(Context context, String[] arr, int layoutId, int selectedItem){
		this.mContext = context;
		this.itemLayoutId = layoutId;
		this.itemTexts = arr;
		this.checkedItem = selectedItem;

		View view = View.inflate(mContext, itemLayoutId, null);
		TextView textView = (TextView) view.findViewById(R.id.dev_line_text);
		trimStringLengthEqual(arr, textView);
	}

	public MSimpleListAdapter(Context context, int arrResId, int selectedItem){
		this.mContext = context;
		this.itemTexts = context.getResources().getStringArray(arrResId);
		this.checkedItem = selectedItem;
		this.itemLayoutId = R.layout.graphic_level_line;
	}

	/**
	 * Reads the texts from a string-array resource, then pads them the same way as the
	 * array-and-layout constructor.
	 */
	public MSimpleListAdapter(Context context, int arrResId, int layoutId, int selectedItem){
		this.mContext = context;
		this.itemLayoutId = layoutId;
		this.itemTexts = context.getResources().getStringArray(arrResId);;
		this.checkedItem = selectedItem;
		View view = View.inflate(mContext, itemLayoutId, null);
		TextView textView = (TextView) view.findViewById(R.id.dev_line_text);
		trimStringLengthEqual(itemTexts, textView);
	}

	/**
	 * 处理字符串长度一致
	 */
	private void trimStringLengthEqual(String[] arr, TextView text) {
		// Pads each string so its measured width approaches the widest one: the pixel gap is
		// divided by the width of one space, and that many spaces plus one extra are appended.
		// Example: widest 120 px, item 80 px, space 10 px gives (120 - 80) / 10 = 4, so 5 spaces
		// are added, and integer division drops any remainder.
		if(arr == null  || text == null) return;

		text.setText(" ");
		text.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

		// Measuring with UNSPECIFIED gives each text its natural unconstrained width, including
		// the view's own padding.
		int singleCharLength = text.getMeasuredWidth();
		int max=0;
		for(String string :arr){
			text.setText(string);
			text.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
					View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
			// The first pass only finds the widest measured string; with an empty array neither
			// loop runs.
			if(max<=text.getMeasuredWidth()){
				max=text.getMeasuredWidth();
			}
		}

		for(int i = 0; i<arr.length; i++){
			text.setText(arr[i]);
			text.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
					View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
			int singleLength = text.getMeasuredWidth();
			int length = (max - singleLength) / singleCharLength;
			StringBuffer buffer = new StringBuffer(" ");
			for(int j = 0; j < length; j++){
				buffer.append(" ");
			}
			arr[i] = arr[i] + buffer.toString();
		}

		return;
	}

	/**
	 * notifyDataSetChanged makes the list call getView again, so each visible row re-picks its
	 * check image.
	 */
	public void setCheckedItem(int index) {
		this.checkedItem = index;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return itemTexts.length;
	}

	@Override
	public Object getItem(int position) {
		return itemTexts[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {

		ViewHolder holder = null;
		// A recycled row already carries its ViewHolder tag, so findViewById runs only when a new
		// row is inflated.
		if (view == null) {
			view = View.inflate(mContext, itemLayoutId, null);
			holder = new ViewHolder();
			holder.checkBox = (ImageView) view.findViewById(R.id.dev_choice_cb);
			holder.text = (TextView) view.findViewById(R.id.dev_line_text);
			holder.ImageIcon = (ImageView) view.findViewById(R.id.dev_image_icon);
			holder.isChecked = position == checkedItem;
			view.setTag(holder);
		}
		else {
			holder = (ViewHolder) view.getTag();
		}
		holder.text.setText(itemTexts[position]);
		// Icons show only when the array has a non-null drawable for this position; otherwise they
		// are set to GONE so a recycled row does not keep an earlier icon, and layouts without
		// dev_image_icon skip both branches.
		if (imageIcons != null && imageIcons.length > position && imageIcons[position] != null){
			if (holder.ImageIcon != null){
				holder.ImageIcon.setVisibility(View.VISIBLE);
				holder.ImageIcon.setImageDrawable(imageIcons[position]);
			}
		}else if (holder.ImageIcon != null){
			holder.ImageIcon.setVisibility(View.GONE);
		}

		// The check image is set on every call, not only on inflation, because a recycled row may
		// have shown another position.
		if (position == checkedItem) {
			holder.checkBox.setImageDrawable(mContext.getResources()
					.getDrawable(R.drawable.comm_img_checkbox_full));
			holder.isChecked = true;
		}
		else {
			holder.checkBox.setImageDrawable(mContext.getResources()
					.getDrawable(R.drawable.comm_img_checkbox_empty_gray));
			holder.isChecked = false;
		}
		return view;
	}

	static class ViewHolder {
		ImageView checkBox;
		TextView text;
		ImageView ImageIcon;
		boolean isChecked = false;
	}
}
