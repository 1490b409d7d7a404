/*
 * Fluent wrapper that builds a plain Dialog from a fixed alert layout with a title, message,
 * optional scrolling message, custom content and up to two buttons. builder() must run first,
 * because it finds every view and creates the dialog, and each setter uses those references.
 * Setters fill in views and record flags such as mShowTitle and mShowPosBtn. show() then lets
 * setLayout settle the final visibility and button backgrounds from those flags. After that,
 * setTxtMode restyles multi-line text once it has been laid out. An empty string passed to a text
 * setter hides that element; null is treated as non-empty.
 */
package com.ts.faerie.android.quickscene.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ts.faerie.android.quickscene.R;
import com.ts.faerie.android.quickscene.utils.DisplayUtil;

/**
 * Common Dialog
 */
public class CommonAlertDialog {
    protected Context mContext;
    private Dialog mDialog;
    private TextView mTxtTitle;
    private TextView mTxtMsg;
    private TextView mTxtMsgFirst;
    private TextView mTxtMsgScroll;
    private TextView mTxtMsgSecond;
    private Button mBtnNeg;
    private Button mBtnPos;
    private ImageView mImgLine;
    /**
     * Public so callers can show it and attach their own listener; builder() hides it.
     */
    public ImageView mClose;
    private LinearLayout mLayout;
    private LinearLayout mCheckboxLin;
    private CheckBox mCheckBox;
    private View mScrollLl;
    /**
     * The flags record which setters were called; setLayout reads them at show time, so visibility
     * set directly on views can be overridden then.
     */
    private boolean mShowTitle = false;
    private boolean mShowMsg = false;
    /**
     * Set by setTwoLineMsg; when true, setLayout hides the title and message and shows the two
     * fixed message lines instead.
     */
    private boolean mShowTwoMsg = false;
    private boolean mShowPosBtn = false;
    private boolean mShowNegBtn = false;
    /**
     * Only used to take the display width when builder() sizes the dialog.
     */
    private Display mDisplay;
    private TextView mShapeGradient;
    private TextView mShapeGradientTop;
    private View mLineView;
    private LinearLayout mContentContainer;
    /**
     * Custom content view
     */
    private View mContentView;

    private String mNoMoreReminderSaveKey = "";

    /**
     * Decimal 20
     */
    private static final int DEC_20 = 20;
    /**
     * Gradient height in dp
     */
    private static final int DEC_25 = 25;

    /**
     * font spacing
     */
    private static final double FLOAT_001 = 0.01;

    private static final double FLOAT_072 = 0.72;

    /**
     * dialog width ratio
     */
    private static final double FLOAT_080 = 0.8;

    /**
     * Same setup as the Context constructor; nothing is inflated until builder() is called.
     */
    public CommonAlertDialog(Activity context) {
        mContext = context;
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        mDisplay = windowManager.getDefaultDisplay();
    }

    public CommonAlertDialog(Context mContext) {
        this.mContext = mContext;
        WindowManager windowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        mDisplay = windowManager.getDefaultDisplay();
    }

    /**
     * Null until builder() has run.
     */
    public TextView getTxtMsg() {
        return mTxtMsg;
    }

