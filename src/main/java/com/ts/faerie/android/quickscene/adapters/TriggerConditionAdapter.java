/*
 * Lists trigger capabilities for a ListView, one freshly inflated row per item. For each row,
 * checkAlreadySelect maps the scene's existing conditions to capabilities through
 * TriggerCapabilityCache, and the first equal one marks the row as chosen. A chosen row shows its
 * value text and passes the condition and its index to the click listener. setData supplies both
 * the capabilities and the current conditions; without them the list is empty or no row is marked.
 */
package com.ts.faerie.android.quickscene.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ts.faerie.android.quickscene.R;
import com.ts.faerie.android.quickscene.global.cache.TriggerCapabilityCache;
import com.ts.faerie.android.quickscene.model.bean.AutoTriggerCapableBean;
import com.ts.faerie.android.quickscene.model.bean.SceneContentBean;

import java.util.List;

public class TriggerConditionAdapter extends BaseAdapter {

    private Context mContext;
    private List<AutoTriggerCapableBean> mData;
    private SceneContentBean.SceneConditionContent mSceneConditionContent;

    private OnItemClickListener mOnItemClickListener;
    /**
     * Scratch result written by checkAlreadySelect and read immediately afterwards in inflateView;
     * -1 means no matching condition.
     */
    private int mModifyPosition = -1;

    public interface OnItemClickListener {
        void itemClick(int position, AutoTriggerCapableBean item, SceneContentBean.SceneConditions updateCondition, int modifyPosition);
    }

    public TriggerConditionAdapter(Context context) {
        mContext = context;
    }

    public void setData(List<AutoTriggerCapableBean> data,SceneContentBean.SceneConditionContent sceneConditionContent) {
        mData = data;
        mSceneConditionContent = sceneConditionContent;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }


    @Override
    public int getCount() {
        // Zero until setData supplies a non-null list.
        return mData != null ? mData.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Assumes setData has been called with a list; getItemId simply reuses the position as the
        // id.
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return inflateView(position, convertView, parent);
    }

    private View inflateView(int position, View convertView, ViewGroup parent) {
        // convertView is never reused; every call inflates a new row.
        View view = LayoutInflater.from(mContext).inflate(R.layout.qs_item_trigger_condition_list, parent, false);

        if (mData == null || mData.isEmpty()) {
            return view;
        }
        TextView titleView = view.findViewById(R.id.title);
        titleView.setText(mData.get(position).getConditionName());

        AutoTriggerCapableBean item = mData.get(position);
        // Must run before the listener is made so updateCondition is fixed for this row.
        // mModifyPosition is captured here so the listener gets this row's match, or -1 if none.
        mModifyPosition = -1;
        SceneContentBean.SceneConditions updateCondition = checkAlreadySelect(item);
        final int modifyPosition = mModifyPosition;
        // The listener receives the position, the capability, the matched condition (null when the
        // capability is not yet used) and that condition's index in the scene's list, or -1.
        view.setOnClickListener(v -> {
            if (mOnItemClickListener != null) {
                mOnItemClickListener.itemClick(position, item, updateCondition, modifyPosition);
            }
        });

        if (updateCondition != null) {
            String selectValue = getSelectValue(updateCondition);
            TextView selectValueTV = view.findViewById(R.id.trigger_item_select_info);
            selectValueTV.setText(selectValue);
            view.findViewById(R.id.trigger_item_select_info).setVisibility(View.VISIBLE);
        } else {
            view.findViewById(R.id.trigger_item_select_info).setVisibility(View.GONE);
        }

        return view;
    }

    //SceneName|SelectvalueName
    private String getSelectValue(SceneContentBean.SceneConditions updateCondition) {
        // Expects "name|value" and trims only the kept part, so "Home | 18:00" gives "18:00".
        // "Home" and "a|b|c" both give "", and so does "Home|", because split drops trailing empty
        // parts.
        String conditionName =updateCondition.getConditionName();
        String[] seperate = conditionName.split("\\|");
        if(seperate != null && seperate.length == 2){
            return seperate[1].trim();
        }
        return "";
    }


    private SceneContentBean.SceneConditions checkAlreadySelect(AutoTriggerCapableBean capableBean) {
        // Returns the first condition whose cached capability equals capableBean and records its
        // index in mModifyPosition. When there are no conditions or no match, it returns null
        // without touching mModifyPosition, which is why inflateView resets that field to -1
        // first.
        if (mSceneConditionContent == null || mSceneConditionContent.getSceneConditions() == null){
            return null;
        }
        List<SceneContentBean.SceneConditions> sceneConditions = mSceneConditionContent.getSceneConditions();
        if (sceneConditions != null) {
            for (int i = 0; i < sceneConditions.size(); i++) {
                AutoTriggerCapableBean bean = TriggerCapabilityCache.getInstance().getTriggerCapable(sceneConditions.get(i));
                if (bean != null && bean.equals(capableBean)) {
                    mModifyPosition = i;
                    return sceneConditions.get(i);
                }
            }
        }

        return null;
    }
}
