/*
 * Paged book list for one code, stored in sortType, shown in an EListView with native ads placed
 * at positions from AdMgr's category list. Fragment arguments, when present, supply the query mode
 * and the code. Each loadNextPage raises pageIndex and asks BookDataMan for that page by type, by
 * category or by special type, and QueryBooksListener handles the reply. onCreateView resets to
 * page 0, then loads the first page and the ads; further pages come through onLoadMore.
 * KeywordAdapter is a separate nested adapter for keyword rows.
 */
package com.melrinix.freereader.tools;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.tormevex.base.AdMgr;
import com.tormevex.base.view.EListView;
import com.tormevex.sdk.nativeads.TataAdAdapter;
import com.tormevex.sdk.nativeads.TataNativeAdPositioning;
import com.tormevex.sdk.nativeads.TataNativeAdRenderer;
import com.tormevex.sdk.nativeads.ViewBinder;
import com.tormevex.tbook.online.QueryBookAdapter;
import com.tormevex.tbook.online.SlotConfig;
import com.tormevex.tbook.online.data.BookDataMan;
import com.melrinix.freereader.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class QuerySpecialTypeBookLastestFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, EListView.IXListViewListener {
    QueryBookAdapter bookAdapter;
    TataAdAdapter adAdapter;
    EListView listView;
    /**
     * The code used when the fragment has no arguments.
     */
    String sortType = "zuixin";
    String sortLabel = "最新";
    /**
     * Which list loadNextPage pulls: "type", "category", or by special type otherwise (the mall
     * tab has no arguments). TypeBookListActivity passes it with the code in the arguments.
     */
    String queryMode;
    /**
     * Starts at -1 so the first increment in loadNextPage requests page 0.
     */
    private int pageIndex = -1;
    private String queryText;
    private TataNativeAdPositioning.TataClientPositioning positioning;

    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View view = layoutInflater.inflate(R.layout.quickreader_book_lastest, viewGroup, false);
        this.listView = ((EListView) view.findViewById(R.id.xListView));
        // With arguments present, both values are replaced. A missing "code" key makes getString
        // return null, and loadNextPage then stops loading instead of querying.
        if (this.getArguments() != null) {
            this.queryMode = this.getArguments().getString("mode");
            this.sortType = this.getArguments().getString("code");
        }
        this.bookAdapter = new QueryBookAdapter(this.getActivity(), new ArrayList());
        this.positioning = this.buildPositioning();
        this.adAdapter = new TataAdAdapter(this.getActivity(), this.bookAdapter, this.positioning);
        TataNativeAdRenderer renderer = new TataNativeAdRenderer(new ViewBinder.Builder(R.layout.rbook_query_row_ad).mainImageId(R.id.mainimage).titleId(R.id.title).textId(R.id.author).build());
        this.adAdapter.registerAdRenderer(renderer);
        this.adAdapter.setNativeEventListener(new QueryAdEventListener(this));
        this.listView.setAdapter(this.adAdapter);
        // Pull-to-load and pull-to-refresh both start off.
        this.listView.setPullLoadEnable(false);
        this.listView.setPullRefreshEnable(false);
        this.listView.setXListViewListener(this);
        // PauseOnScrollListener pauses ImageLoader while the list scrolls and while it flings.
        this.listView.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, true));
        this.listView.setOnItemClickListener(new QueryItemClickListener(this));
        // A new view has an empty adapter, so it starts again at page 0.
        this.pageIndex = -1;
        this.loadNextPage();
        this.loadAds();
        return view;
    }

    private void loadAds() {
        // Loads ads only when category ad positions exist.
        if (AdMgr.getAdMgr().getCategory().size() > 0) {
            this.adAdapter.loadAds(SlotConfig.CATEGORY_SLOT_KEY);
        }

    }

    public void onRefresh() {
    }

    /**
     * Turns each Integer in AdMgr's category list into one fixed ad position; an empty list adds
     * none.
     */
    private TataNativeAdPositioning.TataClientPositioning buildPositioning() {
        List<Integer> pos = AdMgr.getAdMgr().getCategory();
        TataNativeAdPositioning.Builder builder = TataNativeAdPositioning.newBuilder();
        if (pos.size() > 0) {
            Iterator<Integer> it = pos.iterator();

            while (it.hasNext()) {
                builder.addFixedPosition(it.next());
            }
        }

        return builder.build();
    }

    public void onLoadMore() {
        this.loadNextPage();
    }

    public void onResume() {
        super.onResume();
    }

    public void loadNextPage() {
        // A null, empty or blank code sends no request and leaves pageIndex unchanged;
        // stopLoadMore ends the list's loading state instead. Example: mode "category", code "3"
        // and pageIndex -1 lead to queryBooksByCategory("3", 0, ...).
        if (!TextUtils.isEmpty(this.sortType) && !TextUtils.isEmpty(this.sortType.trim())) {
            ++this.pageIndex;
            // "type".equals(null) is false, so a null mode falls through to the special-type
            // query.
            if ("type".equals(this.queryMode)) {
                BookDataMan.getBookDataMan().queryBooksByType(this.sortType, this.pageIndex, new QueryBooksListener(this));
            } else if ("category".equals(this.queryMode)) {
                BookDataMan.getBookDataMan().queryBooksByCategory(this.sortType, this.pageIndex, new QueryBooksListener(this));
            } else {
                BookDataMan.getBookDataMan().queryBooksBySpecialType(this.sortType, this.pageIndex, new QueryBooksListener(this));
            }
        } else {
            this.listView.stopLoadMore();
        }

    }

    /**
     * Empties the adapter and redraws, but leaves pageIndex as it is.
     */
    public void clearBooks() {
        bookAdapter.clear();
        bookAdapter.notifyDataSetChanged();
    }

    /**
     * super(ctx, 0) gives ArrayAdapter no layout resource. The count, the items and every row view
     * come from the keywords list, which is held by reference.
     */
    static class KeywordAdapter extends ArrayAdapter {
        private List<String> keywords;

        public KeywordAdapter(Context ctx, List<String> keywords) {
            super(ctx, 0);
            this.keywords = keywords;
        }

        public int getCount() {
            return this.keywords.size();
        }

        public Object getItem(int position) {
            return this.getKeyword(position);
        }

        public String getKeyword(int position) {
            // Out-of-range positions return null rather than throwing.
            return position >= 0 && position < this.getCount() ? this.keywords.get(position) : null;
        }

        public View newKeywordView(int position, ViewGroup parent) {
            return LayoutInflater.from(this.getContext()).inflate(R.layout.rbook_news_query_keyword_row, parent, false);
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            String keyword = this.getKeyword(position);
            View keywordView = convertView;
            // A row is inflated only when there is no recycled view. Its holder is stored as the
            // tag so recycled rows skip findViewById.
            if (null == convertView) {
                keywordView = this.newKeywordView(position, parent);
                KeywordViewHolder holder = new KeywordViewHolder();
                if (keywordView != null) {
                    holder.titleView = (TextView) keywordView.findViewById(R.id.title);
                    keywordView.setTag(holder);
                }
            }

            if (keywordView != null) {
                KeywordViewHolder currentHolder = (KeywordViewHolder) keywordView.getTag();
                // titleView is null when the row layout has no R.id.title, and then no text is
                // set.
                if (currentHolder.titleView != null) {
                    currentHolder.titleView.setText(keyword);
                }
            }

            return keywordView;
        }

        class KeywordViewHolder {
            TextView titleView;

            KeywordViewHolder() {
            }
        }
    }
}