    /**
     * Every optional part starts GONE here, so only what the setters enable appears. Calling this
     * again inflates a fresh layout and replaces the dialog and all view references.
     */
    public CommonAlertDialog builder() {
        // Get Dialog Layout
        View view = LayoutInflater.from(mContext).inflate(R.layout.qs_view_alertdialog_ts, null);
        mContentContainer = view.findViewById(R.id.content_container);
        mLayout = view.findViewById(R.id.lLayout_bg);
        mTxtTitle = view.findViewById(R.id.txt_title);
        mTxtTitle.setVisibility(View.GONE);
        mTxtMsg = view.findViewById(R.id.txt_msg);
        mTxtMsg.setVisibility(View.GONE);
        mTxtMsgFirst = view.findViewById(R.id.txt_msg_first);
        mTxtMsgSecond = view.findViewById(R.id.txt_msg_second);
        mBtnNeg = view.findViewById(R.id.btn_neg);
        mBtnNeg.setVisibility(View.GONE);
        mBtnPos = view.findViewById(R.id.btn_pos);
        mBtnPos.setVisibility(View.GONE);
        mImgLine = view.findViewById(R.id.img_line);
        mImgLine.setVisibility(View.GONE);
        mClose = view.findViewById(R.id.custom_close);
        mClose.setVisibility(View.GONE);
        mScrollLl = view.findViewById(R.id.scrollLL);
        mShapeGradient = view.findViewById(R.id.shape_gradient);
        mShapeGradientTop = view.findViewById(R.id.shape_gradient_top);
        mLineView = view.findViewById(R.id.line_View);
        mScrollLl.setVisibility(View.GONE);
        mTxtMsgScroll = view.findViewById(R.id.txt_msg_scroll);
        mTxtMsgScroll.setVisibility(View.GONE);
        mCheckboxLin = view.findViewById(R.id.checkbox_lin);
        mCheckBox = view.findViewById(R.id.chk_no_tips);
        mCheckboxLin.setVisibility(View.GONE);
        // definition Dialog
        {
            mDialog = new Dialog(mContext, R.style.common_alter_dialog);
            mDialog.setContentView(view);
            mDialog.setCancelable(false);
            mDialog.setCanceledOnTouchOutside(false);
            // Dialog width is 80% of the display width, e.g. 1080 px gives 864 px; height wraps
            // the content.
            mLayout.setLayoutParams(new FrameLayout.LayoutParams((int) (mDisplay.getWidth() * FLOAT_080), LinearLayout.LayoutParams.WRAP_CONTENT));
        }
        return this;
    }

    public CommonAlertDialog setTitle(String title) {
        // A null title is not equal to "", so it sets null text and still marks the title as
        // shown.
        if ("".equals(title)) {
            mTxtTitle.setVisibility(View.GONE);
            mShowTitle = false;
        } else {
            mTxtTitle.setText(title);
            mTxtTitle.setVisibility(View.VISIBLE);
            mShowTitle = true;
        }
        return this;
    }

    public CommonAlertDialog setMsg(String msg) {
        if ("".equals(msg)) {
            mTxtMsg.setVisibility(View.GONE);
            mShowMsg = false;
        } else {
            mTxtMsg.setText(msg);
            mTxtMsg.setVisibility(View.VISIBLE);
            mShowMsg = true;
        }
        return this;
    }

    /**
     * startPos and endPos must lie inside msg for setSpan to accept them. textSize is a multiplier
     * of the current size, e.g. 1.5f makes that range half again as large.
     */
    public CommonAlertDialog setMsg(String msg, int startPos, int endPos,
                                    int color, float textSize) {
        if ("".equals(msg)) {
            mTxtMsg.setVisibility(View.GONE);
            mShowMsg = false;
        } else {
            SpannableString spannableString = new SpannableString(msg);
            spannableString.setSpan(new ForegroundColorSpan(color), startPos,
                    endPos, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new RelativeSizeSpan(textSize), startPos,
                    endPos, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mTxtMsg.setText(spannableString);
            mTxtMsg.setVisibility(View.VISIBLE);
            mShowMsg = true;
        }
        return this;
    }

    /**
     * Only sets the flag; the swap to the two message lines happens in setLayout.
     */
    public CommonAlertDialog setTwoLineMsg() {
        mShowTwoMsg = true;
        return this;
    }

    /**
     * Requires builder() first. A later show() makes mTxtMsg visible again if a message was set,
     * because setLayout reads mShowMsg.
     */
    public void setContentView(View view) {
        mContentView = view;
        mContentContainer.addView(view);
        mContentContainer.setVisibility(View.VISIBLE);
        mTxtMsg.setVisibility(View.GONE);
    }

    public CommonAlertDialog setMsgGravity(int gravity) {
        if (mTxtMsg != null) {
            mTxtMsg.setGravity(gravity);
        }
        return this;
    }

    public View getContentView() {
        return mContentView;
    }

    /**
     * Both branches leave mShowMsg false, so at show time a scrolling message counts as no
     * message. Without a title, setLayout then shows the default hint title.
     */
    public CommonAlertDialog setMsgScroll(String msg) {
        if ("".equals(msg)) {
            mScrollLl.setVisibility(View.GONE);
            mTxtMsgScroll.setVisibility(View.GONE);
            mShowMsg = false;
            mShapeGradient.setVisibility(View.GONE);
        } else {
            mScrollLl.setVisibility(View.VISIBLE);
            mLineView.setVisibility(View.GONE);
            mShapeGradient.setVisibility(View.VISIBLE);
            mShapeGradientTop.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, DisplayUtil.dip2px(DEC_25));
            // The gradient is 25 dp tall and pulled up 20 dp by the negative margin, so it
            // overlaps the bottom of the scroll area.
            layoutParams.setMargins(0, -DisplayUtil.dip2px(DEC_20), 0, 0);
            mShapeGradient.setLayoutParams(layoutParams);
            mTxtMsgScroll.setText(msg);
            mTxtMsgScroll.setVisibility(View.VISIBLE);
            mShowMsg = false;
        }
        return this;
    }

