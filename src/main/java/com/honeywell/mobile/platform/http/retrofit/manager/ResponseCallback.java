/*
 * Receives the outcome of an execute call: the Retrofit response, or the error that ended it.
 */
package com.honeywell.mobile.platform.http.retrofit.manager;

import retrofit2.Response;

@Deprecated
public interface ResponseCallback<U> {
    void onResponse(Response<U> reponse);
    void onFailure(Throwable e);
}
