/*
 * Builds an artistic-signature image from a short typed name, then shares it or saves it. The user
 * picks a font from a horizontal list, which sets selectedFontIndex. Generate then fills
 * bitmapLayout with one remotely rendered image per character in that font. Each share or save
 * button first draws bitmapLayout into the bitmap field on the main thread. A worker thread then
 * writes that bitmap to a cache file through FileCache and posts the file path to messageHandler
 * with a what code, and the handler routes the path to the system chooser, the gallery or a WeChat
 * target.
 */
package com.dalvitec.npc.www.ui.couplet;

import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.solmelix.uitl.FileCache;
import com.solmelix.uitl.HandleFile;
import com.solmelix.uitl.PlatformUtil;
import com.solmelix.uitl.ToastUtil;
import com.dalvitec.npc.www.R;
import com.dalvitec.npc.www.bean.ChatItem;
import com.dalvitec.npc.www.adapter.couplet.DLBgAdapter;
import com.dalvitec.npc.www.ui.BaseActivity;
import com.dalvitec.npc.www.util.CustomAdview;
import com.alvazo.npclib.www.util.ImageSaver;
import com.alvazo.npclib.www.util.ToastUtil2;
import com.tencent.tauth.Tencent;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class AutographAcitivity extends BaseActivity {

    /**
     * Not private, because AutographAcitivity_ViewBinding assigns these fields directly and sets
     * them back to null on unbind.
     */
    @BindView(R.id.title)
    TextView titleView;

    @BindView(R.id.et_input_view)
    EditText inputView;

    @BindView(R.id.fontRecyclerView)
    RecyclerView fontRecyclerView;

    /**
     * drawNameImages fills this row and captureView draws it, so the saved image is exactly the
     * row as it currently appears on screen.
     */
    @BindView(R.id.bitmapLayout)
    LinearLayout bitmapLayout;

    @BindView(R.id.adview)
    LinearLayout adviewlyout;

    /**
     * Position of the chosen row in the font list, 0 to 5, sent as the type query parameter; the
     * default 0 selects the first row.
     */
    int selectedFontIndex = 0;

    /**
     * Latest capture of bitmapLayout, replaced on every share or save click; the worker reads it
     * after Thread.start, which makes the main thread's earlier write visible to that worker.
     */
    Bitmap bitmap;

    Tencent tencent;

    // what: 1 and 3 share via chooser, 2 save to gallery, 5 send to WeChat, 6 share to WeChat moments
    private Handler messageHandler = new Handler() {
        // Runs on the main thread, because the no-argument Handler binds to the looper of the
        // thread that constructs the activity; msg.obj is the cache file path posted by a worker
        // in onClick.
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);

            if (msg.what == 1) {

                shareImage(msg.obj.toString());

            } else if (msg.what == 2) {

                // From Q on, the copy goes through ImageSaver into the shared pictures collection;
                // below Q it is moved into the public DCIM folder by plain file path.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {

                    // Millisecond timestamp as the file name, so each save gets a new name instead
                    // of replacing an earlier picture.
                    String savePicPath = System.currentTimeMillis() + ".png";
                    String path = new ImageSaver().moveToPictures(AutographAcitivity.this, msg.obj.toString(), savePicPath);

                    ImageSaver.saveToGallery(AutographAcitivity.this, new File(path));

                    // The success toast appears from the scan callback, so it shows once the media
                    // scanner has processed the new file, not when the copy finishes.
                    MediaScannerConnection.scanFile(AutographAcitivity.this, new String[]{path}, null,
                            new MediaScannerConnection.OnScanCompletedListener() {
                                @Override
                                public void onScanCompleted(String s, Uri uri) {
                                    ToastUtil.showToast(AutographAcitivity.this,"保存成功",2000);
                                }
                            });

                } else {

                    String savePicPath = System.currentTimeMillis() + ".png";
                    String path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath();
                    // results is the path of the moved file returned by moveTotherFolders, and
                    // that file, not the DCIM folder, is what gets scanned.
                    String results = HandleFile.getinstance().moveTotherFolders(msg.obj.toString(), savePicPath,
                            path);

                    MediaScannerConnection.scanFile(AutographAcitivity.this, new String[]{results}, null,
                            new MediaScannerConnection.OnScanCompletedListener() {
                                @Override
                                public void onScanCompleted(String s, Uri uri) {
                                    ToastUtil.showToast(AutographAcitivity.this,"保存成功",2000);
                                }
                            });

                }

            } else if (msg.what == 3) {

                shareImage(msg.obj.toString());

            } else if (msg.what == 5) {

                shareToWechat(new File(msg.obj.toString()));

            } else if (msg.what == 6) {
                // Below Q, unlike what 5, the moments share passes the copy in DCIM rather than the
                // cache path; from Q on, where scoped storage restricts DCIM, it passes the cache
                // path as what 5 does.
                String picName = System.currentTimeMillis() + ".png";
                String results = msg.obj.toString();
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                    String path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath();
                    results = HandleFile.getinstance().moveTotherFolders(msg.obj.toString(),
                            picName, path);
                }

                PlatformUtil.shareWechatMoment(AutographAcitivity.this,results);
            }

        }
    };


    /**
     * App ID handed to Tencent.createInstance in initTencent.
     */
    String qqAppId = "YOUR_QQ_APP_ID";
    
    @Override
    public int getLayoutId() {
        return R.layout.activity_autograph;
    }

    @Override
    public void initData() {
        // Relies on the bound views already being set, since the following steps write titleView,
        // fontRecyclerView and adviewlyout.
        initTencent();

        titleView.setText("艺术签名");

        initFontList();

        new CustomAdview().AddAdview(adviewlyout, this, "YOUR_AD_POSITION_ID");
    }

    /**
     * Left empty because every click reaches onClick through the listeners that the binding class
     * attaches.
     */
    @Override
    public void onSetupListeners() {


    }

    /**
     * Creates the Tencent instance at most once; repeated calls keep the existing instance.
     */
    protected void initTencent() {
        if (tencent == null) {
            tencent = Tencent.createInstance(qqAppId, this);
        }
    }

    /**
     * Renders the view at its laid-out size, so the view must already be measured with non-zero
     * width and height, because createBitmap rejects zero sizes. ARGB_8888 takes 4 bytes per
     * pixel, so a 1000 by 300 layout needs about 1.2 MB. Returns null for a null view.
     */
    private Bitmap captureView(View view) {
        if (view == null) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        return bitmap;
    }

    public void shareImage(String path) {

        File f_local = new File(path);

        //分享的具体内容的Intent
        Intent share_intent = new Intent();

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            Uri photoUri = FileProvider.getUriForFile(this, this.getPackageName() + ".fileprovider", f_local);
            share_intent.putExtra(Intent.EXTRA_STREAM, photoUri);
        } else {
            share_intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(f_local));
        }

        share_intent.setAction(Intent.ACTION_SEND);
        share_intent.setType("image/*");

        startActivity(Intent.createChooser(share_intent, "分享"));

    }


    /**
     * Every share and save case follows the same steps: return if the trimmed input is empty,
     * capture bitmapLayout, then save on a worker and post the path with that case's what code.
     * The empty check looks only at the input text, not at whether Generate has run for it.
     */
    @OnClick({R.id.back, R.id.btn_generate, R.id.wechat_share, R.id.wechat_friend_share, R.id.share_chooser, R.id.more_share, R.id.save})
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.btn_generate:
                // Trimmed, so input of spaces alone counts as empty and surrounding spaces get no
                // image.
                String name = inputView.getText().toString().trim();
                if (TextUtils.isEmpty(name)) {
                    ToastUtil2.showToast(this, "请输入名字");
                    return;
                }
                // length counts UTF-16 chars, so at most five images are requested; a
                // two-character name, for example, yields two requests.
                if (name.length() > 5) {
                    ToastUtil2.showToast(this, "输入的5个字以内的名字");
                    return;
                }


                // selectedFontIndex is read at this point, so a font change takes effect only on
                // the next Generate.
                drawNameImages(name.toCharArray(), selectedFontIndex);

                break;
            case R.id.wechat_share:
                if (TextUtils.isEmpty(inputView.getText().toString().trim())) {
                    return;
                }

                // The capture happens on the main thread before the worker starts; only the PNG
                // write runs off that thread.
                bitmap = captureView(bitmapLayout);

                new Thread() {
                    public void run() {
                        FileCache f = new FileCache();
                        try {
                            // Blocking file write kept off the main thread; on IOException only
                            // the stack trace is printed and no message is sent, so the click has
                            // no visible result.
                            String fileUrl = f.saveMyBitmap(AutographAcitivity.this,
                                    "test",
                                    bitmap);
                            Message msg = new Message();
                            // what 5 makes the handler pass the cache file straight to
                            // shareToWechat.
                            msg.what = 5;
                            msg.obj = fileUrl;
                            messageHandler.sendMessage(msg);

                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                    }
                }.start();
                break;
            case R.id.wechat_friend_share:
                if (TextUtils.isEmpty(inputView.getText().toString().trim())) {
                    return;
                }

                bitmap = captureView(bitmapLayout);

                new Thread() {
                    public void run() {
                        FileCache f = new FileCache();
                        try {
                            String fileUrl = f.saveMyBitmap(AutographAcitivity.this,
                                    "test",
                                    bitmap);
                            Message msg = new Message();
                            // what 6 leads to the moments share, which first copies the file to
                            // DCIM below Q.
                            msg.what = 6;
                            msg.obj = fileUrl;
                            messageHandler.sendMessage(msg);

                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                    }
                }.start();
                break;
            case R.id.share_chooser:
                if (TextUtils.isEmpty(inputView.getText().toString().trim())) {
                    return;
                }

                bitmap = captureView(bitmapLayout);

                new Thread() {
                    public void run() {
                        FileCache f = new FileCache();
                        try {
                            String fileUrl = f.saveMyBitmap(AutographAcitivity.this,
                                    "test",
                                    bitmap);
                            Message msg = new Message();
                            // what 1 and what 3 both lead to shareImage, so share_chooser and
                            // more_share end up with the same result.
                            msg.what = 1;
                            msg.obj = fileUrl;
                            messageHandler.sendMessage(msg);

                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                    }
                }.start();

                break;
            case R.id.more_share:
                if (TextUtils.isEmpty(inputView.getText().toString().trim())) {
                    return;
                }

                bitmap = captureView(bitmapLayout);

                new Thread() {
                    public void run() {
                        FileCache f = new FileCache();
                        try {
                            String fileUrl = f.saveMyBitmap(AutographAcitivity.this,
                                    "test",
                                    bitmap);

                            Message msg = new Message();
                            msg.what = 3;
                            msg.obj = fileUrl;
                            messageHandler.sendMessage(msg);

                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                    }
                }.start();
                break;
            case R.id.save:
                if (TextUtils.isEmpty(inputView.getText().toString().trim())) {
                    return;
                }

                bitmap = captureView(bitmapLayout);

                new Thread() {
                    public void run() {
                        FileCache f = new FileCache();
                        try {
                            String fileUrl = f.saveMyBitmap(AutographAcitivity.this,
                                    "test",
                                    bitmap);
                            Message msg = new Message();
                            // what 2 makes the handler copy the cache file into the public gallery
                            // and scan it.
                            msg.what = 2;
                            msg.obj = fileUrl;
                            messageHandler.sendMessage(msg);

                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                    }
                }.start();

                break;
        }
    }

    /**
     * Clears the previous row, then adds one image per char. Glide loads asynchronously, so a
     * capture taken before the loads finish shows empty images. The char is put into the query
     * string encoded.
     */
    private void drawNameImages(char[] chars, int type) {
        // Clearing first makes a new Generate replace the row instead of appending to it.
        bitmapLayout.removeAllViews();
        for (int i = 0; i < chars.length; i++) {
            char aChar = chars[i];

            // Inflated with a null parent, so layout_* attributes on the item's root are ignored
            // and bitmapLayout's default layout params apply.
            View item = getLayoutInflater().inflate(R.layout.item_autograph_image, null);
            ImageView imageView = item.findViewById(R.id.image);

            // one rendered image per character of the name
            Glide.with(this)
                    .load("http://signature.example/made_img/singnername.php?text=" +
                            Uri.encode(String.valueOf(aChar))
                            + "&type=" + type + "&R=0&G=0&B=0")
                    .into(imageView);

            bitmapLayout.addView(item);
        }


    }

    /**
     * Starts the named component directly instead of a chooser. Any exception, including
     * ActivityNotFoundException when that app is absent or a FileProvider error, ends in the same
     * toast.
     */
    private void shareToWechat(File imageFile) {

        try {
            Intent shareIntent = new Intent();

            Uri imageUri;
            // Same Uri rule as shareImage: a content Uri from N on, a file Uri below N.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                imageUri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", imageFile);
            } else {
                imageUri = Uri.fromFile(imageFile);
            }
            shareIntent.setComponent(new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI"));
            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.setType("image/*");
            shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
            startActivity(shareIntent);


        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "您还未安装微信客户端", Toast.LENGTH_SHORT).show();
        }


    }

    /**
     * Builds six entries labelled 1 to 6 after the prefix, all with the same icon; the position of
     * the tapped entry becomes the font type used by drawNameImages.
     */
    private void initFontList() {

        List<ChatItem> items = new ArrayList<>();


        for (int i = 0; i <6; i++) {
            ChatItem item = new ChatItem();
            item.name = "字体 " + (i + 1);
            item.mark = R.mipmap.weather_03;
            items.add(item);
        }

        DLBgAdapter bgAdapter = new DLBgAdapter(items);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);

        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

        fontRecyclerView.setLayoutManager(linearLayoutManager);
        fontRecyclerView.setAdapter(bgAdapter);

        bgAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {

                // Only stores the choice; images already drawn keep their old font until Generate
                // is pressed again.
                selectedFontIndex = position;

                bgAdapter.setSelectedPosition(position);

                // A full refresh, so every row rebinds against the new selected position,
                // including the row that was selected before.
                bgAdapter.notifyDataSetChanged();

            }
        });
    }


}
