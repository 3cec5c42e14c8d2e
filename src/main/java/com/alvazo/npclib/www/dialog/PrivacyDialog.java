/*
 * Centred privacy dialog that ignores outside touches and is titled with a prefix string plus the
 * app name. Its four clickable views all go to onClick. Cancel and ok run the caller's optional
 * listener and then dismiss. The two rule links open LibWebActivity on the URLs stored under
 * PrivateRule_Key_user_1 and PrivateRule_Key_user_2 in the map passed to the constructor.
 */
package com.alvazo.npclib.www.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.alvazo.npclib.www.LibWebActivity;
import com.alvazo.npclib.www.R;

import java.util.Map;

public class PrivacyDialog extends Dialog implements View.OnClickListener {
    /**
     * Holds the rule page URLs that onClick looks up. If the map or a key is absent, the link
     * opens LibWebActivity with a null path, and it shows its default page.
     */
    public Map<String,String> ruleUrls;
    public View.OnClickListener cancelListener;
    public View.OnClickListener okListener;

    public PrivacyDialog(Context context, Map<String,String> ruleUrls) {
        this(context, R.style.lib_dilaog_CustomProgressDialog,ruleUrls);
    }

    public PrivacyDialog(Context context, int theme, Map<String,String> ruleUrls) {
        super(context, theme);
        this.ruleUrls = ruleUrls;
        setContentView(R.layout.npc_lib_private_dialog_layout);
        getWindow().getAttributes().gravity = Gravity.CENTER;
        TextView title = findViewById(R.id.iv_sf);
        title.setText(getContext().getString(R.string.PrivateCelueLib_key_rule_key_0)+getContext().getString(R.string.app_name));
        findViewById(R.id.iv_cacle).setOnClickListener(this);
        findViewById(R.id.iv_ok).setOnClickListener(this);
        findViewById(R.id.iv_cacle).setOnClickListener(this);
        findViewById(R.id.iv_ok).setOnClickListener(this);
        findViewById(R.id.iv_prule).setOnClickListener(this);
        findViewById(R.id.iv_urule).setOnClickListener(this);
        setCanceledOnTouchOutside(false);
    }
    @Override
    public void onClick(View view) {
        // Rule links leave the dialog open, so the user can read a page and come back to answer.
        Intent intent = new Intent();
        if (view.getId() == R.id.iv_cacle){
            // The caller's listener runs before dismiss, so it sees the dialog still showing.
            if ( cancelListener != null){
                cancelListener.onClick(view);
            }
            dismiss();
        }else if (view.getId() == R.id.iv_ok){
            if ( okListener != null){
                okListener.onClick(view);
            }
            dismiss();
        }else if (view.getId() == R.id.iv_prule){
            intent.setClass(getContext(), LibWebActivity.class);
            if (ruleUrls != null){
                intent.putExtra("value_path",ruleUrls.get("PrivateRule_Key_user_1"));
            }
            getContext().startActivity(intent);
        }else if (view.getId() == R.id.iv_urule){
            intent.setClass(getContext(), LibWebActivity.class);
            if (ruleUrls != null){
                intent.putExtra("value_path",ruleUrls.get("PrivateRule_Key_user_2"));
            }
            getContext().startActivity(intent);
        }
    }

    /**
     * Listeners can be set at any time before the tap, because onClick reads the field when the
     * click happens.
     */
    public void setCacleOnLinstener(View.OnClickListener cancelListener) {
        this.cancelListener = cancelListener;
    }

    public void setOkOnLinstener(View.OnClickListener okListener) {
        this.okListener = okListener;
    }
}
