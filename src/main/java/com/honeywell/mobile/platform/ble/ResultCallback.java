/*
 * Delivers one outcome to a caller: onSuccess with a value of type T, or onError with a message.
 */
package com.honeywell.mobile.platform.ble;

public interface ResultCallback<T> {
    void onSuccess(T value);
    void onError(String message);

}
