package com.elneza.app.net;

import com.google.gson.Gson;

/**
 * The one Gson instance shared by the network layer.
 */
public class GsonProvider {
    private static final GsonProvider INSTANCE = new GsonProvider();
    /**
     * Gson is thread-safe, so one instance can serve every callback, even at the same time.
     */
    private final Gson gson = new Gson();

    private GsonProvider() {
    }

    public static GsonProvider getInstance() {
        return INSTANCE;
    }

    public Gson getGson() {
        return gson;
    }
}
