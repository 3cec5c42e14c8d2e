/*
 * Shows a list of poems, one card each, with the keyword as the title. onCreate reads the extras,
 * gives the poems and the line length to TxtAdapter, and shows the empty view when there are no
 * poems.
 */
package com.dalvitec.npc.www.ui;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.solmelix.uitl.XUtil;
import com.solmelix.view.SpacesItemDecoration;
import com.dalvitec.npc.www.R;
import com.dalvitec.npc.www.adapter.TxtAdapter;

import java.util.ArrayList;

/**
 * The generated poems ("intentkey_value", an ArrayList of String) under the keyword
 * ("intentkey_mark"), one card each in TxtAdapter. "intentkey_value_j" is the poems' line length,
 * 5 when absent.
 */
public class TxtListActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_txtlist);
        ((TextView) findViewById(R.id.tv_navtitle)).setText(getIntent().getStringExtra("intentkey_mark"));
        findViewById(R.id.ll_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // A missing extra gives null here.
        ArrayList<String> poems = getIntent().getStringArrayListExtra("intentkey_value");
        if (poems == null) {
            // Replacing null with an empty list lets the adapter and the empty-view check below
            // work unchanged.
            poems = new ArrayList<>();
        }
        TxtAdapter adapter = new TxtAdapter(this);
        adapter.setList(poems);
        adapter.setJumpValue(getIntent().getIntExtra("intentkey_value_j", 5));
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The spacing is vertical only, between cards.
        recyclerView.addItemDecoration(new SpacesItemDecoration(0, XUtil.dip2px(this, 2)));
        recyclerView.setAdapter(adapter);
        // Set once here, since the list does not change after onCreate.
        findViewById(R.id.empty_view).setVisibility(poems.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
