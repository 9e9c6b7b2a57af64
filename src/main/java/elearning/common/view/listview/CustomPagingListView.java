/*
 * Extends ListView with two one-shot requests to an OnUpdateListener: onUpdateMore when scrolling
 * reaches the last item, and onUpdateLast when a touch that began at the top ends more than
 * PULL_DISTANCE lower. Each request sets a busy flag that blocks repeats. The flag clears only
 * through onUpdateMoreComplete or onUpdateLastComplete, so a caller that never calls them gets no
 * further requests of that kind.
 */
package elearning.common.view.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * A ListView that asks for more items when scrolled to its end and for a reload when pulled down
 * at its top. Each request fires once until its complete method is called.
 */
public class CustomPagingListView extends ListView {

    /**
     * This is compared with a difference of getY values, so it is in raw pixels and is not scaled
     * by screen density.
     */
    private static final int PULL_DISTANCE = 80;

    private OnUpdateListener listener;
    private boolean updatingMore;
    private boolean updatingLast;
    private float downY = -1;

    public interface OnUpdateListener {
        void onUpdateMore();

        void onUpdateLast();
    }

    public CustomPagingListView(Context context) {
        this(context, null);
    }

    public CustomPagingListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // With 20 items and items 12 to 19 visible, 12 + 8 = 20 reaches the end and fires.
                // The totalItemCount check keeps an empty list, where 0 + 0 >= 0, from asking at
                // once.
                if (listener != null && !updatingMore && totalItemCount > 0
                        && firstVisibleItem + visibleItemCount >= totalItemCount) {
                    updatingMore = true;
                    listener.onUpdateMore();
                }
            }
        });
    }

    public void setOnRefreshListener(OnUpdateListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A start point is kept only if the list is already at its top, so pulling down
                // from the middle of the list never counts; -1 means no pull is being tracked.
                downY = isAtTop() ? ev.getY() : -1;
                break;
            case MotionEvent.ACTION_UP:
                // Only the net distance between down and up is checked: a touch from y 100 to y
                // 190 moves 90, which is more than 80, and asks for a reload, while one ending at
                // 170 does not.
                if (downY >= 0 && ev.getY() - downY > PULL_DISTANCE && listener != null && !updatingLast) {
                    updatingLast = true;
                    listener.onUpdateLast();
                }
                downY = -1;
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    private boolean isAtTop() {
        // At the top means the first item is shown and its top edge has not scrolled above the top
        // padding; a list with no children also counts as at the top.
        return getFirstVisiblePosition() == 0 && (getChildCount() == 0 || getChildAt(0).getTop() >= getPaddingTop());
    }

    public void onUpdateMoreComplete() {
        updatingMore = false;
    }

    public void onUpdateLastComplete() {
        updatingLast = false;
    }
}
