/*
 * Downloads a listing page with Jsoup on a background thread. Each link inside a div whose class
 * attribute equals "pic" becomes an ImageItem with an absolute link, a title and an image URL.
 * onPostExecute checks whether tableBeanes was filled and passes either the ImageList or a failure
 * string to deliver. deliver hands it to the Callback on the main thread through an RxJava
 * Observable. The Context argument is not kept.
 */
package com.dalvitec.npc.www.ui.webimage.task;

import android.content.Context;
import android.os.AsyncTask;

import com.dalvitec.npc.www.ui.webimage.bean.ImageList;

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
import java.util.List;

import org.jsoup.Connection;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class ImageListTask extends AsyncTask<String, Integer, ImageList> {

    private Callback callback;

    public ImageListTask(Context context, Callback inCallback) {
        this.callback = inCallback;
    }

    /**
     * Emits msg once on a new thread and observes it on the Android main thread, so onResult runs
     * on the UI thread, where the fragment can touch its adapter. Errors go to an empty consumer,
     * and a null callback is skipped.
     */
    public static void deliver(final Object msg, final Callback callback) {
        Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(ObservableEmitter<Object> e) {
                e.onNext(msg);
                e.onComplete();
            }
        }).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object object) {
                        if (callback != null) {
                            callback.onResult(object);
                        }
                    }
                }, Functions.emptyConsumer(), new Action() {
                    @Override
                    public void run() {

                    }
                });
    }

    @Override
    protected ImageList doInBackground(String... params) {

        final ImageList info = new ImageList();

        String pageget = params[0];
        Connection con = Jsoup.connect(pageget);
        con.header("User-Agent", "Mozilla/5.0 (Windows NT 10.0; Win64; x64) " +
                "AppleWebKit/537.36 (KHTML, like Gecko) Chrome/60.0.3100.0 Safari/537.36");

        try {

            // Only IOException is caught; on failure the returned ImageList has a null
            // tableBeanes, and onPostExecute sends the failure string instead.
            Document doc = con.get();

            Elements newsList = doc.select("div[class=pic]");

            List<ImageList.ImageItem> tableMainList = new ArrayList<ImageList.ImageItem>();
            // 遍历每一个图集
            for (Element element : newsList) {
                // Each anchor in a matched div becomes one item, so a div with several links
                // yields several items. The "abs:" prefix resolves relative URLs against the page
                // URL and gives an empty string when it cannot.
                Elements links = element.select("a");
                // 从链接里面抽取元素
                for (Element link : links) {
                    ImageList.ImageItem imageItem = new ImageList.ImageItem();
                    String homeUrl = link.attr("abs:href"); //图集url
                    String title = link.attr("title"); //图集名字
                    Elements ims = link.getElementsByTag("img");
                    // Elements.attr returns the src of the first img in the link that has one, so
                    // an anchor without an image gets an empty pic_url.
                    String imgSrc = ims.attr("abs:src");

                    imageItem.titleName = title;
                    imageItem.link_url = homeUrl;
                    imageItem.pic_url = imgSrc;
                    tableMainList.add(imageItem);
                }
            }
            // Set only after the whole parse finishes, so a non-null tableBeanes is the success
            // signal that onPostExecute tests. A page with no matches gives an empty list, which
            // still counts as success.
            info.tableBeanes = tableMainList;

        } catch (IOException e) {
            e.printStackTrace();
        }

        return info;
    }

    @Override
    protected void onPostExecute(ImageList result) {
        // A failed fetch leaves tableBeanes null, and the callback then gets the failure string.
        super.onPostExecute(result);

        if (result.tableBeanes != null) {
            deliver(result, callback);
        } else {
            deliver("失败", callback);
        }
    }
}
