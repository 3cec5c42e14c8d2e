/*
 * Builds a screen that turns a short keyword into verse, either through three remote pages or a
 * local AiPoet model. Three send buttons each read their own label groups, check the keyword,
 * URL-encode it and start a background request; the callback scrapes the returned HTML with Jsoup,
 * splits it into rows and opens TxtListActivity with them. A fourth button seeds AiPoet.song with
 * a random entry of the sentences array and shows the result in place, and the remaining buttons
 * open other activities. onCreateView inflates the layout once and runs initMainViews,
 * bindCoupletPanel and bindShiciPanel before any click can arrive, because onClick and the
 * callbacks dereference the views those methods store. The fields poemLength, styleIndex,
 * hidePosIndex, utf8Encode and resultList are shared between onClick and the callbacks. The
 * loading overlay is shown in onClick only after validation passes, and each callback dismisses
 * it.
 */
package com.dalvitec.npc.www.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.widget.NestedScrollView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solmelix.uitl.Juitl;
import com.solmelix.uitl.Sharedpreference;
import com.solmelix.uitl.ToastUtil;
import com.solmelix.uitl.XUtil;
import com.dalvitec.npc.www.R;
import com.dalvitec.npc.www.loading.LoadingManager;
import com.dalvitec.npc.www.ui.ResSvgaListActivity;
import com.dalvitec.npc.www.ui.TxtListActivity;
import com.dalvitec.npc.www.ui.couplet.AutographAcitivity;
import com.dalvitec.npc.www.ui.couplet.CoupletHomeActivity;
import com.dalvitec.npc.www.ui.gushihui.GushihuiTestActivity;
import com.dalvitec.npc.www.ui.webimage.HttpImageHomeActivity;
import com.dalvitec.npc.www.util.CustomAdview;
import com.dalvitec.npc.www.view.LabelsView;
import com.alvazo.npclib.www.util.ToastUtil2;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

import me.pqpo.aipoet.core.AiPoet;
import me.pqpo.aipoet.core.UnmappedWordException;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/**
 * One OnClickListener serves every clickable view in the layout, and onClick tells them apart by
 * view id.
 */
