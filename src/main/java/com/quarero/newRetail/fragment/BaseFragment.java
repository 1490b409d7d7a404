/*
 * Base fragment that inflates the layout id returned by getLayout and then calls init from
 * onViewCreated, so subclasses can look up views in mLayout. When the host is a ConfirmActivity,
 * it also takes that activity's ConfirmInfo. The toast and loading helpers post their work through
 * ThreadUtil.runOnUIThread and share one lazily created ProgressDialog.
 */
package com.quarero.newRetail.fragment;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.squareup.picasso.Picasso;
import com.quarero.newRetail.R;
import com.quarero.newRetail.activity.ConfirmActivity;
import com.quarero.newRetail.application.TimaApplication;
import com.quarero.newRetail.model.ConfirmInfo;
import com.quarero.newRetail.utils.ThreadUtil;

public abstract class BaseFragment extends Fragment {
    public static final String TAG = "BaseFragment";
    protected View mLayout;
    protected ProgressDialog mProgressDialog;

    /**
     * Set from the host's getConfirmInfo in onCreateView; it stays null when the host is any other
     * activity.
     */
    protected ConfirmInfo mConfirmInfo;

    /**
     * Does nothing here; ConfirmBaseFragment overrides it to validate and store its form input.
     */
    public void save(String noticeStr) {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getActivity() instanceof ConfirmActivity) {
            mConfirmInfo = ((ConfirmActivity) getActivity()).getConfirmInfo();
        }
        // attachToRoot is false because the fragment framework attaches the returned view to the
        // container itself.
        mLayout = inflater.inflate(getLayout(), container, false);
        return mLayout;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // init runs after onCreateView has returned, so mLayout is already set when subclasses
        // search it.
        init();
    }

    protected abstract void init();

    protected abstract int getLayout();

    public void showToast(final String content) {
        ThreadUtil.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                // Showing a toast also ends any loading state by dismissing the dialog, if one was
                // ever created.
                if (mProgressDialog != null) {
                    mProgressDialog.dismiss();
                }
                Toast.makeText(TimaApplication.getInstance(), content, Toast.LENGTH_SHORT).show();
            }
        });

    }

    public void showLoading() {
        ThreadUtil.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                // The dialog is built on the first call and reused after that, so later calls only
                // show it again.
                if (mProgressDialog != null) {
                    mProgressDialog.show();
                } else {
                    mProgressDialog = new ProgressDialog(getContext(), R.style.CenterDialog);
                    // Because the dialog can't be cancelled, back presses don't close it; only
                    // hideLoading or showToast dismiss it.
                    mProgressDialog.setCancelable(false);
                    mProgressDialog.show();
                    // This runs after show, so the dialog's default content is replaced by a bare
                    // spinner.
                    mProgressDialog.setContentView(new ProgressBar(getContext()));
                }

            }
        });

    }

    public void hideLoading() {
        ThreadUtil.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                if (mProgressDialog != null) {
                    mProgressDialog.dismiss();
                }
            }
        });

    }


    /**
     * 加载本地图片
     *
     * @param iconPath 图片URL路径
     * @param view     显示图片的图片控件
     */
    public void loadLocalImage(String iconPath, ImageView view) {
        iconPath = "file://" + iconPath;
        Picasso.get().load(iconPath).into(view);
    }
}
