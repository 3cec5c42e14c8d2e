/*
 * Shows one wallpaper category as a three-column grid that pages as it scrolls. onCreate reads the
 * category, builds the list, and loads page 0. The scroll listener asks loadData for the next page
 * while the adapter's canLoadMore flag is set. Each reply appends to items, the list the adapter
 * shares, and resets the flag from the page size.
 */
package com.dalvitec.npc.www.ui;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.dalvitec.npc.www.R;
import com.dalvitec.npc.www.adapter.BZimageAdapter;
import com.dalvitec.npc.www.bean.ImageBean;
import com.dalvitec.npc.www.bean.LetterBean;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.solmelix.uitl.ToastUtil;
import com.solmelix.uitl.XUtil;
import com.solmelix.view.RecyclerOnScrollListener;
import com.solmelix.view.SpacesItemDecoration;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

/**
 * The wallpapers of one category (a LetterBean in "intentkey_value", opened from ImageFragment's
 * grid), fetched by the category's listId 20 to a page; a tap opens ScaleImageActivity.
 */
public class BZinfoActivity extends AppCompatActivity {
	private LetterBean category;
	private BZimageAdapter adapter;
	private View tipView;
	private int page = 0;
	private List<ImageBean> items = new ArrayList<ImageBean>();
	/** As in ImageFragment: the next page is asked for while the last one was full. */
	RecyclerOnScrollListener scrollListener = new RecyclerOnScrollListener() {
		@Override
		public void onLoadMore() {
			// The flag is cleared before the request, so more scroll events cannot send the same
			// page twice while it is on its way.
			if (adapter.isCanLoadMore()) {
				adapter.setCanLoadMore(false);
				page++;
				loadData(page);
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_image2);
		// The extra must be present, because typeInfo and listId are read from it at once.
		category = (LetterBean) getIntent().getSerializableExtra("intentkey_value");
		setTitle(category.typeInfo);
		// Only paging here: no pull-to-refresh.
		((SmartRefreshLayout) findViewById(R.id.refreshLayout)).setEnableRefresh(false);
		tipView = findViewById(R.id.tip_view);
		RecyclerView recyclerView = findViewById(R.id.recyclerView);
		recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
		recyclerView.addItemDecoration(new SpacesItemDecoration(XUtil.dip2px(this, 2), XUtil.dip2px(this, 2)));
		adapter = new BZimageAdapter(this);
		adapter.setList(items);
		recyclerView.setAdapter(adapter);
		recyclerView.addOnScrollListener(scrollListener);
		loadData(page);
	}

	private void loadData(int mPage) {
		// The page number goes into the query string beside the category's listId, counting up
		// from 0.
		new FinalHttp().get("http://www.riddle.example/riddle_control/getImagelistinfo.php?listId=" + category.listId + "&page=" + mPage,
				new AjaxCallBack<String>() {
					@Override
					public void onSuccess(String t) {
						List<ImageBean> list = null;
						try {
							// Unparseable text leaves list null, which adds nothing and stops
							// paging.
							list = JSON.parseArray(t, ImageBean.class);
						} catch (Exception e) {
							e.printStackTrace();
						}
						if (list != null) {
							items.addAll(list);
							adapter.notifyDataSetChanged();
						}
						// Fewer than 20 is the last page.
						adapter.setCanLoadMore(list != null && list.size() >= 20);
						// The tip view shows only while nothing has been loaded at all.
						tipView.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
					}

					@Override
					public void onFailure(Throwable t, int errorNo, String strMsg) {
						tipView.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
						// Only the toast is shown; the items already loaded stay in the grid.
						ToastUtil.showToast(BZinfoActivity.this, "加载数据失败", Toast.LENGTH_LONG);
					}
				});
	}
}
