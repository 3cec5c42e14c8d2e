package com.dalvitec.npc.www.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.dalvitec.npc.www.bean.LetterBean;

/**
 * Opens a love letter (a LetterBean in "intentkey_value") in the reader, DisplayActivity, which
 * shows the HTML text it reads from "intentkey_mark", then closes, so Back returns to the list.
 */
public class LetterInfosActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LetterBean letter = (LetterBean) getIntent().getSerializableExtra("intentkey_value");
        Intent intent = new Intent(this, DisplayActivity.class);
        intent.putExtra("intentkey_mark", letter.content);
        startActivity(intent);
        finish();
    }
}
