/*
 * Inflates the error layout only; its init step does nothing at all.
 */
package com.quarero.newRetail.fragment;

import com.quarero.newRetail.R;

public class TestFragment extends BaseFragment {
    @Override
    protected int getLayout() {
        return R.layout.error_layout;
    }

    @Override
    protected void init() {

    }
}
