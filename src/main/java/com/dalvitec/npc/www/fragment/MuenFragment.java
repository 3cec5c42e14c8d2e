/*
 * Menu screen with four tappable sections, each opening its own activity, plus two cover images
 * whose addresses come from a background list. onActivityCreated calls loadBackgrounds after the
 * view exists, so imageLeft and imageRight are set when showImages runs. loadBackgrounds first
 * tries the cached JSON stored under the list URL. When that is missing or fails, it fetches the
 * list, shows it and replaces the cache. The root view is inflated once and reused on later
 * onCreateView calls.
 */
package com.dalvitec.npc.www.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.solmelix.uitl.FileCache;
import com.dalvitec.npc.www.R;
import com.dalvitec.npc.www.bean.ChatItem;
import com.dalvitec.npc.www.bean.ChatListResult;
import com.dalvitec.npc.www.ui.LoverResActivity;
import com.dalvitec.npc.www.ui.temp.TempFlyHeartActivity;
import com.dalvitec.npc.www.ui.temp.TempImageActivity;
import com.dalvitec.npc.www.ui.temp.TempInImageActivity;

import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

public class MuenFragment extends Fragment implements View.OnClickListener {
    private View rootView;
    LinearLayout layoutLover;
    LinearLayout layoutTemp;
    LinearLayout layoutImage;
    LinearLayout layoutFly;
    ImageView  imageLeft,imageRight;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(
                    R.layout.page_muen, container, false);
            initViews(rootView);
        }
        return rootView;
    }
    public static MuenFragment newInstance() {
        MuenFragment fragment = new MuenFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }
    private void initViews(View view) {
        layoutLover=view.findViewById(R.id.lover_muen);
        layoutTemp=view.findViewById(R.id.temp_muen);
        layoutImage=view.findViewById(R.id.image_muen);
        layoutFly=view.findViewById(R.id.fly_muen);
        layoutLover.setOnClickListener(this);
        layoutTemp.setOnClickListener(this);
        layoutImage.setOnClickListener(this);
        layoutFly.setOnClickListener(this);
        imageLeft=view.findViewById(R.id.left_cover);
        imageRight=view.findViewById(R.id.right_cover);
        ImageView imageTop=view.findViewById(R.id.top_cover);
        ImageView imageBottom=view.findViewById(R.id.bottom_cover);
    }


    public void loadBackgrounds() {
        // Also serves as the cache key; the request below uses the same address.
        String url="http://covers.example/cts/getMuenBgList.php";
        boolean isexist= FileCache.fileexist(getActivity(),url);
        // 缓存解析失败时继续从网络加载
        if(isexist){
            try{
                String response=FileCache.readFile(getActivity(),url);
                ChatListResult chatListResult= JSON.parseObject(response, ChatListResult.class);
                // showImages runs inside the try, so a cached list with fewer than two items also
                // counts as a cache failure and falls through to the network.
                showImages(chatListResult.data);
                return;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        FinalHttp fh=new FinalHttp();
        fh.get("http://covers.example/cts/getMuenBgList.php", new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String response) {
                Log.i("aa", response + "============getTempList");
                try{
                    ChatListResult chatListResult= JSON.parseObject(response, ChatListResult.class);
                    // If showImages throws here, the two cache lines below are skipped and the old
                    // cache stays.
                    showImages(chatListResult.data);

                    // The old entry is removed before the new answer is written under the same
                    // key.
                    FileCache.deleteFile(getActivity(),url);
                    FileCache.saveFile(getActivity(),response,url);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                // A failed fetch is only logged; the cover images stay as the layout sets them.
                Log.i("aa", strMsg + "============getTempList");
            }
        });
    }



    private void showImages(List<ChatItem> chatItems){
             // Needs at least two items: index 0 goes to the left cover and index 1 to the right;
             // any further items are ignored.
             Glide.with(this).load(chatItems.get(0).image).into(imageLeft);
             Glide.with(this).load(chatItems.get(1).image).into(imageRight);
    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Called after every onCreateView, so each view creation reloads the covers, from the
        // cache when possible.
        loadBackgrounds();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
    @Override
    public void onClick(View v) {
        // One Intent serves all four sections; a click on any other view starts nothing.
        Intent intent=new Intent();
        switch (v.getId()){
            case R.id.lover_muen:
                intent.setClass(getActivity(), LoverResActivity.class);
                startActivity(intent);
                break;
            case R.id.temp_muen:
                intent.setClass(getActivity(), TempImageActivity.class);
                startActivity(intent);
                break;
            case R.id.image_muen:
                intent.setClass(getActivity(), TempInImageActivity.class);
                startActivity(intent);
                break;
            case R.id.fly_muen:
                intent.setClass(getActivity(), TempFlyHeartActivity.class);
                startActivity(intent);
                break;
        }
    }
}
