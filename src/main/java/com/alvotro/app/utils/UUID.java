/*
 * getUUID reads uuid from the device preferences. When it is absent, a random java.util.UUID is
 * made, stored with apply and returned, so later calls get that same text.
 */
package com.alvotro.app.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.alvotro.app.App;

/**
 * This device's id: made once, then kept across starts.
 */
public class UUID {

    public static String getUUID() {
        SharedPreferences prefs = App.Companion.getContext().getSharedPreferences("device", Context.MODE_PRIVATE);
        String id = prefs.getString("uuid", null);
        if (id == null) {
            id = java.util.UUID.randomUUID().toString();
            prefs.edit().putString("uuid", id).apply();
        }
        return id;
    }
}
