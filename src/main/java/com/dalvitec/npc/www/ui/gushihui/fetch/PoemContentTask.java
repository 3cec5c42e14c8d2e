/*
 * Fetches one web page off the main thread and hands back the inner HTML of its paragraphs.
 * AsyncTask runs doInBackground on a worker thread, then onPostExecute on the main thread.
 * onPostExecute passes the string to deliverResult, which re-emits it through a one-item RxJava
 * Observable so that Callback.onResult runs on the main thread.
 */
package com.dalvitec.npc.www.ui.gushihui.fetch;

import android.content.Context;
import android.os.AsyncTask;

import com.dalvitec.npc.www.ui.webimage.task.Callback;
import com.dalvitec.npc.www.ui.webimage.bean.ImageList;
import com.alvazo.npclib.www.util.LogUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.internal.functions.Functions;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.ArrayList;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.select.Elements;

public class PoemContentTask extends AsyncTask<String,Integer,Object> {

    private Callback callback;

    public PoemContentTask(Context context, Callback callback) {
        this.callback = callback;
    }


    /**
     * Wraps result in an Observable that emits it once and completes. The emit happens on a new
     * thread and the consumer runs on the Android main thread, so onResult is called later rather
     * than inside this call. Errors go to an empty consumer, and completion does nothing.
     */
    public static void deliverResult(final Object result, final Callback callback) {

        Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(ObservableEmitter<Object> emitter) throws Exception {
                emitter.onNext(result);
                emitter.onComplete();

            }
        }).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object source) throws Exception {
                if (callback != null) {
                    callback.onResult(source);
                }
            }
        }, Functions.emptyConsumer(), new Action() {
            @Override
            public void run() throws Exception {

            }
        });
    }


    @Override
    protected Object doInBackground(String... params) {
        ImageList imageList = new ImageList();
        // Becomes the failure string when the fetch throws IOException.
        String content="";
        try {
            // params[0] is the page URL. The header makes the request look like a desktop browser.
            org.jsoup.Connection connect = Jsoup.connect(params[0]);
            connect.header("User-Agent", "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/60.0.3100.0 Safari/537.36");
            Document itemdoc = connect.get();
            Elements p = itemdoc.select("p");
            LogUtil.debug("npclog",p.html()+"============path");
            // Every p element was selected. The last one is dropped from the selection, so content
            // holds the combined inner HTML of the others; for example, three paragraphs give the
            // HTML of the first two joined by a newline.
            p.remove(p.last());
            content=p.html();
            imageList.tableBeanes = new ArrayList<>();
        } catch (IOException e) {
            e.printStackTrace();
            content="失败";
        }
        return content;
    }


    @Override
    protected void onPostExecute(Object content) {
        super.onPostExecute(content);
        if (callback != null) {
            deliverResult(content, callback);
        } else {
            deliverResult("失败", callback);
        }

    }


}