public class SetFragment extends Fragment implements View.OnClickListener {
    /**
     * Holds the inflated layout so that onCreateView inflates and wires it only once per fragment
     * instance.
     */
    private View rootView;
    /**
     * Shows the local AiPoet result; it is set visible only after a successful compose, and
     * tapping it copies its text.
     */
    private TextView resultText;
    /**
     * Stays null when the AiPoet constructor throws, and compose_btn checks for that before
     * generating.
     */
    AiPoet poetGenerator;
    ImageView appLaunchIcon;
    LinearLayout adContainerTop;
    LinearLayout adContainerBottom;
    private EditText keywordEdit;
    /**
     * Scrolled to the bottom by requestGuabuPoem whenever that request yields no text.
     */
    NestedScrollView scrollView;
    private EditText defaultTextEdit;
    EditText coupletInput;
    LabelsView poemLengthLabels;
    LabelsView poemStyleLabels;
    LabelsView poemHidePosLabels;
    /**
     * Set to 5 or 7 from the first selected length label by poem_btn and generate_btn, and sent as
     * "intentkey_value_j" by the two OkHttp callbacks. A label index other than 0 or 1 leaves the
     * previous value in place.
     */
    int poemLength = 5;
    /**
     * Holds the style label index: 0-based when poem_btn sets it, 1-based when generate_btn sets
     * it.
     */
    int styleIndex = 0;
    /**
     * Holds the hide-position label index, 0-based from poem_btn and 1-based from generate_btn,
     * and is sent as the request's turn argument.
     */
    int hidePosIndex = 0;
    /**
     * Chooses whether poem_btn sends its keyword UTF-8 percent-encoded or raw; requestGuabuPoem
     * flips it after each empty answer, so retries alternate between the two forms.
     */
    boolean utf8Encode = true;
    EditText guabuInput;
    LabelsView guabuLengthLabels;
    LabelsView guabuHidePosLabels;
    /**
     * Replaced by a new list on every parsed response rather than cleared, and then put into the
     * intent for TxtListActivity.
     */
    ArrayList<String> resultList = new ArrayList<>();
    LabelsView shiciLengthLabels;
    LabelsView shiciStyleLabels;
    LabelsView shiciHidePosLabels;
    /**
     * Filled by shici_send: positionIndex is the 0-based hide-position label, and lengthIndex is 5
     * or 7 from the length label.
     */
    int positionIndex, lengthIndex;
    /**
     * Each entry is one escaped line, and randomSentence returns one of them as the seed text for
     * AiPoet.song.
     */
    private String[] sentences = {
            "\u7d2b\u9601\u8fde\u7ec8\u5357\uff0c\u9752\u51a5\u5929\u502a\u8272\u3002",
            "\u51ed\u5d16\u671b\u54b8\u9633\uff0c\u5bab\u9619\u7f57\u5317\u6781\u3002",
            "\u4e07\u4e95\u60ca\u753b\u51fa\uff0c\u4e5d\u8862\u5982\u5f26\u76f4\u3002",
            "\u6e2d\u6c34\u94f6\u6cb3\u6e05\uff0c\u6a2a\u5929\u6d41\u4e0d\u606f\u3002",
            "\u671d\u91ce\u76db\u6587\u7269\uff0c\u8863\u51a0\u4f55\u7fd5\u8d69\u3002",
            "\u53a9\u9a6c\u6563\u8fde\u5c71\uff0c\u519b\u5bb9\u5a01\u7edd\u57df\u3002",
            "\u4f0a\u81ef\u8fd0\u5143\u5316\uff0c\u536b\u970d\u8f93\u7b4b\u529b\u3002",
            "\u6b4c\u949f\u4e50\u672a\u4f11\uff0c\u8363\u53bb\u8001\u8fd8\u903c\u3002",
            "\u5706\u5149\u8fc7\u6ee1\u7f3a\uff0c\u592a\u9633\u79fb\u4e2d\u6603\u3002",
            "\u4e0d\u6563\u4e1c\u6d77\u91d1\uff0c\u4f55\u4e89\u897f\u98de\u533f\u3002",
            "\u65e0\u4f5c\u725b\u5c71\u60b2\uff0c\u607b\u6006\u6cea\u6cbe\u81c6\u3002",
            "\u6881\u5c71\u611f\u675e\u59bb\uff0c\u6078\u54ed\u4e3a\u4e4b\u503e\u3002",
            "\u91d1\u77f3\u5ffd\u8e54\u5f00\uff0c\u90fd\u7531\u6fc0\u6df1\u60c5\u3002",
            "\u4e1c\u6d77\u6709\u52c7\u5987\uff0c\u4f55\u60ed\u82cf\u5b50\u537f\u3002",
            "\u5b66\u5292\u8d8a\u5904\u5b50\uff0c\u8d85\u7136\u82e5\u6d41\u661f\u3002",
            "\u635f\u8eaf\u62a5\u592b\u96e0\uff0c\u4e07\u6b7b\u4e0d\u987e\u751f\u3002",
            "\u767d\u5203\u8000\u7d20\u96ea\uff0c\u82cd\u5929\u611f\u7cbe\u8bda\u3002",
            "\u5341\u6b65\u4e24\u8ea9\u8dc3\uff0c\u4e09\u547c\u4e00\u4ea4\u5175\u3002",
            "\u65a9\u9996\u6389\u56fd\u95e8\uff0c\u8e74\u8e0f\u4e94\u85cf\u884c\u3002",
            "\u8c41\u6b64\u4f09\u4fea\u6124\uff0c\u7cb2\u7136\u5927\u4e49\u660e\u3002",
            "\u5317\u6d77\u674e\u4f7f\u541b\uff0c\u98de\u7ae0\u594f\u5929\u5ead\u3002",
            "\u820d\u7f6a\u8b66\u98ce\u4fd7\uff0c\u6d41\u82b3\u64ad\u6ca7\u701b\u3002",
            "\u540d\u5728\u5217\u5973\u7c4d\uff0c\u7af9\u5e1b\u5df2\u5149\u8363\u3002",
            "\u6df3\u4e8e\u514d\u8bcf\u72f1\uff0c\u6c49\u4e3b\u4e3a\u7f07\u8426\u3002",
            "\u6d25\u59be\u4e00\u6ac2\u6b4c\uff0c\u8131\u7236\u65bc\u4e25\u5211\u3002",
            "\u5341\u5b50\u82e5\u4e0d\u8096\uff0c\u4e0d\u5982\u4e00\u5973\u82f1\u3002",
            "\u8c6b\u8ba9\u65a9\u7a7a\u8863\uff0c\u6709\u5fc3\u7adf\u65e0\u6210\u3002",
            "\u8981\u79bb\u6740\u5e86\u5fcc\uff0c\u58ee\u592b\u6240\u7d20\u8f7b\u3002",
            "\u59bb\u5b50\u4ea6\u4f55\u8f9c\uff0c\u711a\u4e4b\u4e70\u865a\u58f0\u3002",
            "\u5c82\u5982\u4e1c\u6d77\u5987\uff0c\u4e8b\u7acb\u72ec\u626c\u540d\u3002",
            "\u5b89\u77f3\u5728\u4e1c\u5c71\uff0c\u65e0\u5fc3\u6d4e\u5929\u4e0b\u3002",
            "\u4e00\u8d77\u632f\u6a2a\u6d41\uff0c\u529f\u6210\u590d\u6f47\u6d12\u3002",
            "\u5927\u8d24\u6709\u5377\u8212\uff0c\u5b63\u53f6\u8f7b\u98ce\u96c5\u3002",
            "\u5321\u590d\u5c5e\u4f55\u4eba\uff0c\u541b\u4e3a\u77e5\u97f3\u8005\u3002",
            "\u4f20\u95fb\u6b66\u5b89\u5c06\uff0c\u6c14\u632f\u957f\u5e73\u74e6\u3002",
            "\u71d5\u8d75\u671f\u6d17\u6e05\uff0c\u5468\u79e6\u4fdd\u5b97\u793e\u3002",
            "\u767b\u671d\u82e5\u6709\u8a00\uff0c\u4e3a\u8bbf\u5357\u8fc1\u8d3e\u3002",
            "\u5927\u9053\u4f55\u66fe\u8ba8\uff0c\u65e0\u7aef\u5165\u8352\u8349\u3002",
            "\u5377\u6765\u590d\u5377\u53bb\uff0c\u4e0d\u89c9\u865a\u751f\u8001\u3002",
            "\u677e\u6978\u8fde\u5854\u53e4\uff0c\u7a97\u69db\u4efb\u95f2\u5f00\u3002",
            "\u6c34\u9076\u6e05\u9634\u91cc\uff0c\u4eba\u4ece\u70ed\u5904\u6765\u3002",
            "\u566a\u98ce\u8749\u5e26\u9e64\uff0c\u6b39\u6811\u77f3\u517c\u82d4\u3002",
            "\u5411\u6653\u4e1c\u6797\u4e0b\uff0c\u8fdf\u8fdf\u820d\u6b64\u5efb\u3002",
            "\u4ed9\u95f1\u4e95\u521d\u51ff\uff0c\u7075\u6db2\u6c81\u6210\u6cc9\u3002",
            "\u8272\u6e5b\u9752\u82d4\u91cc\uff0c\u5bd2\u51dd\u7d2b\u7ee0\u8fb9\u3002",
            "\u94dc\u74f6\u5411\u5f71\u843d\uff0c\u7389\u7503\u62b1\u865a\u5706\u3002",
            "\u6c38\u613f\u8c03\u795e\u9f0e\uff0c\u5c27\u65f6\u6cf0\u4e07\u5e74\u3002",
            "\u5e1d\u5b50\u9e23\u91d1\u745f\uff0c\u4f59\u58f0\u81ea\u6291\u626c\u3002",
            "\u60b2\u98ce\u4e1d\u4e0a\u65ad\uff0c\u6d41\u6c34\u66f2\u4e2d\u957f\u3002",
            "\u51fa\u6ca1\u6e38\u9c7c\u542c\uff0c\u9036\u8fe4\u5f69\u51e4\u7fd4\u3002",
            "\u5fae\u97f3\u65f6\u6263\u5f81\uff0c\u96c5\u97f5\u4e4d\u542b\u5546\u3002",
            "\u795e\u7406\u8bda\u96be\u6d4b\uff0c\u5e7d\u60c5\u8bb5\u53ef\u91cf\u3002",
            "\u81f3\u4eca\u95fb\u53e4\u8c03\uff0c\u5e94\u6068\u6ede\u4e09\u6e58\u3002",
            "\u5929\u5c71\u4e00\u4e08\u96ea\uff0c\u6742\u96e8\u591c\u970f\u970f\u3002",
            "\u6ebc\u9a6c\u80e1\u6b4c\u4e71\uff0c\u7ecf\u70fd\u6c49\u706b\u5fae\u3002",
            "\u4e01\u96f6\u82cf\u6b66\u5225\uff0c\u758e\u52d2\u8303\u7f8c\u5f52\u3002",
            "\u82e5\u8457\u5173\u5934\u8fc7\uff0c\u957f\u6986\u53f6\u5b9a\u7a00\u3002",
            "\u66ae\u5bbf\u5357\u6d32\u8349\uff0c\u6668\u884c\u5317\u5cb8\u6797\u3002",
            "\u65e5\u60ac\u6ca7\u6d77\u9614\uff0c\u6c34\u9694\u6d1e\u5ead\u6df1\u3002",
            "\u70df\u666f\u65e0\u7559\u610f\uff0c\u98ce\u6ce2\u6709\u5f02\u6d54\u3002",
            "\u5c81\u6e38\u96be\u6781\u76ee\uff0c\u6625\u620f\u6613\u4e3a\u5fc3\u3002",
            "\u671d\u5915\u65e0\u8363\u9047\uff0c\u82b3\u83f2\u5df2\u6ee1\u895f\u3002",
            "\u4e3a\u7231\u6c5f\u5357\u96ea\uff0c\u6d89\u6c5f\u804a\u91c7\u82f9\u3002",
            "\u6c34\u6df1\u70df\u6d69\u6d69\uff0c\u7a7a\u5bf9\u53cc\u8f66\u8f6e\u3002",
            "\u8f66\u8f6e\u660e\u6708\u56e2\uff0c\u8f66\u76d6\u6d6e\u4e91\u76d8\u3002",
            "\u4e91\u6708\u5f92\u81ea\u597d\uff0c\u6c34\u4e2d\u884c\u8def\u96be\u3002",
            "\u9065\u9065\u6d1b\u9633\u9053\uff0c\u5939\u5cb8\u751f\u6625\u8349\u3002",
            "\u5bc4\u8bed\u6ac2\u8239\u90ce\uff0c\u83ab\u5938\u98ce\u6d6a\u597d\u3002",
            "\u768e\u7136\u9752\u7410\u5ba2\uff0c\u4f55\u4e8b\u52a8\u884c\u8f69\u3002",
            "\u4f55\u5f53\u62db\u6211\u5bbf\uff0c\u4e58\u6708\u4e0a\u65b9\u884c\u3002",
            "\u5a46\u5a11\u56ed\u4e2d\u6811\uff0c\u6839\u682a\u5927\u5408\u56f4\u3002",
            "\u695a\u6000\u653e\u7075\u5747\uff0c\u56fd\u653f\u4ea6\u8352\u6deb\u3002",
            "\u6c49\u65e5\u5927\u6c5f\u519b\uff0c\u5c11\u4e3a\u4e5e\u98df\u5b50\u3002",
            "\u79e6\u65f6\u6545\u5217\u4faf\uff0c\u8001\u4f5c\u9504\u74dc\u58eb\u3002",
            "\u6625\u534e\u4f55\u6690\u6654\uff0c\u56ed\u4e2d\u53d1\u6843\u674e\u3002",
            "\u79cb\u98ce\u5ffd\u8427\u6761\uff0c\u5802\u4e0a\u751f\u8346\u675e\u3002",
            "\u5ce1\u7328\u4ea6\u4f55\u610f\uff0c\u9647\u6c34\u590d\u4f55\u60c5\u3002",
            "\u4e3a\u5165\u6101\u4eba\u8033\uff0c\u7686\u4e3a\u80a0\u65ad\u58f0\u3002",
            "\u8bf7\u770b\u5143\u4f8d\u5fa1\uff0c\u4ea6\u5bbf\u6b64\u90ae\u4ead\u3002",
            "\u5929\u5b50\u95fb\u6b64\u7ae0\uff0c\u6559\u5316\u5982\u6cd5\u65bd\u3002",
            "\u76f4\u8c0f\u4ece\u5982\u6d41\uff0c\u4f5e\u81e3\u6076\u5982\u75b5\u3002",
            "\u5bb0\u76f8\u95fb\u6b64\u7ae0\uff0c\u653f\u67c4\u7aef\u6b63\u6301\u3002",
            "\u5c1a\u53ef\u4ee5\u65a7\u65a4\uff0c\u4f10\u4e4b\u4e3a\u680b\u6881\u3002",
            "\u6740\u8eab\u83b7\u5176\u6240\uff0c\u4e3a\u541b\u6784\u660e\u5802\u3002",
            "\u4e0d\u7136\u7ec8\u5929\u5e74\uff0c\u8001\u6b7b\u5728\u5357\u5188\u3002",
            "\u4e0d\u613f\u4e9a\u679d\u53f6\uff0c\u4f4e\u968f\u69d0\u6811\u884c\u3002",
            "\u6709\u6728\u540d\u5f31\u67f3\uff0c\u7ed3\u6839\u8fd1\u6e05\u6c60\u3002",
            "\u98ce\u70df\u501f\u989c\u8272\uff0c\u96e8\u9732\u52a9\u534e\u6ecb\u3002",
            "\u5ce8\u5ce8\u767d\u96ea\u82b1\uff0c\u5acb\u5acb\u9752\u4e1d\u679d\u3002",
            "\u6e10\u5bc6\u9634\u81ea\u5e87\uff0c\u8f6c\u9ad8\u68a2\u56db\u5782\u3002",
            "\u622a\u679d\u6276\u4e3a\u6756\uff0c\u8f2d\u5f31\u4e0d\u81ea\u6301\u3002",
            "\u6709\u6728\u540d\u4e39\u6842\uff0c\u56db\u65f6\u9999\u99a5\u99a5\u3002",
            "\u82b1\u56e2\u591c\u96ea\u660e\uff0c\u53f6\u7fe6\u6625\u4e91\u7eff\u3002",
            "\u98ce\u5f71\u6e05\u4f3c\u6c34\uff0c\u971c\u679d\u51b7\u5982\u7389\u3002",
            "\u5b64\u5c9b\u5982\u6c5f\u4e0a\uff0c\u8bd7\u5bb6\u72b9\u95ed\u95e8\u3002",
            "\u4e00\u6c60\u5206\u5012\u5f71\uff0c\u7a7a\u8238\u7cfb\u8352\u6839\u3002",
            "\u5929\u9053\u4e0d\u53ef\u95ee\uff0c\u95ee\u5929\u5929\u6773\u51a5\u3002",
            "\u5982\u4f55\u6b63\u6708\u971c\uff0c\u767e\u5349\u7686\u51cb\u96f6\u3002",
            "\u51e0\u5c81\u677e\u82b1\u4e0b\uff0c\u4eca\u6765\u8349\u8272\u5e73\u3002",
            "\u8863\u51a0\u6e38\u4f5b\u524e\uff0c\u9f13\u89d2\u671b\u519b\u57ce\u3002",
            "\u4e71\u7af9\u8fb9\u6eaa\u6697\uff0c\u5b64\u4e91\u5411\u5cad\u660e\u3002",
            "\u7d2b\u855a\u6276\u5343\u8602\uff0c\u9ec4\u987b\u7167\u4e07\u82b1\u3002",
            "\u5ffd\u7591\u884c\u66ae\u96e8\uff0c\u4f55\u4e8b\u5165\u671d\u971e\u3002",
            "\u6587\u7ae0\u4ea6\u4e0d\u5c3d\uff0c\u7aa6\u5b50\u624d\u7eb5\u6a2a\u3002",
            "\u975e\u5c14\u66f4\u82e6\u8282\uff0c\u4f55\u4eba\u7b26\u5927\u540d\u3002",
            "\u8bfb\u4e66\u4e91\u9601\u89c2\uff0c\u95ee\u7ee2\u9526\u5b98\u57ce\u3002",
            "\u9ad8\u658b\u5e38\u89c1\u91ce\uff0c\u6101\u5750\u66f4\u4e34\u95e8\u3002",
            "\u5341\u6708\u5c71\u5bd2\u91cd\uff0c\u5b64\u57ce\u6708\u6c34\u660f\u3002",
            "\u4e94\u8f7d\u5ba2\u8700\u90e1\uff0c\u4e00\u5e74\u5c45\u6893\u5dde\u3002",
            "\u5982\u4f55\u5173\u585e\u963b\uff0c\u8f6c\u4f5c\u6f47\u6e58\u6e38\u3002",
            "\u9053\u6d88\u8bd7\u5174\u5e9f\uff0c\u5fc3\u606f\u9152\u4e3a\u5f92\u3002",
            "\u8bb8\u4e0e\u624d\u867d\u8584\uff0c\u8ffd\u8c01\u8ff9\u672a\u62d8\u3002",
            "\u9611\u5e72\u4e0a\u5904\u8fdc\uff0c\u7ed3\u6784\u5750\u6765\u91cd\u3002",
            "\u9a91\u9a6c\u884c\u6625\u5f84\uff0c\u8863\u51a0\u8d77\u665a\u949f\u3002",
            "\u5bd2\u98df\u5c11\u5929\u6c14\uff0c\u4e1c\u98ce\u591a\u67f3\u82b1\u3002",
            "\u5c0f\u6843\u77e5\u5ba2\u610f\uff0c\u6625\u5c3d\u59cb\u5f00\u82b1\u3002",
            "\u8c2a\u5c45\u6f47\u6e58\u6e1a\uff0c\u518d\u89c1\u6d1e\u5ead\u79cb\u3002",
            "\u6781\u76ee\u8fde\u6c5f\u6c49\uff0c\u897f\u5357\u6d78\u6597\u725b\u3002",
            "\u80e1\u89d2\u5f15\u5317\u98ce\uff0c\u84df\u95e8\u767d\u4e8e\u6c34\u3002",
            "\u5929\u542b\u9752\u6d77\u9053\uff0c\u57ce\u5934\u6708\u5343\u91cc\u3002",
            "\u9732\u4e0b\u65d7\u6fdb\u6fdb\uff0c\u5bd2\u91d1\u9e23\u591c\u523b\u3002",
    };

