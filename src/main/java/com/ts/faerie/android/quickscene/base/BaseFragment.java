/*
 * Builds each quick-scene page in onCreateView and ties its first data load to the moment the page
 * becomes visible. Visibility may be reported through setUserVisibleHint before the view exists,
 * so both that hint and onViewCreated route into showToUser, which loads once and then reports the
 * page as selected. The event bus registration lasts as long as the view, from onViewCreated to
 * onDestroyView.
 */
package com.ts.faerie.android.quickscene.base;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.ts.faerie.android.quickscene.R;
import com.ts.faerie.android.quickscene.global.MessageEvent;
import com.ts.faerie.android.quickscene.widget.dialog.CommonAlertDialog;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import org.greenrobot.eventbus.EventBus;

/**
 * Base of the quick-scene pages: inflates the layout into mContentView, makes the view model named
 * by the type argument, runs processLogic and setListener, and calls lazyLoadData the first time the
 * page is shown to the user (onPageSelected each time).
 */
public abstract class BaseFragment<VM extends BaseViewModel> extends Fragment implements View.OnClickListener {

    protected View mContentView;

    protected VM mViewModel;

    protected CommonAlertDialog mAlertDialog;

    protected Handler mHandler = new Handler(Looper.getMainLooper());

    private boolean mIsLoaded;

    @SuppressWarnings("unchecked")
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mContentView = inflater.inflate(getContentViewId(), container, false);
        Type type = getClass().getGenericSuperclass();
        Class<VM> vmClass = type instanceof ParameterizedType
                ? (Class<VM>) ((ParameterizedType) type).getActualTypeArguments()[0] : (Class<VM>) NormalViewModel.class;
        // The provider is scoped to this fragment, not its activity, so each page gets its own
        // view model.
        mViewModel = new ViewModelProvider(this,
                new ViewModelProvider.AndroidViewModelFactory(requireActivity().getApplication())).get(vmClass);
        mAlertDialog = new CommonAlertDialog(requireActivity()).builder();
        // processLogic runs before onViewCreated, so the page is not yet registered for events
        // while it runs.
        processLogic(savedInstanceState);
        setListener();
        return mContentView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        EventBus.getDefault().register(this);
        // Covers a hint set to true before the view was made, when setUserVisibleHint skipped the
        // load because mContentView was still null.
        if (getUserVisibleHint()) {
            showToUser();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && mContentView != null) {
            showToUser();
        }
    }

    private void showToUser() {
        // mIsLoaded is never cleared, so lazyLoadData runs once per fragment instance even if its
        // view is rebuilt, while onPageSelected runs every time the page is shown.
        if (!mIsLoaded) {
            mIsLoaded = true;
            lazyLoadData();
        }
        onPageSelected();
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    /**
     * Shows the page's net_error view when a load failed, hides it when one succeeded.
     */
    protected void requestDataSuccess(boolean isSuccess) {
        // Reads mContentView, so call it only after onCreateView; a layout without a net_error
        // view is left unchanged.
        View errorView = mContentView.findViewById(R.id.net_error);
        if (errorView != null) {
            errorView.setVisibility(isSuccess ? View.GONE : View.VISIBLE);
        }
    }

    protected abstract int getContentViewId();

    protected abstract void processLogic(Bundle savedInstanceState);

    protected abstract void setListener();

    public abstract void lazyLoadData();

    public abstract void onPageSelected();

    public abstract void onMessageEvent(MessageEvent event);
}
