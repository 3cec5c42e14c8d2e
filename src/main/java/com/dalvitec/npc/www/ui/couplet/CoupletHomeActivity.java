/*
 * Home screen for couplets with two vertical lists. One holds couplets fetched for the fixed
 * keyword 牛, the other the server's hot couplets. Views are found by hand in initView, which
 * onCreate calls after setContentView; both adapters are created and attached before loadAll
 * starts the two requests. Each request callback parses the JSON into a TextTypeResult. Only when
 * J_return is true and J_data is not null does it replace the data of its own adapter. Tapping an
 * item in either list opens CoupletDisplayActivity with that item. The hot_skip_iv button opens
 * CoupletHotActivity.
 */
package com.dalvitec.npc.www.ui.couplet;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.solmelix.uitl.StringUtils;
import com.solmelix.uitl.ToastUtil;
import com.dalvitec.npc.www.R;
import com.dalvitec.npc.www.bean.TextTypeBean;
import com.dalvitec.npc.www.bean.TextTypeResult;
import com.dalvitec.npc.www.adapter.couplet.HotCoupletAdapter;
import com.alvazo.npclib.www.util.ResultCallback;
import com.alvazo.npclib.www.util.HttpHelper;
import com.alvazo.npclib.www.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class CoupletHomeActivity extends AppCompatActivity implements View.OnClickListener {
    RecyclerView chatRecyclerView;
    RecyclerView hotRecyclerView;
    TextView chatTitleView;
    TextView titleView;
    /**
     * Shared empty starting list for both adapters. Each success callback then gives its adapter
     * its own list through setNewData.
     */
    List<TextTypeBean> items = new ArrayList<>();
    HotCoupletAdapter chatAdapter;
    HotCoupletAdapter hotAdapter;

    /**
     * 按关键字加载对联
     */
    private void loadChat(String keyword) {
        // The keyword is appended as it is, so the query string is exactly "chat=" plus the
        // keyword text.
        HttpHelper.getRequest(this, "http://www.couplets.example/couplters/getchat.php?chat=" + keyword,
                new ResultCallback() {
                    @Override
                    public void onNoPermission(Object object) {
                        ToastUtil.showToast(CoupletHomeActivity.this, object.toString(), 2000);
                    }


                    @Override
                    public void onFailure(Object object) {
                        ToastUtil.showToast(CoupletHomeActivity.this, object.toString(), 2000);
                    }

                    @Override
                    public void onSuccess(Object result) {
                        LogUtil.info("npc","onBackListenerSuceesse");
                        TextTypeResult tagResult = JSON.parseObject(result.toString(), TextTypeResult.class);
                        // A response with J_return false or no J_data is ignored silently; the
                        // list keeps its earlier content.
                        if (tagResult != null && tagResult.J_return) {
                            List<TextTypeBean> typelist = tagResult.J_data;
                            if (typelist != null) {
                                LogUtil.info("npc",typelist.size()+"===============");
                                LogUtil.info("npc","notifyDataSetChanged");
                                //更新adapter
                                chatAdapter.setNewData(typelist);
                                chatAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                });
    }

    private void loadHotCouplets() {
        HttpHelper.getRequest(this, "http://www.couplets.example/couplters/getHotCouplters.php?",
                new ResultCallback() {
                    @Override
                    public void onNoPermission(Object object) {
                        LogUtil.error("npc","onBackListenerSafeNetError");
                        ToastUtil.showToast(CoupletHomeActivity.this, object.toString(), 2000);
                    }

                    @Override
                    public void onFailure(Object object) {
                        LogUtil.error("npc","onBackListenerFailer");
                        ToastUtil.showToast(CoupletHomeActivity.this, object.toString(), 2000);
                    }

                    @Override
                    public void onSuccess(Object result) {
                        LogUtil.info("npc",result.toString());
                        TextTypeResult tagResult = JSON.parseObject(result.toString(), TextTypeResult.class);
                        if (tagResult != null && tagResult.J_return) {
                            List<TextTypeBean> typelist = tagResult.J_data;
                            if (typelist != null) {
                                LogUtil.info("npc",typelist.size()+"===============");
                                LogUtil.info("npc","notifyDataSetChanged");
                                //更新adapter
                                hotAdapter.setNewData(typelist);
                                hotAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                });
    }
    private void loadAll(){
        // This keyword must match the chat value in initView, or the title names a different
        // keyword than the one loaded.
        loadChat("牛");
        loadHotCouplets();
    }

    public void initView() {
        chatRecyclerView = findViewById(R.id.recyclerview);
        hotRecyclerView = findViewById(R.id.recyclerview2);
        chatTitleView = findViewById(R.id.today_content_tv);
        titleView = findViewById(R.id.title_tv);
        titleView.setText("对联");
        // Builds the title "关于牛的对联".
        String chat="牛";
        String s="关于"+chat;
        // The highlight range starts at 2, just past the two-character prefix 关于, and ends at
        // s.length(). For 牛 that is (2, 3), which covers only the keyword, drawn in #48B94A.
        chatTitleView.setText(StringUtils.changeTextColor(s+"的对联", Color.parseColor("#48B94A"), StringUtils.getFromIndexTextPosList(2, s.length())));
        chatAdapter = new HotCoupletAdapter(items);
        // Both adapters receive the same items instance, but neither callback writes into it, so
        // the two lists do not affect each other.
        hotAdapter = new HotCoupletAdapter(items);
        chatRecyclerView.setLayoutManager(new GridLayoutManager(this, 1));
        chatRecyclerView.setAdapter(chatAdapter);
        hotRecyclerView.setLayoutManager(new GridLayoutManager(this, 1));
        hotRecyclerView.setAdapter(hotAdapter);
        chatAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter quickAdapter, View view, int i) {
                Intent intent = new Intent();
                intent.setClass(CoupletHomeActivity.this, CoupletDisplayActivity.class);
                // The whole item is passed under "INTENTKEY".
                intent.putExtra("INTENTKEY", chatAdapter.getData().get(i));
                startActivity(intent);
            }
        });
        hotAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter quickAdapter, View view, int i) {
                Intent intent = new Intent();
                intent.setClass(CoupletHomeActivity.this, CoupletDisplayActivity.class);
                // Uses hotAdapter's current data so position i is the tapped hot couplet.
                intent.putExtra("INTENTKEY", hotAdapter.getData().get(i));
                startActivity(intent);
            }
        });
        // Requests start only after both adapters exist, because the callbacks call setNewData on
        // them.
        loadAll();
        findViewById(R.id.back_iv).setOnClickListener(this);
        findViewById(R.id.hot_skip_iv).setOnClickListener(this);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_homecouplet);
        // Must follow setContentView, because initView calls findViewById and would get null views
        // before it.
        initView();
    }


    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.back_iv) {
            // hot_skip_iv opens the tabbed hot page; back_iv simply closes this screen.
            finish();
        } else if (id == R.id.hot_skip_iv) {
            Intent intent = new Intent();
            intent.setClass(CoupletHomeActivity.this, CoupletHotActivity.class);
            startActivity(intent);
        }
    }
}
