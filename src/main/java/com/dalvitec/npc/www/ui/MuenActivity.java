/*
 * Lists template names from a string resource and starts the template screen at the tapped
 * position. The chosen poem is passed on under the same extra key. The chooser stays open under
 * the started screen, so Back from a template returns here.
 */
package com.dalvitec.npc.www.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dalvitec.npc.www.R;
import com.dalvitec.npc.www.ui.temp.TempFlyHeartActivity;
import com.dalvitec.npc.www.ui.temp.TempImageActivity;
import com.dalvitec.npc.www.ui.temp.TempInImageActivity;
import com.dalvitec.npc.www.ui.temp.TmepElevenActivity;
import com.dalvitec.npc.www.ui.temp.TmepFiveActivity;
import com.dalvitec.npc.www.ui.temp.TmepFourteenActivity;
import com.dalvitec.npc.www.ui.temp.TmepNenghtActivity;
import com.dalvitec.npc.www.ui.temp.TmepNineActivity;
import com.dalvitec.npc.www.ui.temp.TmepOneActivity;
import com.dalvitec.npc.www.ui.temp.TmepSevenActivity;
import com.dalvitec.npc.www.ui.temp.TmepSixActivity;
import com.dalvitec.npc.www.ui.temp.TmepTenActivity;
import com.dalvitec.npc.www.ui.temp.TmepThirteenActivity;
import com.dalvitec.npc.www.ui.temp.TmepThourActivity;
import com.dalvitec.npc.www.ui.temp.TmepThreeActivity;
import com.dalvitec.npc.www.ui.temp.TmepTwelveActivity;
import com.dalvitec.npc.www.ui.temp.TmepTwoActivity;

/**
 * Chooser of the template screens for a poem ("intentkey_value_s"); the chosen one is started with
 * the same extra, which BaseTmepActivity puts on its card.
 */
public class MuenActivity extends AppCompatActivity implements AdapterView.OnItemClickListener {

    /** In the order of R.array.muen_templates. */
    static final Class<?>[] TEMPLATES = {TempImageActivity.class, TempInImageActivity.class,
            TempFlyHeartActivity.class, TmepOneActivity.class, TmepTwoActivity.class,
            TmepThreeActivity.class, TmepThourActivity.class, TmepFiveActivity.class,
            TmepSixActivity.class, TmepSevenActivity.class, TmepNenghtActivity.class,
            TmepNineActivity.class, TmepTenActivity.class, TmepElevenActivity.class,
            TmepTwelveActivity.class, TmepThirteenActivity.class, TmepFourteenActivity.class};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_muen);
        ((TextView) findViewById(R.id.tv_navtitle)).setText(R.string.muen_title);
        findViewById(R.id.ll_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ListView listView = findViewById(R.id.muen_list);
        // The labels come from R.array.muen_templates, and the tapped position indexes TEMPLATES.
        // The array and TEMPLATES must therefore have the same length and order. TEMPLATES holds
        // 17 classes; a longer array would throw on its extra rows.
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1,
                getResources().getStringArray(R.array.muen_templates)));
        listView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position is used directly as the index into TEMPLATES.
        Intent intent = new Intent(this, TEMPLATES[position]);
        // The poem is passed on unchanged; when this screen got no poem, the template gets null
        // under the key too.
        intent.putExtra("intentkey_value_s", getIntent().getStringExtra("intentkey_value_s"));
        startActivity(intent);
    }
}
