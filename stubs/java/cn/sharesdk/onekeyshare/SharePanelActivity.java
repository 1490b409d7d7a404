package cn.sharesdk.onekeyshare;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

/**
 * Stand-in for ShareSDK's share panel screen (not served by any registry): lists the entries of
 * the OnekeyShare being shown, each with its logo and label; choosing one runs it and closes.
 */
public class SharePanelActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final OnekeyShare oks = OnekeyShare.showing();
        if (oks == null) {
            finish();
            return;
        }
        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, oks.labels) {
            @Override
            public android.view.View getView(int position, android.view.View convertView, android.view.ViewGroup parent) {
                TextView view = (TextView) super.getView(position, convertView, parent);
                if (oks.logos.get(position) != null) {
                    view.setCompoundDrawablesWithIntrinsicBounds(
                            new BitmapDrawable(getResources(), oks.logos.get(position)), null, null, null);
                }
                return view;
            }
        });
        list.setOnItemClickListener((parent, view, position, id) -> {
            oks.choose(position, view);
            finish();
        });
        setContentView(list);
    }
}
