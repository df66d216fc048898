/*
 * Lazy singleton holding one Gson instance, which the data managers use to map JSON replies to
 * objects.
 */
package com.tormevex.base;

import com.google.gson.Gson;

public class ETMan {
    private static ETMan man;
    private final Gson gson = new Gson();

    public static synchronized ETMan getMananger() {
        if (man == null)
            man = new ETMan();
        return man;
    }

    public Gson getGson() {
        return gson;
    }
}
