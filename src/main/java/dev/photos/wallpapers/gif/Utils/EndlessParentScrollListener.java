/*
 * On each scroll event it checks for a downward move at the bottom and calls the subclass's
 * onLoadMore with the next page, starting at 1. requestedCount blocks another call until the
 * grid's item count grows, so a page that adds nothing keeps it blocked.
 */
package dev.photos.wallpapers.gif.Utils;

import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.StaggeredGridLayoutManager;

/**
 * Calls onLoadMore when the scroll view is scrolled down to its bottom, once for each count of
 * items in the grid, so that a page still loading is not asked for again.
 */
public abstract class EndlessParentScrollListener implements NestedScrollView.OnScrollChangeListener {

    private final StaggeredGridLayoutManager layoutManager;
    private int page = 0;
    private int requestedCount = -1;

    public EndlessParentScrollListener(StaggeredGridLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    @Override
    public void onScrollChange(NestedScrollView view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        int totalItemsCount = layoutManager.getItemCount();
        // Bottom means scrollY has reached the child's height minus the viewport's, where the
        // scroll view's single child is the content.
        boolean atBottom = scrollY >= view.getChildAt(0).getMeasuredHeight() - view.getMeasuredHeight();
        if (atBottom && scrollY > oldScrollY && totalItemsCount > requestedCount) {
            requestedCount = totalItemsCount;
            onLoadMore(++page, totalItemsCount);
        }
    }

    public abstract void onLoadMore(int page, int totalItemsCount);
}
