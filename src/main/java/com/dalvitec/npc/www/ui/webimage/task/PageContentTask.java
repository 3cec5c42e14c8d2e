/*
 * Downloads one content page with Jsoup on a background thread. Every img inside a div whose class
 * equals "content" becomes an ImageItem. Divs whose class equals "page" are searched for the
 * next-page link, which fills downPageBean. The result then flows as in ImageListTask:
 * onPostExecute checks tableBeanes and passes the ImageList or a failure string to deliver, which
 * calls the Callback on the main thread. The Context argument is not kept.
 */
package com.dalvitec.npc.www.ui.webimage.task;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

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
import java.util.List;

import org.jsoup.Connection;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class PageContentTask extends AsyncTask<String, Integer, ImageList> {

    private Callback callback;

    public PageContentTask(Context context, Callback inCallback) {
        this.callback = inCallback;
    }

    /**
     * Works the same way as ImageListTask.deliver: a one-shot Observable is moved to the main
     * thread before onResult is called, and a null callback is skipped.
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

            Document doc = con.get();

            Elements newsList = doc.select("div[class=content]");

            List<ImageList.ImageItem> tableMainList = new ArrayList<ImageList.ImageItem>();
            // 遍历正文区域
            for (Element element : newsList) {
                Elements links = element.select("img");
                // 从图片里面抽取元素
                for (Element link : links) {
                    ImageList.ImageItem imageItem = new ImageList.ImageItem();
                    // Here each element is the img itself, so link_url holds its href resolved to
                    // absolute, or an empty string when it has none.
                    String homeUrl = link.attr("abs:href");
                    String title = link.attr("title");
                    // getElementsByTag includes the element it is called on, so this finds the img
                    // itself, and pic_url becomes its absolute src.
                    Elements ims = link.getElementsByTag("img");
                    String imgSrc = ims.attr("abs:src");

                    imageItem.titleName = title;
                    imageItem.link_url = homeUrl;
                    imageItem.pic_url = imgSrc;
                    tableMainList.add(imageItem);
                }
            }

            // Every anchor in a page div is checked. If several carry the next-page text, the last
            // one wins, because downPageBean is overwritten each time.
            Elements pageItem = doc.select("div[class=page]");
            for (Element link : pageItem) {

                Elements lis = link.select("a");
                for (Element li : lis)
                {
                    LogUtil.log("jzj",li.html());
                    String downPageUrl = li.attr("abs:href");
                    // Jsoup's text() returns an empty string rather than null, so the isEmpty
                    // check only skips anchors with no text.
                    String text = li.text();
                    // 文字为“下一页”的链接即下一页地址
                    if (!TextUtils.isEmpty(text)) {
                        if (text.trim().equals("下一页")) {
                            ImageList.PageLink pageLink = new ImageList.PageLink();
                            pageLink.url = downPageUrl;
                            info.downPageBean = pageLink;
                        }
                    }
                    LogUtil.log("jzj",text.trim()+"======"+downPageUrl+"============");

                }

            }

            // Set last, so a non-null tableBeanes means the fetch finished. downPageBean stays
            // null when no next-page link was found.
            info.tableBeanes = tableMainList;

        } catch (IOException e) {
            e.printStackTrace();
        }

        return info;
    }

    @Override
    protected void onPostExecute(ImageList result) {
        super.onPostExecute(result);

        if (result.tableBeanes != null) {
            deliver(result, callback);
        } else {
            // Same as the other task: a failed fetch sends the failure string.
            deliver("失败", callback);
        }
    }
}
