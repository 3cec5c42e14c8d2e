/*
 * Shows a paged list of image items. The starting link arrives as a Serializable extra, each page
 * is fetched by PageContentTask, and the results go into BigListAdapter. pageBean holds the last
 * page, so the load-more listener knows the next page's url. pageNumber separates the first load,
 * which replaces the data, from later loads, which append. Tapping an item opens
 * HttpScaleImageActivity with that item.
 */
package com.dalvitec.npc.www.ui.webimage;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.solmelix.uitl.XUtil;
import com.solmelix.view.SpacesItemDecoration;
import com.dalvitec.npc.www.R;
import com.dalvitec.npc.www.adapter.webimg.BigListAdapter;
import com.dalvitec.npc.www.ui.BaseActivity;
import com.dalvitec.npc.www.ui.webimage.bean.ImageList;
import com.dalvitec.npc.www.ui.webimage.bean.ImageList.ImageItem;
import com.dalvitec.npc.www.ui.webimage.task.Callback;
import com.dalvitec.npc.www.ui.webimage.task.PageContentTask;

import java.util.ArrayList;

public class HttpImageListActivity extends BaseActivity {
    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.titleView)
    TextView             titleView;


    /**
     * Last page received; its downPageBean decides both the load-more listener's action and the
     * enable flag set after each load.
     */
    ImageList pageBean;
    ImageItem currentBean;
    ArrayList<ImageItem> dataList     = new ArrayList<>();
    BigListAdapter      adapter;
    /**
     * Only its comparison with 1 matters: after the first page it is 3, so every later page takes
     * the append branch.
     */
    int pageNumber = 1;

    @Override
    public void initListener() {

    }

    @Override
    public void initData() {
        //创建默认的线性LayoutManager
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLayoutManager);
        // Both spacing values are 2dp converted to pixels for this screen's density.
        SpacesItemDecoration decoration = new SpacesItemDecoration(XUtil.dip2px
                (HttpImageListActivity.this, 2), XUtil.dip2px
                (HttpImageListActivity.this, 2));
        mRecyclerView.addItemDecoration(decoration);
        adapter = new BigListAdapter(dataList);
        mRecyclerView.setAdapter(adapter);
        // Without the extra, a fresh ImageItem is used, so the first request gets whatever
        // link_url a new ImageItem holds.
        if(getIntent().hasExtra("intentkey_mark")){
            currentBean = (ImageItem) getIntent().getSerializableExtra("intentkey_mark");
        }else {
            currentBean = new ImageItem();
        }
        // The adapter is already set, because the callback writes into it when the page arrives.
        loadPage(currentBean.link_url);

        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                @Override
                public void onLoadMoreRequested() {
                    // When no next url is known, the else branch completes and then disables
                    // load-more, so the footer stops asking for pages.
                    if(pageBean != null && pageBean.downPageBean != null && !TextUtils.isEmpty(pageBean.downPageBean.url)){
                        loadPage(pageBean.downPageBean.url);
                    }else {

                        adapter.loadMoreComplete();
                        adapter.setEnableLoadMore(false);

                    }
                }
            }, mRecyclerView);
        adapter.setEnableLoadMore(true);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent();
                // Only the tapped item is sent, wrapped in a one-element list; from carries its
                // position in the adapter's data, which counts the placeholder rows.
                ArrayList list = new ArrayList<>();
                // Uses the outer adapter field through HttpImageListActivity.this, because the
                // callback's parameter of the same name hides it.
                list.add(HttpImageListActivity.this.adapter.getData().get(position));
                intent.putExtra("intentkey_mark",list);
                intent.putExtra("from",position);
                intent.setClass(HttpImageListActivity.this, HttpScaleImageActivity.class);
                startActivity(intent);
            }
        });


    }

    /**
     * Fetches one page in the background; only ImageList results are used, and anything else marks
     * the load-more as failed.
     */
    private void loadPage(String url){
        new PageContentTask(HttpImageListActivity.this, new Callback() {
            @Override
            public void onResult(Object result) {
                if(result instanceof ImageList){
                    pageBean = (ImageList) result;

                    //在第4个位置插入广告占位
                    ImageItem adItem = new ImageItem();
                    adItem.isAdView = true;
                    try{
                        // On a page of 10 items, add(3, ...) makes the placeholder the fourth of
                        // 11. On a page of fewer than 3 items it throws, the catch swallows the
                        // exception, and that page shows no placeholder.
                        pageBean.tableBeanes.add(3,adItem);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    // Only the first page goes through adapter.setNewData; later pages are appended to the
                    // adapter's existing data.
                    if(pageNumber == 1){
                        adapter.setNewData(pageBean.tableBeanes);
                        pageNumber+=1;
                    }else {
                        adapter.getData().addAll(pageBean.tableBeanes);
                        // Notifying the whole data set redraws every row, not only the newly
                        // appended range.
                        adapter.notifyDataSetChanged();
                    }

                    pageNumber+=1;
                    if(pageBean.downPageBean!=null && !TextUtils.isEmpty(pageBean.downPageBean.url)){
                        adapter.setEnableLoadMore(true);
                    }else {
                        adapter.setEnableLoadMore(false);
                    }
                    // Ends the loading state once the enable flag reflects whether a next page
                    // exists.
                    adapter.loadMoreComplete();
                } else {
                    // Any result that is not an ImageList, including null, leaves the current data
                    // untouched and marks the load-more footer as failed.
                    adapter.loadMoreFail();
                }
            }
        }).execute(url);
    }

    @OnClick({
            R.id.back,

    })
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back:
                finish();
                break;

        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_list_view;
    }
}
