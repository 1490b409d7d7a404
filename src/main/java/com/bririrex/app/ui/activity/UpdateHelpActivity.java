/*
 * Shows the online-update help as a fixed list of four sections, each a title over a stack of
 * detail lines taken from string-array resources. The HELP_INDEX_* constants are the list
 * positions of those sections. A caller can pass one as EXTRA_HELP_INDEX to open the list scrolled
 * to that section. The adapter has no data of its own: it maps each position to its resources
 * while binding.
 */
package com.bririrex.app.ui.activity;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cam.jac_sh_xny_app.R;

/**
 * 在线升级帮助界面
 * 
 */
public class UpdateHelpActivity extends AbsActionbarActivity {

    /**
     * Each index is both a list position and the key that getView uses to pick that section's
     * title and detail array.
     */
    public static final int HELP_INDEX_DOWNLOAD = 0;
    public static final int HELP_INDEX_CONN_CAMERA = 1;
    public static final int HELP_INDEX_UPLOAD = 2;
    public static final int HELP_INDEX_REBOOT = 3;
    /**
     * Row count of the list, one more than the highest section index.
     */
    public static final int MAX_NUM = 4;
    public static final String EXTRA_HELP_INDEX = "extra_help_index";
    
    private ListView helpDetaiLv;
    private HelpDetailAdapter detailAdapter;
    private int curHelpIndex = HELP_INDEX_DOWNLOAD;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.update_help_layout);
        getSupportActionBar().setTitle(getString(R.string.sliderbar_lab_onlinehelp));
        // If the extra is missing, the list opens at the download section (index 0).
        curHelpIndex = getIntent().getIntExtra(EXTRA_HELP_INDEX, HELP_INDEX_DOWNLOAD);
        helpDetaiLv = (ListView) findViewById(R.id.update_help_pull_refresh_list);
        detailAdapter = new HelpDetailAdapter(this);
        helpDetaiLv.setAdapter(detailAdapter);
        
        // Example: EXTRA_HELP_INDEX = 2 puts the upload section at the top of the list.
        helpDetaiLv.setSelection(curHelpIndex);
    }
    
    @Override
    public void onStart() {
        super.onStart();
    }
    
    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            this.finish();
        }
        // Returns true for every item, so no menu item is passed on to the superclass.
        return true;
    }
    
    private static class HelpDetailAdapter extends BaseAdapter {
       private Context mContext;
       
       public HelpDetailAdapter(Context context) {
          mContext = context;
       }
       
        @Override
        public int getCount() {
            // Four rows always; positions 0 to 3 match the four branches in getView.
            return MAX_NUM;
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if(convertView == null) {
                convertView = View.inflate(mContext, R.layout.udpate_help_item_layout, null);
                holder = new ViewHolder();
                holder.detailTitle = (TextView)convertView.findViewById(R.id.help_item_title);
                holder.detailDes = (LinearLayout)convertView.findViewById(R.id.help_detail_description);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder)convertView.getTag();
            }
            String title = "";
            Resources reason = mContext.getResources();
            // Starts from the download array as a default; each branch below then sets the title
            // and array for its own section.
            String[] details = reason.getStringArray(R.array.update_failed_for_downed);
            if(position == HELP_INDEX_DOWNLOAD) {
                title = reason.getString(R.string.update_help_down_failed_reason);
                details = reason.getStringArray(R.array.update_failed_for_downed);
            } else if(position == HELP_INDEX_CONN_CAMERA) {
                title = reason.getString(R.string.update_help_cam_link_failed_reason);
                details = reason.getStringArray(R.array.update_failed_for_conn);
            } else if(position == HELP_INDEX_UPLOAD) {
                title = reason.getString(R.string.update_help_upload_failed_reason);
                details = reason.getStringArray(R.array.update_failed_for_upload);
            } else if(position == HELP_INDEX_REBOOT) {
                title = reason.getString(R.string.update_help_cam_reboot_failed_reason);
                details = reason.getStringArray(R.array.update_failed_for_reboot);
            }
            
            holder.detailTitle.setText(title);
            // A recycled row still holds the detail lines of its previous section, so they are
            // removed before the lines for this position are added.
            holder.detailDes.removeAllViews();
            
            // Each string in the array becomes its own inflated detail row; a fresh row is
            // inflated on every bind.
            for(int i = 0; i < details.length; i++) {
                RelativeLayout relativeLayout = (RelativeLayout)View.inflate(mContext, R.layout.update_help_item_detail_layout, null);
                TextView item = (TextView)relativeLayout.findViewById(R.id.detail_item);
                item.setText(details[i]);
                holder.detailDes.addView(relativeLayout);
            }

            return convertView;
        }
    }
    
    static class ViewHolder {
        TextView detailTitle;
        LinearLayout detailDes;
    }

    @Override
    protected boolean isAutoRestoreAPDeviceWifi()
    {
        return false;
    }
}
