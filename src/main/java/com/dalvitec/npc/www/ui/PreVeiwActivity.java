/*
 * Shows a full-screen preview of an image whose path arrives in the "intentkey_value" extra, and
 * lets the user share it, save it to a public gallery folder, or launch another app. Save results
 * reach the UI through messageHandler, where the Message what selects the action (1 for the save
 * dialog, 2 and 3 for WeChat sharing, 4 for the share sheet) and obj carries a file path.
 * imagePath and bitmap are loaded in onCreate and used by the save, share and capture paths.
 * onDestroy clears the FinalBitmap cache entry for imagePath, deletes that file and recycles
 * bitmap, so the passed-in image is removed when this screen closes.
 */
package com.dalvitec.npc.www.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;

import com.solmelix.uitl.BitmapUtil;
import com.solmelix.uitl.HandleFile;
import com.solmelix.uitl.PlatformUtil;
import com.solmelix.uitl.ToastUtil;
import com.solmelix.uitl.XUtil;
import com.dalvitec.npc.www.R;
import com.alvazo.npclib.www.util.ImageSaver;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import net.tsz.afinal.FinalBitmap;

public class PreVeiwActivity extends BaseTmepActivity implements View.OnClickListener{
	/**
	 * Stays "" when the extra is absent; onOptionsItemSelected then saves the current bitmap
	 * instead of capturing the scroll view, and onDestroy skips the delete.
	 */
	private String imagePath = "";
	private ActionBar actionBar;
	private ScrollView scrollView;
	private Bitmap bitmap;
	private ImageView imageView;
	@Override
	protected void onDestroy() {
		// Runs before the empty check, so it is also called with "" when no path was passed.
		FinalBitmap.create(this).clearCache(imagePath);
		if(!TextUtils.isEmpty(imagePath)){
		    File file = new File(imagePath);
			if(file.exists()){
				// Deletes the caller's image file, so callers must not expect it to exist after
				// this screen is destroyed.
				file.delete();
			}
		}
		// bitmap is null when no extra was passed; the catch absorbs the resulting exception so
		// super.onDestroy still runs.
		try {
			bitmap.recycle();
			bitmap = null;
		}catch (Exception e){
			e.printStackTrace();
		}
		super.onDestroy();
	}

