/*
 * Singleton that asks the server for the default book set. queryDefaultBooks sends an empty Book
 * to the API URL with the DuShuQueryDefaultBooksTxtReaderHandler handler.
 * DefaultBooksJsonConverter turns the reply into a Book for the listener.
 */
package com.melrinix.freereader;

import com.tormevex.base.http.HttpModuleHandleListener;
import com.tormevex.base.http.SuperDataMan;
import com.tormevex.tbook.online.data.Book;
import com.tormevex.tbook.online.data.URLS;

public class DefaultBooksDataMan extends SuperDataMan {


    private static DefaultBooksDataMan instance;

    private DefaultBooksDataMan() {
    }

    public synchronized static DefaultBooksDataMan getInstance() {
        if (instance == null) {
            instance = new DefaultBooksDataMan();
        }
        return instance;
    }


    public void queryDefaultBooks(HttpModuleHandleListener listener) {
        Book book = new Book();
        handle(URLS.getApiUrl() + "h=DuShuQueryDefaultBooksTxtReaderHandler", book,
                listener, new DefaultBooksJsonConverter(this));
    }

}
