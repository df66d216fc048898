/*
 * Handles the reply to the first-page request of a new search. Every outcome dismisses the
 * progress dialog and posts a history refresh; a reply clears the old results first, then either
 * adds the books or, when empty or null, disables pull-to-load and shows a not-found toast.
 */
package com.melrinix.freereader.tools;

import com.tormevex.base.http.HttpModuleHandleListener;
import com.tormevex.base.util.ToastUtils;
import com.tormevex.tbook.online.data.Book;
import com.tormevex.tbook.online.data.BooksList;

import java.util.List;

/**
 * First page of a new search: replaces the results, moves the page on and refreshes the history
 * that startSearch extended.
 */
class SearchResultListener implements HttpModuleHandleListener {
    final TxtNovelQueryBookActivity activity;

    SearchResultListener(TxtNovelQueryBookActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete(Object request, Object result) {
        activity.progressDialog.dismiss();
        activity.clearResults();
        List<Book> books = result == null ? null : ((BooksList) result).getDatas();
        if (books != null && books.size() > 0) {
            activity.resultAdapter.addBooks(books);
            // Set, not incremented, because this is a new search; NextPageListener counts on from
            // 1.
            activity.page = 1;
        } else {
            activity.resultList.setPullLoadEnable(false);
            ToastUtils.show("没有找到相关书籍");
        }
        activity.postRefresh();
    }

    @Override
    public void onFail(Object request, String msg) {
        activity.progressDialog.dismiss();
        ToastUtils.show("搜索失败，请稍后重试");
        activity.postRefresh();
    }
}
