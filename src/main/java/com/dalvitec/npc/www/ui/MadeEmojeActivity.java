package com.dalvitec.npc.www.ui;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvitec.npc.www.R;
import com.dalvitec.npc.www.bean.LetterBean;
import com.dalvitec.npc.www.fragment.MadeEmojeFragment;
import com.dalvitec.npc.www.listener.ItemClickListener;

import net.tsz.afinal.FinalBitmap;

/**
 * Emoji maker, opened from the reader's editor menu with the text in "intentkey_mark": the text
 * over a picture, and below it the emoji picker; the picked emoji becomes the picture.
 */
public class MadeEmojeActivity extends AppCompatActivity implements ItemClickListener {
    /** The emoji set the picker shows (the server's types 1 to 3 are emoji). */
    private static final int EMOJI_TYPE = 1;
    private ImageView emojeImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_made_emoje);
        emojeImage = findViewById(R.id.emoje_image);
        String text = getIntent().getStringExtra("intentkey_mark");
        // The reader's text is HTML, as the reader shows it.
        ((TextView) findViewById(R.id.emoje_text)).setText(Html.fromHtml(text == null ? "" : text));
        // A fresh picker each time: a restored one would have lost its type and listener.
        MadeEmojeFragment picker = new MadeEmojeFragment();
        picker.setType(EMOJI_TYPE);
        picker.setListener(this);
        getSupportFragmentManager().beginTransaction().replace(R.id.emoje_picker, picker).commit();
    }

    @Override
    public void onItemClick(LetterBean bean, int position) {
        FinalBitmap.create(this).display(emojeImage, "http://images.cdn.example/" + bean.coverImg);
    }
}