	ImageView imageKuButton;
	private void setPreviewBitmap(Bitmap preview){
		imageView.setImageBitmap(preview);
	}
	/**
	 * Must run after setContentView because every lookup needs the inflated layout; the action bar
	 * is configured and then hidden, leaving btn_imgpager_back as the on-screen way out.
	 */
	private void initPreviewViews() {
		actionBar = getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setDisplayShowHomeEnabled(true);
		actionBar.setTitle("");
		actionBar.hide();
		imageKuButton = findViewById(R.id.iv_imagebuy);
		imageKuButton.setOnClickListener(this);
		scrollView = findViewById(R.id.scrollview);
		imageView = findViewById(R.id.img_previewImg);
		findViewById(R.id.tv_weixin).setOnClickListener(this);
		findViewById(R.id.tv_wxfriend).setOnClickListener(this);
		findViewById(R.id.tv_qq).setOnClickListener(this);
		findViewById(R.id.tv_save).setOnClickListener(this);
		findViewById(R.id.btn_imgpager_back).setOnClickListener(this);
	}
    public static boolean openMarket(Context context, String appPkg, String marketPkg) {

        try {
            Uri uri = Uri.parse("market://details?id=" + appPkg);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            if (marketPkg != null) {
                intent.setPackage(marketPkg);
            }

            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
	/**
	 * A Handler built with the no-argument constructor binds to the creating thread's looper, here
	 * the main thread, so saveBitmapToGallery can post from a worker thread and the toast and
	 * dialog still run on the UI thread.
	 */
	private Handler messageHandler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
			{

				ToastUtil.showToast(PreVeiwActivity.this, R.string.tip_savetips, 2000);
				String filePath = msg.obj.toString();
				showSaveDialog(filePath);
			}
							   break;
			case 2:
				PlatformUtil.shareWechatFriend(PreVeiwActivity.this, msg.obj.toString());
				break;
			case 3:
				PlatformUtil.shareWechatMoment(PreVeiwActivity.this, msg.obj.toString());
				break;
				case 4:
				{
					String url = msg.obj.toString();
					shareImage(url);
				}
					break;
				default:
				break;
			}
		}
	};
	/**
	 * The dialog cannot be dismissed by back or an outside tap; its single button closes the
	 * dialog and finishes the activity.
	 */
	protected void showSaveDialog(final String filePath){
        AlertDialog.Builder builder = new AlertDialog.Builder(PreVeiwActivity.this);
        builder.setTitle(R.string.act_tip).setCancelable(false)
                .setMessage(getString(R.string.tip_savetips))
                .setNegativeButton(R.string.btn_sure,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
								finish();
                            }
                        });
        AlertDialog dialog = builder.create();
        // Dialog buttons exist only after show(), so the colouring must follow it.
        dialog.show();
		dialog.getButton(AlertDialog.BUTTON_POSITIVE)
				.setTextColor(ContextCompat.getColor(this, R.color.wxblue));
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(
				ContextCompat.getColor(this, R.color.editcolor));
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home://返回
			finish();
			break;
		// With no imagePath the already-loaded bitmap is written; otherwise the scroll view is
		// captured first on the UI thread, because drawing views must happen there, and only the
		// file write moves to a worker thread.
		case R.id.action_shangchuan:
			if(TextUtils.isEmpty(imagePath)){
				new Thread(){
					@Override
					public void run() {
						saveBitmapToGallery(PreVeiwActivity.this,bitmap);
					}
				}.start();
			}else{
				bitmap = captureScrollView(scrollView);
				new Thread(){
					public void run() {
						saveBitmapToGallery(PreVeiwActivity.this,bitmap);
					}
				}.start();
			}
			break;
		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}
	/**
	 * Runs on a worker thread and reports the final path to messageHandler with what=1. The bitmap
	 * is written as JPEG at quality 100 under "<millis>.jpg" in the public DCIM directory; a failed
	 * write reports nothing. The result is then passed to moveTotherFolders with a new
	 * "<millis>.png" name and the same directory.
	 */
	public void saveBitmapToGallery(Context context,Bitmap bitmap){
		// mkdir creates only the last directory level and its result is not checked; a failed
		// write then lands in the catch below.
		File dcim = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
		if(!dcim.exists()){
			dcim.mkdir();
		}
		// Millisecond names make collisions unlikely but not impossible if two saves land in the
		// same millisecond.
		String filename = System.currentTimeMillis()+".jpg";
		File imageFile   =   new   File(dcim, filename);

		try  {
			FileOutputStream fos = new FileOutputStream(imageFile);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
			fos.flush();
			fos.close();
		} catch  (FileNotFoundException e) {
			e.printStackTrace();
			return;
		} catch  (IOException e) {
			e.printStackTrace();
			return;
		}
		// The second currentTimeMillis call can differ from the one in filename, so the .jpg and
		// .png names need not share a number.
		String path = HandleFile.getinstance().moveTotherFolders(imageFile.getAbsolutePath(),System.currentTimeMillis()+".png", Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath());

		Message message = new Message();
		message.what = 1;
		message.obj = path;
		messageHandler.sendMessage(message);
	}
	/**
	 * Sums the children's heights and draws the whole ScrollView into one bitmap. Example: width
	 * 1080 and one child 3000 tall give a 1080x3000 RGB_565 bitmap, 2 bytes per pixel, about 6.5
	 * MB.
	 */
	public static Bitmap captureScrollView(ScrollView scrollView) {
		int h = 0;
		Bitmap bitmap = null;
		// Total height of the scroll content, with a white background behind each child
		for (int i = 0; i < scrollView.getChildCount(); i++) {
			h += scrollView.getChildAt(i).getHeight();
			// RGB_565 has no alpha channel, so a white background keeps transparent areas from
			// turning black; this also changes the children on screen.
			scrollView.getChildAt(i).setBackgroundColor(Color.parseColor("#ffffff"));
		}
		// Bitmap.createBitmap throws IllegalArgumentException when the width or the summed height
		// is 0, such as before layout or with no children.
		bitmap = Bitmap.createBitmap(scrollView.getWidth(), h, Bitmap.Config.RGB_565);
		Canvas canvas = new Canvas(bitmap);
		scrollView.draw(canvas);
		return bitmap;
	}
	public void shareImage(String fileUrl) {
		File file = new File(fileUrl);

		Intent share = new Intent();
		// From Android 7.0 on, files are shared through the FileProvider
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			// getUriForFile needs a provider with authority "<package>.fileprovider" whose
			// configured paths cover this file, otherwise it throws IllegalArgumentException.
			share.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(this, getPackageName()+".fileprovider", file));
		}else{
			Uri uri = Uri.fromFile(file);
			share.putExtra(Intent.EXTRA_STREAM, uri);
		}
		share.setAction(Intent.ACTION_SEND);
		share.setType("image/*");
		startActivity(Intent.createChooser(share, "分享"));
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setnotififull();
		setContentView(R.layout.activity_previewactivity);
   initPreviewViews();
		 if (getIntent().hasExtra("intentkey_value")) {
			 imagePath = getIntent().getStringExtra("intentkey_value");
			 // This decoded bitmap is what action_shangchuan saves when imagePath is empty and
			 // what onDestroy recycles.
			 bitmap = BitmapUtil.getImage(imagePath);
			 Log.i("aa", imagePath);
			 setPreviewBitmap(bitmap);
		 }
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// If launching com.solmelix.imageku throws, the store page for that package opens instead.
			case R.id.iv_imagebuy:
				try {
					XUtil.startApp("com.solmelix.imageku",PreVeiwActivity.this);
				}catch (Exception e){
					e.printStackTrace();
					openMarket(PreVeiwActivity.this, "com.solmelix.imageku", null);
				}
				break;
			case R.id.btn_imgpager_back:
			{
				finish();
			}
				break;
			case R.id.tv_weixin:
			{
				PlatformUtil.shareWechatFriend(this, imagePath);
			}
							    break;
			case R.id.tv_wxfriend:
			{
				PlatformUtil.shareWechatMoment(this, imagePath);
			}
								break;
			case R.id.tv_qq:
			{
				shareImage(imagePath);
			}
								break;
			case R.id.tv_save:
			{
				// On Android 10 and later, ImageSaver moves the file into Pictures under a new
				// "<millis>.png" name and registers it with the gallery.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
					String filename = System.currentTimeMillis() + ".png";
					String     updateFile =   new ImageSaver().moveToPictures(PreVeiwActivity.this, imagePath, filename);
					ImageSaver.saveToGallery(PreVeiwActivity.this,new File(updateFile));
					Message message = new Message();
					message.what = 1;
					message.obj = updateFile;
					messageHandler.sendMessage(message);
				}else{
					String filename = System.currentTimeMillis() + ".png";
					// Passes the DIRECTORY_DCIM constant itself, the bare name "DCIM", whereas
					// saveBitmapToGallery passes the absolute public DCIM path.
					String path = HandleFile.getinstance().moveTotherFolders(imagePath, filename, Environment.DIRECTORY_DCIM);
					// The media scan lets gallery apps index the new file; its callback only logs.
					MediaScannerConnection.scanFile(this, new String[] { path }, null,
							new MediaScannerConnection.OnScanCompletedListener() {

								@Override
								public void onScanCompleted(String path, Uri uri) {
									Log.i("aa", "Scanned " + path + ":");
									Log.i("aa", "-> uri=" + uri);
								}
							});
					// Although already on the main thread, posting defers the toast and dialog to
					// the next loop pass.
					Message message = new Message();
					message.what = 1;
					message.obj = path;
					messageHandler.sendMessage(message);
				}
			}
							   break;

			default:
				break;
		}
	}
}