    /**
     * An empty key hides the checkbox row; any other value shows it.
     */
    public CommonAlertDialog setNoMoreReminder(String tags) {
        mNoMoreReminderSaveKey = tags;
        if (!"".equals(tags)) {
            mCheckboxLin.setVisibility(View.VISIBLE);
        } else {
            mCheckboxLin.setVisibility(View.GONE);
        }
        return this;
    }

    public CommonAlertDialog setCancelable(boolean cancel) {
        mDialog.setCancelable(cancel);
        return this;
    }

    public CommonAlertDialog setPositiveButton(String text,
                                               final View.OnClickListener listener) {
        // The flag is set even for empty text. setLayout later makes the button visible again with
        // the default confirm label, so empty text does not keep it hidden.
        mShowPosBtn = true;
        if ("".equals(text)) {
            mBtnPos.setText(mContext.getResources().getString(
                    R.string.confirm));
            mBtnPos.setVisibility(View.GONE);
        } else {
            mBtnPos.setText(text);
            mBtnPos.setVisibility(View.VISIBLE);
        }
        // listener must be non-null; it runs first, then the dialog always closes.
        mBtnPos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(v);
                mDialog.dismiss();
            }
        });
        return this;
    }

    /**
     * Like the two-argument version, but the dialog closes only when isDisMiss is true. isDisMiss
     * must be non-null because it is unboxed on click.
     */
    public CommonAlertDialog setPositiveButton(String text, final Boolean isDisMiss,
                                               final View.OnClickListener listener) {
        mShowPosBtn = true;
        if ("".equals(text)) {
            mBtnPos.setText(mContext.getResources().getString(
                    R.string.confirm));
            mBtnPos.setVisibility(View.GONE);
        } else {
            mBtnPos.setText(text);
            mBtnPos.setVisibility(View.VISIBLE);
        }
        mBtnPos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(v);
                if (isDisMiss) {
                    mDialog.dismiss();
                }
            }
        });
        return this;
    }

    /**
     * Applies the size to both buttons.
     */
    public CommonAlertDialog setPositiveButtonTextSize(int size) {
        mBtnPos.setTextSize(size);
        mBtnNeg.setTextSize(size);
        return this;
    }

    /**
     * left button
     *
     * @param text button text
     * @param listener click listener
     * @return this dialog
     */
    public CommonAlertDialog setNegativeButton(String text, final View.OnClickListener listener) {
        mShowNegBtn = true;
        if ("".equals(text)) {
            mBtnNeg.setText(mContext.getResources().getString(R.string.cancel));
            mBtnNeg.setVisibility(View.GONE);
        } else {
            mBtnNeg.setText(text);
            mBtnNeg.setVisibility(View.VISIBLE);
        }

        mBtnNeg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(v);
                mDialog.dismiss();
            }
        });

        return this;
    }

    /**
     * Set the layout of dialog,according to whether the title has been set to determine whether the title visible or hidden
     */
    private void setLayout() {
        // With neither a title nor a message, a default hint text fills the title.
        if (!mShowTitle && !mShowMsg) {
            mTxtTitle.setText(mContext.getResources().getString(R.string.hint));
            mTxtTitle.setVisibility(View.VISIBLE);
        }
        if (mShowTitle) {
            mTxtTitle.setVisibility(View.VISIBLE);
            mTxtMsgFirst.setVisibility(View.GONE);
            mTxtMsgSecond.setVisibility(View.GONE);
        }
        if (mShowMsg) {
            mTxtMsg.setVisibility(View.VISIBLE);
            mTxtMsgFirst.setVisibility(View.GONE);
            mTxtMsgSecond.setVisibility(View.GONE);
        }
        if (mShowTwoMsg) {
            mTxtTitle.setVisibility(View.GONE);
            mTxtMsg.setVisibility(View.GONE);
            mTxtMsgFirst.setVisibility(View.VISIBLE);
            mTxtMsgSecond.setVisibility(View.VISIBLE);
        }
        if (!mShowPosBtn && !mShowNegBtn) {
            mBtnPos.setText(mContext.getResources().getString(
                    R.string.confirm));
            mBtnPos.setVisibility(View.VISIBLE);
            mBtnPos.setBackgroundResource(R.drawable.alertdialog_single_selector);
            mBtnPos.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mDialog.dismiss();
                }
            });
        }
        if (mShowPosBtn && mShowNegBtn) {
            mBtnPos.setVisibility(View.VISIBLE);
            mBtnPos.setBackgroundResource(R.drawable.alertdialog_right_selector);
            mBtnNeg.setVisibility(View.VISIBLE);
            mBtnNeg.setBackgroundResource(R.drawable.alertdialog_left_selector);
            mImgLine.setVisibility(View.VISIBLE);
        }
        if (mShowPosBtn && !mShowNegBtn) {
            mBtnPos.setVisibility(View.VISIBLE);
            mBtnPos.setBackgroundResource(R.drawable.alertdialog_single_selector);
        }
        if (!mShowPosBtn && mShowNegBtn) {
            mBtnNeg.setVisibility(View.VISIBLE);
            mBtnNeg.setBackgroundResource(R.drawable.alertdialog_single_selector);
        }
    }

    /**
     * Layout is resolved before showing, so setter calls made after show() need another show() to
     * take effect through setLayout.
     */
    public void show() {
        setLayout();
        setTxtMode();
        mDialog.show();
    }

    /**
     * Passing false keeps the text views' own gravity and spacing instead of the multi-line
     * restyle.
     */
    public void show(boolean isOverTxtModeDecide) {
        setLayout();
        if (isOverTxtModeDecide) {
            setTxtMode();
        }
        mDialog.show();
    }

    /**
     * Only one text view is restyled: the message when one is set, otherwise the title; with
     * neither nothing changes.
     */
    private void setTxtMode() {
        if (!mShowTitle && mShowMsg) {
            setGravity(mTxtMsg);
        } else if (mShowTitle && !mShowMsg) {
            setGravity(mTxtTitle);
        } else if (mShowTitle && mShowMsg) {
            setGravity(mTxtMsg);
        }
    }

    private void setGravity(TextView tv) {
        // Posted so the check runs after layout, when getLineCount reflects the wrapped text.
        // Single-line text keeps its gravity.
        tv.post(new Runnable() {
            @Override
            public void run() {
                if (tv.getLineCount() > 1) {
                    // Adds 20 px between lines and 0.01 em between letters, and centres the text.
                    tv.setLineSpacing(DEC_20, 1.0f);
                    tv.setLetterSpacing((float) FLOAT_001);
                    tv.setGravity(Gravity.CENTER);
                }
            }
        });
    }

    public void dismiss() {
        mDialog.dismiss();
    }

    /**
     * Same effect as dismiss().
     */
    public void dismissSecurity() {
        mDialog.dismiss();
    }

    public boolean isShowing() {
        // False before builder() has created the dialog.
        return mDialog != null && mDialog.isShowing();
    }
}
