/*
 * A LinearLayout that inflates an error, loading and empty-data view into itself and shows one of
 * them according to an integer state passed to setErrorType. That state lives in mErrorState, and
 * any call that hides the layout with GONE resets it to HIDE_LAYOUT. A tap on the content area,
 * when clicks are enabled and a listener is set, switches to the loading state and then forwards
 * the tap. Loading disables further taps until an error or no-data state turns them back on.
 */
package com.quarero.app.common.ui.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quarero.app.common.BaseApp;
import com.quarero.app.common.R;
import com.quarero.app.common.utils.NetworkUtils;

/**
 * 此类用于显示界面加载的错误信息
 */
public class EmptyLayout extends LinearLayout implements View.OnClickListener {

    /**
     * NO_DATA and NO_DATA_ENABLE_CLICK are handled identically in setErrorType, and both re-enable
     * clicks.
     */
    public static final int HIDE_LAYOUT = 1;
    public static final int NETWORK_ERROR = 2;
    public static final int NETWORK_LOADING = 3;
    public static final int NO_DATA = 4;
    public static final int NO_DATA_ENABLE_CLICK = 5;

    private final Context mContext;
    private ImageView ivError;
    private TextView tvHint;
    private ProgressBar pbLoading;
    private LinearLayout llContent;
    private RelativeLayout rlErrorLayout;

    /**
     * Starts at 0, which matches none of the constants, until setErrorType, dismiss or
     * setVisibility(GONE) assigns it.
     */
    private int mErrorState;

    private View.OnClickListener listener;

    /**
     * Gates onClick: loading sets it false, error and no-data states set it true, and HIDE_LAYOUT
     * leaves it unchanged.
     */
    private boolean clickEnable = true;
    /**
     * When false, NETWORK_LOADING only updates the state and the click gate, so the previous icon
     * stays on screen and the previous text stays visible.
     */
    private boolean isShowLoading = false;
    private String strNoDataContent = "";

    public EmptyLayout(Context context) {

        super(context);
        this.mContext = context;
        init();
    }

