/*
 * Supplies the key views of a grid for PayPassView. Each key is a TextView whose click passes its
 * position to payPassView.onKey, so PayPassView decides what each position means.
 */
package com.fennetix;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fennetix.uauth.R;
import com.fennetix.uauth.view.PayPassView;

/**
 * The twelve keys of the pay-password pad: 1 to 9, a blank key, 0 and the delete key at
 * position 11.
 */
public class PayPassKeyboardAdapter extends BaseAdapter {
    /**
     * Positions 9 and 11 have no text, and index 10 holds "0", so a position is not the digit it
     * shows.
     */
    public static final String[] KEYS = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "", "0", ""};
    public final PayPassView payPassView;

    public PayPassKeyboardAdapter(PayPassView payPassView) {
        this.payPassView = payPassView;
    }

    @Override
    public int getCount() {
        return KEYS.length;
    }

    @Override
    public Object getItem(int position) {
        return KEYS[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        PayPassView.ViewHolder holder = new PayPassView.ViewHolder();
        holder.keyView = new TextView(parent.getContext());
        // The height is 54 dp in pixels: at a density of 3.0 a key is 162 pixels tall, and the int
        // cast truncates any fraction.
        holder.keyView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                (int) (54 * parent.getResources().getDisplayMetrics().density)));
        holder.keyView.setGravity(Gravity.CENTER);
        holder.keyView.setTextSize(22);
        holder.keyView.setTextColor(parent.getResources().getColor(R.color.uauth_key_text));
        holder.keyView.setText(KEYS[position]);
        // Only the key at position 11 gets the delete icon and a touch listener; the other keys
        // show just their text.
        if (position == 11) {
            holder.keyView.setBackgroundResource(R.mipmap.ic_pin_del0);
            holder.keyView.setOnTouchListener(new PayPassTouchListener(this, position, holder));
        }
        holder.keyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                payPassView.onKey(position);
            }
        });
        return holder.keyView;
    }
}
