/*
 * Base fragment that inflates the layout from getLayoutResource, binds its annotated views with
 * ButterKnife, and calls onInit once the view exists. The binding is released in onDestroyView.
 * Subclasses can use rootView and the bound fields in onInit, but not after the view is destroyed.
 */
package com.quarero.app.common.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Base of the pages: inflates the layout into rootView, binds its views (ButterKnife) and calls
 * onInit once the view exists.
 */
public abstract class BaseFragment extends Fragment {

    protected View rootView;
    private Unbinder mUnbinder;

    protected abstract int getLayoutResource();

    protected abstract void onInit(Bundle savedInstanceState);

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(getLayoutResource(), container, false);
        // Binding must follow the inflate, because ButterKnife looks views up inside rootView.
        mUnbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onInit(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        // Unbinds before super.onDestroyView so the bound fields are cleared. The null check
        // covers a fragment whose onCreateView never ran.
        if (mUnbinder != null) {
            mUnbinder.unbind();
            mUnbinder = null;
        }
        super.onDestroyView();
    }
}