    public EmptyLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        init();
    }

    public void dismiss() {
        mErrorState = HIDE_LAYOUT;
        this.setVisibility(View.GONE);
    }

    private void init() {
        //配置inflate view
        View view = View.inflate(mContext, R.layout.view_error_layout, this);
        //容器控件
        rlErrorLayout = (RelativeLayout) view.findViewById(R.id.rl_error_view);
        //图标控件
        ivError = (ImageView) view.findViewById(R.id.iv_error);
        //描述
        tvHint = (TextView) view.findViewById(R.id.tv_error);
        //内容
        llContent = (LinearLayout) view.findViewById(R.id.ll_content);
        //进度条进度
        pbLoading = (ProgressBar) view.findViewById(R.id.pb_loading);
        // Only the inner content area dispatches to onClick, while setClickable makes the whole
        // layout consume touches so they don't reach views beneath it.
        llContent.setOnClickListener(this);
        setClickable(true);
    }

    public int getErrorState() {
        return mErrorState;
    }

    public boolean isLoadError() {
        return mErrorState == NETWORK_ERROR;
    }

    public boolean isLoading() {
        return mErrorState == NETWORK_LOADING;
    }

    @Override
    public void setBackgroundResource(int resid) {
        // Backgrounds are redirected to the inner container, so the EmptyLayout itself keeps no
        // background of its own.
        rlErrorLayout.setBackgroundResource(resid);
    }

    @Override
    public void setBackgroundColor(int color) {
        rlErrorLayout.setBackgroundColor(color);
    }

    @Override
    public void onClick(View v) {
        if (clickEnable) {
            if (listener != null) {
                // The state changes before the listener runs, so the listener already sees
                // isLoading() as true. After NETWORK_ERROR, a first tap moves to loading and a
                // second tap is ignored until the caller sets an error or no-data state.
                setErrorType(EmptyLayout.NETWORK_LOADING);
                listener.onClick(v);
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // onSkinChanged does nothing here, so this hook only has an effect in a subclass that
        // overrides it, and it runs on every attach.
        onSkinChanged();
    }

    public void onSkinChanged() {
    }

    /**
     * @param errorType {@link #NETWORK_LOADING} {@link #NETWORK_ERROR} {@link #HIDE_LAYOUT}
     */
    public void setErrorType(int errorType) {
        // The layout is always made visible first, and HIDE_LAYOUT hides it again below; an
        // unknown type only stores the state and shows the layout.
        this.setVisibility(View.VISIBLE);
        // 默认显示提示文字
        tvHint.setVisibility(View.VISIBLE);
        // Clears the loading background left by an earlier loading state; only NETWORK_LOADING
        // with isShowLoading puts it back.
        llContent.setBackground(null);
        mErrorState = errorType;
        switch (errorType) {
            case NETWORK_LOADING:
                //加载中是否显示
                if (isShowLoading) {
                    tvHint.setVisibility(View.GONE);
                    llContent.setBackgroundResource(R.drawable.shape_loading_bg);
                    pbLoading.setVisibility(View.VISIBLE);
                    ivError.setVisibility(View.GONE);
                    tvHint.setText(R.string.error_view_loading);
                }
                clickEnable = false;
                break;
            case NETWORK_ERROR://网络错误
                //根据网络连接情况显示内容
                if (NetworkUtils.isConnected(BaseApp.getInstance())) {
                    tvHint.setText(R.string.error_view_load_error_click_to_refresh);
                    ivError.setBackgroundResource(R.mipmap.ic_no_data);
                } else {
                    tvHint.setText(R.string.network_error_please_check_and_try_again);
                    ivError.setBackgroundResource(R.mipmap.ic_no_network);
                }

                ivError.setVisibility(View.VISIBLE);
                pbLoading.setVisibility(View.GONE);
                clickEnable = true;
                break;
            case HIDE_LAYOUT:
                // Goes through the overridden setVisibility, and the child views keep whatever
                // visibility they had.
                this.setVisibility(View.GONE);
                break;
            case NO_DATA:
            case NO_DATA_ENABLE_CLICK:
                ivError.setBackgroundResource(R.mipmap.ic_no_data);
                ivError.setVisibility(View.VISIBLE);
                pbLoading.setVisibility(View.GONE);
                setTvNoDataContent();
                clickEnable = true;
                break;
        }
    }

    /**
     * Changes neither the state nor the visibility; when offline, the network message and icon
     * replace msg.
     */
    public void setErrorMessage(String msg) {
        //如果存在网络
        if (NetworkUtils.isConnected(BaseApp.getInstance())) {
            tvHint.setText(msg);
        } else {
            ivError.setBackgroundResource(R.mipmap.ic_no_network);
            tvHint.setText(R.string.network_error_please_check_and_try_again);
        }

    }

    /**
     * @param resid   图片资源
     * @param message 描述信息
     */
    public void setErrorImage(int resid, String message) {
        try {
            // An invalid resource id throws here, and the exception is printed and swallowed,
            // which leaves the text unchanged.
            ivError.setBackgroundResource(resid);
            tvHint.setText(message);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 暂无数据
     */
    public void setNoDataContent(String strNoDataContent) {
        // Only stored here; it shows up the next time setErrorType runs with a no-data type.
        this.strNoDataContent = strNoDataContent;
    }

    public void setOnLayoutClickListener(View.OnClickListener listener) {
        this.listener = listener;
    }


    /**
     * 缺省页
     */
    public void setTvNoDataContent() {
        // A null or empty custom text falls back to the default no-data string.
        if (TextUtils.isEmpty(strNoDataContent)) {
            tvHint.setText(R.string.error_view_no_data);
        } else {
            tvHint.setText(strNoDataContent);
        }
    }


    /**
     * 是否显示loading
     */
    public void setShowLoading(boolean showLoading) {
        // Takes effect only on the next NETWORK_LOADING.
        isShowLoading = showLoading;
    }

    @Override
    public void setVisibility(int visibility) {
        // Any caller hiding with GONE records HIDE_LAYOUT, so getErrorState matches what is on
        // screen; INVISIBLE leaves the state untouched.
        if (visibility == View.GONE) {
            mErrorState = HIDE_LAYOUT;
        }
        super.setVisibility(visibility);
    }
}
