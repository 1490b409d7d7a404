package com.ts.faerie.android.quickscene.pulltorefresh.library.internal;

import android.view.View;

/**
 * Lets the pull-to-refresh wrapper set an empty view on the inner view through an internal path,
 * separate from the public setter.
 */
public interface EmptyViewMethodAccessor {
	
	/**
	 * Internal variant of {@link #setEmptyView(View)}.
	 * 
	 * @param newEmptyView - New Empty View to set
	 */
	public void setEmptyViewInternal(View newEmptyView);

	/**
	 * Sets a new empty view.
	 * 
	 * @param newEmptyView - New Empty View to set
	 */
	public void setEmptyView(View newEmptyView);
}
