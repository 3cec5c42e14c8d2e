/*
 * Fetches a list of channels from a server and turns it into a tabbed pager of pages. onCreateView
 * inflates the layout and finds the tab strip and the pager. onActivityCreated, which runs after
 * it, starts loadTypes, so both views exist before any callback touches them. A non-empty parsed
 * list goes to setupPager, which builds the child-fragment adapter and the tabs from that same
 * list; an empty, null or unparseable answer shows a snackbar instead. The shared loading
 * indicator is dismissed on success and on failure.
 */
package com.dalvitec.npc.www.fragment;

import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.solmelix.uitl.NetWorkUtil;
import com.dalvitec.npc.www.R;
import com.dalvitec.npc.www.adapter.ViewPageFragmentSAdapter;
import com.dalvitec.npc.www.bean.ChannelInfo;
import com.dalvitec.npc.www.loading.LoadingManager;
import com.dalvitec.npc.www.util.TabLayoutUtils;

import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

public class DalviTecFragment extends Fragment {
    ViewPager viewPager;
    TabLayout tabLayout;
    ViewPageFragmentSAdapter pagerAdapter;
    @Override
    public void onActivityCreated( Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so viewPager, which the snackbars are anchored to, has already
        // been found.
        loadTypes();
    }

    public DalviTecFragment() {
    }

    public static DalviTecFragment newInstance() {
        DalviTecFragment fragment = new DalviTecFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    private void setupPager(List<ChannelInfo> types){
        pagerAdapter = new ViewPageFragmentSAdapter(getActivity(), getChildFragmentManager(),types);
        // A limit equal to the channel count, say 6, is more than the pages on either side of any
        // page, so no built page is destroyed while swiping.
        viewPager.setOffscreenPageLimit(types.size());
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(0);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        TabLayoutUtils utils=new TabLayoutUtils(getActivity(),viewPager,tabLayout);
        utils.init(types);
    }

    View rootView;
    @Override
    public View onCreateView( LayoutInflater inflater,  ViewGroup container,
                              Bundle savedInstanceState) {

        // Inflated with a null parent, so a new view is built on each call and the XML root's
        // layout params are not applied.
        rootView=inflater. inflate(R.layout.fragment_story,null);
        initViews();

        return rootView;
    }

    private void initViews() {
        tabLayout=rootView.findViewById(R.id.tablayout);
        viewPager = rootView.findViewById(R.id.index_vp);
    }

    private void loadTypes(){
        // Without a usable network the method returns before any request, leaving the pager empty
        // and showing no message.
        if(! NetWorkUtil.getinitstance().isNetworkUsable(getActivity())){ return; }
        String url="http://letters.example/love_letter/getType.php";
        FinalHttp fh = new FinalHttp();
        fh.get(url,  new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String data) {
                try {
                    List<ChannelInfo>channels = JSON.parseArray(data, ChannelInfo.class);
                    if(channels!=null&&channels.size()!=0){
                        setupPager(channels);
                    }else{
                        Snackbar.make(viewPager, "加载数据失败", Snackbar.LENGTH_LONG)
                                .setAction("Action", null).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Snackbar.make throws when it finds no suitable parent for the view, for
                    // example after the fragment's view is gone; this inner try keeps that
                    // exception from escaping the callback.
                    try {
                        Snackbar.make(viewPager, "加载数据失败", Snackbar.LENGTH_LONG)
                                .setAction("Action", null).show();
                    }catch (Exception ex){
                        ex.printStackTrace();
                    }
                }
                LoadingManager.getInstance().dismiss();
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                LoadingManager.getInstance().dismiss();
                try {
                    Snackbar.make(viewPager, strMsg, Snackbar.LENGTH_LONG)
                            .setAction("Action", null).show();
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
    }
}
