/*
 * Handles one book-mall answer for the fragment: on success the mall is cached for the requested
 * channel and shown if still relevant, and the pull-to-refresh spinner stops on success and
 * failure alike.
 */
package com.melrinix.freereader.tools;

import com.tormevex.base.http.HttpModuleHandleListener;
import com.tormevex.base.http.ThreadHelper;
import com.tormevex.tbook.online.data.BookMall;

//加载的书城监听
class BookMallListener implements HttpModuleHandleListener {
    final QuickReaderBookTopFragment fragment;
    // The channel asked for: the header buttons may switch the fragment's channel before the answer.
    final String channel;
    BookMallListener(QuickReaderBookTopFragment fragment){
        this.fragment=fragment;
        this.channel=fragment.channel;
    }
    @Override
    public void onFail(Object request, String msg) {
        fragment.refreshLayout.setRefreshing(false);
    }

    @Override
    public void onComplete(Object request, Object result) {
        BookMall mall = (BookMall) result;
        // A null mall or a null data list is neither cached nor shown; the spinner is still
        // stopped below.
        if (mall != null && mall.getDatas() != null) {
            ThreadHelper.run(new CacheMallTask(this,mall));
            if (channel.equals(fragment.channel))
                fragment.applyMall(mall);
        }
        fragment.refreshLayout.setRefreshing(false);
    }

}
