/*
 * Stores a received mall in the book data cache off the main thread, keyed by the listener's
 * requested channel, so data saved late still lands under the channel it belongs to.
 */
package com.melrinix.freereader.tools;

import com.tormevex.base.http.ThreadHelper;
import com.tormevex.tbook.online.data.BookDataMan;
import com.tormevex.tbook.online.data.BookMall;

class CacheMallTask implements ThreadHelper.BackThreadListener{
        final BookMallListener listener;
        private final BookMall mall;
        CacheMallTask(BookMallListener listener, BookMall mall){
            this.listener=listener;
            this.mall=mall;
        }
        @Override
        public void background() {
            BookDataMan.getBookDataMan().putCacheBookMall(listener.channel, mall);
        }
    }
