/*
 * Shows the 横批 entries as a three-column grid and returns the tapped entry's name to the calling
 * activity. The list comes from a cached copy of the response if one exists; otherwise it is
 * fetched from the server. Both paths go through parseAndShow, which replaces the adapter data and
 * writes the JSON to the cache keyed by the request URL. With no network, a footer reading 网络异常 is
 * shown and no request is made. The view fields are filled by Butter Knife before initView runs.
 */
package com.dalvitec.npc.www.ui.couplet;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.solmelix.uitl.FileCache;
import com.solmelix.uitl.NetWorkUtil;
import com.solmelix.uitl.ToastUtil;
import com.dalvitec.npc.www.R;
import com.dalvitec.npc.www.bean.TextTypeBean;
import com.dalvitec.npc.www.bean.TextTypeResult;
import com.dalvitec.npc.www.adapter.couplet.HPCoupletAdapter;
import com.dalvitec.npc.www.ui.BaseActivity;
import com.dalvitec.npc.www.view.RecyclerFooterView;
import com.alvazo.npclib.www.util.ResultCallback;
import com.alvazo.npclib.www.util.HttpHelper;
import com.alvazo.npclib.www.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * @Provide 横批选择界面
 */

public class CoupletHPActivity extends BaseActivity {

    @BindView(R.id.recyclerview2)
    RecyclerView recyclerView2;
    @BindView(R.id.title_tv)
    TextView titleView;
    /**
     * Starts empty and is only the adapter's initial list. parseAndShow hands the adapter a new
     * list instead of filling this one.
     */
    List<TextTypeBean> items=new ArrayList<>();
    HPCoupletAdapter adapter;

    /**
     * 从网络加载数据
     */
    private void loadFromNetwork(){
        //判断网络状况
        if(!NetWorkUtil.getinitstance().isnetnow(this)){
            // Relies on adapter already existing, which holds because initView creates it before
            // calling loadData.
            RecyclerFooterView recyclerFooterView=new RecyclerFooterView(this);
            recyclerFooterView.setText("网络异常");
            adapter.setFooterView(recyclerFooterView);
            return;
        }
        HttpHelper.getRequest(this, "http://www.couplets.example/couplters/gethengpiData.php?",
               new ResultCallback() {
                   @Override
                   public void onNoPermission(Object object) {
                       ToastUtil.showToast(CoupletHPActivity.this,object.toString(),2000);
                   }


                   @Override
                   public void onFailure(Object object) {
                       ToastUtil.showToast(CoupletHPActivity.this,object.toString(),2000);
                   }

                   @Override
                   public void onSuccess(Object result) {
                       LogUtil.info("jzj",result.toString());
                       // Network and cache data share one parse path, so any successful fetch is
                       // also cached.
                       parseAndShow(result.toString());
                   }
               });
    }

    /**
     * 加载数据
     */
    private void loadData() {
        // The request URL doubles as the cache key. Once a copy is saved, this branch always wins
        // and the server is not asked again.
        if(FileCache.fileexist(this,"http://www.couplets.example/couplters/gethengpiData.php?")){
            String json=FileCache.readFile(CoupletHPActivity.this,"http://www.couplets.example/couplters/gethengpiData.php?");
            parseAndShow(json);
        }else {
            loadFromNetwork();
        }

    }

    private void parseAndShow(String json){
        // If J_return is false or J_data is null, the grid and the cache stay as they were.
        TextTypeResult tagResult = JSON.parseObject(json, TextTypeResult.class);
        if (tagResult != null && tagResult.J_return) {
            List<TextTypeBean> typelist = tagResult.J_data;
            if (typelist != null) {
                //更新adapter
                adapter.setNewData(typelist);
                adapter.notifyDataSetChanged();
                // Saving only after a good parse keeps bad responses out of the cache. A cache hit
                // simply rewrites the same JSON.
                FileCache.saveFile(CoupletHPActivity.this,json,"http://www.couplets.example/couplters/gethengpiData.php?");
            }
        }
    }

    @Override
    public void onPostInit() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_couplethp;
    }

    @Override
    public void initView() {
        titleView.setText("横批");
        adapter=new HPCoupletAdapter(items);
        recyclerView2.setLayoutManager(new GridLayoutManager(this,3));
        recyclerView2.setAdapter(adapter);
        // Called before the click listener is set. Data from the cache can therefore appear before
        // taps are handled, but setup is still synchronous on this thread.
        loadData();
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter quickAdapter, View view, int i) {
                Intent intent=new Intent();
                // Reads from adapter.getData(), the list most recently passed to setNewData, so
                // position i matches what is on screen.
                intent.putExtra("INTENTKEY",adapter.getData().get(i).name);
                // The caller receives result code 1 with the entry's name under INTENTKEY.
                setResult(1,intent);
                finish();
            }
        });

    }

    @OnClick({R.id.back_iv})
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.back_iv) {
            finish();
        }
    }
}
