package com.honeywell.mobile.platform.http.retrofit.manager;

import retrofit2.http.Body;
import retrofit2.http.POST;

import app.net.JsonSerializable;

import rx.d_2;

@Deprecated
public interface ApiService {
    void submitRequest(JsonSerializable req);

    @POST("v1/api/test")
    d_2<JsonSerializable> postTest(@Body JsonSerializable req);
}