    /**
     * Must run before any shici_send click, because onClick reads guabuInput and
     * requestShiciPoem's success path reads it again for the intent mark.
     */
    private void bindShiciPanel(View v) {
        Button shiciButton = v.findViewById(R.id.shici_send);
        shiciButton.setOnClickListener(this);
        guabuInput = v.findViewById(R.id.guabu_input);
    }

    /**
     * Order matters here: the two ad containers are looked up before initAds uses them, and each
     * LabelsView field is assigned just before the setup method that calls setLabels on it.
     */
    private void initMainViews(View v) {
        initPoetGenerator();
        scrollView = v.findViewById(R.id.scroll_main);
        resultText = v.findViewById(R.id.result_text);
        resultText.setOnClickListener(this);
        Button generateButton = v.findViewById(R.id.poem_btn);
        generateButton.setOnClickListener(this);
        keywordEdit = v.findViewById(R.id.keyword_edit);
        defaultTextEdit = v.findViewById(R.id.default_text);
        appLaunchIcon = v.findViewById(R.id.app_launch_icon);
        appLaunchIcon.setOnClickListener(this);
        adContainerTop = v.findViewById(R.id.ad_container_top);
        adContainerBottom = v.findViewById(R.id.ad_container_bottom);
        View huanate = v.findViewById(R.id.huanate);
        huanate.setOnClickListener(this);
        initAds();
        // The stored "AddView_TAG" flag decides whether the image button is shown; the lookup
        // happens each time the layout is built, so a changed flag only takes effect on a new
        // layout.
        if (Sharedpreference.getinitstance(getActivity()).getBooleanf("AddView_TAG")) {
            View imageBtn = v.findViewById(R.id.imagebtn);
            imageBtn.setVisibility(View.VISIBLE);
        } else {
            View imageBtn = v.findViewById(R.id.imagebtn);
            imageBtn.setVisibility(View.GONE);
        }
        // The poem groups feed poem_btn, which sends the request through requestGuabuPoem.
        poemLengthLabels = v.findViewById(R.id.poem_length_labels);
        poemStyleLabels = v.findViewById(R.id.poem_style_labels);
        poemHidePosLabels = v.findViewById(R.id.poem_hide_pos_labels);
        setupPoemLabels();
        // The guabu groups feed shici_send, which sends the request through requestShiciPoem.
        guabuLengthLabels = v.findViewById(R.id.guabu_length_labels);
        guabuHidePosLabels = v.findViewById(R.id.guabu_hide_pos_labels);
        setupGuabuLabels();
        // The shici groups feed generate_btn, which sends the request through requestCoupletPoem
        // and adds one to each index.
        shiciLengthLabels = v.findViewById(R.id.shici_length_labels);
        shiciStyleLabels = v.findViewById(R.id.shici_style_labels);
        shiciHidePosLabels = v.findViewById(R.id.shici_hide_pos_labels);
        setupShiciLabels();
        View composeBtn = v.findViewById(R.id.compose_btn);
        composeBtn.setOnClickListener(this);
        View common = v.findViewById(R.id.common);
        common.setOnClickListener(this);
        View recomended = v.findViewById(R.id.recomended);
        recomended.setOnClickListener(this);
        // The listener is attached even when the button is GONE; a hidden view receives no taps,
        // so the click case only fires when the flag showed it.
        View imageBtn = v.findViewById(R.id.imagebtn);
        imageBtn.setOnClickListener(this);
        View javaClinnt = v.findViewById(R.id.java_clinnt);
        javaClinnt.setOnClickListener(this);
    }

