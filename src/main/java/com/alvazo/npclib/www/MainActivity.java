/*
 * Demo host screen that, when created, asks PrivateLibWebActivity to show the agreement screen
 * with an about page as its link target, unless the user has already accepted.
 */
package com.alvazo.npclib.www;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class MainActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.npc_lib_activity_main);

        Intent intent = new Intent();
        intent.putExtra("ruel_path_key","https://app.example/web/about_compay.html");
        PrivateLibWebActivity.launchIfNeeded(intent,this);
    }
}
