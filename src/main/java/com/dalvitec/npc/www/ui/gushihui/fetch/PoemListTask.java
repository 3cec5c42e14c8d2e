/*
 * Scrapes a list page into an ImageList whose items hold link titles and absolute URLs.
 * doInBackground fetches params[0] on a worker thread and walks the links of each matching block.
 * onPostExecute, on the main thread, chooses between the list and the failure string. It hands the
 * choice to deliverResult, which posts it back to the main thread through a one-item RxJava
 * Observable for Callback.onResult.
 */
package com.dalvitec.npc.www.ui.gushihui.fetch;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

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
import java.util.List;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class PoemListTask extends AsyncTask<String,Integer,ImageList> {

    private Callback callback;

    public PoemListTask(Context context, Callback callback) {
        this.callback = callback;
    }


    /**
     * Same delivery path as in PoemContentTask. The single value is emitted on a new thread and
     * observed on the main thread; it is dropped when callback is null, and errors are swallowed.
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
    protected ImageList doInBackground(String... params) {
        LogUtil.debug("npclog",params[0]+"============path");
        ImageList imageList=new ImageList();
        try {
            org.jsoup.Connection connect= Jsoup. connect(params[0]);
            connect.header("User-Agent","Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/60.0.3100.0 Safari/537.36");
            Document itemdoc=connect. get();
            // The attribute selector matches only divs whose whole class attribute is exactly
            // cright, so a div with an extra class is skipped. Only the first ul in each div is
            // read, and get(0) requires one to be present.
            Elements items =  itemdoc.select("div[class=cright]");
            List<ImageList.ImageItem> imageItems=new ArrayList<>();
            for (Element item:items){
                Elements links = item.select("ul").get(0).select("a");
                 for (Element element:links){
                     ImageList.ImageItem imageItem=new ImageList.ImageItem();
                     // abs:href resolves a relative href against the page URL, and yields an empty
                     // string when the link has no href.
                     String href=element.attr("abs:href");
                     String title=element.text();
                     LogUtil.debug("npclog",title+"======"+href+"============");
                     // Keeps the text after the first ']' only: "[a]b" becomes "b", "[a]b]c"
                     // also becomes "b", and "[a]" becomes "".
                     if (!TextUtils.isEmpty(title)&&title.contains("]")){
                         title= title.split("]", -1)[1];
                     }
                     imageItem.titleName=title;
                     imageItem.link_url=href;
                     imageItems.add(imageItem);
                 }

            }
            // tableBeanes is assigned only after every link is read, so an IOException leaves it
            // null. A page with no matching div yields an empty but non-null list.
            imageList.tableBeanes=imageItems;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return imageList;
    }


    @Override
    protected void onPostExecute(ImageList imageList) {
        super.onPostExecute(imageList);
        // doInBackground always returns a new ImageList, so only its list needs checking. Null
        // means the fetch failed, and the failure string is sent instead.
        if (imageList.tableBeanes != null) {
            deliverResult(imageList, callback);
        } else {
            deliverResult("失败", callback);
        }

    }


}
