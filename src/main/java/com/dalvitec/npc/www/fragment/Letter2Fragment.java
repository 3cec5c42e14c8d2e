/*
 * Takes a phrase of 3 to 8 characters plus three radio-group choices, requests poems for it from a
 * remote API, and opens TxtListActivity with the results. onClick reads the line length, validates
 * the phrase, reads the poem count and rhyme choice, shows the shared loading dialog and sends the
 * request. The success callback parses the JSON, breaks each poem into lines and starts the list
 * screen; the success and failure callbacks both dismiss the dialog, the success one only while
 * the fragment is still attached. The root view is kept across view recreation, so the typed text
 * and choices persist while the fragment lives.
 */
package com.dalvitec.npc.www.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import com.solmelix.uitl.Juitl;
import com.solmelix.uitl.ToastUtil;
import com.solmelix.uitl.XUtil;
import com.dalvitec.npc.www.R;
import com.dalvitec.npc.www.loading.LoadingManager;
import com.dalvitec.npc.www.ui.TxtListActivity;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

public class Letter2Fragment extends Fragment implements OnClickListener {
    /**
     * Inflated once and reused by onCreateView, so returning to this fragment keeps the entered
     * text and radio choices.
     */
    private View rootView;

    RadioGroup typeGroup,countGroup,rhymeGroup;

    /**
     * Start at 5, 1 and 1; each switch in onClick overwrites its value only when the checked id
     * matches a case, otherwise the previous value stays.
     */
    int sentenceLength=5,poemCount=1,rhymeType=1;
    private EditText inputEdit;
    /**
     * Reused for every response: cleared, refilled, then passed whole as the intent extra.
     */
    ArrayList<String> results=new ArrayList();
    private void initViews(View view){
        typeGroup=view.findViewById(R.id.id_typergpup);
        countGroup=view.findViewById(R.id.id_countrgpup);
        rhymeGroup=view.findViewById(R.id.id_rhymegroup);
        Button button=view.findViewById(R.id.id_submitbtn);
        button.setOnClickListener(this);
        inputEdit=view.findViewById(R.id.id_edit);
    }
    public void requestPoem(String mark,int length,int yunType,int count){
        FinalHttp finalHttp=new FinalHttp();
       // The mark comes URL-encoded (UTF-8), as the API reads it; the API's type takes the poem
       // count and num takes the line length.
       String url="http://www.fantizi5.com/api/cangtoushi.php?w="+mark+"&num="+length+"&type="+count+"&yayuntype="+yunType+"&"+"timestamp="+System.currentTimeMillis();
        Log.i("aa",url);
        finalHttp.post(url, new AjaxCallBack<Object>() {
            @Override
            public void onSuccess(Object t) {
                // The user has left the screen: nothing is left to show the answer on.
                if(getActivity()==null) return;
                if(t!=null){
                    Log.i("aa",t.toString()+"======================");
                    JSONObject jsonObject=JSON.parseObject(t.toString());
                    // Any result code other than 0 shows a toast and opens nothing.
                    if(jsonObject.getInteger("showapi_res_code")!=0){
                        ToastUtil.showToast(getActivity(),"当前诗人在休息，换一个诗人试试",2000);
                    }else {
                        jsonObject = jsonObject.getJSONObject("showapi_res_body");
                        JSONArray array = jsonObject.getJSONArray("list");
                        results.clear();
                        // Each poem gets a line break after every full-width comma and full stop;
                        // e.g. "A，B。" becomes "A，\nB。\n".
                        for (int i = 0; i < array.size(); i++) {
                            Log.i("aa", array.get(i).toString());
                            String item = array.get(i).toString();
                            item = item.replace("，", "，\n");
                            item = item.replace("。", "。\n");
                            results.add(item);
                        }
                        Intent intent = new Intent();
                        intent.putExtra("intentkey_value", results);
                        // The mark extra is read from the edit box when the response arrives and
                        // is sent raw, not URL-encoded.
                        intent.putExtra("intentkey_mark", inputEdit.getText().toString());
                        intent.setClass(getActivity(), TxtListActivity.class);
                        startActivity(intent);
                    }
                }else{
                    ToastUtil.showToast(getActivity(),"当前诗人在休息，换一个诗人试试",2000);
                }
                LoadingManager.getInstance().dismiss();
                super.onSuccess(t);
            }
            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                Log.i("aa",strMsg+"======================");
                // Shows the message the HTTP library passed to the failure callback.
                ToastUtil.showToast(getActivity(),strMsg,2000);
                LoadingManager.getInstance().dismiss();
            }
        });
    }
    public Letter2Fragment() {
        // Required empty public constructor
    }
    @Override
    public void onClick(View v) {
        if(v.getId()== R.id.id_submitbtn){
            // Only id_type2 selects 7-character lines and id_type1 selects 5; any other checked id
            // keeps the last length.
            switch (typeGroup.getCheckedRadioButtonId()){
                case R.id.id_type1:
                    sentenceLength=5;
                    break;
                case R.id.id_type2:
                    sentenceLength=7;
                    break;
            }
            String mark=inputEdit.getText().toString();

            // The checks run in order and stop at the first failure with its own toast: empty,
            // under 3 characters, over 8, failing Juitl.isChinese, or passing
            // Juitl.isContentSymbol; e.g. a 2-character input stops at the second check.
            if(TextUtils.isEmpty(mark)){
                ToastUtil.showToast(getActivity(),R.string.content_empty,2000);
                return;
            }
            if(mark.length()<3){
                ToastUtil.showToast(getActivity(),R.string.content_min_letter_toast,2000);
                return;
            }
            if(mark.length()>8){
                ToastUtil.showToast(getActivity(),R.string.content_max_letter_toast,2000);
                return;
            }
            if(!Juitl.isChinese(mark)){
                ToastUtil.showToast(getActivity(),R.string.submit_mark_error,2000);
                return;
            }
           if(Juitl.isContentSymbol(mark)){
                ToastUtil.showToast(getActivity(),R.string.submit_mark_error,2000);
                return;
            }
            switch (countGroup.getCheckedRadioButtonId()){
                case R.id.id_t1:
                    poemCount=1;
                    break;
                case R.id.id_t2:
                    poemCount=2;
                    break;
                case R.id.id_t3:
                    poemCount=3;
                    break;
                case R.id.id_t4:
                    poemCount=4;
                    break;
                case R.id.id_t5:
                    poemCount=5;
                    break;
            }
            switch (rhymeGroup.getCheckedRadioButtonId()){
                case R.id.id_k1:
                    rhymeType=1;
                    break;
                case R.id.id_k2:
                    rhymeType=2;
                    break;
                case R.id.id_k3:
                    rhymeType=3;
                    break;
            }

            // The dialog goes up before the request; isClose true makes the back key dismiss it
            // and finish the activity.
            LoadingManager.getInstance().show2(getActivity(),true);
            XUtil.closeEidt(getActivity(),inputEdit);
            try {
                // Arguments follow requestPoem's order: mark, length, rhyme type, then count.
                // Every Java platform supports UTF-8, so the catch branch is not reached.
                requestPoem(URLEncoder.encode(mark, "UTF-8"),sentenceLength,rhymeType,poemCount);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if(rootView==null){
            rootView=inflater.inflate(R.layout.fragment2_letter2, container, false);
            initViews(rootView);
            return rootView;
        }else{
            return rootView;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
