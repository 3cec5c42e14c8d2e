/*
 * Lists stories fetched page by page and opens one in GushihuiInfoActivity when tapped. initData
 * sets up the adapter over an empty list, registers load-more, asks for the first page and wires
 * clicks. Every page goes through loadPage, which runs a PoemListTask and, on an ImageList result,
 * replaces or extends the adapter's data; loaded and pageNumber hold the paging state these calls
 * share.
 */
package com.dalvitec.npc.www.ui.gushihui;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dalvitec.npc.www.R;
import com.dalvitec.npc.www.adapter.gushihui.GushihuiTibleAdapter;
import com.dalvitec.npc.www.ui.BaseActivity;
import com.dalvitec.npc.www.ui.gushihui.fetch.PoemListTask;
import com.dalvitec.npc.www.ui.webimage.bean.ImageList;
import com.dalvitec.npc.www.ui.webimage.task.Callback;

import java.util.ArrayList;

public class GushihuiTestActivity extends BaseActivity {

    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;

    GushihuiTibleAdapter adapter;


    @Override
    public void initData() {
        titleView.setText("故事会");

        mRecyclerView.setLayoutManager(new LinearLayoutManager(GushihuiTestActivity.this));

        adapter = new GushihuiTibleAdapter(new ArrayList<ImageList.ImageItem>(), this);
        adapter.setEnableLoadMore(true);//它会打开自动加载更多
        mRecyclerView.setAdapter(adapter);

        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Passes pageNumber, already advanced past the last page that arrived.
                loadPage(pageNumber);
            }
        }, mRecyclerView);


        loadPage(pageNumber);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                Intent intent = new Intent();
                intent.setClass(GushihuiTestActivity.this, GushihuiInfoActivity.class);
                // GushihuiInfoActivity reads this back with getSerializableExtra under the same
                // key.
                intent.putExtra("INTENTKEY",adapter.getData().get(i));

                startActivity(intent);

            }
        });

    }


    /**
     * False until the first page arrives: that page replaces the adapter's data, and later pages
     * are appended.
     */
    private boolean loaded = false;
    /**
     * Next page to request, starting at 1: after page_1 loads it becomes 2. It advances only on an
     * ImageList result, so a failed page is asked for again.
     */
    private int pageNumber=1;

    private void loadPage(int page) {



        new PoemListTask(this, new Callback() {
            @Override
            public void onResult(Object result) {
                // Results that are not an ImageList mark the load-more as failed, and the page
                // counter stays the same.
                if (result instanceof ImageList) {
                    ImageList imageList = (ImageList) result;
                    if (!loaded) {
                        // The first page replaces the empty list the adapter was built with.
                        adapter.setNewData(imageList.tableBeanes);
                    } else {
                        adapter.getData().addAll(imageList.tableBeanes);

                    }

                    adapter.loadMoreComplete();
                    // A page with no stories is past the last one: stop asking for more.
                    adapter.setEnableLoadMore(!imageList.tableBeanes.isEmpty());//有内容时打开自动加载更多，空页时关闭

                    // The addAll above changes getData's list without telling the adapter, so this
                    // redraw is needed.
                    adapter.notifyDataSetChanged();
                    loaded = true;
                    pageNumber++;
                } else {
                    adapter.loadMoreFail();
                }
            }
        }).execute("http://www.xiaole8.com/gushihui/page_"+page+".html");
    }

    @OnClick(R.id.btn_back)
    public void onClick(View v) {

        if (v.getId() == R.id.btn_back) {
            finish();
        }
    }

    @BindView(R.id.titleView)
    TextView titleView;


    @Override
    public int getLayoutId() {
        return R.layout.activity_chat_list;
    }

    @Override
    public void releaseResources() {

    }
}
