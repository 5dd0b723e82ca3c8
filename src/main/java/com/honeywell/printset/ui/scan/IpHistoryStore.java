/*
 * Persists a list of IP strings as JSON in app-private shared preferences, reached through one
 * lazily created shared instance. saveIp reads the stored list through getSavedIps and returns
 * early if the IP is already there. Otherwise it appends the IP and writes the whole list back
 * with apply, which commits in the background.
 */
package com.honeywell.printset.ui.scan;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

public class IpHistoryStore {
    private static IpHistoryStore instance;
    private SharedPreferences prefs;

    private IpHistoryStore(Context context) {
        prefs = context.getSharedPreferences("ip_paired_preference", Context.MODE_PRIVATE);
    }

    public static IpHistoryStore getInstance(Context context) {
        if (instance == null) {
            // Only the first caller's context opens the preferences; later context arguments are
            // ignored.
            instance = new IpHistoryStore(context);
        }
        return instance;
    }

    public ArrayList<String> getSavedIps(String key) {
        Gson gson = new Gson();
        String json = prefs.getString(key, null);
        // Yields null when the key has no stored value, so callers must handle null as well as an
        // empty list.
        return gson.fromJson(json, new TypeToken<ArrayList<String>>() {}.getType());
    }

    public void saveIp(String ip) {
        ArrayList<String> s = getSavedIps("get_list_ip");
        ArrayList<String> listFix;
        if (s != null && s.size() > 0) {
            for (int i = 0; i < s.size(); i++) {
                // Exact, case-sensitive match; a duplicate leaves the stored list untouched.
                if (s.get(i).equals(ip)) {
                    return;
                }
            }
            listFix = s;
        } else {
            listFix = new ArrayList<>();
        }
        listFix.add(ip);
        SharedPreferences.Editor edit = prefs.edit();
        Gson gson = new Gson();
        String json = gson.toJson(listFix);
        edit.putString("get_list_ip", json);
        edit.apply();
    }
}
