/*
 * Builds a vertical layout of header loading view, content and footer loading view, and turns
 * vertical drags on it into a scroll of the whole layout. Negative top and bottom padding keep
 * header and footer just outside the view at scroll 0. onInterceptTouchEvent claims a gesture once
 * a move passes the touch slop in a direction the subclass reports as ready. onTouchEvent then
 * scrolls by the damped finger offset and steps through State. setState alone drives the loading
 * views, animates scrolls and calls the refresh listener, using mCurrentMode, which isReadyForPull
 * or setRefreshing must set first.
 */
package com.ts.faerie.android.quickscene.pulltorefresh.library;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.ts.faerie.android.quickscene.pulltorefresh.library.internal.LoadingLayout;
import com.ts.faerie.android.quickscene.pulltorefresh.library.internal.TweenAnimLoadingLayout;

/**
 * A vertical layout of a header, the refreshable view and a footer. Pulling down at the start of
 * the refreshable view (or up at its end) drags the header (footer) into sight; releasing it past
 * its full height starts a refresh, which OnRefreshListener2 is told of, until onRefreshComplete.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {
    /**
     * Finger travel is divided by this before scrolling, so a 120 px drag scrolls 60 px.
     */
    private static final float FRICTION = 2.0f;
    /**
     * Height of header and footer in dp; the same size in pixels is the pull distance at which a
     * release starts a refresh.
     */
    private static final int LOADING_SIZE_DP = 60;
    /**
     * Milliseconds for every animated scroll, both to the refresh position and back to 0.
     */
    private static final int SCROLL_DURATION = 200;

    /**
     * Says which loading views may be pulled; stored in mCurrentMode it says which end the current
     * pull or refresh uses, where only PULL_FROM_START and PULL_FROM_END are ever set.
     */
    public enum Mode {
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH;

        boolean showHeaderLoadingLayout() {
            return this == PULL_FROM_START || this == BOTH;
        }

        boolean showFooterLoadingLayout() {
            return this == PULL_FROM_END || this == BOTH;
        }
    }

    public enum Orientation {
        VERTICAL, HORIZONTAL
    }

    /**
     * RESET at rest, PULL_TO_REFRESH while dragged less than full height, RELEASE_TO_REFRESH at or
     * past it, REFRESHING from release until onRefreshComplete.
     */
    private enum State {
        RESET, PULL_TO_REFRESH, RELEASE_TO_REFRESH, REFRESHING
    }

    /**
     * Called once for each refresh that starts, from setState, with the method chosen by which end
     * was pulled.
     */
    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    /**
     * Told while the user drags a header or footer, and when it has scrolled back out of sight.
     */
    public interface OnPullScrollListener<V extends View> {
        void onMove();

        void onScrollFinished();
    }

    private final T mRefreshableView;
    private final LoadingLayout mHeaderLayout;
    private final LoadingLayout mFooterLayout;
    private final int mLoadingSize;
    /**
     * A move must go further than this before a pull is claimed, so taps and small jitters still
     * reach the content.
     */
    private final int mTouchSlop;
    private Mode mMode = Mode.PULL_FROM_START;
    /**
     * End in use for the current drag or refresh; setState and onTouchEvent read it to pick the
     * header or footer.
     */
    private Mode mCurrentMode = Mode.PULL_FROM_START;
    private State mState = State.RESET;
    /**
     * True from the move that claims the gesture until up, cancel or a reset; while true
     * onInterceptTouchEvent keeps intercepting and onTouchEvent handles moves.
     */
    private boolean mIsBeingDragged;
    /**
     * Cleared by noLoadMore; while false isReadyForPull never starts a pull from the end.
     */
    private boolean mHasMore = true;
    /**
     * Y of the down event; every move's offset is measured from it, not from the previous move.
     */
    private float mInitialY;
    /**
     * The running scroll animation, cancelled before a new one starts so two animations never set
     * scrollY at once.
     */
    private ValueAnimator mScrollAnimator;
    private OnRefreshListener2<T> mOnRefreshListener2;
    private OnPullScrollListener<T> mOnPullScrollListener;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // Converts 60 dp to pixels, e.g. 180 px at density 3; used as loading view height, as
        // negative padding and as the refresh threshold.
        mLoadingSize = (int) (LOADING_SIZE_DP * context.getResources().getDisplayMetrics().density);
        // Both loading layouts read the same styled attributes, so the array is recycled only
        // after both are built.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PullToRefresh);
        mHeaderLayout = new TweenAnimLoadingLayout(context, Mode.PULL_FROM_START, Orientation.VERTICAL, a);
        mFooterLayout = new TweenAnimLoadingLayout(context, Mode.PULL_FROM_END, Orientation.VERTICAL, a);
        a.recycle();
        // Called from the base constructor, which runs before the subclass's own field
        // initialisers, so the subclass must not rely on them here.
        mRefreshableView = createRefreshableView(context, attrs);
        FrameLayout wrapper = new FrameLayout(context);
        wrapper.addView(mRefreshableView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(mHeaderLayout, new LayoutParams(LayoutParams.MATCH_PARENT, mLoadingSize));
        // Height 0 with weight 1 gives the wrapper all height left over; with padding of
        // -mLoadingSize at both ends that is exactly the view's own height, leaving header and
        // footer outside it.
        addView(wrapper, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        addView(mFooterLayout, new LayoutParams(LayoutParams.MATCH_PARENT, mLoadingSize));
        updateUIForMode();
    }

    /**
     * Subclass hook for building the content; the result is kept for the life of the layout and
     * returned by getRefreshableView.
     */
    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /**
     * Checked on a downward move that passed the slop; true lets the header be pulled.
     */
    protected abstract boolean isReadyForPullStart();

    /**
     * Checked on an upward move that passed the slop, and only while mHasMore; true lets the
     * footer be pulled.
     */
    protected abstract boolean isReadyForPullEnd();

    public final T getRefreshableView() {
        return mRefreshableView;
    }

    public final void setMode(Mode mode) {
        mMode = mode;
        updateUIForMode();
    }

    public final Mode getMode() {
        return mMode;
    }

    public final boolean isRefreshing() {
        return mState == State.REFRESHING;
    }

    public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
        mOnRefreshListener2 = listener;
    }

    public final void setOnRefreshListener(OnPullScrollListener<T> listener) {
        mOnPullScrollListener = listener;
    }

    /**
     * Shows the header as refreshing and asks the listener to load from the start.
     */
    public final void setRefreshing() {
        // Ignored while refreshing, so the listener is not called twice, and when the mode has no
        // header.
        if (!isRefreshing() && mMode.showHeaderLoadingLayout()) {
            mCurrentMode = Mode.PULL_FROM_START;
            setState(State.REFRESHING);
        }
    }

    public final void onRefreshComplete() {
        // Does nothing unless refreshing, so a late or repeated call cannot reset a pull that is
        // in progress.
        if (isRefreshing()) {
            setState(State.RESET);
        }
    }

    /**
     * The footer says there is nothing more to load and pulling up loads no more, until refresh().
     */
    public final void noLoadMore() {
        mHasMore = false;
        mFooterLayout.hideFooterImage();
        mFooterLayout.setFooterText(getContext().getString(R.string.pull_to_refresh_no_more_label));
    }

    /**
     * Undoes noLoadMore: pulling up loads again.
     */
    public final void refresh() {
        mHasMore = true;
        mFooterLayout.getmFooterImage().setVisibility(View.VISIBLE);
        mFooterLayout.setFooterText(getContext().getString(R.string.pull_to_refresh_from_bottom_pull_label));
    }

    private void updateUIForMode() {
        // INVISIBLE rather than GONE keeps each loading view's space, which the fixed negative
        // padding in the next step depends on.
        mHeaderLayout.setVisibility(mMode.showHeaderLoadingLayout() ? View.VISIBLE : View.INVISIBLE);
        mFooterLayout.setVisibility(mMode.showFooterLoadingLayout() ? View.VISIBLE : View.INVISIBLE);
        setPadding(0, -mLoadingSize, 0, -mLoadingSize);
        // Drops any scroll left over from a pull made under the old mode.
        scrollTo(0, 0);
    }

    /**
     * Records the state and acts on the loading view of mCurrentMode, so callers set mCurrentMode
     * before calling.
     */
    private void setState(State state) {
        mState = state;
        LoadingLayout layout = mCurrentMode == Mode.PULL_FROM_START ? mHeaderLayout : mFooterLayout;
        switch (state) {
            case PULL_TO_REFRESH:
                layout.pullToRefresh();
                break;
            case RELEASE_TO_REFRESH:
                layout.releaseToRefresh();
                break;
            case REFRESHING:
                layout.refreshing();
                // Holds the loading view fully in sight while refreshing: -mLoadingSize reveals
                // the header above, +mLoadingSize the footer below.
                smoothScrollTo(mCurrentMode == Mode.PULL_FROM_START ? -mLoadingSize : mLoadingSize);
                if (mOnRefreshListener2 != null) {
                    if (mCurrentMode == Mode.PULL_FROM_START) {
                        mOnRefreshListener2.onPullDownToRefresh(this);
                    } else {
                        mOnRefreshListener2.onPullUpToRefresh(this);
                    }
                }
                break;
            case RESET:
            default:
                // Resets both loading views whatever mCurrentMode is, and clears dragging so no
                // later event is taken as a continued pull.
                mIsBeingDragged = false;
                mHeaderLayout.reset();
                mFooterLayout.reset();
                smoothScrollTo(0);
                break;
        }
    }

    private void smoothScrollTo(int target) {
        if (mScrollAnimator != null) {
            mScrollAnimator.cancel();
        }
        // Starts from the present scrollY, so a release at -75 animates from -75 to -60 over 200
        // ms.
        mScrollAnimator = ValueAnimator.ofInt(getScrollY(), target).setDuration(SCROLL_DURATION);
        mScrollAnimator.addUpdateListener(animation -> scrollTo(0, (Integer) animation.getAnimatedValue()));
        // Only scrolls back to 0 report onScrollFinished; cancelling an animator also ends it, so
        // a cancelled return still reports.
        if (target == 0) {
            mScrollAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    if (mOnPullScrollListener != null) {
                        mOnPullScrollListener.onScrollFinished();
                    }
                }
            });
        }
        mScrollAnimator.start();
    }

    /**
     * Positive dy (finger moved down) may start a header pull, negative dy a footer pull; on
     * success it sets mCurrentMode, which the rest of the gesture's handling reads.
     */
    private boolean isReadyForPull(float dy) {
        if (dy > 0 && mMode.showHeaderLoadingLayout() && isReadyForPullStart()) {
            mCurrentMode = Mode.PULL_FROM_START;
            return true;
        }
        if (dy < 0 && mHasMore && mMode.showFooterLoadingLayout() && isReadyForPullEnd()) {
            mCurrentMode = Mode.PULL_FROM_END;
            return true;
        }
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // While refreshing every touch goes to the content, and the layout stays scrolled to the
        // loading view.
        if (isRefreshing()) {
            return false;
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Each down sets a new start point and clears the drag flag.
            mInitialY = event.getY();
            mIsBeingDragged = false;
        } else if (event.getAction() == MotionEvent.ACTION_MOVE && !mIsBeingDragged) {
            float dy = event.getY() - mInitialY;
            // Claims the gesture only after passing the slop in a ready direction; with slop 24 a
            // 10 px move still goes to the content and is checked again against the same down
            // point on the next move.
            mIsBeingDragged = Math.abs(dy) > mTouchSlop && isReadyForPull(dy);
        }
        // Returning true sends the rest of the gesture to onTouchEvent.
        return mIsBeingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mIsBeingDragged || isRefreshing()) {
            // Outside a drag only ACTION_DOWN is consumed here; every other event is left
            // unhandled.
            return event.getAction() == MotionEvent.ACTION_DOWN;
        }
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            // Damped offset from the down point: a finger 150 px below it gives round(-150 / 2) =
            // -75, a scroll that reveals 75 px above the content.
            int scroll = Math.round((mInitialY - event.getY()) / FRICTION);
            // Clamped to the pulled side, so dragging back past the start point stops at 0 and
            // never reveals the other loading view.
            scroll = mCurrentMode == Mode.PULL_FROM_START ? Math.min(scroll, 0) : Math.max(scroll, 0);
            scrollTo(0, scroll);
            // Fraction of full height pulled: 75 / 60 = 1.25, at or past 1, so a release now
            // starts a refresh.
            float scale = Math.abs(scroll) / (float) mLoadingSize;
            (mCurrentMode == Mode.PULL_FROM_START ? mHeaderLayout : mFooterLayout).onPull(scale);
            State state = scale >= 1 ? State.RELEASE_TO_REFRESH : State.PULL_TO_REFRESH;
            // The state is set only when it changes, so pullToRefresh or releaseToRefresh runs
            // once per crossing rather than on every move.
            if (state != mState) {
                setState(state);
            }
            if (mOnPullScrollListener != null) {
                mOnPullScrollListener.onMove();
            }
            return true;
        }
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            mIsBeingDragged = false;
            // Releasing at or past full height starts a refresh, which scrolls to ±mLoadingSize;
            // otherwise the layout scrolls back to 0.
            setState(mState == State.RELEASE_TO_REFRESH ? State.REFRESHING : State.RESET);
            return true;
        }
        return false;
    }
}
