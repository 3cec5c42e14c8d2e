package com.dalvitec.npc.www.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.bumptech.glide.Glide;
import com.dalvitec.npc.www.R;
import com.dalvitec.npc.www.multi_image_selector.ImageSelector;
import com.dalvitec.npc.www.multi_image_selector.bean.Image;
import com.dalvitec.npc.www.view.photoview.ScalePhotoView;

import java.util.List;

/**
 * A poem ("intentkey_value_s") over one picked photo, in lines of "intentkey_value_j" characters
 * (5 when absent); save shows the card in PreVeiwActivity as the templates do.
 */
public class ImageTxtActivity extends BaseTmepActivity implements View.OnClickListener {
    ScalePhotoView photoView;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 11 is the picker's request code from onCreate; cancelling it closes the screen.
        if (requestCode == 11) {
            if (resultCode == RESULT_OK) {
                List<Image> results = data.getParcelableArrayListExtra("select_result");
                Glide.with(this).load(results.get(0).uri).into(photoView);
            } else {
                finish();
            }
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.save) {
            saveView(containerLayout);
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_txt);
        ImageSelector.create().showCamera(false).count(1).multi().start(this, 11);
        photoView = findViewById(R.id.iv_photo1);
        photoView.enable();
        initViews();
        textEditor.setText(inLines(textEditor.getText().toString(), getIntent().getIntExtra("intentkey_value_j", 5)));
        findViewById(R.id.save).setOnClickListener(this);
    }

    /** The poem's characters without spaces and punctuation, length characters a line. */
    static String inLines(String poem, int length) {
        String chars = poem.replaceAll("[\\s\\p{P}]", "");
        StringBuilder lines = new StringBuilder();
        for (int i = 0; i < chars.length(); i += length) {
            if (i > 0) {
                lines.append('\n');
            }
            lines.append(chars, i, Math.min(chars.length(), i + length));
        }
        return lines.toString();
    }
}
