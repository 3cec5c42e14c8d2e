/*
 * Shows a scrolling list of popular couplets fetched from a server one page at a time.
 * onCreateView inflates the layout and calls setupRecycler, which builds the adapter over
 * coupletList, wires item clicks and load-more, and asks for the first page. Every request goes
 * through loadPage with the page field. A successful body reaches handleResponse, which appends
 * the items and advances page, so page and coupletList are the state all loads share.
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

public class CoupletHotFragment extends Fragment {
    View rootView;
    RecyclerView recyclerView;
    HotCoupletAdapter adapter;

    /**
     * Items of every page received so far, in arrival order; handed to the adapter in
     * setupRecycler and grown only by handleResponse.
     */
    List<TextTypeBean> coupletList = new ArrayList<>();
    /**
     * Sent as the page query parameter: the next page to ask for, one more after each page that
     * arrives.
     */
    int page = 0;


    /**
     * The parameter hides the page field; callers pass that field. Offline, nothing is sent: a
     * network-error footer replaces the current one and the loading state ends, with page left as
     * is so the next attempt asks for the same page.
     */
    private void loadPage(int page) {
        String url = "http://www.couplet-server.example/couplters/getHotCouplters.php?page=" + page;
        if (!NetWorkUtil.getinitstance().isnetnow(getActivity())) {
            RecyclerFooterView newFoot = new RecyclerFooterView(getActivity());
            newFoot.setText("网络异常");
            adapter.setFooterView(newFoot);
            adapter.loadMoreComplete();
            return;
        }

        // On refusal or failure the loading state ends and the message is shown; nothing is
        // appended and page does not move.
        HttpHelper.getRequest(getActivity(), url, new ResultCallback() {
            @Override
            public void onNoPermission(Object result) {
                adapter.loadMoreComplete();
                ToastUtil.showToast(getActivity(), result.toString(), 2000);
            }

            @Override
            public void onFailure(Object msg) {
                adapter.loadMoreComplete();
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

                // The cast needs the clicked TextTypeBean to be Serializable; the whole item goes
                // to CoupletDisplayActivity under INTENTKEY.
                intent.putExtra("INTENTKEY", (Serializable) baseQuickAdapter.getData().get(i));

                startActivity(intent);
            }
        });
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Reads the field page, which handleResponse has already moved past the last page
                // received.
                loadPage(page);
            }
        }, recyclerView);

        // The first page is requested only here, after adapter exists, since loadPage and its
        // callbacks use it.
        loadCurrentPage();
    }

    public static CoupletHotFragment newInstance(ChannelInfo info) {
        CoupletHotFragment fragment = new CoupletHotFragment();

        Bundle args = new Bundle();

        args.putSerializable("value", info);

        fragment.setArguments(args);

        return fragment;
    }

    /**
     * A null result, false J_return or null J_data changes nothing, the adapter's loading state
     * included. A page of fewer than 20 items counts as the last: 20 items keep load-more on and
     * move page from 0 to 1, while 7 items turn it off, add a closing footer, and still move page
     * to 1.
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

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_chat_list, null);
        setupRecycler();
        return rootView;
    }

}
