/*
 * Serves a fixed list of fragments as pager pages, titled from a parallel array of string resource
 * ids. getCount comes from the fragment list, so titleRes needs an entry for every fragment index.
 */
package com.ts.faerie.android.quickscene.adapters;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

public class SectionsPagerAdapter extends FragmentPagerAdapter {

    private Context mContext;
    private List<Fragment> mFragmentList;
    private int[] mTitleList;

    public SectionsPagerAdapter(Context context, FragmentManager fm, List<Fragment> fragmentList, int[] titleRes) {
        super(fm);
        mContext = context;
        mFragmentList = fragmentList;
        mTitleList = titleRes;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return mFragmentList.get(position);
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        // Resolves the title id at the same index through the stored context's resources.
        return mContext.getResources().getString(mTitleList[position]);
    }

    @Override
    public int getCount() {
        return mFragmentList.size();
    }
}
