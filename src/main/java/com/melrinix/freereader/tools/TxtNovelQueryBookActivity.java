/*
 * Runs the book search screen: the keyword typed in queryInput starts page 0 of a search, and
 * reaching the end of the result list asks for further pages through loadNextPage. Hot words, the
 * query history and related words each have their own grid, and a search hides the hot word panel
 * and records the keyword in history. Results go into QueryBookAdapter, wrapped by a native-ad
 * adapter with fixed positions from the ad manager. Listener classes created in onCreate receive
 * this activity and drive it through its package-level fields and methods, such as keyword, page,
 * loading and postRefresh.
 */
package com.melrinix.freereader.tools;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.tormevex.base.AdMgr;
import com.tormevex.base.ETActivity;
import com.tormevex.base.util.ToastUtils;
import com.tormevex.base.view.EListView;
import com.tormevex.sdk.nativeads.TataAdAdapter;
import com.tormevex.sdk.nativeads.TataNativeAdPositioning;
import com.tormevex.sdk.nativeads.TataNativeAdRenderer;
import com.tormevex.sdk.nativeads.ViewBinder;
import com.tormevex.tbook.online.BookCategoryItem;
import com.tormevex.tbook.online.BookHotwordAdapter;
import com.tormevex.tbook.online.HistoryWordAdapter;
import com.tormevex.tbook.online.QueryBookAdapter;
import com.tormevex.tbook.online.SlotConfig;
import com.tormevex.tbook.online.data.BookDataMan;
import com.tormevex.tbook.online.data.HistoryDataMan;
import com.melrinix.freereader.R;

import java.util.ArrayList;
import java.util.List;

