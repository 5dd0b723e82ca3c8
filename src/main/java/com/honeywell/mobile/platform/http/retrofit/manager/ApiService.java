/*
 * Declares a Retrofit endpoint that POSTs a JSON-serializable body to v1/api/test and emits the
 * reply as an Observable.
 */
package com.honeywell.mobile.platform.http.retrofit.manager;

import retrofit2.http.Body;
import retrofit2.http.POST;

import app.net.JsonSerializable;

import rx.Observable;

@Deprecated
public interface ApiService {
    void submitRequest(JsonSerializable req);

    @POST("v1/api/test")
    Observable<JsonSerializable> postTest(@Body JsonSerializable req);
}
