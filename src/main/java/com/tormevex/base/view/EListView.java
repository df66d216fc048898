/*
 * Extends ListView so that scrolling to the end of the list triggers one load-more request at a
 * time. init makes the view its own scroll listener and adds an empty header and a footer holding
 * a hidden TextView. setPullLoadEnable shows that footer, and onScroll sets loading before calling
 * onLoadMore. stopLoadMore clears loading, so the next scroll to the end can ask again. A scroll
 * listener set from outside is kept aside and still receives every scroll event.
 */
package com.tormevex.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.tormevex.base.util.DensityUtil;

/**
 * A ListView with a "load more" footer: while pull-load is enabled, reaching the last item calls
 * IXListViewListener.onLoadMore once, until stopLoadMore. Like XListView it starts with a
 * (collapsed) refresh header, so the first adapter item is at position 1.
 */
public class EListView extends ListView implements AbsListView.OnScrollListener {

    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    private IXListViewListener listViewListener;
    private OnScrollListener scrollListener;
    private TextView footerText;
    private boolean pullLoadEnable;
    /**
     * Set from the moment onLoadMore is called until stopLoadMore runs; while it is true, further
     * scrolls to the end do nothing.
     */
    private boolean loading;

    public EListView(Context context) {
        super(context);
        init(context);
    }

    public EListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public EListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        // Calls the parent's setter directly, because the override below only stores an outside
        // listener and would never register this view.
        super.setOnScrollListener(this);
        addHeaderView(new View(context), null, false);

        LinearLayout footer = new LinearLayout(context);
        footerText = new TextView(context);
        footerText.setGravity(Gravity.CENTER);
        int p = DensityUtil.dip2px(context, 12);
        footerText.setPadding(0, p, 0, p);
        footerText.setVisibility(View.GONE);
        footer.addView(footerText, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        addFooterView(footer, null, false);
    }

    public void setPullLoadEnable(boolean enable) {
        pullLoadEnable = enable;
        footerText.setText("加载更多");
        footerText.setVisibility(enable ? View.VISIBLE : View.GONE);
    }

    /**
     * The refresh header stays collapsed, so there is nothing to turn on or off.
     */
    public void setPullRefreshEnable(boolean enable) {
    }

    public void setXListViewListener(IXListViewListener listener) {
        listViewListener = listener;
    }

    public void stopLoadMore() {
        loading = false;
        footerText.setText("加载更多");
    }

    @Override
    public void setOnScrollListener(OnScrollListener listener) {
        // Stored rather than registered, so outside code never replaces this view's own listener;
        // both scroll callbacks pass their events on to it.
        scrollListener = listener;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollListener != null) {
            scrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // The total must exceed the header and footer count, so a list with no adapter rows (total
        // 2 here) never triggers a load. Example: first visible 8, 5 visible, total 13 gives 13 >=
        // 13, so the end is on screen.
        if (pullLoadEnable && !loading && listViewListener != null
                && totalItemCount > getHeaderViewsCount() + getFooterViewsCount()
                && firstVisibleItem + visibleItemCount >= totalItemCount) {
            loading = true;
            footerText.setText("正在加载...");
            listViewListener.onLoadMore();
        }
        if (scrollListener != null) {
            scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }
}
