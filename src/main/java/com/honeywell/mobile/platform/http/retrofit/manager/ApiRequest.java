/*
 * Wraps a Retrofit service built by RetrofitFactory and runs its Observable calls on the io
 * scheduler, delivering results to a ResponseCallback on the Android main thread. The constructor
 * builds the service through createPinnedService only when certificate assets are given; otherwise
 * it uses the default client.
 */
package com.honeywell.mobile.platform.http.retrofit.manager;

import cytarex.util.Logger;
import com.honeywell.mobile.platform.http.retrofit.RetrofitFactory;

import retrofit2.Response;

import rx.Observable;
import rx.Observer;

@Deprecated
public class ApiRequest<T> {
    public static final String TAG = "c";
    private T service;

    public ApiRequest(String baseUrl, Class<T> serviceClass) {
        this(baseUrl, serviceClass, null, null);
    }

    public ApiRequest(String baseUrl, Class<T> serviceClass, String[] certificateAssets, String keyStoreType) {

        // Null or empty assets select the default client, and keyStoreType is then ignored.
        if (certificateAssets == null || certificateAssets.length == 0)
            service = RetrofitFactory.createService(baseUrl, serviceClass);
        else
            service = RetrofitFactory.createPinnedService(baseUrl, serviceClass, certificateAssets, keyStoreType);
    }

    public T getService() {
        return service;
    }

    /**
     * Subscribes at once; a null request returns without calling the callback.
     */
    public <U> void execute(Observable<Response<U>> request, final ResponseCallback<U> callback) {
        if (request == null)
            return;

        // doOnNext runs on the io thread, before observeOn moves delivery to the main thread.
        request.subscribeOn(rx.schedulers.Schedulers.io())
                .doOnNext(new rx.functions.Action1<Response<U>>() {
                        @Override
                        public void call(Response<U> res) {
                            Logger.log(Logger.LogLevel.INFO, TAG, "doOnNext");
                        }
                    })
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Observer<Response<U>>() {
                    @Override
                    public void onNext(final Response<U> res) {
                        Logger.log(Logger.LogLevel.INFO, TAG, "onNext, response=" + (res == null ? "null" : res.toString()));
                        if (callback != null)
                            callback.onResponse(res);
                    }

                    @Override
                    public void onCompleted() {
                        Logger.log(Logger.LogLevel.INFO, TAG, "onCompleted");
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.log(Logger.LogLevel.INFO, TAG, "Request() onError: " + e.toString());
                        if (callback != null)
                            callback.onFailure(e);
                    }

                });

    }
}
