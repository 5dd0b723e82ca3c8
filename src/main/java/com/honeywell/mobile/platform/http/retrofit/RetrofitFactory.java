/*
 * Builds Retrofit service proxies backed by OkHttp clients, with lenient Gson conversion and
 * RxJava call adapters. Every client starts with a request interceptor and a response interceptor.
 * These are either the ones set through the static setters or the cookie pair defined here, which
 * store Set-Cookie values in the "config" preferences and replay them on later requests. The plain
 * path then adds the caller's interceptors and finally LoggingInterceptor, while the pinned path
 * hands client construction to TlsClientFactory, which reads the same static interceptors. The
 * statics are read only while a client is built, so they must be set before the services that
 * should use them are created.
 */
package com.honeywell.mobile.platform.http.retrofit;

import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import cytarex.util.Logger;
import com.honeywell.mobile.platform.base.util.PreferenceUtils;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.HashSet;
import java.util.concurrent.TimeUnit;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitFactory {
    public static final String TAG = "com.honeywell.mobile.platform.http.retrofit.a";
    //超时时间 s
    private static final int DEFAULT_TIMEOUT = 20;

    /**
     * Paired with DEFAULT_TIMEOUT, so the convenience overloads give 20 seconds each for read,
     * connect and write.
     */
    private static final TimeUnit DEFAULT_TIME_UNIT = TimeUnit.SECONDS;
    /**
     * When non-null, replaces AddCookieInterceptor for every client built afterwards, both here
     * and in TlsClientFactory; clients already built keep whatever they were given.
     */
    private static Interceptor requestInterceptor;
    private static Interceptor responseInterceptor;

    public static <T> T createService(long readTimeout, long connectTimeout, long writeTimeout, TimeUnit timeUnit, String url, Class<T> service, Interceptor ... interceptors) {

        // Lenient mode lets Gson accept JSON that strict parsing rejects, such as unquoted names
        // or single-quoted strings.
        Gson gson = new GsonBuilder()
                .setLenient()
                .create();

        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .addInterceptor(requestInterceptor == null ? new AddCookieInterceptor() : requestInterceptor)
                .addInterceptor(responseInterceptor == null ? new SaveCookieInterceptor() : responseInterceptor);
        // The short overloads pass an empty varargs array, not null, so this guard only matters
        // when a caller passes null explicitly.
        if (interceptors != null) {
            for (int i=0; i<interceptors.length; i++) {
                builder.addInterceptor(interceptors[i]);
            }
        }

        // retryOnConnectionFailure(true) lets OkHttp retry on another connection or route after a
        // connection-level failure.
        builder.connectTimeout(connectTimeout, timeUnit)
                .readTimeout(readTimeout, timeUnit)
                .writeTimeout(writeTimeout, timeUnit)
                .retryOnConnectionFailure(true);

        // Added last, so it is the innermost application interceptor: it logs the request after
        // the cookie interceptor has attached cookies, and sees the response before the outer
        // interceptors do.
        builder.addInterceptor(new LoggingInterceptor());
        OkHttpClient okHttpClient = builder.build();

        // baseUrl must parse as an HTTP or HTTPS URL, or Retrofit's builder throws
        // IllegalArgumentException; relative endpoint paths resolve against it.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(url)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(okHttpClient)
                .build();
        // The proxy's methods return Observables that do nothing until subscribed.
        return retrofit.create(service);
    }

    /**
     * Uses the 20-second default timeouts and no extra interceptors.
     */
    public static <T> T createService(String url, Class<T> service) {
        return createService(DEFAULT_TIMEOUT, DEFAULT_TIMEOUT, DEFAULT_TIMEOUT, DEFAULT_TIME_UNIT, url, service);
    }

    public static <T> T createService(String url, Class<T> service, Interceptor... interceptors) {
        return createService(DEFAULT_TIMEOUT, DEFAULT_TIMEOUT, DEFAULT_TIMEOUT, DEFAULT_TIME_UNIT, url, service, interceptors);
    }

    public static <T> T createPinnedService(String baseUrl, Class<T> serviceClass, String[] certificateAssets, String keyStoreType) {
        return createPinnedService(baseUrl, serviceClass, certificateAssets, keyStoreType,
                DEFAULT_TIMEOUT, DEFAULT_TIMEOUT, DEFAULT_TIMEOUT, DEFAULT_TIME_UNIT);
    }

    /**
     * Unlike createService, no LoggingInterceptor and no retry setting are added here. TLS and
     * interceptor setup happen in TlsClientFactory, which returns null if setup throws.
     */
    public static <T> T createPinnedService(String baseUrl, Class<T> serviceClass, String[] certificateAssets, String keyStoreType,
                                      long readTimeout, long connectTimeout, long writeTimeout, TimeUnit timeUnit,
                                            Interceptor... interceptors) {
        Gson gson = new GsonBuilder()
                .setLenient()
                .create();

        OkHttpClient client = TlsClientFactory.createClient(readTimeout, connectTimeout, writeTimeout, timeUnit,
                certificateAssets, keyStoreType, interceptors);

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(client)
                .build();
        return retrofit.create(serviceClass);
    }

    public static <T> T createPinnedService(String baseUrl, Class<T> serviceClass, String[] certificateAssets, String keyStoreType,
                                            Interceptor... interceptors) {
        return createPinnedService(baseUrl, serviceClass, certificateAssets, keyStoreType,
                DEFAULT_TIMEOUT, DEFAULT_TIMEOUT, DEFAULT_TIMEOUT, DEFAULT_TIME_UNIT,
                interceptors);
    }

    public static Interceptor getRequestInterceptor() {
        return requestInterceptor;
    }

    public static void setRequestInterceptor(Interceptor requestInterceptor) {
        RetrofitFactory.requestInterceptor = requestInterceptor;
    }

    public static Interceptor getResponseInterceptor() {
        return responseInterceptor;
    }

    public static void setResponseInterceptor(Interceptor responseInterceptor) {
        RetrofitFactory.responseInterceptor = responseInterceptor;
    }

    /**
     * Merges cookies by name: each Set-Cookie header replaces any stored entry with the same name,
     * and other stored entries are kept. For example, stored {"a=1; Path=/", "b=2"} plus a
     * response setting "a=3" leaves {"a=3", "b=2"}. Whole header strings, attributes included, are
     * stored.
     */
    public static class SaveCookieInterceptor implements Interceptor {

        @Override
        public Response intercept(Chain chain) throws IOException {
            Response originalResponse = chain.proceed(chain.request());
            //Set-Cookie may appear multiple times, save all of them
            if (!originalResponse.headers("Set-Cookie").isEmpty() ) {
                // The HashSet drops exact duplicate headers, but two headers with the same name
                // and different values both survive.
                HashSet<String> cookies = new HashSet<>();
                HashSet<String> names = new HashSet<>();
                for (String header : originalResponse.headers("Set-Cookie")) {
                    cookies.add(header);
                    names.add(cookieName(header));
                }
                // Nothing is written when a response sets no cookies, so stored cookies are never
                // cleared by this interceptor.
                SharedPreferences preferences = PreferenceUtils.getPreferences("config");
                for (String old : preferences.getStringSet("cookie", new HashSet<String>())) {
                    if (!names.contains(cookieName(old))) {
                        cookies.add(old);
                    }
                }
                SharedPreferences.Editor editor = preferences.edit();
                // A fresh set is written instead of changing the one returned by getStringSet,
                // since SharedPreferences does not allow that returned set to be modified.
                editor.putStringSet("cookie", cookies);
                // commit() writes synchronously on the calling thread, so a request made after
                // this one returns finds the update in AddCookieInterceptor.
                editor.commit();
            }
            return originalResponse;
        }

        /**
         * Takes the text before the first '=' and trims it, so "sid=abc; Path=/" gives "sid". A
         * header without '=' is used whole.
         */
        private static String cookieName(String header) {
            int eq = header.indexOf('=');
            return (eq < 0 ? header : header.substring(0, eq)).trim();
        }
    }

    /**
     * Adds one Cookie header per stored entry and sends each stored string unchanged; with nothing
     * stored, the request passes through as is.
     */
    public static class AddCookieInterceptor implements Interceptor {

        @Override
        public Response intercept(Chain chain) throws IOException {
            Request.Builder builder = chain.request().newBuilder();
            SharedPreferences preferences = PreferenceUtils.getPreferences("config");
            HashSet<String> cookies = (HashSet) preferences.getStringSet("cookie", null);
            if (cookies != null) {
                for (String cookie: cookies) {
                    builder.addHeader("Cookie", cookie);
                    Logger.log(Logger.LogLevel.VERBOSE, "OkHttp", "Adding Header: Cookie");
                }
            }
            return chain.proceed(builder.build());
        }
    }

    /**
     * 用于打印请求和相应的拦截器
     */
    public static class LoggingInterceptor implements Interceptor {
        private final String TAG = "LogInterceptor";

        @Override
        public Response intercept(Chain chain) throws IOException {
            // Logs the method, URL, headers and body of each request and the body of each
            // response, printing "body too large" instead of a body at the 102400 limit.
            Request request = chain.request();
            // cookie values are session secrets and stay out of the log
            Headers loggedHeaders = request.headers().newBuilder().removeAll("Cookie").build();

            String requestBody = null;
            RequestBody body = request.body();
            if (body != null) {
                Buffer buffer = new Buffer();
                // Writing the body into a separate buffer lets it be logged while the same
                // RequestBody is still sent by chain.proceed below.
                body.writeTo(buffer);
                // UTF-8 applies only when there is no content type; a content type without a
                // charset falls back to the platform default.
                Charset charset = Charset.forName("UTF-8");
                MediaType contentType = body.contentType();
                if (contentType != null) {
                    charset = contentType.charset(Charset.defaultCharset());
                }
                requestBody = buffer.readString(charset);
            }

            // The limit counts characters of the decoded body, so a 200,000-character upload logs
            // "body too large".
            if (requestBody != null && requestBody.length() >= 102400) {
                Logger.log(Logger.LogLevel.INFO, TAG, String.format("---------------Request---------------\nmethod：%s\nurl：%s\nheaders: %s\nbody：%s\n--------------------------------------------------------------------------------------------------------------------"
                        , request.method(), request.url(), loggedHeaders, "body too large"));
            } else {
                Logger.log(Logger.LogLevel.INFO, TAG, String.format("---------------Request---------------\nmethod：%s\nurl：%s\nheaders: %s\nbody：%s\n--------------------------------------------------------------------------------------------------------------------"
                        , request.method(), request.url(), loggedHeaders, requestBody));
            }

            Response response = chain.proceed(request);
            ResponseBody responseBody = response.body();
            BufferedSource source = responseBody.source();
            // Buffers up to 102400 bytes without consuming them; reading from a clone of the
            // buffer leaves the whole body for the caller.
            source.request(102400L);
            // A 500-byte reply is fully buffered (500 < 102400) and logged, while a body of 102400
            // bytes or more reaches the limit and is not printed.
            if (source.buffer().size() < 102400L) {
                String content = source.buffer().clone().readString(Charset.defaultCharset());
                Logger.log(Logger.LogLevel.INFO, TAG, String.format("---------------Response---------------\nurl：%s\nheaders: %s\nbody：%s\n--------------------------------------------------------------------------------------------------------------------"
                        , request.url(), loggedHeaders, content));
            } else {
                Logger.log(Logger.LogLevel.INFO, TAG, String.format("---------------Response---------------\nurl：%s\nheaders: %s\nbody：%s\n--------------------------------------------------------------------------------------------------------------------"
                        , request.url(), loggedHeaders, "body too large"));
            }

            return response;
        }
    }
}
