/*
 * Shows a paged list of couplets for one category, taken from the ChannelInfo given to
 * newInstance. onCreateView first sets up the adapter, click handling and load-more through
 * setupRecycler; onActivityCreated then reads the category from the arguments and asks for page 0.
 * Each request goes through loadPage, and a successful body reaches handleResponse, which appends
 * to coupletList and advances page. Tapping a row opens CoupletDisplayActivity with that item.
 */
package com.dalvitec.npc.www.ui.couplet.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.solmelix.uitl.NetWorkUtil;
import com.solmelix.uitl.ToastUtil;
import com.dalvitec.npc.www.R;
import com.dalvitec.npc.www.adapter.couplet.HotCoupletAdapter;
import com.dalvitec.npc.www.bean.ChannelInfo;
import com.dalvitec.npc.www.bean.TextTypeBean;
import com.dalvitec.npc.www.bean.TextTypeResult;
import com.dalvitec.npc.www.ui.couplet.CoupletDisplayActivity;
import com.dalvitec.npc.www.view.RecyclerFooterView;
import com.alvazo.npclib.www.util.HttpHelper;
import com.alvazo.npclib.www.util.LogUtil;
import com.alvazo.npclib.www.util.ResultCallback;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CoupletNumberFragment extends Fragment {
    View rootView;
    RecyclerView recyclerView;
    HotCoupletAdapter adapter;
    /**
     * Set in onActivityCreated; loadPage builds the URL from its titleName, so it must be set
     * before any request.
     */
    ChannelInfo category;

    List<TextTypeBean> coupletList = new ArrayList<>();
    int page = 0;

    private void loadPage(int page) {
        // titleName fills the type parameter and the page parameter follows; for page 2 the URL
        // ends with &page=2.
        String url = "http://www.couplet-server.example/couplters/getCouplters.php?type=" + category.titleName + "&page=" + page;

        if(!NetWorkUtil.getinitstance().isnetnow(getActivity()))
        {
            RecyclerFooterView newFoot  =new RecyclerFooterView(getActivity());
            newFoot.setText("网络异常");
            adapter.setFooterView(newFoot);
            // Offline, refused or failed loads all mark load-more as failed and leave page
            // unchanged, so a retry asks for the same page.
            adapter.loadMoreFail();
            return;
        }

        HttpHelper.getRequest(getActivity(), url, new ResultCallback() {
            @Override
            public void onNoPermission(Object result) {
                adapter.loadMoreFail();
                ToastUtil.showToast(getActivity(), result.toString(), 2000);
            }

            @Override
            public void onFailure(Object msg) {
                adapter.loadMoreFail();
                ToastUtil.showToast(getActivity(), msg.toString(), 2000);
            }

            @Override
            public void onSuccess(Object result) {
                LogUtil.log("applog", result.toString());
                handleResponse(result.toString());

            }
        });
    }

    private void loadCurrentPage() {
        loadPage(page);
    }

    /**
     * Unlike the first request, which waits in onActivityCreated until category is known, the
     * adapter and listeners are set up here.
     */
    private void setupRecycler() {
        recyclerView = rootView.findViewById(R.id.recycler_channel);
        adapter = new HotCoupletAdapter(coupletList);

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                Intent intent = new Intent();
                intent.setClass(getActivity(), CoupletDisplayActivity.class);


                // The cast needs the clicked TextTypeBean to be Serializable; the item is passed
                // whole under INTENTKEY.
                intent.putExtra("INTENTKEY", (Serializable) baseQuickAdapter.getData().get(i));

                startActivity(intent);
            }
        });
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Uses the field page, already advanced past the last page received.
                loadPage(page);
            }
        }, recyclerView);


    }

    public static CoupletNumberFragment newInstance(ChannelInfo info) {
        CoupletNumberFragment fragment = new CoupletNumberFragment();

        Bundle args = new Bundle();

        args.putSerializable("value", info);

        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Nothing changes on a null result, false J_return or null J_data. Fewer than 20 items marks
     * the last page: 20 items move page from 0 to 1 with load-more still on; 5 items also move it
     * to 1 but turn load-more off and add a closing footer.
     */
    private void handleResponse(String response) {
        TextTypeResult result = JSON.parseObject(response, TextTypeResult.class);

        if (result != null && result.J_return) {

            List<TextTypeBean> pageItems = result.J_data;

            if (pageItems != null) {

                if (pageItems.size() < 20) {
                    adapter.setEnableLoadMore(false);//它会关闭自动加载更多
                    adapter.addFooterView(new RecyclerFooterView(getActivity()));
                }

                coupletList.addAll(result.J_data);
                page++;
                adapter.loadMoreComplete();
                adapter.notifyDataSetChanged();
            }
        }

    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Must come before loadCurrentPage, because the request URL is built from category.
        category = (ChannelInfo) getArguments().getSerializable("value");

        loadCurrentPage();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_chat_list, null);
        setupRecycler();
        return rootView;
    }

}
