/*
 * Lets the user edit a Chinese and an English subtitle, fill them from pages of saved subtitles
 * fetched in the background, and machine-translate the Chinese text into the English field.
 * Initial text arrives in the "cn" and "en" extras. The same intent is sent back with setResult
 * when the user saves. The inherited inntenetResult callback fires the first page query once. The
 * next button then steps curPageNum through pages of SHOW_PAGE_SIZE entries and wraps back to page
 * 1 when the server returns an empty page. stDataList is shared by the page query, the adapter and
 * the item click handler.
 */
package com.bririrex.app.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.cam.jac_sh_xny_app.R;
import com.bririrex.app.sdk.GlobalConfig;
import com.bririrex.app.sdk.bz.paiyouq.dao.SubtitlesNao;
import com.bririrex.app.sdk.bz.paiyouq.model.ImgSubtitles;
import com.bririrex.app.sdk.framework.language.LanguageSupportChecker;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.SystemUtils;
import com.bririrex.app.ui.util.VToast;

import java.util.ArrayList;
import java.util.List;

/**
  * 字幕
  *
**/
public class SubtitlesActivity extends InternetNeedActivity implements View.OnClickListener{

    private EditText zhEditText;
    private EditText enEditText;
    private Button translateBtn;
    private Button switchNextBtn;
    private ListView subtitlsListView;
    private SubtitlesAdapter subtitlsAdapter;
    
