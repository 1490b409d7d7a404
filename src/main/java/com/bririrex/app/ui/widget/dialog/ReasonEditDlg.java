/*
 * Shows a dialog where the user either picks one reason from a list or types a free-text reason;
 * confirm is enabled only when one of the two is present. Picking a list row stores its index in
 * currentSelectIndex and clears the field. Touching the field resets the index to INVALID_INDEX,
 * and a TextWatcher then enables confirm only for non-empty text. ReasonAdapter draws each row's
 * checkbox from currentSelectIndex, and getReason returns either the chosen list entry or the
 * typed text. Show and dismiss run directly on the main thread; from other threads they are posted
 * as message codes to uiHandler.
 */
package com.bririrex.app.ui.widget.dialog;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.text.method.ScrollingMovementMethod;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.cam.jac_sh_xny_app.R;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.VLog;

import java.text.MessageFormat;
import java.util.List;

/**
 * 带输入框的对话框
 */
public class ReasonEditDlg extends VDialog {

    /**
     * Maximum number of characters for the free-text reason; the field's LengthFilter cuts off
     * input beyond 80, and the counter counts down from this value.
     */
    public static final int WORD_DESC        = 80;

    private static final int UPATE_TEXT             = 0;   //更新对话框内容
    private static final int UPATE_BUTTON           = 1;   //更新取消按钮状态
    private static final int DISMISS_DLG            = 2;   //取消对话框
    private static final int SHOW_DLG               = 3;   //显示对话框
    private static final int SHOW_TIME_DLG          = 4;   //显示对话框

    private EditText  text;
    private TextView  textNum;
    private TextView  confirm;
    private TextView  cancel;
    private ListView reasonListView;
    private ReasonAdapter reasonAdapter;
    /**
     * Sentinel for "no list row selected". currentSelectIndex starts here, so a new dialog has
     * confirm disabled until the user picks a row or types.
     */
    private static int INVALID_INDEX = -1;
    private int currentSelectIndex = INVALID_INDEX;
    private TextView  hint;
    private TextView  title;
    private boolean   isCancel;
    /**
     * getReason indexes this list with currentSelectIndex, so its positions must match the list
     * rows the adapter shows.
     */
    private List<String> reasons;

    private DisplayMetrics dm;
    private int       dlgWidth;
    private int       dlgHeight;
    private String wordHintFormat;

