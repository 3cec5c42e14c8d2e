/*
 * Shows a channel's image sets in a two-column grid and loads them page by page. newInstance
 * stores the ChannelInfo in the arguments, and onActivityCreated reads it and fetches the first
 * page. Later pages are fetched when the adapter asks for more. loadPage runs ImageListTask on
 * link_url + page number + ".html". Its callback inserts an ad item, replaces or appends the
 * adapter data, advances page and switches load-more on or off. Tapping an item opens
 * HttpImageListActivity with that item.
 */
package com.dalvitec.npc.www.ui.webimage.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.solmelix.uitl.XUtil;
import com.solmelix.view.RecyclerOnScrollListener;
import com.solmelix.view.SpacesItemDecoration;
import com.dalvitec.npc.www.R;
import com.dalvitec.npc.www.adapter.webimg.ImageAdapter;
import com.dalvitec.npc.www.bean.ChannelInfo;
import com.dalvitec.npc.www.ui.webimage.HttpImageListActivity;
import com.dalvitec.npc.www.ui.webimage.bean.ImageList;
import com.dalvitec.npc.www.ui.webimage.task.Callback;
import com.dalvitec.npc.www.ui.webimage.task.ImageListTask;

import java.util.ArrayList;
import java.util.List;

public class WebImgImageFragment extends Fragment {
    View rootView;
    ChannelInfo listInfo;
    RecyclerView recyclerView;
    ImageAdapter adapter;

    /**
     * Number of the next page to request. It starts at 1 and only moves on after a successful
     * result, so a failed load asks for the same page again.
     */
    private int page =1;

    private String suffix = ".html";

    /**
     * Empty list handed to the adapter before any page arrives; the first page's items replace it
     * through setNewData.
     */
    List<ImageList.ImageItem> items = new ArrayList<>();

    /**
     * Attached to the RecyclerView in initViews; the actual page requests come from the adapter's
     * load-more listener.
     */
    RecyclerOnScrollListener scrollListener = new RecyclerOnScrollListener() {
        @Override
        public void onLoadMore() {
            adapter.isLoading();
        }
    };

    /**
     * The channel travels in the argument Bundle under "value", where onActivityCreated reads it
     * back.
     */
    public static WebImgImageFragment newInstance(ChannelInfo channelInfo) {
        WebImgImageFragment fragment = new WebImgImageFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("value", channelInfo);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // onCreateView has already run by this point in the fragment lifecycle, so adapter exists
        // before the first load's callback uses it.
        listInfo = (ChannelInfo) getArguments().getSerializable("value");
        loadPage(listInfo.link_url,page,suffix);
    }

    /**
     * The request URL is the three parts joined: prePage "list_", curPage 3 and suffix ".html"
     * give "list_3.html".
     */
    private void loadPage(String prePage,int curPage ,String suffix) {
        new ImageListTask(getActivity(), new Callback() {
            @Override
            public void onResult(Object msg) {
                // A failure string or a null result marks the load-more as failed.
                if (msg instanceof ImageList) {

                    final ImageList imageList = (ImageList) msg;
                    ImageList.ImageItem adImageItem = new ImageList.ImageItem();
                    adImageItem.isAdView = true;

                    // 广告插入到第6条之后（下标6）
                    try {
                        // Index 6 needs at least 6 items; shorter lists throw, and that page
                        // then gets no ad.
                        imageList.tableBeanes.add(6,adImageItem);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    // 广告插入end

                    if (page == 1) {
                        // The first page replaces the adapter data; later pages are appended to
                        // the current list and the whole grid is redrawn.
                        adapter.setNewData(imageList.tableBeanes);
                    } else {
                        adapter.getData().addAll(imageList.tableBeanes);
                        adapter.notifyDataSetChanged();
                    }

                    page++;

                    // Fewer than 5 items, counting the ad item if it was inserted, is taken as the
                    // last page. For example, 4 items get no ad and stop paging, while 6 items
                    // plus the ad make 7 and keep paging on.
                    if(imageList.tableBeanes.size() < 5)
                    {
                        adapter.setEnableLoadMore(false);
                    }
                    else
                    {
                        adapter.setEnableLoadMore(true);
                    }

                    // Clears the adapter's loading state so the next scroll to the end can request
                    // another page.
                    adapter.loadMoreComplete();
                } else {
                    adapter.loadMoreFail();
                }
            }
        }).execute(prePage+curPage+suffix);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.activity_eyepetizer_text, null);
        initViews();
        return rootView;
    }

    private void initViews() {
        recyclerView = rootView.findViewById(R.id.my_recycler_view);
        recyclerView.addOnScrollListener(scrollListener);
        TextView tv_footview = rootView.findViewById(R.id.tv_footview);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2);
        recyclerView.setLayoutManager(gridLayoutManager);
        SpacesItemDecoration decoration = new SpacesItemDecoration(XUtil.dip2px(getActivity(), 2)
                , XUtil.dip2px(getActivity(), 2));
        recyclerView.addItemDecoration(decoration);
        adapter = new ImageAdapter(items);

        // Load-more starts enabled; after each page the callback decides whether it stays on.
        adapter.setEnableLoadMore(true);

        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent();
                // The item is looked up by position in the fragment's adapter and passed as a
                // Serializable extra.
                intent.putExtra("intentkey_mark", WebImgImageFragment.this.adapter.getData().get(position));
                intent.setClass(getActivity(), HttpImageListActivity.class);
                startActivity(intent);
            }
        });

        // The adapter calls this when the list reaches its end with load-more enabled. page
        // already holds the next page number, because it is incremented after each success.
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {

            @Override
            public void onLoadMoreRequested() {
                loadPage(listInfo.link_url,page,suffix);
            }
        }, recyclerView);


    }

}
