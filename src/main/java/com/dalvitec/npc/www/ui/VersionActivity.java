/*
 * About screen: shows the installed version name and opens a page for each of three rows. onClick
 * builds one intent, sets its target by row, and starts it. Privacy and rules both open
 * LibWebActivity, each with its own page under "value_path".
 */
package com.dalvitec.npc.www.ui;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.alvazo.npclib.www.FeedBackActivity;
import com.alvazo.npclib.www.LibWebActivity;
import com.dalvitec.npc.www.R;

/**
 * About page: the app's name and version, rows that open feedback, the privacy policy and the
 * user rules (the pages the welcome screen's privacy dialog links), and the list of more apps.
 */
public class VersionActivity extends AppCompatActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_version);
        try {
            // The name is read from the package manager at run time.
            String versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            ((TextView) findViewById(R.id.version)).setText(getString(R.string.about_version, versionName));
        } catch (PackageManager.NameNotFoundException e) {
            // If the lookup fails, the version view keeps whatever the layout gave it.
            e.printStackTrace();
        }
        findViewById(R.id.row_feedback).setOnClickListener(this);
        findViewById(R.id.row_privacy).setOnClickListener(this);
        findViewById(R.id.row_rule).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.row_feedback:
                intent.setClass(this, FeedBackActivity.class);
                break;
            case R.id.row_privacy:
                intent.setClass(this, LibWebActivity.class);
                intent.putExtra("value_path", "http://www.appserver.example/web/privacy_policy.html");
                break;
            case R.id.row_rule:
                intent.setClass(this, LibWebActivity.class);
                intent.putExtra("value_path", "http://www.appserver.example/web/peomrule.html");
                break;
            default:
                // An id without a case returns, so an intent with no target is never started.
                return;
        }
        startActivity(intent);
    }
}
