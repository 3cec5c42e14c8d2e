/*
 * Sends form POST and GET requests with OkHttp and delivers the outcome to a ResultCallback on the
 * Android main thread. Both request methods refuse to send when NetworkProxyChecker finds an HTTP
 * proxy and report onNoPermission instead. Otherwise they add the DeviceInfo JSON as a "header"
 * request header and queue the call asynchronously. OkHttp answers on its own worker thread, so
 * every outcome passes through notifySuccess, notifyFailure or notifyNoPermission, each wrapping
 * the value in a one-item RxJava Observable observed on the main thread.
 */
package com.alvazo.npclib.www.util;

import android.content.Context;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.internal.functions.Functions;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.Map;
import java.util.Set;

public class HttpHelper {
    public HttpHelper() {
    }


    /**
     * Each map entry becomes one form field; maps must not be null, because its key set is read
     * directly.
     */
    public static void postWithParams(final Context context, String url, Map<String, String> maps, final ResultCallback callback) {

        // The check runs before anything is built, so with a proxy set no request leaves the
        // device and only onNoPermission fires.
        if (NetworkProxyChecker.isProxyConfigured(context)) {
            notifyNoPermission("当前网络无访问权限", callback);
            return;
        }

        FormBody.Builder builder = new FormBody.Builder();
        Set<String> keys = maps.keySet();
        //遍历key集合
        for (String key : keys) {
            LogUtil.logDebug("jzj", key + "==key==value==" + maps.get(key));
            builder.add(key, maps.get(key));
        }
        FormBody formBody = builder.build();

        OkHttpClient httpClient = new OkHttpClient();

        Request.Builder requestBuilder = new Request.Builder();
        // The header value is rebuilt for each request by DeviceInfo.buildHeader.
        requestBuilder.addHeader("header", DeviceInfo.getInstance().buildHeader(context));
        requestBuilder.url(url);


        requestBuilder.post(formBody);


        Request request = requestBuilder.build();

        Call call = httpClient.newCall(request);

        //异步请求
        call.enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Non-2xx replies close the response and report the code and message, e.g. "404
                // Not Found", through onFailure.
                if (!response.isSuccessful()) {
                    response.close();
                    notifyFailure(response.code() + " " + response.message(), callback);
                    return;
                }
                // string() reads the whole body into memory and closes it; the text goes unparsed
                // to onSuccess.
                notifySuccess(response.body().string(), callback);
            }

            @Override
            public void onFailure(Call call, IOException e) {
                // Network errors such as timeouts pass only the exception message, which can be
                // null.
                notifyFailure(e.getMessage(), callback);
            }
        });

    }


    /**
     * Same flow as postWithParams without a body: proxy check, device header, asynchronous GET,
     * and results switched to the main thread.
     */
    public static void getRequest(final Context context, String url, final ResultCallback callback) {

        if (NetworkProxyChecker.isProxyConfigured(context)) {
            notifyNoPermission("当前网络无访问权限", callback);
            return;
        }

        OkHttpClient httpClient = new OkHttpClient();

        Request.Builder requestBuilder = new Request.Builder();

        requestBuilder.addHeader("header", DeviceInfo.getInstance().buildHeader(context));
        requestBuilder.url(url);
        requestBuilder.get();

        Request request = requestBuilder.build();

        Call call = httpClient.newCall(request);
        //异步请求
        call.enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (!response.isSuccessful()) {
                    response.close();
                    notifyFailure(response.code() + " " + response.message(), callback);
                    return;
                }
                notifySuccess(response.body().string(), callback);
            }

            @Override
            public void onFailure(Call call, IOException e) {
                notifyFailure(e.getMessage(), callback);
            }
        });

    }

    /**
     * 失败或者异常
     *
     * @param error
     */
    public static void notifyFailure(final Object error, final ResultCallback callback) {
        // Emits the error once on a new thread and hands it to callback.onFailure on the main
        // thread. A null callback drops it, and the error and completion handlers do nothing.
        Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(ObservableEmitter<Object> e) throws Exception {
                e.onNext(error);
                e.onComplete();
            }
        })
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object result) throws Exception {
                        if (callback != null) {
                            callback.onFailure(result);
                        }
                    }
                }, Functions.emptyConsumer(), new Action() {
                    @Override
                    public void run() throws Exception {

                    }
                });
    }


    /**
     * Same main-thread hand-off as notifyFailure, but to onNoPermission; used when a proxy blocks
     * the request.
     */
    public static void notifyNoPermission(final Object error, final ResultCallback callback) {
        Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(ObservableEmitter<Object> e) throws Exception {
                e.onNext(error);
                e.onComplete();
            }
        })
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object result) throws Exception {
                        if (callback != null) {
                            callback.onNoPermission(result);
                        }
                    }
                }, Functions.emptyConsumer(), new Action() {
                    @Override
                    public void run() throws Exception {

                    }
                });
    }

    /**
     * 成功
     *
     * @param result
     */
    public static void notifySuccess(final Object result, final ResultCallback callback) {

        // Same main-thread hand-off, delivering the response body text to onSuccess.
        Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(ObservableEmitter<Object> e) throws Exception {
                e.onNext(result);
                e.onComplete();
            }
        })
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object result) throws Exception {
                        if (callback != null) {
                            callback.onSuccess(result);
                        }
                    }
                }, Functions.emptyConsumer(), new Action() {
                    @Override
                    public void run() throws Exception {

                    }
                });


    }


}