public class TxtNovelQueryBookActivity extends ETActivity
        implements SwipeRefreshLayout.OnRefreshListener, EListView.IXListViewListener {
    EListView resultList;
    /**
     * The keyword of the last search attempt, set even when blank; loadNextPage pages through this
     * value, not the current input text.
     */
    String keyword;
    QueryBookAdapter resultAdapter;

    private InputMethodManager inputMethodManager;
    EditText queryInput;

    HistoryWordAdapter<String> historyAdapter;
    KeywordAdapter relativeAdapter;

    private View clearButton;
    private View historyLabel;

    View closeButton;
    View hotwordPanel;

    GridView topicGrid;
    private GridView historyGrid;
    GridView relativeGrid;
    BookHotwordAdapter<BookCategoryItem> hotwordAdapter;

    TataAdAdapter adAdapter;
    private TataNativeAdPositioning.TataClientPositioning adPositioning;

    private List<String> historyKeywords = new ArrayList<String>();

    /**
     * Backing list that relativeAdapter reads directly, so changing it and calling
     * notifyDataSetChanged updates the grid.
     */
    List<String> relativeWords = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.txtnovel_query_list);
        progressDialog = new ProgressDialog(this);
        progressDialog.setCanceledOnTouchOutside(false);
        resultList = (EListView) findViewById(R.id.xListView);
        queryInput = (EditText) findViewById(R.id.queryText);
        resultAdapter = new QueryBookAdapter(this, new ArrayList<>());
        adPositioning = buildAdPositioning();
        adAdapter = new TataAdAdapter(this, resultAdapter, adPositioning);
        TataNativeAdRenderer adRenderer = new TataNativeAdRenderer(new ViewBinder.Builder(R.layout.rbook_query_row_ad)
                .mainImageId(R.id.mainimage)
                .titleId(R.id.title)
                .textId(R.id.author).build());
        adAdapter.registerAdRenderer(adRenderer);
        adAdapter.setNativeEventListener(new QueryAdEventListener(this));
        resultList.setAdapter(adAdapter);
        // Paging and pull-refresh stay off until a valid search turns paging on in startSearch.
        resultList.setPullLoadEnable(false);
        resultList.setPullRefreshEnable(false);
        resultList.setXListViewListener(this);
        resultList.setOnItemClickListener(new QueryResultClickListener(this));

        topicGrid = (GridView) findViewById(R.id.topicList);
        topicGrid.setOnItemClickListener(new TopicClickListener(this));
        hotwordAdapter = new BookHotwordAdapter<BookCategoryItem>(this, hotwords);
        topicGrid.setAdapter(hotwordAdapter);
        topicGrid.setVerticalScrollBarEnabled(false);
        findViewById(R.id.queryBtn).setOnClickListener(new QueryButtonClickListener(this));

        queryInput.setOnKeyListener(new QueryKeyListener(this));

        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(queryInput.getWindowToken(), 0);

        historyGrid = (GridView) findViewById(R.id.historyList);
        // historyAdapter shows historyKeywords directly, and refreshHistory refills that same list
        // in place.
        historyAdapter = new HistoryWordAdapter<String>(this, historyKeywords);
        historyGrid.setAdapter(historyAdapter);

        relativeGrid = (GridView) findViewById(R.id.relativeList);
        relativeAdapter = new KeywordAdapter(this, relativeWords);
        relativeGrid.setAdapter(relativeAdapter);
        relativeGrid.setOnItemClickListener(new RelativeWordClickListener(this));

        historyGrid.setOnItemClickListener(new HistoryWordClickListener(this));
        hotwordPanel = findViewById(R.id.hotwordpanel);
        queryInput.addTextChangedListener(new QueryTextWatcher(this));
        clearButton = findViewById(R.id.clearBtn);
        clearButton.setOnClickListener(new ClearHistoryClickListener(this));
        closeButton = findViewById(R.id.closeBtn);
        closeButton.setOnClickListener(new CloseClickListener(this));
        historyLabel = findViewById(R.id.historyLabel);
    }


    /**
     * Adds one fixed ad position per entry from the ad manager's search list; an empty list yields
     * a positioning with no fixed positions.
     */
    private TataNativeAdPositioning.TataClientPositioning buildAdPositioning() {
        List<Integer> searchAds = AdMgr.getAdMgr().getSearch();
        TataNativeAdPositioning.Builder builder = TataNativeAdPositioning.newBuilder();
        if (searchAds.size() > 0) {
            for (Integer ad : searchAds) {
                builder.addFixedPosition(ad);
            }
        }
        return builder.build();
    }

    /**
     * Ads are requested only when at least one position exists, matching buildAdPositioning.
     */
    private void loadAds() {
        if (AdMgr.getAdMgr().getSearch().size() > 0) {
            adAdapter.loadAds(SlotConfig.SEARCH_SLOT_KEY);
        }
    }

    private void loadHotwords() {
        BookDataMan.getBookDataMan().listHotwords(new HotwordsListener(this));
    }

    @Override
    public void onRefresh() {
    }

    /**
     * Paging callback from resultList, forwarded to loadNextPage, which ignores it when no keyword
     * is set or a page is already loading.
     */
    @Override
    public void onLoadMore() {
        loadNextPage();
    }

    /**
     * History is reloaded on every resume, so it reflects the stored history each time the screen
     * comes back; hot words are fetched only on the first resume.
     */
    @Override
    public void onResume() {
        super.onResume();
        refreshHistory();
        if (firstResume) {
            firstResume = false;
            loadHotwords();
        }
    }

    /**
     * Starts true and is cleared on the first onResume, so loadHotwords runs once per activity
     * instance.
     */
    private boolean firstResume = true;

    final void loadRelativeWords(final String word) {
        BookDataMan.getBookDataMan().pullQueryRelativeWord(word, new RelativeWordsListener(this, word));
    }

    List<BookCategoryItem> hotwords = new ArrayList<>();

    /**
     * Refills historyKeywords in place from the stored history; the clear button and history label
     * are hidden when the list is empty and shown otherwise.
     */
    public void refreshHistory() {
        historyKeywords.clear();
        historyKeywords.addAll(HistoryDataMan.getHistoryDataMan().getHistoryBookQueryKeywords());

        if (historyKeywords.size() < 1) {
            clearButton.setVisibility(View.GONE);
            historyLabel.setVisibility(View.GONE);
        } else {
            clearButton.setVisibility(View.VISIBLE);
            historyLabel.setVisibility(View.VISIBLE);
        }

        historyAdapter.notifyDataSetChanged();
    }

    /**
     * page is the page number sent with the next request, and startSearch resets it to 0; loading
     * is set before a page request and stops loadNextPage from sending another while it stays
     * true.
     */
    int page = 0;
    boolean loading = false;

    public void loadNextPage() {
        // A null, empty or all-space keyword such as "  " ends the load-more state at once without
        // sending a request.
        if (TextUtils.isEmpty(keyword) || TextUtils.isEmpty(keyword.trim())) {
            resultList.stopLoadMore();
            return;
        }
        if (!loading) {
            loading = true;
            BookDataMan.getBookDataMan().queryBook(keyword, page, new NextPageListener(this));
        }
    }

    public void startSearch() {
        // Reads the input into keyword before checking it, so a blank attempt also makes later
        // load-more calls stop without a request.
        keyword = queryInput.getText().toString();
        if (TextUtils.isEmpty(keyword) || keyword.trim().length() < 1) {
            ToastUtils.show("请输入搜索关键值");
            return;
        }
        showProgress("正在加载，请稍等");
        resultList.setPullLoadEnable(true);
        inputMethodManager.hideSoftInputFromWindow(queryInput.getWindowToken(), 0);
        page = 0;
        // The old results go at once, or the list's end would ask for this keyword's page 0 twice.
        clearResults();
        hotwordPanel.setVisibility(View.GONE);
        // The keyword is stored in history before the request, so it is kept even if the search
        // fails.
        HistoryDataMan.getHistoryDataMan().addHistoryBookQueryKeyword(keyword);
        // The first page goes to SearchResultListener, while later pages go through loadNextPage
        // and NextPageListener.
        BookDataMan.getBookDataMan().queryBook(keyword, page, new SearchResultListener(this));
        loadAds();
    }

    ProgressDialog progressDialog = null;

    /**
     * Shows the dialog only if it exists and is not already showing, so a second call neither
     * changes the message of a visible dialog nor shows it twice.
     */
    private void showProgress(String msg) {
        if (progressDialog != null && !progressDialog.isShowing()) {
            progressDialog.setMessage(msg);
            progressDialog.show();
        }
    }

    /**
     * Posts PostRefreshTask instead of running it directly, so it runs later on the thread of the
     * handler, which is created with the activity on the main thread.
     */
    final void postRefresh() {
        handler.post(new PostRefreshTask(this));
    }

    private Handler handler = new Handler();

    public void clearResults() {
        resultAdapter.clear();
        resultAdapter.notifyDataSetChanged();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The resource 0 given to super is never used because getView is overridden, and getCount and
     * getItem read keywords instead of ArrayAdapter's own storage.
     */
    static class KeywordAdapter extends ArrayAdapter {

        private List<String> keywords;

        @Override
        public Object getItem(int position) {
            return getKeywordAt(position);
        }

        public KeywordAdapter(Context context, List<String> keywordList) {
            super(context, 0);
            // Keeps the caller's list by reference, so changes to the activity's relativeWords
            // show after notifyDataSetChanged.
            keywords = keywordList;
        }

        @Override
        public int getCount() {
            return keywords.size();
        }

        /**
         * Returns null for any position outside 0 to getCount() minus 1, for example -1 or
         * getCount(), instead of throwing.
         */
        public String getKeywordAt(int position) {
            if (position < 0 || position >= getCount()) {
                return null;
            }
            return keywords.get(position);
        }

        public View inflateRow(int position, ViewGroup parent) {
            return LayoutInflater.from(getContext()).inflate(R.layout.rbook_news_query_keyword_row, parent, false);
        }

        /**
         * View holder pattern: the title view is looked up once when a row is inflated and kept in
         * the row's tag, so recycled rows skip findViewById.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            String word = getKeywordAt(position);
            if (convertView == null) {
                convertView = inflateRow(position, parent);
                KeywordViewHolder viewHolder = new KeywordViewHolder();
                if (convertView != null) {
                    viewHolder.titleView = (TextView) convertView.findViewById(R.id.title);
                    convertView.setTag(viewHolder);
                }
            }
            if (convertView != null) {
                KeywordViewHolder viewHolder = (KeywordViewHolder) convertView.getTag();
                // An out-of-range position gives a null word, which leaves the title blank.
                if (viewHolder.titleView != null) {
                    viewHolder.titleView.setText(word);
                }
            }
            return convertView;
        }

        class KeywordViewHolder {
            TextView titleView;
        }
    }
}
