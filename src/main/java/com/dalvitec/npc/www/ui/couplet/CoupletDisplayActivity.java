/*
 * Shows a couplet as two vertical columns of character images with an optional horizontal banner,
 * lets the user pick frame backgrounds, banner backgrounds, font and ink colour, and saves or
 * shares a snapshot of the composed layout. initData reads the upper and lower lines from the
 * launching intent, builds the four picker lists and draws both columns with frame set 1. Each
 * picker click updates shared fields (frame resource ids, fontIndex, colorR/G/B) and redraws the
 * affected layouts from those fields, and each character image is loaded by Glide from a remote
 * renderer whose query carries the character, font index and RGB colour. The save and share
 * buttons draw bitmapLayout into a bitmap, write it to a file on a worker thread and pass the path
 * to messageHandler, which acts on the message code. The banner text comes back from
 * CoupletHPActivity through request code 101.
 */
package com.dalvitec.npc.www.ui.couplet;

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
import android.support.annotation.Nullable;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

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
import com.dalvitec.npc.www.bean.TextTypeBean;
import com.dalvitec.npc.www.adapter.couplet.ColorAdapter;
import com.dalvitec.npc.www.adapter.couplet.DLBgAdapter;
import com.dalvitec.npc.www.ui.BaseActivity;
import com.dalvitec.npc.www.util.CustomAdview;
import com.alvazo.npclib.www.util.ImageSaver;
import com.tencent.tauth.Tencent;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The BindView fields are views of display_couplet_layout, the layout that getLayoutResId returns.
 */
