/*
 * Shows the app's supported languages in a list, marks the current one, and switches the app
 * locale when a row is tapped. onCreateView pairs two string arrays into a code-to-name map, gets
 * the LocaleInfo list from LanguageMgr, attaches the adapter, then looks up the configured
 * locale's index. The adapter reads the shared fields localeInfos and selectDevIndex, so both must
 * be set before the list first draws. A tap stores the chosen locale, reloads the error texts and
 * reopens MainActivity.
 */
package com.bririrex.app.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cam.jac_sh_xny_app.R;
import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.framework.language.LanguageMgr;
import com.bririrex.app.sdk.framework.language.LanguageMgr.LocaleInfo;
import com.bririrex.app.ui.activity.MainActivity;
import com.bririrex.app.ui.util.ErrCodeStr;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

public class SettingAppLanguageFragment extends AbsFragment {
    private static final String TAG = "SettingAppLanguageFragment";
    private ListView languageListView;
    private LayoutInflater mInflater;
    private LanguageListAdapter mAdapter;
    private ArrayList<LocaleInfo> localeInfos;
    /**
     * Index of the row drawn as checked; it stays 0, the first row, when no locale is configured
     * or the configured one is not in the list.
     */
    private int selectDevIndex = 0;
    private Locale initLocale;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        mInflater = inflater;
        View view = mInflater.inflate(R.layout.setting_fragment_app_language_layout, null);

        String[] localeCodes = getActivity().getResources().getStringArray(R.array.special_locale_codes);
        String[] localeNames = getActivity().getResources().getStringArray(R.array.special_locale_names);
        HashMap<String, String> maps = new HashMap<>();
        // Codes and names are paired by position and the loop stops at the shorter array, so with
        // 5 codes and 4 names the fifth code is dropped; a repeated code keeps the name from its
        // last occurrence.
        for (int i = 0; i < localeCodes.length; i++) {
            if (i == localeNames.length) {
                break;
            }
            maps.put(localeCodes[i], localeNames[i]);
        }
        localeInfos = LanguageMgr.getSupportLanInfo(maps);

        languageListView = (ListView) view.findViewById(R.id.language_list);
        mAdapter = new LanguageListAdapter();
        languageListView.setAdapter(mAdapter);

        //默认选中初始时选定的语言
        initListenter();
        // This still runs inside onCreateView, before the list is laid out, so the first getView
        // pass already sees the right selectDevIndex.
        initCurLanguage();

        return view;
    }

    private void initListenter(){
        languageListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // The position indexes localeInfos directly because each adapter row maps
                // one-to-one onto that list.
                LocaleInfo item=localeInfos.get(position);
                languageChanged(item.getLocale());
            }
        });
    }

    private void initCurLanguage(){
        initLocale = AppLib.getInstance().configMgr.getCurLocale();
        if(initLocale==null) return;
        for(int i=0;i<localeInfos.size();i++){
            // Locale.equals compares language, country and variant, so a configured locale matches
            // a row only if all three are equal.
            if(localeInfos.get(i).getLocale().equals(initLocale)){
                selectDevIndex=i;
                break;
            }
        }
    }

    private void languageChanged(Locale locale) {
        AppLib.getInstance().configMgr.setCurLocal(locale);
        //重新加载sdk的错误信息
        ErrCodeStr.loadErrorInfo(getActivity());

        // 重新打开主页面
        Intent intent = new Intent(getActivity(), MainActivity.class);
        // CLEAR_TOP finishes any activities stacked above an existing MainActivity in the task,
        // which closes this settings screen and brings the main screen back.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    @Override
    public String getTitle() {
        return getStrings(R.string.setting_title_app_language);
    }

    @Override
    protected boolean isAutoRestoreAPDeviceWifi() {
        return false;
    }

    /**
     * Draws one row per LocaleInfo, in list order, and recycles row views through ViewHolder tags.
     */
    private class LanguageListAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return localeInfos.size();
        }

        @Override
        public Object getItem(int position) {
            return localeInfos.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder=null;
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.language_choice_line, null);
                viewHolder=new ViewHolder();
                viewHolder.checkBox=(ImageView)convertView.findViewById(R.id.dev_choice_cb);
                viewHolder.text=(TextView)convertView.findViewById(R.id.dev_line_text);
                convertView.setTag(viewHolder);
            }else{
                viewHolder=(ViewHolder)convertView.getTag();
            }
            viewHolder.text.setText(localeInfos.get(position).getLabel());
            // Recycled rows keep their old image, so both branches must set one; setting only the
            // checked image would leave stale checks on reused rows.
            if(position==selectDevIndex){
                viewHolder.checkBox.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.comm_img_checkbox_full));
                viewHolder.isChecked=true;
            }else{
                viewHolder.checkBox.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.comm_img_checkbox_empty_gray));
                viewHolder.isChecked=false;
            }
            return convertView;
        }
    }

    /**
     * Held in a row's tag so that findViewById runs only when the row is first inflated.
     */
    static class ViewHolder{
        ImageView checkBox;
        TextView text;
        boolean isChecked=false;
    }
}
