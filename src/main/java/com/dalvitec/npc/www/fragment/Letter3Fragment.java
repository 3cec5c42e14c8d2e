/*
 * Validates the typed text, posts it with the chosen line length and poem count as form fields,
 * and turns the HTML answer into a list of strings for the next screen. onClick reads both radio
 * groups into the lineLength and poemCount fields, checks the text, shows the loading indicator
 * and calls requestPoem; each callback dismisses that indicator. On success the shared lines field
 * is cleared and refilled with two entries per div, then handed to TxtListActivity together with
 * the original text. The root view is kept after its first inflation, so the views and listeners
 * are wired only once.
 */
package com.dalvitec.npc.www.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.solmelix.uitl.Juitl;
import com.solmelix.uitl.ToastUtil;
import com.solmelix.uitl.XUtil;
import com.dalvitec.npc.www.R;
import com.dalvitec.npc.www.loading.LoadingManager;
import com.dalvitec.npc.www.ui.TxtListActivity;
import com.dalvitec.npc.www.ui.temp.TmepTwoActivity;

import java.util.ArrayList;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/**
 * Poem form screen: checks the typed text, posts it with the chosen line length and number of
 * poems, splits each returned div into two halves and opens the list screen with them.
 */
public class Letter3Fragment extends Fragment implements View.OnClickListener {
   RadioGroup typeGroup;
    RadioGroup countGroup;
    /**
     * Used when neither length button is checked; after that it keeps the last chosen value.
     */
    int lineLength=5;
    int poemCount=0;  
   private EditText inputEdit ;
    private View rootView;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Built only on the first call; later calls return the same view with its listeners and
        // typed text kept.
        if (rootView == null) {
            rootView = inflater.inflate(
                    R.layout.page_jiqie, container, false);
            initViews(rootView);
        }
        return rootView;
    }

    private void initViews(View view) {
        typeGroup=view.findViewById(R.id.letter_length);
        countGroup=view.findViewById(R.id.letter_count);
        Button submit= view.findViewById(R.id.center_value);
        submit.setOnClickListener(this);
        inputEdit= view.findViewById(R.id.edit_value);
        view.findViewById(R.id.more_letter3).setOnClickListener(this);

    }

    @Override
    public void onResume() {
        super.onResume();
    }
    /**
     * Shared across requests; it is cleared on each successful answer that still has a screen, so
     * old halves never mix with new ones.
     */
    ArrayList<String> lines =new ArrayList<>();
    /**
     * The line length (5 or 7) is sent as "id1" and the number of poems as "id2".
     */
    public void requestPoem(String content, int lineLength, int poemCount) {

        final FinalHttp fh = new FinalHttp();
        AjaxParams params = new AjaxParams();
        params.put("id", content);
        params.put("id1", lineLength+"");
        params.put("idi","jiqie");
        params.put("id2", poemCount+"");
        String beginUrl = "http://www.jiqie.com/5/re33.php";
        Log.i("aa", beginUrl + "<<<<<<<<<====");

        fh.post(beginUrl, params, new AjaxCallBack<Object>() {
            @Override
            public void onFailure(Throwable t, int errorno, String strMsg) {
                super.onFailure(t, errorno, strMsg);
                Log.i("dd",strMsg+"======================");
                ToastUtil.showToast(getActivity(), strMsg, 2000);
                LoadingManager.getInstance().dismiss();
            }

            @Override
            public void onSuccess(Object response) {

                // Dismissed before the screen check, so the indicator closes even when no screen
                // is left to use.
                LoadingManager.getInstance().dismiss();
                // The user has left the screen: nothing is left to show the answer on.
                if(getActivity()==null) return;
                lines.clear();
                Log.i("dd",response.toString()+"======================");
                // An empty body shows a toast and opens nothing; this early return also skips
                // super.onSuccess.
                if(TextUtils.isEmpty(response.toString())) {
                    ToastUtil.showToast(getActivity(), "当前诗人在休息，换一个诗人试试", 2000);
                    return;
                }else{
                    Document doc = Jsoup.parse(response.toString());
                    Elements divs = doc.select("div");
                    String text=divs.text();
                    for (Element div:divs) {
                        // 每段文字按标点换行后分成前后两半
                        String text2=div.text().replace("，","，\n")
                                .replace("。","。\n");
                        // Worked example: "床前明月光，疑是地上霜。" has 12 characters and 14 once the two
                        // line breaks are added, so the halves are "床前明月光，\n" and "疑是地上霜。\n", 7
                        // each; an odd length gives the right half the extra character, and an
                        // empty div gives two empty strings.
                        String left=text2.substring(0,text2.length()/2);
                        String right=text2.substring(text2.length()/2,text2.length());
                        lines.add(left);
                        lines.add(right);
                        Log.i("aa",div.text()+"======================");
                    }
                    Intent in=new Intent();
                    // The next screen reads the halves under intentkey_value and the original text
                    // under intentkey_mark.
                    in.putExtra("intentkey_value",lines);
                    in.putExtra("intentkey_mark",inputEdit.getText().toString());
                    in.setClass(getActivity(), TxtListActivity.class);
                    startActivity(in);
                }
                super.onSuccess(response);
            }

        });

    }

    @Override
    public void onClick(View v) {
        // Only the more button and the submit button are handled; any other id falls through with
        // no effect.
        switch (v.getId()){       case R.id.more_letter3:
                Intent intent=new Intent();
                intent.setClass(getActivity(), TmepTwoActivity.class);
                startActivity(intent);
                break;
            case  R.id.center_value:


                // With neither 5 nor 7 checked, lineLength keeps its previous value.
                switch (typeGroup.getCheckedRadioButtonId()){
                    case R.id.length_5:
                        lineLength=5;
                        break;
                    case R.id.length_7:
                        lineLength=7;
                        break;

                }

                // With none of type_1 to type_7 checked, poemCount keeps its previous value, 0 on
                // first use.
                switch (countGroup.getCheckedRadioButtonId()){

                    case R.id.type_1:
                        poemCount=1;
                        break;
                    case R.id.type_2:
                        poemCount=2;
                        break;
                    case R.id.type_3:
                        poemCount=3;
                        break;
                    case R.id.type_4:
                        poemCount=4;
                        break;
                    case R.id.type_5:
                        poemCount=5;
                        break;
                    case R.id.type_6:
                        poemCount=6;
                        break;
                    case R.id.type_7:
                        poemCount=7;
                        break;

                }
                String content=inputEdit.getText().toString();
                // Checks run in order, and the first one that fails shows its toast and stops the
                // request: empty, fewer than 3 characters, more than 8, not Chinese, then
                // containing a symbol. For example, a 2-character input fails at the second check;
                // the last two checks share one message.
                if(TextUtils.isEmpty(content)){
                    ToastUtil.showToast(getActivity(), R.string.poem_content, 2000);
                }else if(content.length()<3){
                    ToastUtil.showToast(getActivity(), R.string.poem_least_content, 2000);
                }else if(content.length()>8){
                    ToastUtil.showToast(getActivity(), R.string.poem_most_content, 2000);
                }else if(!Juitl.isChinese(content)){
                    ToastUtil.showToast(getActivity(), R.string.poem_chinese_error, 2000);
                }else if(Juitl.isContentSymbol(content)){
                    ToastUtil.showToast(getActivity(), R.string.poem_chinese_error, 2000);
                } else{
                    // Shown before the request starts; both callbacks of requestPoem dismiss it.
                    LoadingManager.getInstance().show2(getActivity(), true);
                    XUtil.closeEidt(getActivity(),inputEdit);
                    requestPoem(content,lineLength, poemCount);
                }

                break;
        }
    }
}
