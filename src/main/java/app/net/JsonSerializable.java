/*
 * Contract for rendering an object as JSON, plain or pretty-printed, with a caller-supplied Gson.
 */
package app.net;

import com.google.gson.Gson;

public interface JsonSerializable {
    String toJson(Gson gson);
    String toPrettyJson(Gson gson);
}