    /**
     * Stores coupletInput, which generate_btn validates and requestCoupletPoem reads for the
     * "intentkey_mark" extra.
     */
    private void bindCoupletPanel(View v) {
        Button generateBtn = v.findViewById(R.id.generate_btn);
        generateBtn.setOnClickListener(this);
        coupletInput = v.findViewById(R.id.couplet_text_input);
    }

    /**
     * The AiPoet constructor can throw IOException; the exception is only printed, so the fragment
     * still loads and local composing stays disabled.
     */
    private void initPoetGenerator() {
        try {
            poetGenerator = new AiPoet(getActivity());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills the top and bottom containers with two separately identified ad slots; both containers
     * must already be found, or the adview receives null parents.
     */
    private void initAds() {
        CustomAdview utils = new CustomAdview();
        utils.AddAdview(adContainerTop, getActivity(), "2020348876720084");
        utils.AddAdview(adContainerBottom, getActivity(), "8010843896921017");
    }

    /**
     * Each formatter returns the data string unchanged, and the return value of formatLabel is
     * discarded, so every label shows its list entry as is.
     */
    private void setupPoemLabels() {
        List<String> lengths = new ArrayList<>();
        lengths.add("\u4e94\u8a00\u8bd7");
        lengths.add("\u4e03\u8a00\u8bd7");
        poemLengthLabels.setLabels(lengths, new LabelsView.LabelFormatter() {
            @Override
            public CharSequence getLabelText(TextView textView, int position, Object data) {
                String text = (String) data;
                formatLabel(textView, position, text);
                return text;
            }

            public CharSequence formatLabel(TextView textView, int position, String data) {
                return data;
            }
        });
        // Preselects the first label so the button can read an index before the user taps any
        // label; index 0 means 5 characters.
        poemLengthLabels.setSelects(new int[]{0});
        // The three style entries yield indices 0 to 2 for styleIndex when poem_btn is tapped.
        List<String> styles = new ArrayList<>();
        styles.add("\u5076\u53e5\u62bc\u97f5");
        styles.add("\u4e00\u4e8c\u56db\u62bc");
        styles.add("\u4e00\u97f5\u5230\u5e95");
        poemStyleLabels.setLabels(styles, new LabelsView.LabelFormatter() {
            @Override
            public CharSequence getLabelText(TextView textView, int position, Object data) {
                String text = (String) data;
                formatLabel(textView, position, text);
                return text;
            }

            public CharSequence formatLabel(TextView textView, int position, String data) {
                return data;
            }
        });
        // Preselecting index 0 also makes the first style the default.
        poemStyleLabels.setSelects(new int[]{0});
        // The two hide-position entries yield 0 or 1, which poem_btn sends as the turn value.
        List<String> hidePositions = new ArrayList<>();
        hidePositions.add("\u85cf\u5934\u8bd7");
        hidePositions.add("\u85cf\u5c3e\u8bd7");
        poemHidePosLabels.setLabels(hidePositions, new LabelsView.LabelFormatter() {
            @Override
            public CharSequence getLabelText(TextView textView, int position, Object data) {
                String text = (String) data;
                formatLabel(textView, position, text);
                return text;
            }

            public CharSequence formatLabel(TextView textView, int position, String data) {
                return data;
            }
        });
        // The first hide position is the default.
        poemHidePosLabels.setSelects(new int[]{0});
    }


    /**
     * Same pattern as setupPoemLabels, but generate_btn adds one to each selected index, so the
     * first label of any group is sent as 1.
     */
    private void setupShiciLabels() {
        List<String> lengths = new ArrayList<>();
        lengths.add("\u4e94\u8a00\u8bd7");
        lengths.add("\u4e03\u8a00\u8bd7");
        shiciLengthLabels.setLabels(lengths, new LabelsView.LabelFormatter() {
            @Override
            public CharSequence getLabelText(TextView textView, int position, Object data) {
                String text = (String) data;
                formatLabel(textView, position, text);
                return text;
            }

            public CharSequence formatLabel(TextView textView, int position, String data) {
                return data;
            }
        });
        shiciLengthLabels.setSelects(new int[]{0});
        // The three style indices become verseType values 1 to 3 after generate_btn adds one; for
        // example, the third label, index 2, is sent as 3.
        List<String> styles = new ArrayList<>();
        styles.add("\u53cc\u53e5\u4e00\u538b");
        styles.add("\u53cc\u53e5\u62bc\u97f5");
        styles.add("\u4e00\u4e09\u56db\u62bc");
        shiciStyleLabels.setLabels(styles, new LabelsView.LabelFormatter() {
            @Override
            public CharSequence getLabelText(TextView textView, int position, Object data) {
                String text = (String) data;
                formatLabel(textView, position, text);
                return text;
            }

            public CharSequence formatLabel(TextView textView, int position, String data) {
                return data;
            }
        });
        shiciStyleLabels.setSelects(new int[]{0});
        // These five hide-position entries give the widest range: generate_btn sends turn values 1
        // to 5.
        List<String> hidePositions = new ArrayList<>();
        hidePositions.add("\u85cf\u5934\u8bd7");
        hidePositions.add("\u85cf\u5c3e\u8bd7");
        hidePositions.add("\u85cf\u4e2d\u8bd7");
        hidePositions.add("\u9012\u589e");
        hidePositions.add("\u9012\u51cf");
        shiciHidePosLabels.setLabels(hidePositions, new LabelsView.LabelFormatter() {
            @Override
            public CharSequence getLabelText(TextView textView, int position, Object data) {
                String text = (String) data;
                formatLabel(textView, position, text);
                return text;
            }

            public CharSequence formatLabel(TextView textView, int position, String data) {
                return data;
            }
        });
        // Defaults to the first hide position, which is sent as turn 1.
        shiciHidePosLabels.setSelects(new int[]{0});
    }

    /**
     * Labels for shici_send: the length index maps to 5 or 7, and the 0-based hide-position index
     * is passed unchanged as requestShiciPoem's turn.
     */
    private void setupGuabuLabels() {
        List<String> lengths = new ArrayList<>();
        lengths.add("\u4e94\u8a00\u8bd7");
        lengths.add("\u4e03\u8a00\u8bd7");
        guabuLengthLabels.setLabels(lengths, new LabelsView.LabelFormatter() {
            @Override
            public CharSequence getLabelText(TextView textView, int position, Object data) {
                String text = (String) data;
                formatLabel(textView, position, text);
                return text;
            }

            public CharSequence formatLabel(TextView textView, int position, String data) {
                return data;
            }
        });
        // The default length label, index 0, gives lengthIndex 5.
        guabuLengthLabels.setSelects(new int[]{0});
        List<String> hidePositions = new ArrayList<>();
        hidePositions.add("\u85cf\u5934\u8bd7");
        hidePositions.add("\u85cf\u5c3e\u8bd7");
        guabuHidePosLabels.setLabels(hidePositions, new LabelsView.LabelFormatter() {
            @Override
            public CharSequence getLabelText(TextView textView, int position, Object data) {
                String text = (String) data;
                formatLabel(textView, position, text);
                return text;
            }

            public CharSequence formatLabel(TextView textView, int position, String data) {
                return data;
            }
        });
        // The default position label, index 0, is sent as position 0.
        guabuHidePosLabels.setSelects(new int[]{0});
    }

    private void readAdViewTag() {
        Sharedpreference.getinitstance(getActivity()).getBooleanf("AddView_TAG");
    }

    /**
     * Opens an app store details page for the given package. The NEW_TASK flag lets a non-activity
     * context start it, and a non-null marketPkg restricts the intent to that one store app.
     * Returns false when startActivity throws, for example when no app handles market URIs.
     */
    public static boolean openMarket(Context context, String updatePackageName, String marketPkg) {
        Uri uri = Uri.parse("market://details?id=" + updatePackageName);
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        goToMarket.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (marketPkg != null) {
            goToMarket.setPackage(marketPkg);
        }

        try {
            context.startActivity(goToMarket);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Seeds a new Random with the current thread's CPU time in milliseconds; nextInt(n) returns 0
     * to n-1, so the index always falls inside sentences.
     */
    String randomSentence() {
        Random generator = new Random(SystemClock.currentThreadTimeMillis());
        int index = generator.nextInt(sentences.length);
        return sentences[index];
    }

    /**
     * Sends a GET whose key must already be URL-encoded (generate_btn uses GB2312), with length 5
     * or 7, turn 1 to 5 and verseType 1 to 3. The callback runs on an OkHttp worker thread, and UI
     * work inside it goes through runOnUiThread.
     */
    public void requestCoupletPoem(String key, int length, int turn, int verseType) {
        String path = "http://www.227g.com/shi/fasong.php?w=" + key
                + "&num=" + length + "&type=" + turn + "&yayuntype=" + verseType;

        Log.i("aa", "path: ==" + path);
        OkHttpClient client = new OkHttpClient();
        Request.Builder buidler = new Request.Builder();
        buidler.url(path);
        buidler.get();
        client.newCall(buidler.build()).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Dismisses the overlay before any early return, so it closes even when the
                // fragment has detached or the page is empty.
                LoadingManager.getInstance().dismiss();
                Log.i("aa", response.protocol() + " " + response.code() + " " + response.message());
                Headers headers = response.headers();
                for (int i = 0; i < headers.size(); i++) {
                    Log.i("aa", headers.name(i) + ":" + headers.value(i));
                }
                // string() reads the whole body into memory; the body can be consumed only once,
                // so the text is kept in responseText for both the log and the parse.
                String responseText = response.body().string();
                Log.i("aa", "onResponse: " + responseText);
                // The user has left the screen: nothing is left to show the answer on.
                if (getActivity() == null) return;
                // An empty body means the service returned nothing, which gets the "try another"
                // toast; a non-empty page that lacks li text gets the retry toast instead.
                if (!TextUtils.isEmpty(responseText)) {
                    Document document = Jsoup.parse(responseText);
                    Elements elements = document.select("li");
                    // elements.text() joins the text of all matched li elements, so an empty
                    // result here means that no li element had any text.
                    if (TextUtils.isEmpty(elements.text())) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtil.showToast(getActivity(), "\u91cd\u65b0\u8bd5\u8bd5", 2000);
                            }
                        });
                        return;
                    }
                    // A fresh list per response keeps the rows of this request separate from any
                    // earlier one.
                    resultList = new ArrayList<>();
                    Iterator<Element> iterator = elements.iterator();
                    while (iterator.hasNext()) {
                        Element childElement = iterator.next();
                        // Adds a newline after each space so each space-separated clause shows on
                        // its own line; for example, "AB CD" becomes "AB \nCD".
                        String row = childElement.text().replace(" ", " \n");
                        resultList.add(row);
                    }
                    Intent intent = new Intent();
                    // This request's rows are passed along with this panel's raw keyword text and
                    // its length.
                    intent.putExtra("intentkey_value", resultList);
                    // The mark is the raw text of coupletInput, not the encoded key that was sent.
                    intent.putExtra("intentkey_mark", coupletInput.getText().toString());
                    intent.putExtra("intentkey_value_j", poemLength);
                    intent.setClass(getActivity(), TxtListActivity.class);
                    startActivity(intent);
                } else {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.showToast(getActivity(), "\u5f53\u524d\u8bd7\u4eba\u5728\u4f11\u606f\uff0c\u6362\u4e00\u4e2a\u8bd7\u4eba\u8bd5\u8bd5", 2000);
                        }
                    });
                }
            }

            // On a network failure, shows the toast and dismisses the overlay, with no retry.
            @Override
            public void onFailure(Call call, IOException e) {
                Log.i("aa", "onFailure: " + e.getMessage());
                ToastUtil.showToast(getActivity(), "\u5f53\u524d\u8bd7\u4eba\u5728\u4f11\u606f\uff0c\u6362\u4e00\u4e2a\u8bd7\u4eba\u8bd5\u8bd5", 2000);
                LoadingManager.getInstance().dismiss();
            }
        });
    }

    /**
     * The key is either UTF-8 percent-encoded or raw, depending on utf8Encode at click time.
     * Length 5 or 7 and turn 0 or 1 go into the query.
     */
    public void requestGuabuPoem(String key, int length, int turn, int style) {
        String path = "http://www.guabu.com/cangtoushi/?type=guabu&key=" + key
                + "&leixing=" + turn + "&len=" + length;

        Log.i("aa", "path: ==" + path);
        OkHttpClient client = new OkHttpClient();
        Request.Builder buidler = new Request.Builder();
        buidler.url(path);
        buidler.get();
        client.newCall(buidler.build()).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Returns early when the fragment has detached, before the dismiss, because
                // posting the dismiss needs the activity.
                if (getActivity() == null) return;
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        LoadingManager.getInstance().dismiss();
                    }
                });
                Headers headers = response.headers();
                for (int i = 0; i < headers.size(); i++) {
                }
                // The body can be read only once, so its text is kept for both the log and the
                // parse.
                String responseText = response.body().string();
                Log.i("aa", "onResponse: " + responseText);
                if (!TextUtils.isEmpty(responseText)) {
                    Document document = Jsoup.parse(responseText);
                    // [class=other] compares the whole class attribute, so a div whose class is
                    // "other" plus another class does not match.
                    Elements elements = document.select("div[class=other]");
                    // All matched divs are joined with spaces into a single string.
                    String content = elements.text();
                    Log.i("aa", content);
                    // An empty match counts as a failed attempt: the encoding flips, the view
                    // scrolls down and a retry toast shows, without opening TxtListActivity.
                    if (TextUtils.isEmpty(content)) {
                        // the next request sends the key with the other encoding
                        utf8Encode = !utf8Encode;
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                scrollView.fullScroll(View.FOCUS_DOWN);
                                ToastUtil.showToast(getActivity(), "\u91cd\u65b0\u8bd5\u8bd5", 2000);
                            }
                        });
                        return;
                    }
                    // The whole joined text becomes one row, with a newline after each space.
                    String row = content.replace(" ", " \n");
                    resultList = new ArrayList<>();
                    resultList.add(row);
                    Intent intent = new Intent();
                    intent.putExtra("intentkey_value", resultList);
                    // The mark comes from keywordEdit, the field that poem_btn validated.
                    intent.putExtra("intentkey_mark", keywordEdit.getText().toString());
                    intent.putExtra("intentkey_value_j", poemLength);
                    intent.setClass(getActivity(), TxtListActivity.class);
                    startActivity(intent);
                } else {
                    // Runs when the body is empty; unlike the empty-match path, it leaves
                    // utf8Encode unchanged.
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            scrollView.fullScroll(View.FOCUS_DOWN);
                            ToastUtil.showToast(getActivity(), "\u5f53\u524d\u8bd7\u4eba\u5728\u4f11\u606f\uff0c\u6362\u4e00\u4e2a\u8bd7\u4eba\u8bd5\u8bd5", 2000);
                        }
                    });
                }
            }

            // Returns when the fragment has detached; otherwise the toast and the dismiss run on
            // the UI thread.
            @Override
            public void onFailure(Call call, IOException e) {
                Log.i("aa", "onFailure: " + e.getMessage());
                if (getActivity() == null) return;
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.showToast(getActivity(), "\u5f53\u524d\u8bd7\u4eba\u5728\u4f11\u606f\uff0c\u6362\u4e00\u4e2a\u8bd7\u4eba\u8bd5\u8bd5", 2000);
                        LoadingManager.getInstance().dismiss();
                    }
                });
            }
        });
    }


    /**
     * Issues a POST with empty AjaxParams; every value travels in the query string. The key
     * arrives UTF-8 encoded from shici_send, with length 5 or 7 and turn 0 to 2 from the guabu
     * labels.
     */
    public void requestShiciPoem(String key, int length, int turn) {
        String path = "http://www.shicimingju.com/cangtoushi/index.html?kw=" + key
                + "&zishu=" + length + "&position=" + turn;
        Log.i("aa", "path: ==" + path);
        FinalHttp finalRequest = new FinalHttp();
        AjaxParams params = new AjaxParams();
        finalRequest.post(path, params, new AjaxCallBack<Object>() {
            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                // On failure, when the fragment is still attached, the overlay is dismissed and a
                // toast is shown on the UI thread.
                super.onFailure(t, errorNo, strMsg);
                if (getActivity() == null) return;
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        LoadingManager.getInstance().dismiss();
                        ToastUtil.showToast(getActivity(), "\u5f53\u524d\u8bd7\u4eba\u5728\u4f11\u606f\uff0c\u6362\u4e00\u4e2a\u8bd7\u4eba\u8bd5\u8bd5", 2000);
                    }
                });
            }

            @Override
            public void onSuccess(Object response) {
                // Dismisses the overlay before the attachment check, so it closes even when no
                // activity is left to use the result.
                super.onSuccess(response);
                LoadingManager.getInstance().dismiss();
                if (getActivity() == null) return;
                // The response object is turned into text with toString before parsing.
                String responseText = response.toString();
                if (!TextUtils.isEmpty(responseText)) {
                    Document document = Jsoup.parse(responseText);
                    // Matches only divs whose class attribute is exactly "cangtoushi-item", and
                    // each becomes one row.
                    Elements elements = document.select("div[class=cangtoushi-item]");
                    // This path has no empty-match check: with no matching divs, TxtListActivity
                    // opens with an empty list.
                    resultList = new ArrayList<>();
                    Iterator<Element> iterator = elements.iterator();
                    while (iterator.hasNext()) {
                        Element childElement = iterator.next();
                        String content = childElement.text();
                        Log.i("aa", content);
                        String row = content.replace(" ", " \n");
                        resultList.add(row);
                    }
                    Intent intent = new Intent();
                    intent.putExtra("intentkey_value", resultList);
                    // The mark is the raw guabuInput text, and the length is the lengthIndex
                    // passed in, 5 or 7.
                    intent.putExtra("intentkey_mark", guabuInput.getText().toString());
                    intent.putExtra("intentkey_value_j", length);
                    intent.setClass(getActivity(), TxtListActivity.class);
                    startActivity(intent);
                } else {
                    ToastUtil.showToast(getActivity(), "\u5f53\u524d\u8bd7\u4eba\u5728\u4f11\u606f\uff0c\u6362\u4e00\u4e2a\u8bd7\u4eba\u8bd5\u8bd5", 2000);
                }
            }
        });
    }

    /**
     * The switch on R.id constants dispatches every listener that the init and bind methods
     * attached.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.poem_btn: {
                // Reads the first selected length label: index 0 gives 5 and index 1 gives 7.
                int lengthSelect = poemLengthLabels.getSelectLabels().get(0);
                switch (lengthSelect) {
                    case 0:
                        poemLength = 5;
                        break;
                    case 1:
                        poemLength = 7;
                        break;
                }
                // Stored 0-based here, while generate_btn stores these indices plus one.
                styleIndex = poemStyleLabels.getSelectLabels().get(0);
                hidePosIndex = poemHidePosLabels.getSelectLabels().get(0);

                // Each check shows a toast and returns before the overlay appears. Input must be 3
                // to 8 characters, pass Juitl.isChinese and contain no symbol per
                // Juitl.isContentSymbol; for example, a 2-character entry stops at the
                // length-below-3 check.
                String keywordInputStr = keywordEdit.getText().toString();
                if (TextUtils.isEmpty(keywordInputStr)) {
                    ToastUtil.showToast(getActivity(), R.string.input_couple_tip, 2000);
                    return;
                }
                if (keywordInputStr.length() < 3) {
                    ToastUtil.showToast(getActivity(), R.string.input_couple_tip_hint, 2000);
                    return;
                }

                if (keywordInputStr.length() > 8) {
                    ToastUtil.showToast(getActivity(), R.string.input_couple_tip_hint2, 2000);
                    return;
                }
                if (!Juitl.isChinese(keywordInputStr)) {
                    ToastUtil.showToast(getActivity(), R.string.has_no_charater, 2000);
                    return;
                }
                if (Juitl.isContentSymbol(keywordInputStr)) {
                    ToastUtil.showToast(getActivity(), R.string.has_no_charater, 2000);
                    return;
                }
                // The overlay appears only after validation passes, and the request callbacks are
                // what dismiss it.
                LoadingManager.getInstance().show2(getActivity(), true);
                // Hides the keyboard for keywordEdit before the request starts.
                XUtil.closeEidt(getActivity(), keywordEdit);
                try {
                    // The utf8Encode toggle applies here: after an empty answer, the next tap
                    // sends the raw text instead of the percent-encoded one, and the other way
                    // round.
                    String keyword = utf8Encode ? URLEncoder.encode(keywordInputStr, "utf-8") : keywordInputStr;
                    requestGuabuPoem(keyword, poemLength, hidePosIndex, styleIndex);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

                // Reads an int kept under a key from XUtil.GetNowdata(); whatever its value, the
                // key holds 1 once this block ends.
                int poemInfo = Sharedpreference.getinitstance(getActivity()).getint(XUtil.GetNowdata());
                if (poemInfo == 1) {
                    readAdViewTag();
                    Sharedpreference.getinitstance(getActivity()).setint(XUtil.GetNowdata(), 0);
                }
                Sharedpreference.getinitstance(getActivity()).setint(XUtil.GetNowdata(), 1);
                break;
            }
            case R.id.generate_btn:
                // generate_btn reads the shici label groups, not the poem groups.
                int selectIndex = shiciLengthLabels.getSelectLabels().get(0);
                switch (selectIndex) {
                    case 0:
                        poemLength = 5;
                        break;
                    case 1:
                        poemLength = 7;
                        break;
                }
                // Adds one so the remote indices start at 1; for example, the first style and
                // hide-position labels, both index 0, are sent as 1.
                styleIndex = shiciStyleLabels.getSelectLabels().get(0) + 1;
                hidePosIndex = shiciHidePosLabels.getSelectLabels().get(0) + 1;


                // Applies the same five checks as poem_btn, each ending with a toast and a return.
                String coupletInputStr = coupletInput.getText().toString();
                if (TextUtils.isEmpty(coupletInputStr)) {
                    ToastUtil.showToast(getActivity(), R.string.input_couple_tip, 2000);
                    return;
                }
                if (coupletInputStr.length() < 3) {
                    ToastUtil.showToast(getActivity(), R.string.input_couple_tip_hint, 2000);
                    return;
                }

                if (coupletInputStr.length() > 8) {
                    ToastUtil.showToast(getActivity(), R.string.input_couple_tip_hint2, 2000);
                    return;
                }
                if (!Juitl.isChinese(coupletInputStr)) {
                    ToastUtil.showToast(getActivity(), R.string.has_no_charater, 2000);
                    return;
                }
                if (Juitl.isContentSymbol(coupletInputStr)) {
                    ToastUtil.showToast(getActivity(), R.string.has_no_charater, 2000);
                    return;
                }
                LoadingManager.getInstance().show2(getActivity(), true);
                XUtil.closeEidt(getActivity(), coupletInput);
                try {
                    // This request sends the keyword GB2312 percent-encoded rather than UTF-8.
                    String keyword = URLEncoder.encode(coupletInputStr, "GB2312");
                    requestCoupletPoem(keyword, poemLength, hidePosIndex, styleIndex);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

                // Applies the same date-keyed flag update as poem_btn, leaving 1 stored for the
                // current key.
                int info = Sharedpreference.getinitstance(getActivity()).getint(XUtil.GetNowdata());
                if (info == 1) {
                    readAdViewTag();
                    Sharedpreference.getinitstance(getActivity()).setint(XUtil.GetNowdata(), 0);
                }
                Sharedpreference.getinitstance(getActivity()).setint(XUtil.GetNowdata(), 1);
                break;
            // Copies whatever resultText shows and confirms with a toast.
            case R.id.result_text:
                XUtil.copy(resultText.getText().toString(), getActivity());
                ToastUtil.showToast(getActivity(), R.string.copy_sucess, 2000);
                break;
            case R.id.shici_send:
                // shici_send reads the guabu label groups; positionIndex stays 0-based, unlike
                // generate_btn's indices.
                positionIndex = guabuHidePosLabels.getSelectLabels().get(0);
                int lengthSelect = guabuLengthLabels.getSelectLabels().get(0);
                switch (lengthSelect) {
                    case 0:
                        lengthIndex = 5;
                        break;
                    case 1:
                        lengthIndex = 7;
                        break;
                }
                // Applies the same validation chain to guabuInput before the overlay is shown.
                String guabuInputStr = guabuInput.getText().toString();
                if (TextUtils.isEmpty(guabuInputStr)) {
                    ToastUtil.showToast(getActivity(), R.string.input_couple_tip, 2000);
                    return;
                }
                if (guabuInputStr.length() < 3) {
                    ToastUtil.showToast(getActivity(), R.string.input_couple_tip_hint, 2000);
                    return;
                }

                if (guabuInputStr.length() > 8) {
                    ToastUtil.showToast(getActivity(), R.string.input_couple_tip_hint2, 2000);
                    return;
                }
                if (!Juitl.isChinese(guabuInputStr)) {
                    ToastUtil.showToast(getActivity(), R.string.has_no_charater, 2000);
                    return;
                }
                if (Juitl.isContentSymbol(guabuInputStr)) {
                    ToastUtil.showToast(getActivity(), R.string.has_no_charater, 2000);
                    return;
                }
                LoadingManager.getInstance().show2(getActivity(), true);
                XUtil.closeEidt(getActivity(), coupletInput);
                try {
                    // Always sends UTF-8 here, with no toggle.
                    String keyword = URLEncoder.encode(guabuInputStr, "utf-8");
                    requestShiciPoem(keyword, lengthIndex, positionIndex);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

                // Applies the same date-keyed flag update as the other two send buttons.
                int shcinfo = Sharedpreference.getinitstance(getActivity()).getint(XUtil.GetNowdata());
                if (shcinfo == 1) {
                    readAdViewTag();
                    Sharedpreference.getinitstance(getActivity()).setint(XUtil.GetNowdata(), 0);
                }
                Sharedpreference.getinitstance(getActivity()).setint(XUtil.GetNowdata(), 1);


                break;
            case R.id.app_launch_icon:
                // Tries to launch a companion app by package name; if XUtil.startApp throws, the
                // store details page for that package opens instead, with no store app named.
                try {
                    XUtil.startApp("com.solmelix.imageku", getActivity());
                } catch (Exception e) {
                    e.printStackTrace();
                    openMarket(getActivity(), "com.solmelix.imageku", null);
                }
                break;
            case R.id.compose_btn:
                // Returns silently when the AiPoet model failed to load in initPoetGenerator.
                if (this.poetGenerator == null) {
                    return;
                }
                String keyword = defaultTextEdit.getText().toString();
                if (TextUtils.isEmpty(keyword)) {
                    // An empty field falls back to a fixed escaped keyword, so song always
                    // receives some text.
                    keyword = "\u6211\u7231\u4f60";
                }
                // The local composer always uses length 7, whatever the length labels show.
                int length = 7;
                try {
                    // song takes the keyword, a random seed line and length 7; an empty result or
                    // an UnmappedWordException ends in the same failure toast, and resultText is
                    // left unchanged.
                    String text = poetGenerator.song(keyword, randomSentence(), true, length);
                    Log.i("aa", text);
                    if (TextUtils.isEmpty(text)) {
                        ToastUtil2.showToast(getActivity(), "\u5236\u4f5c\u5931\u8d25");
                        return;
                    }
                    resultText.setText(text);
                    resultText.setVisibility(View.VISIBLE);
                } catch (UnmappedWordException e) {
                    e.printStackTrace();
                    ToastUtil2.showToast(getActivity(), "\u5236\u4f5c\u5931\u8d25");
                }
                break;
            // Each of the following cases starts its activity with no extras.
            case R.id.common:
                Intent coupletIntent = new Intent();
                coupletIntent.setClass(getActivity(), CoupletHomeActivity.class);
                startActivity(coupletIntent);
                break;
            case R.id.recomended:
                Intent autographIntent = new Intent();
                autographIntent.setClass(getActivity(), AutographAcitivity.class);
                startActivity(autographIntent);
                break;
            case R.id.java_clinnt:
                Intent storiesIntent = new Intent();
                storiesIntent.setClass(getActivity(), GushihuiTestActivity.class);
                startActivity(storiesIntent);
                break;
            case R.id.huanate:
                Intent svagintent = new Intent();
                svagintent.setClass(getActivity(), ResSvgaListActivity.class);
                startActivity(svagintent);
                break;
            case R.id.imagebtn:
                Intent httpshow = new Intent();
                httpshow.setClass(getActivity(), HttpImageHomeActivity.class);
                startActivity(httpshow);
                break;
        }
    }


    /**
     * On later calls the cached rootView comes back without re-inflating, so the init and bind
     * methods run only once per fragment instance and the views keep their state.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_set, container, false);
            initMainViews(rootView);
            bindCoupletPanel(rootView);
            bindShiciPanel(rootView);
            return rootView;
        }
        return rootView;
    }

    /**
     * Only calls the superclass; requests still running keep their callbacks, and each callback
     * checks getActivity() before using the activity.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    /**
     * Only calls the superclass; nothing is refreshed when the fragment comes back to the
     * foreground.
     */
    @Override
    public void onResume() {
        super.onResume();
    }
}
