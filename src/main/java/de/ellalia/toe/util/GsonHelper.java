package de.ellalia.toe.util;

import com.google.gson.Gson;

/**
 * The one Gson instance for the server's JSON.
 */
public class GsonHelper {

    public static final Gson Gson = new Gson();
}
