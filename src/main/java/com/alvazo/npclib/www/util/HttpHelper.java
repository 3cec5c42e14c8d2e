package com.alvazo.npclib.www.util;

import android.content.Context;

import e.b0;
import e.q;
import e.w;
import e.z;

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


    public static void postWithParams(final Context context, String url, Map<String, String> maps, final ResultCallback callback) {

        boolean isProxy = NetworkProxyChecker.isProxyConfigured(context);
        if (isProxy) {
            notifyNoPermission("当前网络无访问权限", callback);
            return;
        }

        q.a builder = new q.a();
        Set<String> keys = maps.keySet();
        //遍历key集合
        for (String key : keys) {
            LogUtil.logDebug("jzj", key + "==key==value==" + maps.get(key));
            builder.a(key, maps.get(key));
        }
        q formBody = builder.b();

        w httpClient = new w();

        z.a requestBuilder = new z.a();
        requestBuilder.a("header", DeviceInfo.getInstance().buildHeader(context));
        requestBuilder.i(url);


        requestBuilder.g(formBody);


        z request = requestBuilder.b();

        e.e_2 call = httpClient.q(request);

        //异步请求
        call.b(new e.f_2() {
            @Override
            public void a(e.e_2 call, b0 response) throws IOException {
                notifySuccess(response.b().q(), callback);
            }

            @Override
            public void b(e.e_2 call, IOException e) {
                notifyFailure(e.getMessage(), callback);
            }
        });

    }


    public static void getRequest(final Context context, String url, final ResultCallback callback) {

        boolean isProxy = NetworkProxyChecker.isProxyConfigured(context);
        if (isProxy) {
            notifyNoPermission("当前网络无访问权限", callback);
            return;
        }

        w httpClient = new w();

        z.a requestBuilder = new z.a();

        requestBuilder.a("header", DeviceInfo.getInstance().buildHeader(context));
        requestBuilder.i(url);
        requestBuilder.c();

        z request = requestBuilder.b();

        e.e_2 call = httpClient.q(request);
        //异步请求
        call.b(new e.f_2() {
            @Override
            public void a(e.e_2 call, b0 response) throws IOException {
                notifySuccess(response.b().q(), callback);
            }

            @Override
            public void b(e.e_2 call, IOException e) {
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
