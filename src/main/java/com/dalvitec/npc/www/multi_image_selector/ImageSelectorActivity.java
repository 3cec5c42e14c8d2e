/*
 * Lets the user pick a fixed number of device pictures and returns them as content Uris. onCreate
 * reads the count and wires the grid and buttons, then loads the pictures at once or after the
 * storage permission is granted. loadImages fills images; toggle edits chosen, which holds
 * positions into images. The adapter reads both lists to draw a badge per cell. showChosenCount
 * enables the done button only at exactly count, and confirm wraps the chosen Uris, in tap order,
 * as Image parcelables for the caller.
 */
package com.dalvitec.npc.www.multi_image_selector;

import android.Manifest;
import android.content.ContentUris;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.dalvitec.npc.www.R;
import com.dalvitec.npc.www.multi_image_selector.bean.Image;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the device's pictures, newest first, and lets the user choose exactly the number asked
 * for. Confirming returns the chosen pictures in the order they were tapped; back cancels.
 */
public class ImageSelectorActivity extends AppCompatActivity {

    /**
     * Key that ImageSelector.start writes; package-private so the two classes share it.
     */
    static final String EXTRA_COUNT = "max_select_count";
    /**
     * Matched in onRequestPermissionsResult to pick out this screen's request.
     */
    private static final int REQUEST_READ = 1;

    private int count;
    private final List<Uri> images = new ArrayList<>();
    /** Positions in images, in the order they were chosen. */
    private final ArrayList<Integer> chosen = new ArrayList<>();
    private GridView grid;
    private Button doneButton;
    private final BaseAdapter adapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public Object getItem(int position) {
            return images.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.item_image_selector, parent, false);
            }
            // Setting the cell height to the column width keeps every cell square.
            convertView.setLayoutParams(new AbsListView.LayoutParams(
                    AbsListView.LayoutParams.MATCH_PARENT, grid.getColumnWidth()));
            ImageView image = convertView.findViewById(R.id.selector_image);
            TextView badge = convertView.findViewById(R.id.selector_badge);
            Glide.with(ImageSelectorActivity.this).load(images.get(position)).centerCrop().into(image);
            // The index in chosen gives the badge: with chosen [7, 2], position 2 shows "2" and is
            // dimmed, and unchosen cells hide the badge.
            int order = chosen.indexOf(position);
            badge.setVisibility(order < 0 ? View.GONE : View.VISIBLE);
            badge.setText(String.valueOf(order + 1));
            image.setAlpha(order < 0 ? 1f : 0.6f);
            return convertView;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_selector);
        // A missing, zero or negative extra becomes 1, so a confirmed result always holds at least
        // one picture.
        count = Math.max(1, getIntent().getIntExtra(EXTRA_COUNT, 1));
        grid = findViewById(R.id.selector_grid);
        grid.setEmptyView(findViewById(R.id.selector_empty));
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                toggle(position);
            }
        });
        doneButton = findViewById(R.id.selector_done);
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirm();
            }
        });
        findViewById(R.id.selector_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Runs before any picture loads, so the button starts at zero chosen and disabled; it must
        // come after doneButton is assigned.
        showChosenCount();
        // If the permission is already granted, the pictures load now; otherwise loading waits for
        // the permission callback.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) {
            loadImages();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_READ);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != REQUEST_READ) {
            return;
        }
        // An empty result array, from an interrupted request, counts as a denial.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            loadImages();
        } else {
            // Without access there is nothing to choose from: the caller gets RESULT_CANCELED.
            Toast.makeText(this, R.string.selector_no_permission, Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    private void loadImages() {
        // Clearing first keeps a second load from duplicating entries.
        images.clear();
        Uri table = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        Cursor cursor = getContentResolver().query(table, new String[]{MediaStore.Images.Media._ID},
                null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor != null) {
            try {
                int idColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID);
                while (cursor.moveToNext()) {
                    images.add(ContentUris.withAppendedId(table, cursor.getLong(idColumn)));
                }
            } finally {
                // The finally closes the cursor even if the id column lookup throws.
                cursor.close();
            }
        }
        // A null cursor leaves the list empty, and the grid's empty view shows.
        adapter.notifyDataSetChanged();
    }

    /** A tap chooses a picture, or takes back a chosen one; no more than count can be chosen. */
    private void toggle(int position) {
        // chosen.remove(order) removes by index, so the index is looked up first. With count 2 and
        // chosen [5, 9], tapping 5 leaves [9], and 9's badge becomes 1. Tapping another picture
        // while the list is full shows the limit toast and changes nothing.
        int order = chosen.indexOf(position);
        if (order >= 0) {
            chosen.remove(order);
        } else if (chosen.size() < count) {
            chosen.add(position);
        } else {
            Toast.makeText(this, getString(R.string.selector_limit, count), Toast.LENGTH_SHORT).show();
            return;
        }
        showChosenCount();
        adapter.notifyDataSetChanged();
    }

    private void showChosenCount() {
        doneButton.setText(getString(R.string.selector_done, chosen.size(), count));
        // The button is enabled only at exactly count, not below it.
        doneButton.setEnabled(chosen.size() == count);
    }

    private void confirm() {
        // The same rule the button follows, checked again before returning.
        if (chosen.size() != count) {
            return;
        }
        ArrayList<Image> result = new ArrayList<>();
        // Walking chosen in list order keeps the result in tap order.
        for (int position : chosen) {
            result.add(new Image(images.get(position)));
        }
        Intent data = new Intent();
        data.putParcelableArrayListExtra("select_result", result);
        setResult(RESULT_OK, data);
        finish();
    }
}
