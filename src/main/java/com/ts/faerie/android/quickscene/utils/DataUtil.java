/*
 * Static helpers that join string arrays, turn bytes into text, merge a page of results into an
 * adapter-backed list, make a six-digit random number and unbox position lists.
 */
package com.ts.faerie.android.quickscene.utils;

import android.os.Build;

import com.ts.faerie.android.quickscene.adapters.customadapter.CustomBaseAdapter;
import com.ts.faerie.android.quickscene.pulltorefresh.library.PullToRefreshBase;

import java.util.List;

public class DataUtil {

    /**
     * Each element is followed by " ; ", so {"a","b"} gives "[ a ; b ; ]" and an empty array gives
     * "[ ]".
     */
    public static String toString(String[] strs) {
        if (strs == null)
            return null;
        StringBuilder sb = new StringBuilder();
        sb.append("[ ");
        for (int i = 0; i < strs.length; i++)
            sb.append(strs[i]).append(" ; ");
        return sb.append("]").toString();
    }

    public static String toString(byte[] bytes) {
        if (bytes == null)
            return null;
        return new String(bytes);
    }

    /**
     * A refreshType of 1 replaces the list and any other value appends to it. Example: with
     * refreshType 2, three items held and an empty newData, nothing is added, the adapter is not
     * notified and onRefreshComplete runs. mAdapter must be non-null on every call with
     * refreshType 1.
     */
    public static <T> void initData(int refreshType, List<? super T> mList, List<T> newData, CustomBaseAdapter mAdapter, PullToRefreshBase mPullToRefreshListView) {
        if (refreshType == 1) {
            mList.clear();
        }

        if (newData != null && newData.size() > 0) {
            mList.addAll(newData);
        } else {
            if (mPullToRefreshListView != null)
                mPullToRefreshListView.onRefreshComplete();
        }

        if (refreshType == 1) {
            mAdapter.notifyDataSetChanged();
        } else if (mList.size() == 0) {
            mAdapter.notifyDataSetChanged();
        } else if (newData != null && newData.size() > 0) {
            mAdapter.notifyDataSetChanged();
        }

        if (mPullToRefreshListView != null) {
            mPullToRefreshListView.onRefreshComplete();
        }
    }

    public static int generateRandomNumber() {
        int randomNum = 0;
        // Math.random() lies in [0, 1), so after truncation the result ranges from 100000 to
        // 999999.
        randomNum = (int) ((Math.random() * 9 + 1) * 100000);
        return randomNum;
    }


    /**
     * Both paths unbox each element, so a null entry throws NullPointerException; the result holds
     * one int per entry, in list order.
     */
    public static int[] convertToIntPos(List<Integer> mCheckedPositions) {
        int[] selectedPositions = new int[mCheckedPositions.size()];
        if (Build.VERSION.SDK_INT >= 24) {
            selectedPositions = mCheckedPositions.stream().mapToInt(Integer::valueOf).toArray();
        } else {
            for (int i = 0; i < mCheckedPositions.size(); i++) {
                selectedPositions[i] = mCheckedPositions.get(i);
            }
        }
        return selectedPositions;
    }
}
