package com.tormevex.tbook.online.data;

import com.google.gson.reflect.TypeToken;
import com.tormevex.base.ETMan;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * A list answer {"datas":[...]}. Parsed by Gson as BooksList.class the items are Books, hence the
 * field type; fillData parses the items as the given class instead.
 */
public class BooksList<T> {
    private List<Book> datas;

    public List<T> getDatas() {
        // Unchecked cast: after a class-based Gson parse the items are Books whatever T is. A
        // wrong T fails only when an item is used.
        return (List<T>) datas;
    }

    public static <T> BooksList<T> fillData(JSONObject json, Class<T> cls) throws JSONException {
        BooksList<T> list = new BooksList<T>();
        // getString throws JSONException when datas is missing. The parameterized TypeToken makes
        // the items instances of cls rather than Gson maps.
        list.datas = ETMan.getMananger().getGson().fromJson(json.getString("datas"),
                TypeToken.getParameterized(List.class, cls).getType());
        return list;
    }
}
