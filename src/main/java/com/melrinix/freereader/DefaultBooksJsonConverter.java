/*
 * Turns the default-books response text into a Book. The text is first parsed into a HashMap, then
 * ReflectionUtil fills a Book from the map's entries. An exception in either step is swallowed.
 */
package com.melrinix.freereader;

import com.tormevex.base.ETMan;
import com.tormevex.base.http.IHttpJsonConvert;
import com.tormevex.base.util.ReflectionUtil;
import com.tormevex.tbook.online.data.Book;

import java.util.HashMap;

class DefaultBooksJsonConverter implements IHttpJsonConvert {
    final DefaultBooksDataMan dataMan;

    DefaultBooksJsonConverter(DefaultBooksDataMan dataMan) {
        this.dataMan = dataMan;

    }

    @Override
    public Object convert(String s) {

        Object object = null;
        HashMap map;
        try {
            map = ETMan.getMananger().getGson().fromJson(s, HashMap.class);
            object = ReflectionUtil.fillMapByReflect(Book.class, map);
        } catch (Exception e) {
            // unparsable response yields null
        }

        // Null when parsing or filling failed, so the caller's listener can receive a null result.
        return object;
    }
}