    /**
     * The width is fixed to dlgWidth and the height wraps. The title is set only when
     * StringUtils.isEmpty reports it non-empty. The counter starts at "80/80" through the
     * comm_word_num_hint pattern. The list is sized to its rows right after the adapter is set, so
     * the list is as tall as all its rows.
     */
    public ReasonEditDlg(Context context, String titleStr, int dlgWidth, int dlgHeight, List<String> reasons) {
        super(context, "waiting_cancel_dlg");
        this.dlgWidth = dlgWidth;
        this.dlgHeight = dlgHeight;
        this.reasons = reasons;
        dm = context.getResources().getDisplayMetrics();
        View view = View.inflate(context, R.layout.reason_edit_dialog, null);
		ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(dlgWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
		this.setContentView(view, layoutParams);
        title = (TextView)findViewById(R.id.title);
        if(!StringUtils.isEmpty(titleStr)) {
            title.setText(titleStr);
        }
        cancel = (TextView)findViewById(R.id.cancel_btn);
        confirm = (TextView)findViewById(R.id.confirm_btn);
        this.text = (EditText)findViewById(R.id.info_text);
        this.text.setMovementMethod(ScrollingMovementMethod.getInstance());
        textNum = (TextView)findViewById(R.id.info_word_num_text);
        wordHintFormat = getContext().getString(R.string.comm_word_num_hint);
        textNum.setText(MessageFormat.format(wordHintFormat,"80/80"));
        reasonListView = (ListView)findViewById(R.id.reason_list);
        reasonAdapter = new ReasonAdapter();
        reasonListView.setAdapter(reasonAdapter);
        setListViewHeightBasedOnChildren(reasonListView);
        initListener();
    }

    private void initListener() {
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isCancel = true;
                ReasonEditDlg.this.onCancel();
                ReasonEditDlg.this.dismiss();
            }
        });
        // confirm starts disabled; afterwards the watcher, the field's touch listener and the list
        // click below enable or disable it.
        text.setFilters(new InputFilter[] { new InputFilter.LengthFilter(WORD_DESC)});
        confirm.setEnabled(false);
        text.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows the remaining characters over the limit: with 23 characters typed, the
                // pattern receives "57/80".
                textNum.setText(MessageFormat.format(
                        wordHintFormat, (WORD_DESC - s.length()) + "/"
                                + WORD_DESC));
                // With no list selection, confirm follows the text and is enabled only when the
                // text is non-empty. With a selection, confirm stays enabled whatever the text.
                if (currentSelectIndex == INVALID_INDEX){
                    if (s.length() > 0) {
                        confirm.setTextColor(mContext.getResources().getColor(R.color.comm_theme_color));
                        confirm.setEnabled(true);
                    } else {
                        confirm.setTextColor(mContext.getResources().getColor(R.color.gray_80));
                        confirm.setEnabled(false);
                    }
                } else {
                    confirm.setTextColor(mContext.getResources().getColor(R.color.comm_theme_color));
                    confirm.setEnabled(true);
                }
            }
        });
        //按下输入框时清除reason选择
        text.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only ACTION_DOWN drops the list selection, greys confirm and redraws the rows.
                // Returning false leaves the touch to the EditText, so it still takes focus and
                // places the cursor.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    currentSelectIndex = INVALID_INDEX;
                    confirm.setTextColor(mContext.getResources().getColor(R.color.gray_80));
                    confirm.setEnabled(false);
                    reasonAdapter.notifyDataSetChanged();
                }
                return false;
            }
        });
        reasonListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The index is stored before the field is cleared. The watcher fired by
                // setText("") therefore sees a selection and keeps confirm enabled instead of
                // disabling it for empty text.
                currentSelectIndex = position;
                confirm.setTextColor(mContext.getResources().getColor(R.color.comm_theme_color));
                confirm.setEnabled(true);
                text.clearFocus();
                text.setText("");
                reasonAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Sets the list height from the item-height dimension rather than by measuring rows. For 4
     * rows of 48 px with a 1 px divider, the height is 4 * 48 + 1 * 3 = 195 px. Returns early when
     * the list has no adapter.
     */
    public void setListViewHeightBasedOnChildren (ListView listView ){
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }
        int totalHeight = listAdapter.getCount() * mContext.getResources().getDimensionPixelSize(R.dimen.reason_list_item_height);
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        VLog.v("VDialog", "totalHeight = " + params.height);
        listView.setLayoutParams(params);
    }

    public String getText() {
        // Returns the raw field text, untrimmed, even when a list row is selected.
        return this.text.getText().toString();
    }

    public String getReason() {
        // Returns the typed text when no row is selected; otherwise returns the list entry at the
        // selected position.
        if (currentSelectIndex == INVALID_INDEX) return this.text.getText().toString();
        return reasons.get(currentSelectIndex);
    }

    public void setHint(String text) {
        if(StringUtils.isEmpty(text)) {
            this.text.setHint("");
        }else{
            this.text.setHint(text);
        }
    }

    /**
     * Exposes the field itself so callers can adjust it directly.
     */
    public EditText getEditTextView(){
        return text;
    }

    public void setConfirmBtnText(String text) {
        confirm.setText(text);
    }

    public void setCancelBtnText(String text) {
        cancel.setText(text);
    }

    public void setConfirmListener(View.OnClickListener l) {
        confirm.setOnClickListener(l);
    }

    /**
     * True once the cancel button has been pressed; this class never sets it back to false.
     */
    public boolean isCancel() {
        return isCancel;
    }

    public void onCancel() {
    }

    /**
     * Always posted, so the field changes on a later turn of the handler's loop. Setting the text
     * this way also fires the watcher and updates the counter and confirm.
     */
    public void updateContentText(String value){
        Message msg = uiHandler.obtainMessage(UPATE_TEXT, value);
        uiHandler.sendMessage(msg);
    }

    /**
     * Changes only whether cancel is clickable, not its enabled state.
     */
    public void setCancelButtonEnable(boolean enable) {
        Message msg = uiHandler.obtainMessage(UPATE_BUTTON, enable);
        uiHandler.sendMessage(msg);
    }

    /**
     * 取消对话框
     */
    public void dismiss(){
        // A main-thread call closes the dialog at once; other threads post DISMISS_DLG.
        if (Looper.myLooper() == Looper.getMainLooper()){
            super.dismiss();
        }else{
            Message msg = uiHandler.obtainMessage(DISMISS_DLG);
            uiHandler.sendMessage(msg);
        }
    }

    /**
     * 显示属于自己的对话框
     */
    public void show() {
        // Calls dismissDialog with the tag given to the parent constructor, then shows the dialog.
        // The cursor placement after the branch runs in both cases, on the calling thread.
        if (Looper.myLooper() == Looper.getMainLooper()){
            dismissDialog("waiting_cancel_dlg");
            super.show();
        }else{
            Message msg = uiHandler.obtainMessage(SHOW_DLG);
            uiHandler.sendMessage(msg);
        }
        // Moves the cursor to the end of any existing text, for example index 6 for "Broken". If
        // setSelection throws, the exception is logged instead.
        int index = 0;
        if(text.getText().toString() != null && text.getText().toString().length() > 0){
            index = text.getText().toString().length();
        }
        try {
            text.setSelection(index);
        }catch (Exception e){
            VLog.e("VDialog",e);
        }
    }

    /**
     * When posted, the duration in milliseconds travels in arg1.
     */
    public void show(int showTimeMill){
        if (Looper.myLooper() == Looper.getMainLooper()){
            dismissDialog("waiting_cancel_dlg");
            super.show(showTimeMill);
        }else{
            Message msg = uiHandler.obtainMessage(SHOW_TIME_DLG);
            msg.arg1 = showTimeMill;
            uiHandler.sendMessage(msg);
        }
    }


    /**
     * The no-argument Handler constructor uses the current thread's looper, so this handler is
     * bound to the thread that constructs the dialog. Exceptions from any case are caught and
     * discarded.
     */
    private Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            try {
                switch (msg.what) {
                    case UPATE_BUTTON:
                        cancel.setClickable((Boolean)msg.obj);
                        break;
                    case UPATE_TEXT:
                        text.setText((String) msg.obj);
                        break;
                    case DISMISS_DLG:
                        ReasonEditDlg.super.dismiss();
                       break;
                    case SHOW_DLG:
                        dismissDialog("waiting_cancel_dlg");
                        ReasonEditDlg.super.show();
                        break;
                    case SHOW_TIME_DLG:
                        dismissDialog("waiting_cancel_dlg");
                        ReasonEditDlg.super.show(msg.arg1);
                        break;
                }
            }catch (Exception e){
            }
        }
    };

    /**
     * A non-static inner adapter that reads the dialog's reasons and currentSelectIndex directly,
     * so calling notifyDataSetChanged after either one changes is enough to redraw the checkboxes.
     */
    class ReasonAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // A null list yields zero rows, so no rows are drawn.
            return reasons == null ? 0 : reasons.size();
        }

        @Override
        public String getItem(int position) {
            // Returns "" for a null list instead of dereferencing it.
            return reasons == null ? "" : reasons.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled rows keep their ViewHolder in the view tag, so the two findViewById lookups
            // happen only once per inflated row.
            ViewHolder vh; //辅助提高加载速度
            View view;
            if (convertView == null) {
                vh = new ViewHolder();
                view = View.inflate(mContext, R.layout.reason_list_item, null);
                vh.selectBtn = (ImageView) view.findViewById(R.id.reason_select_iv);
                vh.reasonTv = (TextView) view.findViewById(R.id.reason_text);
                view.setTag(vh);
            } else {
                view = convertView;
                vh = (ViewHolder) view.getTag();
            }
            // The position is stored on the holder every time, because a recycled view may now
            // show a different row.
            vh.posstion = position;
            upDateHold(vh);
            return view;
        }

        private void upDateHold(ViewHolder vh){
            // Only the row whose position equals currentSelectIndex gets the filled checkbox; with
            // INVALID_INDEX no row matches, so every row shows the empty box.
            if (vh.posstion == currentSelectIndex) {
                vh.selectBtn.setImageResource(R.drawable.comm_img_checkbox_full);
            } else {
                vh.selectBtn.setImageResource(R.drawable.comm_img_checkbox_empty_gray);
            }
            vh.reasonTv.setText(getItem(vh.posstion));
        }
    }

    /**
     * Per-row cache of the checkbox and label views, plus the position of the row they currently
     * show.
     */
    public static class ViewHolder {
        public ImageView selectBtn;
        public TextView reasonTv;
        public int posstion;
    }
}
