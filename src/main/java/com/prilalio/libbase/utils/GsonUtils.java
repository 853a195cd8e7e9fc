package com.prilalio.libbase.utils;

import com.google.gson.Gson;

/** One shared Gson instance. */
public class GsonUtils {

    private static final Gson GSON = new Gson();

    public static Gson getInstance() {
        return GSON;
    }
}
