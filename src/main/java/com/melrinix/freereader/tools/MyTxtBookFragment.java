/*
 * Bookshelf screen: a grid of ShelfItem entries with native ads inserted at positions taken from
 * AdMgr's shelf list, plus app-update checks. onCreateView wraps a ShelfGridAdapter in a
 * TataAdAdapter, attaches the grid, button and swipe listeners, then loads ads and requests update
 * info. Local shelf contents come from ShelfItemLoader through reloadShelf on each resume, scroll
 * to top or refresh. refreshFavorites sends the favorite book ids to BookDataMan, and
 * FavoriteBooksListener handles the reply. checkUpdate shows the update dialog only when the
 * version passes AndroidUtils.isUpdate and isShowUpdateToday is false. checkAppUpdate skips that
 * daily check and otherwise shows a toast.
 */
package com.melrinix.freereader.tools;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.tormevex.appupdate.AppDData;
import com.tormevex.appupdate.AppDownload;
import com.tormevex.appupdate.AppUpdate;
import com.tormevex.appupdate.AppUpdateDataMan;
import com.tormevex.base.AdMgr;
import com.tormevex.base.UserConfig;
import com.tormevex.base.util.AndroidUtils;
import com.tormevex.base.util.DialogUtils;
import com.tormevex.base.util.ToastUtils;
import com.tormevex.sdk.nativeads.TataAdAdapter;
import com.tormevex.sdk.nativeads.TataNativeAdPositioning;
import com.tormevex.sdk.nativeads.ViewBinder;
import com.tormevex.tbook.online.IndexAdRender;
import com.tormevex.tbook.online.SlotConfig;
import com.tormevex.tbook.online.data.Book;
import com.tormevex.tbook.online.data.BookDataMan;
import com.tormevex.tbook.online.db.BookHSQLDataMan;
import com.melrinix.freereader.DefaultBooksDataMan;
import com.melrinix.freereader.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MyTxtBookFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {
    private GridView gridView;
    /**
     * The grid's adapter is adAdapter, which wraps this one; shelfAdapter alone holds the book
     * rows.
     */
    ShelfGridAdapter<ShelfItem> shelfAdapter;
    TataAdAdapter adAdapter;
    private TataNativeAdPositioning.TataClientPositioning positioning;
    /**
     * The initial list handed to ShelfGridAdapter; later contents arrive through updateBooks and
     * setItems.
     */
    ArrayList<ShelfItem> shelfBooks = new ArrayList<>();
    SwipeRefreshLayout swipeRefresh;
    private TextView titleView;
    /**
     * Holds the last started download so downloadUpdate can refuse a second one while it is still
     * downloading.
     */
    private AppDData downloadData;
    /**
     * Read by checkAppUpdate and downloadUpdate; while it is null, checkAppUpdate does nothing.
     */
    AppUpdate appUpdate;
    /**
     * Makes onResume pull favorites only on the first resume; later pulls come from
     * setUserVisibleHint and swipe refresh.
     */
    private boolean firstResume = true;
    /**
     * Static, so it is shared by every instance of this fragment; it is set through setListener.
     */
    public static ShelfListener listener;

    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View view = layoutInflater.inflate(R.layout.txtnovel_myshelf, viewGroup, false);
        this.gridView = (GridView) view.findViewById(R.id.topicList);
        this.gridView.setEmptyView(view.findViewById(R.id.TextView_empty));
        this.titleView = (TextView) view.findViewById(R.id.editTitle);
        // Must run after gridView is assigned, because setOverScroll dereferences it.
        setOverScroll();
        this.gridView.setEmptyView(view.findViewById(R.id.TextView_empty));
        this.shelfAdapter = new ShelfGridAdapter<>(getActivity(), this.shelfBooks);
        this.positioning = buildPositioning();
        this.adAdapter = new TataAdAdapter(getActivity(), this.shelfAdapter, this.positioning);
        IndexAdRender render = new IndexAdRender(new ViewBinder.Builder(R.layout.novelreader_rbook_shelf_row_ad).titleId(R.id.title).build());
        this.adAdapter.registerAdRenderer(render);
        this.adAdapter.setNativeEventListener(new ShelfAdEventListener(this));
        this.gridView.setAdapter(this.adAdapter);
        this.gridView.setOnItemClickListener(new ShelfItemClickListener(this));
        this.gridView.setOnItemLongClickListener(new ShelfItemLongClickListener(this));
        view.findViewById(R.id.queryBtn).setOnClickListener(new QueryBtnClickListener(this));
        View categoryBtn = view.findViewById(R.id.categoryBtn);
        categoryBtn.setOnClickListener(new CategoryBtnClickListener(this));
        // Hides the category button when AdMgr's getDuotingIndexPos list is empty.
        if (AdMgr.getAdMgr().getDuotingIndexPos().size() < 1) {
            categoryBtn.setVisibility(View.GONE);
        }

        this.swipeRefresh = (SwipeRefreshLayout) view.findViewById(R.id.swipe_container);
        this.swipeRefresh.setOnRefreshListener(this);
        this.swipeRefresh.setColorScheme(R.color.main_color, android.R.color.holo_red_light, android.R.color.holo_orange_light, android.R.color.holo_red_dark);
        View moreBtn = view.findViewById(R.id.moreBtn);
        moreBtn.setOnClickListener(new MoreBtnClickListener(this, moreBtn));
        // Loads ads only when the shelf has ad positions configured.
        this.loadShelfAds();
        this.fetchAppUpdate();
        return view;
    }

    /**
     * Swipe refresh pulls favorites from the server and reloads the ads.
     */
    public void onRefresh() {
        this.refreshFavorites();
        this.loadShelfAds();
    }

    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // setUserVisibleHint can arrive before onCreateView; the gridView null check skips the
        // refresh until the view exists.
        if (isVisibleToUser && this.gridView != null) {
            this.refreshFavorites();
        }

    }

    /**
     * Turns each Integer in AdMgr's shelf list into one fixed ad position. An empty list builds
     * positioning with no ad slots.
     */
    private TataNativeAdPositioning.TataClientPositioning buildPositioning() {
        List<Integer> pos = AdMgr.getAdMgr().getShelf();
        TataNativeAdPositioning.Builder builder = TataNativeAdPositioning.newBuilder();
        Iterator<Integer> it = pos.iterator();

        while (it.hasNext()) {
            builder.addFixedPosition(it.next());
        }

        return builder.build();
    }

    private void loadShelfAds() {
        if (AdMgr.getAdMgr().getShelf().size() > 0) {
            this.adAdapter.loadAds(SlotConfig.SHELF_SLOT_KEY);
        }

    }

    public MyTxtBookFragment() {
    }

    private void checkFirstDefaultBook() {
        // Default books are queried only when BookDataMan reports the first default-book index,
        // and DefaultBooksListener handles the reply.
        if (BookDataMan.getBookDataMan().isFirstDefaultBookIndex()) {
            DefaultBooksDataMan.getInstance().queryDefaultBooks(new DefaultBooksListener(this));
        }

    }

    public void checkAppUpdate() {
        if (this.appUpdate != null) {
            // When AndroidUtils.isUpdate accepts the version code, the dialog is shown and today's
            // flag is set; otherwise a toast is shown.
            if (AndroidUtils.isUpdate(this.appUpdate.getVerCode(), this.getActivity())) {
                this.showUpdateDialog(this.appUpdate);
                AppUpdateDataMan.getAppUpdateDataMan().setShowUpdateToday();
            } else {
                ToastUtils.show("\u5df2\u7ecf\u662f\u6700\u65b0\u7248\u4e86");
            }
        }

    }

    /**
     * Starts a new AppDownload unless the previous AppDData is still downloading, in which case a
     * toast is shown instead. appUpdate must be set before this is called.
     */
    public void downloadUpdate(final String url) {
        if (this.downloadData != null && this.downloadData.isDownloading()) {
            ToastUtils.show(this.getActivity(), "\u5df2\u5728\u4e0b\u8f7d\u4e86\uff0c\u8bf7\u7a0d\u540e!");
        } else {
            this.downloadData = new AppDData(this.appUpdate.getUrl(), UserConfig.APP_NAME);
            (new AppDownload(this.getActivity(), this.downloadData)).startDownload();
        }

    }

    public void fetchAppUpdate() {
        AppUpdateDataMan.getAppUpdateDataMan().listAppUpdate(new AppUpdateCallback(this));
    }

    /**
     * Returns early for a null update, for a version rejected by AndroidUtils.isUpdate, or when
     * the dialog was already shown today. Otherwise it shows the dialog.
     */
    public void checkUpdate(AppUpdate update) {
        if (update != null) {
            if (!AndroidUtils.isUpdate(update.getVerCode(), this.getActivity())) {
                return;
            }

            if (AppUpdateDataMan.getAppUpdateDataMan().isShowUpdateToday()) {
                return;
            }

            this.showUpdateDialog(update);
            // Setting the flag after showing makes any later checkUpdate that day return before
            // the dialog.
            AppUpdateDataMan.getAppUpdateDataMan().setShowUpdateToday();
        }

    }

    private void showUpdateDialog(final AppUpdate update) {
        // UpdateConfirmListener receives the update so that confirming can act on it.
        DialogUtils.showConfirmNormalDia("\u53d1\u73b0\u65b0\u7248\u672c\uff1a" + update.getTitle() + " " + update.getVerCode(), update.getRemark(), "\u5347\u7ea7", "\u53d6\u6d88", this.getActivity(), new UpdateConfirmListener(this, update));
    }

    @SuppressLint({"NewApi"})
    public void setOverScroll() {
        this.gridView.setOverScrollMode(View.OVER_SCROLL_NEVER);
    }

    /**
     * Runs in order: reload the local shelf, check for default books, then pull favorites on the
     * first resume only.
     */
    public void onResume() {
        super.onResume();
        this.reloadShelf();
        this.checkFirstDefaultBook();
        if (this.firstResume) {
            this.firstResume = false;
            this.refreshFavorites();
        }

    }

    /**
     * Builds a comma-separated id list with no leading comma: ids 12, 34 and 56 give "12,34,56".
     * With no favorites, an empty string is still sent to pullMultiBookByIds2.
     */
    private void refreshFavorites() {
        List<Book> books = BookHSQLDataMan.getDbDataManager().listFavoriteSimpleBook();
        StringBuilder ids = new StringBuilder();

        for (int i = 0; i < books.size(); ++i) {
            Book book = books.get(i);
            if (i != 0) {
                ids.append(",").append(book.getId());
            } else {
                ids.append(book.getId());
            }
        }

        BookDataMan.getBookDataMan().pullMultiBookByIds2(ids.toString(), new FavoriteBooksListener(this));
    }

    /**
     * Resets the grid to its first item, then reloads the shelf. Before the view exists it does
     * nothing.
     */
    public void scrollToTop() {
        if (this.gridView != null) {
            this.gridView.setSelection(0);
            this.reloadShelf();
        }

    }

    final void reloadShelf() {
        // Replaces every adapter item with whatever ShelfItemLoader.loadItems returns.
        this.updateBooks(ShelfItemLoader.loadItems());
    }

    /**
     * Reloads the shelf; ShelfTask runs it on the UI thread through ShelfRunnable.
     */
    public void refresh() {
        this.reloadShelf();
    }

    public static void setListener(ShelfListener shelfListener) {
        listener = shelfListener;
    }

    public void updateBooks(List<ShelfItem> items) {
        this.shelfAdapter.setItems(items);
    }

    public interface ShelfListener {
        void onShelfChanged();
    }

    public interface ShelfRefreshListener {
        void onShelfRefresh();
    }
}