public class CoupletDisplayActivity extends BaseActivity{
    /**
     * The container drawn into the bitmap for every save and share, so whatever it holds at click
     * time ends up in the picture.
     */
    @BindView(R.id.bitmapLayout)
    LinearLayout bitmapLayout;
    @BindView(R.id.titleView)
    TextView titleView;
    /**
     * Left column, one tile per character of upChars; mrLayout below is the right column for
     * downChars.
     */
    @BindView(R.id.mlLayout)
    LinearLayout mlLayout;
    @BindView(R.id.mrLayout)
    LinearLayout mrLayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.colorRecyclerView)
    RecyclerView colorRecyclerView;
    @BindView(R.id.fontRecyclerView)
    RecyclerView fontRecyclerView;
    /**
     * Banner row, rebuilt by populateHpLayout; it is hidden just before a capture while no banner
     * text is set.
     */
    @BindView(R.id.hpLayout)
    LinearLayout hpLayout;
    /**
     * Container passed to CustomAdview in initData.
     */
    @BindView(R.id.adviewlyout)
    LinearLayout adviewlyout;
    /**
     * The four corner images take the top and bottom pieces of the chosen frame set, the same
     * piece for the left and right sides.
     */
    @BindView(R.id.l_top_Image)
    ImageView l_top_Image;
    @BindView(R.id.r_top_Image)
    ImageView r_top_Image;
    @BindView(R.id.l_btm_Image)
    ImageView l_btm_Image;
    @BindView(R.id.r_btm_Image)
    ImageView r_btm_Image;
    @BindView(R.id.hpRecyclerView)
    RecyclerView hpRecyclerView;
    /**
     * Read from the "INTENTKEY" extra; an empty uptxt ends the activity before anything is drawn.
     */
    TextTypeBean coupletInfo;
    /**
     * Each char becomes one remote image tile; upChars fills mlLayout and downChars fills
     * mrLayout.
     */
    char[] upChars;
    char[] downChars;
    /**
     * Ink colour sent as the R, G and B query parameters of every character image: 0,0,0 for black
     * (the start value) or 255,215,0 for gold.
     */
    int colorR = 0,colorG = 0,colorB = 0;

    /**
     * Zero-based position in the font list (0 to 5), sent as the type parameter of the image
     * query.
     */
    int fontIndex = 0;
    /**
     * Resource ids looked up by name in selectBgFrame; getIdentifier gives 0 when no resource
     * matches the name.
     */
    int frameTopRes;
    int frameCenterRes;
    int frameBtmRes;
    /**
     * Banner piece ids from selectHpFrame, which initData runs with set 1 before any banner is
     * built.
     */
    int hpLeftRes;
    int hpMiddleRes;
    int hpRightRes;
    /**
     * Written on the main thread just before a worker thread starts and read by that thread to
     * write the file.
     */
    Bitmap snapshot;
    /**
     * Draws the view at its current laid-out size, so it must run after layout;
     * Bitmap.createBitmap throws on a zero width or height.
     */
    private Bitmap captureView(View view) {
        if (view == null){
            return null;
        }

// 设置位图的宽高大小
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
// 使用给定的位图bitmap，初始化画布画布
        Canvas canvas = new Canvas(bitmap);
// 绘制视图
        view.draw(canvas);
        return bitmap;
    }
    /**
     * Builds four horizontal pickers (frame, font, banner frame, colour); every click listener
     * changes shared state, then redraws from it and moves the highlight.
     */
    private void setupAdapters(){
        List<ChatItem> itemList = new ArrayList<>();
        // Fourteen frame sets, named dl_1 to dl_14; list position i stands for set i+1.
        for (int a = 1;a<15;a++){
            ChatItem chatItem = new ChatItem();
            chatItem.name = "背景 "+a;
            // The centre piece of each set doubles as its thumbnail.
            chatItem.mark = getResources().getIdentifier("dl_" + a + "_center", "mipmap", getPackageName());
            itemList.add(chatItem);
        }
        DLBgAdapter adapter = new DLBgAdapter(itemList);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                // Positions are 0-based while resource names start at 1, so tapping the first
                // entry (i = 0) picks set 1.
                int frame = i+1;
                selectBgFrame(frame);
                // Only the two columns are redrawn; the banner takes its pieces from the separate
                // hp sets.
                populateSideImages(frameTopRes,frameCenterRes,frameBtmRes,fontIndex);
                adapter.setSelectedPosition(i);
                adapter.notifyDataSetChanged();
            }
        });
        List<ChatItem> fontItems = new ArrayList<>();
        // Six font entries share one thumbnail; the position is used unchanged as the type
        // parameter, so the third entry sends type=2.
        for (int a = 0;a<6;a++){
            ChatItem chatItem = new ChatItem();
            chatItem.name = "字体 "+(a+1);
            chatItem.mark = R.mipmap.tx1;
            fontItems.add(chatItem);
        }
        DLBgAdapter fontAdapter = new DLBgAdapter(fontItems);
        LinearLayoutManager fontMgr = new LinearLayoutManager(this);
        fontMgr.setOrientation(LinearLayoutManager.HORIZONTAL);
        fontRecyclerView.setLayoutManager(fontMgr);
        fontRecyclerView.setAdapter(fontAdapter);
        fontAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                fontIndex = i;
                populateSideImages(frameTopRes,frameCenterRes,frameBtmRes,i);
                // The banner exists only after text has come back from CoupletHPActivity, so it is
                // redrawn only in that case.
                if (!TextUtils.isEmpty(text)) {
                    populateHpLayout(text.toCharArray(), hpLeftRes, hpMiddleRes, hpRightRes, fontIndex);

                }
                fontAdapter.setSelectedPosition(i);
                fontAdapter.notifyDataSetChanged();
            }
        });
        List<ChatItem> hpItems = new ArrayList<>();
        // Eight banner sets, named hp_1 to hp_8, again with position i standing for set i+1.
        for (int a = 1;a<9;a++){
            ChatItem chatItem = new ChatItem();
            chatItem.name = "背景 "+a;
            chatItem.mark = getResources().getIdentifier("hp_" + a + "_middle", "mipmap", getPackageName());
            hpItems.add(chatItem);
        }
        DLBgAdapter hpBgAdapter = new DLBgAdapter(hpItems);
        LinearLayoutManager hpBgMgr = new LinearLayoutManager(this);
        hpBgMgr.setOrientation(LinearLayoutManager.HORIZONTAL);
        hpRecyclerView.setLayoutManager(hpBgMgr);
        hpRecyclerView.setAdapter(hpBgAdapter);
        hpBgAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                int frame = i+1;
                selectHpFrame(frame);
                hpBgAdapter.setSelectedPosition(i);
                hpBgAdapter.notifyDataSetChanged();
                if (!TextUtils.isEmpty(text)) {
                    populateHpLayout(text.toCharArray(), hpLeftRes, hpMiddleRes, hpRightRes, fontIndex);
                }

            }
        });
        // Two colour entries with no mark; only the list position decides the colour.
        List<ChatItem> colorItems = new ArrayList<>();
        ChatItem black = new ChatItem();
        black.name = "黑色";
        colorItems.add(black);
        ChatItem gold = new ChatItem();
        gold.name = "金色";
        colorItems.add(gold);
        ColorAdapter c_adapter = new ColorAdapter(colorItems);
        LinearLayoutManager colorMgr = new LinearLayoutManager(this);
        colorMgr.setOrientation(LinearLayoutManager.HORIZONTAL);
        colorRecyclerView.setLayoutManager(colorMgr);
        colorRecyclerView.setAdapter(c_adapter);
        c_adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                // Position 0 gives black; any other position gives gold, which adds
                // &R=255&G=215&B=0 to every image query.
                if (i ==0){
                    colorR  = 0;
                    colorG  = 0;
                    colorB  = 0;
                }else {
                    colorR  = 255;
                    colorG  = 215;
                    colorB  = 0;
                }
                c_adapter.setSelectedPosition(i);
                c_adapter.notifyDataSetChanged();
                if (!TextUtils.isEmpty(text)) {
                    populateHpLayout(text.toCharArray(), hpLeftRes, hpMiddleRes, hpRightRes, fontIndex);

                }
                // Every tile URL carries the colour, so both columns must be reloaded as well as
                // the banner.
                populateSideImages(frameTopRes,frameCenterRes,frameBtmRes,fontIndex);

            }
        });

    }
    /**
     * Resolves the three pieces of a frame set by name; imageIndex 3 gives dl_3_top, dl_3_center
     * and dl_3_btm.
     */
    private void selectBgFrame(int imageIndex){
        frameTopRes = getResources().getIdentifier("dl_" +imageIndex + "_top", "mipmap", getPackageName());
        frameCenterRes = getResources().getIdentifier("dl_" +imageIndex + "_center", "mipmap", getPackageName());
        frameBtmRes = getResources().getIdentifier("dl_" + imageIndex + "_btm", "mipmap", getPackageName());
    }
    /**
     * Same lookup for banner pieces; imageIndex 3 gives hp_3_left, hp_3_middle and hp_3_right.
     */
    private void selectHpFrame(int imageIndex){
        hpLeftRes = getResources().getIdentifier("hp_" +imageIndex + "_left", "mipmap", getPackageName());
        hpMiddleRes = getResources().getIdentifier("hp_" +imageIndex + "_middle", "mipmap", getPackageName());
        hpRightRes = getResources().getIdentifier("hp_" + imageIndex + "_right", "mipmap", getPackageName());
    }
    /**
     * Clears both columns first, so repeated calls replace the tiles rather than append to them;
     * each tile shows the frame centre as its background with the rendered character loaded over
     * it.
     */
    private void populateSideImages(int topImageRes, int centerImageRes, int btmImageRes,int themIndex){
        mlLayout.removeAllViews();
        mrLayout.removeAllViews();
        for (int a = 0;a<upChars.length;a++){
            View chiledView = getLayoutInflater().inflate(R.layout.ui_item1, null);
            ImageView imageView = chiledView.findViewById(R.id.ui_item_image);
            imageView.setBackgroundResource(centerImageRes);
            // The character is URL-encoded on its own; with fontIndex 2 and black ink the query
            // ends in &type=2&R=0&G=0&B=0.
            Glide.with(this)
                    .load("http://images.example/made_img/singnername.php?text="+Uri.encode(String.valueOf(upChars[a]))+"&type="+themIndex+"&R="+colorR+"&G="+colorG+"&B="+colorB)
                    .into(imageView);
            mlLayout.addView(chiledView);
        }
        // Same steps for the lower line, placed in the right column.
        for (int a = 0;a<downChars.length;a++){
            View chiledView = getLayoutInflater().inflate(R.layout.ui_item1, null);
            ImageView imageView = chiledView.findViewById(R.id.ui_item_image);
            imageView.setBackgroundResource(centerImageRes);
            Glide.with(this)
                    .load("http://images.example/made_img/singnername.php?text="+Uri.encode(String.valueOf(downChars[a]))+"&type="+themIndex+"&R="+colorR+"&G="+colorG+"&B="+colorB)
                    .into(imageView);
            mrLayout.addView(chiledView);
        }
        // Corner pieces are set last, on views that sit outside the two cleared columns.
        l_top_Image.setBackgroundResource(topImageRes);
        r_top_Image.setBackgroundResource(topImageRes);
        l_btm_Image.setBackgroundResource(btmImageRes);
        r_btm_Image.setBackgroundResource(btmImageRes);
    }
    /**
     * Rebuilds the banner as a left cap, one middle tile per character and a right cap, so four
     * characters give six children and an empty array gives just the two caps.
     */
    private void populateHpLayout(char[] chars, int hpLeft, int hpMid, int hpRight,int font){
        hpLayout.removeAllViews();
        View chiledLeftView = getLayoutInflater().inflate(R.layout.ui_item2, null);
        ImageView imageLeftView = chiledLeftView.findViewById(R.id.ui_item_image);
        imageLeftView.setBackgroundResource(hpLeft);
        hpLayout.addView(chiledLeftView);
        for (int a = 0;a<chars.length;a++){
            View chiledView = getLayoutInflater().inflate(R.layout.ui_item2, null);
            ImageView imageView = chiledView.findViewById(R.id.ui_item_image);
            imageView.setBackgroundResource(hpMid);
            Glide.with(this)
                    .load("http://images.example/made_img/singnername.php?text="+Uri.encode(String.valueOf(chars[a]))+"&type="+font+"&R="+colorR+"&G="+colorG+"&B="+colorB)
                    .into(imageView);
            hpLayout.addView(chiledView);
        }
        View chiledRightView = getLayoutInflater().inflate(R.layout.ui_item2, null);
        ImageView imageRightView = chiledRightView.findViewById(R.id.ui_item_image);
        imageRightView.setBackgroundResource(hpRight);
        hpLayout.addView(chiledRightView);

    }
    /**
     * The order matters: upChars and downChars must be filled and selectBgFrame must have run
     * before populateSideImages reads them. The banner is left unbuilt here because no text exists
     * yet.
     */
    @Override
    public void initData() {
        titleView.setText("对联");
        // With no extra an empty bean is used, whose empty uptxt then ends the activity below.
        coupletInfo = getIntent().hasExtra("INTENTKEY")? (TextTypeBean)getIntent().getSerializableExtra("INTENTKEY") : new TextTypeBean();
        if (TextUtils.isEmpty(coupletInfo.uptxt)) {
            // finish does not stop this method, so the return keeps the setup below from running
            // on a closing activity.
            finish();
            return;
        }
        String upTxt = coupletInfo.uptxt;
        String downTxt = coupletInfo.downtxt;
        upChars = upTxt.toCharArray();
        downChars = downTxt.toCharArray();
        setupAdapters();
        initTencent();
        // Both frame kinds start at set 1, the first entry of each picker.
        selectBgFrame(1);
        selectHpFrame(1);
        populateSideImages(frameTopRes,frameCenterRes,frameBtmRes,fontIndex);
        new CustomAdview().AddAdview(adviewlyout, this, "YOUR_AD_POSITION_ID");
    }

    String appId = "YOUR_QQ_APP_ID";
    Tencent tencentApi;

    /**
     * Creates the Tencent instance on a background thread, and only while none exists; tencentApi
     * is assigned from that thread.
     */
    protected void initTencent() {
        if (tencentApi == null) {
            new Thread() {
                public void run() {
                    tencentApi = Tencent.createInstance(appId, CoupletDisplayActivity.this);
                    super.run();
                }
            }.start();
        }
    }
    /**
     * A null data, as when the user backs out of the child activity, leaves everything as it was.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null) {
            return;
        }
        switch (requestCode) {
            // Request 101 is the one started by bt_hp; results for any other code are ignored.
            case 101:
                //只针对文字
                text = data.getStringExtra("INTENTKEY");
                // The banner is built with the current banner set, font and colour, so choices
                // made earlier carry over.
                populateHpLayout(text.toCharArray(),hpLeftRes,hpMiddleRes,hpRightRes,fontIndex);
                break;
        }
    }
    /**
     * Built during field setup on the main thread, so it is bound to the main looper and
     * handleMessage can touch views.
     */
    private Handler messageHandler = new Handler() {
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            // Shows the banner row again after a capture hid it, whichever code arrives, failure
            // included.
            if (TextUtils.isEmpty(text)){
                hpLayout.setVisibility(View.VISIBLE);
            }

            if (msg.what == 2) {
                // From Q on the cached file is passed to ImageSaver under a millisecond timestamp
                // name; below Q it is moved into the public DCIM folder.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    String pictureName = System.currentTimeMillis() + ".png";
                    String path = new ImageSaver().moveToPictures(CoupletDisplayActivity.this, msg.obj.toString(), pictureName);
                    File savedImg = new File(path);
                    ImageSaver.saveToGallery(CoupletDisplayActivity.this, savedImg);
                    // The success toast is shown only in the scan callback, after the media
                    // scanner has indexed the file.
                    MediaScannerConnection.scanFile(CoupletDisplayActivity.this, new String[]{path}, null,
                            new MediaScannerConnection.OnScanCompletedListener() {
                                public void onScanCompleted(String path, Uri uri) {
                                    ToastUtil.showToast(CoupletDisplayActivity.this, "保存成功", 2000);
                                }
                            });
                } else {
                    // Below Q the file is moved into DCIM under a millisecond timestamp name, and
                    // the returned path is what gets scanned.
                    String path = HandleFile.getinstance()
                            .moveTotherFolders(msg.obj.toString(),
                                    System.currentTimeMillis() + ".png",
                                    Environment.getExternalStoragePublicDirectory(
                                            Environment.DIRECTORY_DCIM)
                                            .getAbsolutePath());
                    MediaScannerConnection.scanFile(CoupletDisplayActivity.this, new String[]{path}, null,
                            new MediaScannerConnection.OnScanCompletedListener() {
                                public void onScanCompleted(String path, Uri uri) {
                                    ToastUtil.showToast(CoupletDisplayActivity.this, "保存成功", 2000);
                                }
                            });
                }

            } else if (msg.what == 1) {
                // Codes 1 and 3 both open the system share chooser with the cached file.
                shareImage(msg.obj.toString());
            }else if (msg.what == 3) {
                shareImage(msg.obj.toString());
            }else if (msg.what == 5) {//wechat
                // The friend share gets the cached path as it is, with no move.
                PlatformUtil.shareWechatFriend(CoupletDisplayActivity.this,msg.obj.toString());
            }else if (msg.what == 6) {//wechat
                // Below Q the moment share is given the moved DCIM path, while the friend share
                // gets the cache path as it is. From Q on, where scoped storage restricts DCIM, the
                // moment share gets the cache path too.
                String path = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q ? msg.obj.toString()
                        : HandleFile.getinstance().moveTotherFolders(msg.obj.toString(), System.currentTimeMillis() + ".png",
                        Environment.getExternalStoragePublicDirectory(
                                Environment.DIRECTORY_DCIM)
                                .getAbsolutePath());
                PlatformUtil.shareWechatMoment(CoupletDisplayActivity.this,path);
            }else if (msg.what == 0) {
                // Only the failure toast; no file path is carried with code 0.
                ToastUtil.showToast(CoupletDisplayActivity.this, "保存失败", 2000);
            }


        }
    };

    @Override
    public int getLayoutResId() {
        return R.layout.display_couplet_layout;
    }

    /**
     * Left empty; all setup runs in initData.
     */
    @Override
    public void initViews() {

    }

    /**
     * Banner text from CoupletHPActivity; null until request 101 returns, and while empty it hides
     * the banner during captures and stops pickers from building it.
     */
    String text;
    /**
     * The five save and share cases repeat one pattern that differs only in the message code sent.
     */
    @OnClick({R.id.back_iv, R.id.bt_save, R.id.wechatFriend, R.id.wechatMoment, R.id.qqShare, R.id.share_save, R.id.bt_hp})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_iv:
                finish();
                break;
            case R.id.bt_save:
                // Hides the empty banner so the snapshot holds just the two columns and their
                // frames.
                if (TextUtils.isEmpty(text)){
                    hpLayout.setVisibility(View.GONE);
                }
                // Captured on the main thread before the worker starts, because views must be
                // drawn on the thread that owns them.
                snapshot = captureView(bitmapLayout);

                // Writing the file runs off the main thread. The path goes back through
                // messageHandler, which holds the what code: 2 save, 1 QQ share, 3 send, 5 WeChat
                // friend, 6 WeChat moment, 0 a failed write.
                new Thread() {
                    public void run() {
                        FileCache fileCache = new FileCache();
                        try {
                            // saveMyBitmap returns the written file's path, which travels to the
                            // handler in message.obj.
                            String url = fileCache.saveMyBitmap(CoupletDisplayActivity.this, "test", snapshot);
                            final Message message = new Message();
                            message.what = 2;
                            message.obj = url;
                            messageHandler.sendMessage(message);
                        } catch (IOException e) {
                            // On an IOException message 0 is sent: the hidden banner is shown
                            // again and the failure is told.
                            e.printStackTrace();
                            messageHandler.sendEmptyMessage(0);
                        }
                    }
                }.start();
                break;
            // Same capture-and-write steps, reported with code 1.
            case R.id.qqShare:
                if (TextUtils.isEmpty(text)){
                    hpLayout.setVisibility(View.GONE);
                }
                snapshot = captureView(bitmapLayout);
                new Thread() {
                    public void run() {
                        FileCache fileCache = new FileCache();
                        try {
                            String url = fileCache.saveMyBitmap(CoupletDisplayActivity.this, "test", snapshot);
                            final Message message = new Message();
                            message.what = 1;
                            message.obj = url;
                            messageHandler.sendMessage(message);
                        } catch (IOException e) {
                            e.printStackTrace();
                            messageHandler.sendEmptyMessage(0);
                        }
                    }
                }.start();
                break;
            // Same steps, reported with code 3.
            case R.id.share_save:
                if (TextUtils.isEmpty(text)){
                    hpLayout.setVisibility(View.GONE);
                }
                snapshot = captureView(bitmapLayout);
                new Thread() {
                    public void run() {
                        FileCache fileCache = new FileCache();
                        try {
                            String url = fileCache.saveMyBitmap(CoupletDisplayActivity.this, "test", snapshot);
                            final Message message = new Message();
                            message.what = 3;
                            message.obj = url;
                            messageHandler.sendMessage(message);
                        } catch (IOException e) {
                            e.printStackTrace();
                            messageHandler.sendEmptyMessage(0);
                        }
                    }
                }.start();
                break;
            // Same steps, reported with code 5.
            case R.id.wechatFriend:
                if (TextUtils.isEmpty(text)){
                    hpLayout.setVisibility(View.GONE);
                }
                snapshot = captureView(bitmapLayout);
                new Thread() {
                    public void run() {
                        FileCache fileCache = new FileCache();
                        try {
                            String url = fileCache.saveMyBitmap(CoupletDisplayActivity.this, "test", snapshot);
                            final Message message = new Message();
                            message.what = 5;
                            message.obj = url;
                            messageHandler.sendMessage(message);
                        } catch (IOException e) {
                            e.printStackTrace();
                            messageHandler.sendEmptyMessage(0);
                        }
                    }
                }.start();
                break;
            // Same steps, reported with code 6.
            case R.id.wechatMoment:
                if (TextUtils.isEmpty(text)){
                    hpLayout.setVisibility(View.GONE);
                }
                snapshot = captureView(bitmapLayout);

                new Thread() {
                    public void run() {
                        FileCache fileCache = new FileCache();
                        try {
                            String url = fileCache.saveMyBitmap(CoupletDisplayActivity.this, "test", snapshot);
                            final Message message = new Message();
                            message.what = 6;
                            message.obj = url;
                            messageHandler.sendMessage(message);
                        } catch (IOException e) {
                            e.printStackTrace();
                            messageHandler.sendEmptyMessage(0);
                        }
                    }
                }.start();
                break;
            // Opens the banner text editor; its answer arrives in onActivityResult under request
            // code 101.
            case R.id.bt_hp:
                Intent intent = new Intent();
                intent.setClass(CoupletDisplayActivity.this, CoupletHPActivity.class);
                startActivityForResult(intent, 101);
                break;
        }
    }

    /**
     * From N on the file is shared as a content uri through a FileProvider whose authority is the
     * package name plus ".fileprovider", since a file uri passed to another app throws there;
     * older versions use a plain file uri.
     */
    public void shareImage(String resultStr) {
        File file = new File(resultStr);
        Intent imageIntent = new Intent();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Uri uri = FileProvider.getUriForFile(this,
                    getPackageName()+ ".fileprovider",
                    file);
            imageIntent.putExtra(Intent.EXTRA_STREAM, uri);
        } else {
            imageIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
        }
        imageIntent.setAction(Intent.ACTION_SEND);
        imageIntent.setType("image/*");
        startActivity(Intent.createChooser(imageIntent, "分享"));
    }
}
