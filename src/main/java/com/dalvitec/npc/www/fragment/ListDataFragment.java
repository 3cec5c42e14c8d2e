/*
 * Shows the letters of one channel as a list that grows page by page. newInstance stores the
 * channel in the arguments, and onActivityCreated reads it back and loads page 0, replacing the
 * list. The scroll listener then loads each next page in append mode. These paths share the page
 * counter, the letters field and the adapter's load-more flag. The listener turns the flag off and
 * raises page before a request, success sets the flag from the page size, and a failed load-more
 * lowers page and turns the flag back on.
 */
package com.dalvitec.npc.www.fragment;

import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.solmelix.uitl.XUtil;
import com.solmelix.view.RecyclerOnScrollListener;
import com.solmelix.view.SpacesItemDecoration;
import com.dalvitec.npc.www.R;
import com.dalvitec.npc.www.adapter.DalviTecAdapter;
import com.dalvitec.npc.www.bean.ChannelInfo;
import com.dalvitec.npc.www.bean.ImageResult;
import com.dalvitec.npc.www.bean.LetterBean;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

public class ListDataFragment extends Fragment {
    View rootView;
    ChannelInfo letterType;
    RecyclerView recyclerView;
    TextView emptyView;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle bundle=getArguments();
         // Requires creation through newInstance; with no arguments the bundle is null and this
         // line throws.
         letterType=(ChannelInfo)bundle.getSerializable("value");

        // A new view starts from the first page, which the list then pages on from.
        page=0;
        loadLetters(letterType,page,false);
    }

    DalviTecAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView=inflater. inflate(R.layout.fragment_list, null);
        initRecyclerView();
        return rootView;
    }

    private void initRecyclerView() {
        recyclerView = rootView.findViewById(R.id.list_view);
        recyclerView.addOnScrollListener(scrollListener);
        emptyView= rootView.findViewById(R.id.empty_view);
        LinearLayoutManager manager=new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(manager);
        SpacesItemDecoration decoration= new SpacesItemDecoration(  XUtil.dip2px(getActivity(),2), XUtil.dip2px(getActivity(),2));
        recyclerView.addItemDecoration(decoration);
        adapter = new DalviTecAdapter(getActivity());
        // The adapter starts on the empty displayList; each successful load hands it the letters
        // list instead.
        adapter.setList(displayList);
        recyclerView.setAdapter(adapter);
        recyclerView.setAdapter(adapter);

    }

    /**
     * Starts at 0 and rises by one on each load-more; it goes back down when that request fails.
     */
    private int page = 0;

    public static ListDataFragment newInstance(ChannelInfo letterType) {
        ListDataFragment fragment = new ListDataFragment();
        Bundle args = new Bundle();
        // putSerializable compiles only because ChannelInfo is Serializable; the key must match
        // the one read in onActivityCreated.
        args.putSerializable("value", letterType);
        fragment.setArguments(args);
        return fragment;
    }

    private List<LetterBean> letters=new ArrayList<>();
    private void loadLetters(final ChannelInfo type, final int requestedPage, final boolean isloadMore){

        FinalHttp fh = new FinalHttp();
        // Built from the channel's typeName and the given page, so a requestedPage of 2 asks for
        // "...&page=2".
        String url="http://letters.example/love_letter/getLoveLetters.php?type="+type.typeName+"&page="+requestedPage;
        fh.get(url, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String data) {
                try{
                    ImageResult result =JSON.parseObject(data,ImageResult.class);
                    // When J_return is false nothing changes: the list, the empty view and the
                    // load-more flag all keep their state.
                    if(result.J_return){
                        // In load-more mode a null pageLetters would make addAll throw, and the
                        // catch below then shows the failure snackbar.
                        List<LetterBean> pageLetters = JSON.parseArray(result.J_data, LetterBean.class);
                        if(isloadMore){
                            letters.addAll(pageLetters);
                        }else{
                            letters.clear();
                            // Clearing first empties the previous list object; the field then
                            // points to the new page's list, or keeps the emptied one when the
                            // page holds no letters.
                            if(pageLetters!=null) letters=pageLetters;
                        }
                        // 一页不足5条时不再加载更多
                        if(pageLetters==null||pageLetters.size()<5){
                            adapter.setCanLoadMore(false);
                        }else{
                            adapter.setCanLoadMore(true);
                        }
                        // Set again on every success, because the letters field may now point to a
                        // different list object than the one the adapter holds.
                        adapter.setList(letters);
                        adapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    try {
                        Snackbar.make(recyclerView, "加载数据失败", Snackbar.LENGTH_LONG)
                                .setAction("Action", null).show();
                    }catch (Exception ex){
                        ex.printStackTrace();
                    }

                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
               // A failed load-more is asked for again on the next scroll to the end.
               if(isloadMore&&page==requestedPage){
                   page--;
                   adapter.setCanLoadMore(true);
               }
               // Only this failure path updates the empty view; a successful load leaves it as it
               // was.
               if(letters.size()==0){
                   emptyView.setVisibility(View.VISIBLE);
               }else{
                   emptyView.setVisibility(View.GONE);
               }

                try {
                    Snackbar.make(recyclerView, strMsg, Snackbar.LENGTH_LONG)
                            .setAction("Action", null).show();
                }catch (Exception e){
                    e.printStackTrace();
                }

            }
        });
    }
    List<LetterBean> displayList=new ArrayList<>();
    /**
     * Attached in initRecyclerView, so it fires only for this fragment's list.
     */
    RecyclerOnScrollListener scrollListener = new RecyclerOnScrollListener() {
        @Override
        public void onLoadMore() {
            // Only the adapter flag gates this call; it stays off while the page is on its way.
            if(adapter.isCanLoadMore()){
                adapter.setCanLoadMore(false);
                // Raised before the call, so the request and any later rollback in onFailure both
                // see the new number.
                page++;
                loadLetters(letterType,page,true);
            }
        }
    };
}
