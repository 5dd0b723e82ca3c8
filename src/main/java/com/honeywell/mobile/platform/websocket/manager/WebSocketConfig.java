/*
 * Holds the settings shared by the WebSocket client and its connection: origin, paths, headers,
 * URLs, token, enabled flag and codes. Every field is volatile so values set on a caller's thread
 * are seen by the connect thread. Each setter replaces the stored reference, except setUrls, which
 * stores a clone of the array.
 */
package com.honeywell.mobile.platform.websocket.manager;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class WebSocketConfig {

    private static final String TAG = "com.honeywell.mobile.platform.websocket.manager.b";
    /**
     * Starts null, and because setUrls ignores null it cannot be cleared back to null once set.
     */
    private volatile String[] urls;
    private volatile Map<String, String> headers;
    private volatile Boolean enabled = true;
    private volatile String token = "";
    private volatile ArrayList<Integer> codes = new ArrayList<>();
    private volatile String origin = "";
    /**
     * Defaults to an empty set, for which the client builds no URL and does not connect; setting
     * null makes it connect to the origin alone.
     */
    private volatile Set<String> paths = new HashSet<>();

    public WebSocketConfig() {
    }

    public String[] getUrls() {
        return urls;
    }

    public String getToken() {
        return token;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public ArrayList<Integer> getCodes() {
        return codes;
    }

    public Boolean getEnabled() {
        return enabled;
    }

    public String getOrigin() {
        return origin;
    }

    public Set<String> getPaths() {
        return paths;
    }

    public void setUrls(String[] urls) {
        if (urls != null) {
            this.urls = urls.clone();
        }
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setHeaders(Map<String, String> headers) {
        this.headers = headers;
    }

    public void setCodes(ArrayList<Integer> codes) {
        this.codes = codes;
    }

    public void setEnabled(Boolean enabled) {
        this.enabled = enabled;
    }

    public void setOrigin(String origin) {
        this.origin = origin;
    }

    public void setPaths(Set<String> paths) {
        this.paths = paths;
    }
}
