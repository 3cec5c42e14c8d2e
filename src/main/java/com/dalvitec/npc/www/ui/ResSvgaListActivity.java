/*
 * Fetches a list of SVGA resource entries from one HTTP endpoint when the screen opens and shows
 * them in a three-column grid. initViews must run before loadResList because the network callbacks
 * use refreshLayout, adapter and recyclerView. A successful response is parsed with fastjson into
 * ImageResult; when isRequest is true, its data is appended to svgaList, the same list the adapter
 * holds, and the grid is redrawn. Failures show a Snackbar, and pull-to-refresh and load-more stay
 * disabled.
 */
package com.dalvitec.npc.www.ui;

import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;

import com.solmelix.uitl.NetWorkUtil;
import com.solmelix.uitl.XUtil;
import com.solmelix.view.SpacesItemDecoration;
import com.dalvitec.npc.www.R;
import com.dalvitec.npc.www.adapter.SvgaimageAdapter;
import com.dalvitec.npc.www.bean.ImageBean;
import com.dalvitec.npc.www.bean.ImageResult;
import com.dalvitec.npc.www.loading.LoadingManager;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

public class ResSvgaListActivity extends AppCompatActivity {
    SmartRefreshLayout   refreshLayout ;
    RecyclerView recyclerView;
    private  SvgaimageAdapter  adapter;
    /**
     * The adapter receives this list in initViews; it is appended to and never cleared, so each
     * successful load adds rows.
     */
    List<ImageBean> svgaList = new   ArrayList();
    private void loadResList() {
        // Without a usable network this returns silently: no loader, no message, and the grid
        // stays empty.
        if(!NetWorkUtil.getinitstance().isNetworkUsable(this)){
            return;
        }

        // The loader is dismissed in both onSuccess and onFailure, so every request path closes
        // it.
        LoadingManager.getInstance().show2(this,true);
        FinalHttp http = new FinalHttp();
        http.get("http://res.example/qupingtu/getResList.php", new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String t) {
                LoadingManager.getInstance().dismiss();
                refreshLayout.finishRefresh();
                    Log.i("aa", t+"============reback");
                try {
                    // Any exception here, such as a malformed body, a null result or a missing
                    // data array, lands in the catch and shows the load-failed Snackbar.
                    ImageResult result = JSON.parseObject(t.toString(),
                            ImageResult.class);
                    if (result.isRequest) {
                        svgaList.addAll(result.data);
                        // Load-more is switched off after the single fetch because the endpoint
                        // returns the whole list at once.
                        adapter.setCanLoadMore(false);
                        adapter.setList(svgaList);
                        adapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Snackbar.make(recyclerView,"加载数据失败", Snackbar.LENGTH_LONG)
                            .setAction("Action", null).show();
                }
            }
            @Override
            public void onFailure(Throwable t, int errorNo, String msg) {
                refreshLayout.finishRefresh();
                adapter.setCanLoadMore(false);
                LoadingManager.getInstance().dismiss();
                Snackbar.make(recyclerView,msg, Snackbar.LENGTH_LONG)
                        .setAction("Action", null).show();
            }
        });
    }

    private void initViews() {
        refreshLayout = findViewById(R.id.refreshLayout);
        recyclerView = findViewById(R.id.recyclerView);

        adapter = new SvgaimageAdapter(this);
        adapter.setList(svgaList);

        GridLayoutManager layoutmanager = new GridLayoutManager(this, 3);
        recyclerView.setLayoutManager(layoutmanager);
        // Two dip, converted to pixels, of spacing between grid cells.
        SpacesItemDecoration decoration = new SpacesItemDecoration(XUtil.dip2px(this, 2), XUtil.dip2px(this, 2));
        recyclerView.addItemDecoration(decoration);
        recyclerView.setAdapter(adapter);
        // Both gestures are disabled, so loadResList in onCreate is the only fetch.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableRefresh(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reslist);
        ((TextView)findViewById(R.id.tv_navtitle)).setText("素材资源");
       initViews();
        loadResList();
        findViewById(R.id.ll_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home://返回
                finish();
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }
}
