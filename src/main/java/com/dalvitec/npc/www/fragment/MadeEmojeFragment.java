/*
 * Shows a horizontal list of items for one numeric type and reports taps to a listener. When a
 * file cache keyed by the request URL exists, the items come from it; otherwise they come from the
 * network, and a parsed network answer is then saved to that cache. setType must be called before
 * the view is first created, because the type is read only then. The listener is read at tap time
 * and may be set later. The root view is kept across view recreation and detached from its old
 * parent in onDestroyView.
 */
package com.dalvitec.npc.www.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.solmelix.uitl.FileCache;
import com.solmelix.uitl.ToastUtil;
import com.dalvitec.npc.www.R;
import com.dalvitec.npc.www.adapter.TypeImageAdapter;
import com.dalvitec.npc.www.bean.LetterBean;
import com.dalvitec.npc.www.listener.ItemClickListener;
import com.dalvitec.npc.www.view.HorizontalListView;

import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

public class MadeEmojeFragment extends Fragment {
    private View rootView;
    private HorizontalListView emojiList;
    private TypeImageAdapter  emojiAdapter;
    private int type;
    public void setListener(ItemClickListener listener) {
        this.listener = listener;
    }

    private ItemClickListener listener;
    public void setType(int type) {
        this.type = type;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(
                    R.layout.fragment_emoje, container, false);
            emojiList=rootView.findViewById(R.id.emoji_list);
            // Loading happens only with the first inflation; a recreated view keeps its adapter
            // and items.
            loadEmojis(type);
        }
        return rootView;
    }

    private void loadEmojis(int type){
        emojiList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                emojiAdapter.setSelectedPosition(position);
                emojiAdapter.notifyDataSetChanged();
                // Without a listener a tap only moves the highlighted position; with one, the
                // tapped item is passed on with 1 as its second argument.
                if(listener!=null){
                    LetterBean bean= (LetterBean) emojiAdapter.getdata().get(position);
                    listener.onItemClick(bean,1);
                }
            }
        });

        // 有缓存时直接读取缓存，否则从网络加载并缓存
        String url="http://emoji.example/riddle_control/getTypelistinfo.php?type="+type+"&page=0&size=50";
        // The key is the full URL, type included, so each type has its own cache entry.
        boolean isexist= FileCache.fileexist(getActivity(),url);
        if(isexist){
            String cacheData=FileCache.readFile(getActivity(),url);
            try{
                List<LetterBean> list=JSON.parseArray(cacheData,LetterBean.class);

                emojiAdapter=new TypeImageAdapter();
                emojiAdapter.setactivity(getActivity());
                emojiAdapter.setdata(list);
                emojiList.setAdapter(emojiAdapter);
                emojiAdapter.notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return;
        }
        FinalHttp fh=new FinalHttp();
        Log.i("aa",url+"============reback");
        fh.get(url, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String response) {
                Log.i("aa",response+"============reback");
                try{
                    List<LetterBean> list=JSON.parseArray(response,LetterBean.class);

                    emojiAdapter=new TypeImageAdapter();
                    emojiAdapter.setactivity(getActivity());
                    emojiAdapter.setdata(list);
                    emojiList.setAdapter(emojiAdapter);
                    emojiAdapter.notifyDataSetChanged();
                    // Saved only after parsing and display succeed, so an answer that fails to
                    // parse is never cached.
                    FileCache.saveFile(getActivity(),response,url);
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.showToast(getActivity(),"加载数据失败",Toast.LENGTH_LONG);
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                Log.i("aa",strMsg+"============reback");
                ToastUtil.showToast(getActivity(),"加载数据失败",Toast.LENGTH_LONG);
            }
        });
    }

    /**
     * 销毁视图前先把缓存的rootView从父布局中移除*/

    @Override
    public void onDestroyView() {
        ((ViewGroup) rootView.getParent()).removeView(rootView);
        super.onDestroyView();
    }
}