    private SubtitlesNao nao;
    private View waitView;
    /**
     * Backing list for the adapter and for item clicks; each successful page query replaces its
     * whole contents.
     */
    private List<ImgSubtitles> stDataList=new ArrayList<ImgSubtitles>();
    /**
     * Makes inntenetResult start the first query only on its first call.
     */
    private boolean isFirstShow=true;
    /**
     * One-based number of the next page to fetch; it advances only after a non-empty page arrives.
     */
    private int curPageNum=1;
    private static final int SHOW_PAGE_SIZE=6;
    private static final int SHOW_PAGE_SIZE_SINGLE_LANG =10;
    private Intent intent;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.image_activity_subtitles_layout);
        getSupportActionBar().setTitle(R.string.comm_btn_subtitles);
        // Kept so saveSubtitles can return the caller's own intent, with its original extras, as
        // the result.
        intent=getIntent();
        zhEditText=(EditText) findViewById(R.id.etxt_subtitles_zh);
        enEditText=(EditText) findViewById(R.id.etxt_subtitles_en);
        String zh=intent.getStringExtra("cn");
        String en=intent.getStringExtra("en");
        if(!StringUtils.isEmpty(zh)){
            zhEditText.setText(zh);
        }
        if(!StringUtils.isEmpty(en)){
            enEditText.setText(en);
        }
        translateBtn= (Button) findViewById(R.id.btn_translate);
        switchNextBtn= (Button) findViewById(R.id.btn_next_subtitles);
        waitView = findViewById(R.id.wait_progress);
        // The spinner stays up until inntenetResult or a query finishes and hides it.
        waitView.setVisibility(View.VISIBLE);
        subtitlsListView=(ListView) findViewById(R.id.list_subtitles);
        subtitlsListView.setVerticalScrollBarEnabled(false);
        subtitlsAdapter=new SubtitlesAdapter();
        subtitlsListView.setAdapter(subtitlsAdapter);
        subtitlsListView.setEmptyView(findViewById(R.id.empty));
        initListenner();
        
        /*************************************字幕******************************/
        nao=new SubtitlesNao();

        // Without support, both the translate area and the saved-subtitle list are hidden;
        // queryData checks the same condition again, so the next button cannot fetch either.
        if(!LanguageSupportChecker.isSupportImageLetterTrans(null)){
            findViewById(R.id.subtitle_trans_layout).setVisibility(View.GONE);
            findViewById(R.id.svr_subtitles_layout).setVisibility(View.GONE);
        }
    }

    private void initListenner() {
        switchNextBtn.setOnClickListener(this);
        translateBtn.setOnClickListener(this);
        subtitlsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                    long id) {
                // The position indexes stDataList directly because the adapter draws its rows from
                // that same list.
                ImgSubtitles stData=stDataList.get(position);
                zhEditText.setText(stData.cn);
                enEditText.setText(stData.en);
            }
        });
    }
    
    
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_save, menu);
        return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        if(item.getItemId()==R.id.action_save_btn){
            // Saving finishes the activity, yet the item still goes on to the super call below.
            saveSubtitles();
        }
        if(item.getItemId()==android.R.id.home){
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**不判断网络，直接保存字幕并返回*/
    private void saveSubtitles() {
        // Both texts are sent back as typed; hasSubtitle is false only when both are empty, and
        // then both are sent as empty strings.
        String cn=zhEditText.getText().toString();
        String en=enEditText.getText().toString();
        //都为空
        if(StringUtils.isEmpty(cn)&&StringUtils.isEmpty(en)){
            intent.putExtra("hasSubtitle", false);
            intent.putExtra("cn", "");
            intent.putExtra("en", "");
        }else{
            intent.putExtra("hasSubtitle", true);
            intent.putExtra("cn", cn);
            intent.putExtra("en", en);
        }
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    private void queryData() {
        if(!LanguageSupportChecker.isSupportImageLetterTrans(null)){
            return;
        }

        // The fetch runs off the UI thread; onPreExecute and onPostExecute run on the UI thread
        // and touch the views and the list.
        SystemUtils.asyncTaskExec(new AsyncTask<Object, Void, List<ImgSubtitles>>() {
            @Override
            protected void onPreExecute() {
                waitView.setVisibility(View.VISIBLE);
            }
            @Override
            protected List<ImgSubtitles> doInBackground(Object... params) {
                return nao.queryEnshireFrag(curPageNum, SHOW_PAGE_SIZE);
            }
            @Override
            protected void onPostExecute(List<ImgSubtitles> result) {
                // A null result is taken as a network failure, while an empty list means the page
                // number ran past the end.
                if(result!=null){
                    if(result.size()>0){
                        // Example: the first load fetches page 1 and sets curPageNum to 2; each
                        // press of next then shows 2, 3 and so on, 6 entries per page.
                        curPageNum++;
                        // The adapter is invalidated before the list is cleared and refilled, then
                        // notified once the new page is in place.
                        subtitlsAdapter.notifyDataSetInvalidated();
                        stDataList.clear();
                        stDataList.addAll(result);
                        subtitlsAdapter.notifyDataSetChanged();
                    }else{
                        // On an empty page past the first, the count goes back to 1 and page 1 is
                        // reloaded. An empty page 1 leaves the current list and stops here, so
                        // this cannot loop.
                        if(curPageNum!=1){
                            curPageNum=1;
                            queryData();
                        }
                    }
                }else{
                    VToast.makeLong(R.string.svr_network_err);
                }
                waitView.setVisibility(View.GONE);
            }
        });
    }

    private void translate2En() {
        final String cnStr=zhEditText.getText().toString();
        // Nothing is sent for an empty Chinese field, and the English field is left alone.
        if(StringUtils.isEmpty(cnStr)){
            return;
        }
        
        SystemUtils.asyncTaskExec(new AsyncTask<Object, Void, String>() {
            @Override
            protected void onPreExecute() {
                waitView.setVisibility(View.VISIBLE);
            }
            @Override
            protected String doInBackground(Object... params) {
                return StringUtils.translateStr(cnStr, "zh", "en");
            }
            @Override
            protected void onPostExecute(String result) {
                // An empty or failed translation keeps whatever English text is already there.
                if(!StringUtils.isEmpty(result)){
                    enEditText.setText(result);
                }
                
                waitView.setVisibility(View.GONE);
            }
        });

    }

    @Override
    public void onClick(View view) {
        if(view.getId()==R.id.btn_translate){
            translate2En();
        }
        if(view.getId()==R.id.btn_next_subtitles){
            queryData();
        }
    }
    
    /**
     * Renders stDataList rows, with Chinese above English, reusing recycled row views through
     * Holder.
     */
    private class SubtitlesAdapter extends BaseAdapter{
        @Override
        public int getCount() {
            return stDataList.size();
        }

        @Override
        public Object getItem(int position) {
            return stDataList.get(position);
        }

        @SuppressLint("InflateParams") @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Holder holder;
            // A new row is inflated only when there is no recycled view; otherwise the Holder
            // saved in its tag gives the two text views without another lookup.
            if(convertView==null){
                holder=new Holder();
                convertView=View.inflate(getBaseContext(), R.layout.item_subtitles_layout, null);
                holder.cnTv=(TextView) convertView.findViewById(R.id.txt_cn_item);
                holder.enTv=(TextView) convertView.findViewById(R.id.txt_en_item);
                convertView.setTag(holder);
            }else{
                holder=(Holder) convertView.getTag();
            }
            
            ImgSubtitles subtitles=stDataList.get(position);
            holder.cnTv.setText(subtitles.cn);
            holder.enTv.setText(subtitles.en);
            return convertView;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }
        
    }
    
    public static class Holder{
        public TextView cnTv;
        public TextView enTv;
    }

    @Override
    protected void inntenetResult(boolean isSuccess) {
        // Hides the spinner shown in onCreate whatever the result.
        waitView.setVisibility(View.GONE);
        if(isFirstShow){
            isFirstShow=false;
            // The first page loads only when the inherited connection check succeeded and
            // GlobalConfig.isCustomJac is false; otherwise the list stays empty until next is
            // pressed.
            if(isSuccess && !GlobalConfig.isCustomJac) {
                queryData();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
    
    @Override
    protected boolean isAutoRestoreAPDeviceWifi() {
        return false;
    }
}
