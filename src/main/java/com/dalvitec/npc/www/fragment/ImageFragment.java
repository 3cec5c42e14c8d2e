/*
 * Shows a paged three-column grid of LetterBean items fetched as JSON from a remote list endpoint.
 * A pull-down refresh reloads page 0 and replaces the list; scrolling to the end loads the next
 * page and appends it. The page counter and the adapter's can-load-more flag are the shared state:
 * onLoadMore turns the flag off before each request and the response callbacks set it again, so
 * further scrolls start nothing while the flag is off. When a stored preference flag is set, the
 * refresh header is swapped for a classic header holding an ad view, and a footer is added.
 */
package com.dalvitec.npc.www.fragment;

import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.solmelix.uitl.Sharedpreference;
import com.solmelix.uitl.XUtil;
import com.solmelix.view.RecyclerOnScrollListener;
import com.solmelix.view.SpacesItemDecoration;
import com.dalvitec.npc.www.R;
import com.dalvitec.npc.www.bean.LetterBean;
import com.dalvitec.npc.www.adapter.ImageTypeAdapter;
import com.dalvitec.npc.www.util.AdViewUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.BezierRadarHeader;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

public class ImageFragment extends Fragment {
	View rootView;
	SmartRefreshLayout refreshLayout;
	RecyclerView recyclerView;
	ImageTypeAdapter adapter;
	TextView tipView;
	/**
	 * Zero-based page last requested; raised before a load-more and lowered again if that load
	 * fails.
	 */
	private int page=0;
	/**
	 * Shared with the adapter; a refresh can replace the object itself, which is why it is handed
	 * to the adapter again after each load.
	 */
	private List<LetterBean> items=new ArrayList();
	/**
	 * Paging is guarded by the adapter flag, which stays off while a page is on its way and which
	 * onSuccess clears when a page holds fewer than 20 items.
	 */
	RecyclerOnScrollListener scrollListener=new RecyclerOnScrollListener() {
		@Override
		public void onLoadMore() {
			if(adapter.isCanLoadMore()){
				adapter.setCanLoadMore(false);
				page++;
				loadData(page,true);
			}
		}
	};
	private void initView(){
		refreshLayout = rootView. findViewById(R.id.refreshLayout);
		final BezierRadarHeader header = new BezierRadarHeader(getActivity());
		header.setEnableHorizontalDrag(true);
		refreshLayout.setRefreshHeader(header);
		recyclerView=rootView.findViewById(R.id.recyclerView);
		recyclerView.addOnScrollListener(scrollListener);

		tipView=rootView.findViewById(R.id.tip_view);

		// The refresh layout's own load-more stays off; paging comes from scrollListener instead.
		refreshLayout.setEnableLoadMore(false);

		refreshLayout.setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh(RefreshLayout refreshlayout) {
				// Resets to page 0 and reopens paging, then loads without appending so the result
				// replaces the list.
				page=0;
				adapter.setCanLoadMore(true);
				loadData(page,false);
			}
		});
		adapter=new ImageTypeAdapter(getActivity());
		adapter.setList(items);
		GridLayoutManager gridLayoutManager=new GridLayoutManager(getActivity(), 3);
		recyclerView.setLayoutManager(gridLayoutManager);
		SpacesItemDecoration spacesItemDecoration=new SpacesItemDecoration(XUtil.dip2px(getActivity(), 2),XUtil.dip2px(getActivity(), 2));
		recyclerView.addItemDecoration(spacesItemDecoration);
		recyclerView.setAdapter(adapter);

		// With the flag set, the radar header set above is replaced, and the ad view goes into the
		// new header's view group.
		if(Sharedpreference.getinitstance(getActivity()).getBooleanf("AddView_TAG")){
			ClassicsHeader classicsHeader = new ClassicsHeader(getActivity());
			refreshLayout.setRefreshHeader(classicsHeader);
			ViewGroup adViewGroup = (ViewGroup) refreshLayout.getRefreshHeader().getView();
			AdViewUtil.init().showBaiduAdview(getActivity(), adViewGroup);

			refreshLayout.setRefreshFooter(new ClassicsFooter(getActivity()));

		}
	}
	/**
	 * Use this factory method to create a new instance of
	 * this fragment.
	 *
	 * @return A new instance of fragment ImageFragment.
	 */
	public static ImageFragment newInstance() {
		ImageFragment fragment = new ImageFragment();
		Bundle args = new Bundle();
		fragment.setArguments(args);
		return fragment;
	}

	public ImageFragment(){}


	@Override
	public void onActivityCreated( Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Loads the first page once the activity exists; onCreateView has already set up the views
		// the callbacks touch.
		loadData(page,false);
	}

	@Override
	public View onCreateView(LayoutInflater inflater,  ViewGroup container,
			Bundle savedInstanceState) {
		rootView=inflater.inflate(R.layout.fragment_image2, null);
		initView();
        return rootView;
	}
	private void loadData(final int mPage,final boolean isLoadMore ){
		// Type 5 and the page number travel as query parameters; the response body arrives as one
		// string.
		new FinalHttp().get("http://www.riddle.example/riddle_control/getTypelistinfo.php?type="+5+"&page="+mPage,
				new AjaxCallBack<String>() {
					@Override
					public void onSuccess(String t) {
						// Ends the refresh animation for every successful response, including
						// load-more ones.
						refreshLayout.finishRefresh();
						try {
							List<LetterBean> items= JSON.parseArray(t,LetterBean.class);
							if(isLoadMore){
								ImageFragment.this.items.addAll(items);
							}else{
						    	ImageFragment.this.items.clear();
								// Swaps in the parsed list itself, so the adapter and later addAll
								// calls work on this new list; a null parse keeps the emptied list.
								if(items!=null) ImageFragment.this.items=items;
							}
							// A page shorter than 20 items, or one that parsed to null, is taken
							// as the last page; e.g. 20 items keep paging on, 13 turn it off.
							if(items==null||items.size()<20){
								adapter.setCanLoadMore(false);
							}else{
								adapter.setCanLoadMore(true);
							}
							adapter.setList(ImageFragment.this.items);
							adapter.notifyDataSetChanged();
						}catch (Exception e){
							e.printStackTrace();
							 Snackbar.make(recyclerView, "加载数据失败", Snackbar.LENGTH_LONG)
								.setAction("Action", null).show();
						}
					}
					@Override
					public void onFailure(Throwable t, int errorNo, String strMsg) {
						refreshLayout.finishRefresh();
						// A failed load-more is asked for again on the next scroll to the end.
						if(isLoadMore&&page==mPage){
							// Rolls back only when no later request has moved the counter; e.g.
							// page 3 failing while page is still 3 returns it to 2, so the next
							// scroll asks for 3 again.
							page--;
							adapter.setCanLoadMore(true);
						}
						// The empty-state tip appears only when nothing is loaded at all; e.g. a
						// failed page 2 after 40 items keeps it hidden.
						if(ImageFragment.this.items.size()==0){
							tipView.setVisibility(View.VISIBLE);
						}else{
							tipView.setVisibility(View.GONE);
						}
						Snackbar.make(recyclerView, strMsg, Snackbar.LENGTH_LONG)
						.setAction("Action", null).show();
					}
				});
	}
}
