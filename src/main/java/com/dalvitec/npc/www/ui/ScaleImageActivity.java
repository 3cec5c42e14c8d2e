/*
 * Shows a swipeable pager of images passed as a serialized ImagePath list under "name", starting
 * at the "from" index, and lets the user download the page on screen. Each page is a zoomable
 * PhotoView filled by Glide; paths that do not contain "http" are prefixed with the image host and
 * given a 400x800 resize query. The download button builds a screen-sized URL, has Glide fetch it
 * on an AsyncTask, copies the result into img_cache under the external cache dir, and opens
 * WapperBmpActivity with that path. Tapping any page toggles the control bar.
 */
package com.dalvitec.npc.www.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.solmelix.uitl.FileCache;
import com.solmelix.view.photoview.PhotoView;
import com.dalvitec.npc.www.R;
import com.dalvitec.npc.www.adapter.GuidePageAdapter;
import com.dalvitec.npc.www.bean.ImagePath;
import com.dalvitec.npc.www.loading.LoadingManager;
import com.dalvitec.npc.www.util.AdViewUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.core.AsyncTask;

/**
 * 图片列表 缩放图片
 * 
 */
public class ScaleImageActivity extends AppCompatActivity implements View.OnClickListener {
	private GuidePageAdapter pageAdapter;
	private ViewPager viewPager;
	private ArrayList<ImagePath> pageList;
	/**
	 * Written on the background thread in doInBackground and returned from it; it holds the copy
	 * in img_cache, not Glide's own cache file.
	 */
	File cacheFile;
	String cacheFileName;
	Bitmap  bitmap;
	String imageUrl;
	private int startPosition;
	RelativeLayout  controlLayout;
	/**
	 * The same list instance is given to GuidePageAdapter and refilled by loadPages.
	 */
	ArrayList<View> views = new ArrayList<View>();
	/**
	 * Copies the file in 1 KB chunks until read returns 0 or -1; FileOutputStream truncates an
	 * existing target, so a repeated download overwrites its copy.
	 */
	private static void copyFile(File in, File out)
			throws IOException {
		InputStream inputStream = null;
		OutputStream outputStream = null;

		try {
			inputStream = new FileInputStream(in);
			outputStream = new FileOutputStream(out);

			byte[] buffer = new byte[1024];

			int read;

			while ((read = inputStream.read(buffer)) > 0) {
				outputStream.write(buffer, 0, read);
			}
		} finally {
			if (inputStream != null) inputStream.close();
			if (outputStream != null) outputStream.close();
		}
	}
	/**
	 * Relative paths become a URL sized to the display. Example: a 1080x1920 screen and path
	 * "a.jpg" give host + "a.jpg?imageView2/1/w/1080/h/1920". Here the test is startsWith("http"),
	 * while loadPages uses contains("http").
	 */
	private void downloadImage(String url){
		// Shown before the task starts and dismissed in onPostExecute for both the success and the
		// null result.
		LoadingManager.getInstance().show2(this,true);
	  if(url.startsWith("http")){
		  this.imageUrl = url;
	  }else{
		  DisplayMetrics metric = new DisplayMetrics();
		  getWindowManager().getDefaultDisplay().getMetrics( metric );
		  int width = metric.widthPixels;     // 屏幕宽度（像素）
		  int height = metric.heightPixels;   // 屏幕高度（像素）
		  Log.i("aa",width+"===w==h=="+height);
		  imageUrl = "http://img.example/"+url+"?imageView2/1/w/"+width+"/h/"+height+"";
	  }

		Log.i("aa",imageUrl+"===imageurl");
		AsyncTask<Void, Integer, File> download = new AsyncTask<Void, Integer, File>(){

			@Override
			protected File doInBackground(Void... params) {
				try {
					// get() blocks until the download ends, which is why this runs in
					// doInBackground.
					File cacheFile = Glide.with(ScaleImageActivity.this)
							.load(imageUrl)
							.downloadOnly(Integer.MIN_VALUE, Integer.MIN_VALUE).get();
					// The name is derived from the URL, so the same URL always maps to the same
					// file in img_cache.
					cacheFileName = FileCache.formatFileName(imageUrl)+".jpg";
					// img_cache is created by getImageCacheDir in onCreate; copyFile cannot create
					// missing directories.
					ScaleImageActivity.this.cacheFile = new File(getExternalCacheDir().getPath() + "/img_cache",cacheFileName);
					copyFile(cacheFile,ScaleImageActivity.this.cacheFile);
				} catch (Exception e) {
					Log.e("aa", String.valueOf(e));
					return null;
				}
				// The local cacheFile only lives inside the try, so this returns the field: the
				// copy in img_cache. A failed download or copy returns null above instead.
				return cacheFile;
			}



			@SuppressLint("MissingPermission")
			@Override
			protected void onPostExecute(File result) {
				LoadingManager.getInstance().dismiss();
				if (result == null) {
					return;
				}
             Intent  intent = new   Intent();
			 intent.putExtra("intentkey_value",result.getAbsolutePath());
			 intent.setClass(ScaleImageActivity.this,WapperBmpActivity.class);
			 startActivity(intent);
			}
			@Override
			protected void onProgressUpdate(Integer... values) {
				super.onProgressUpdate(values);
			}

		};
		download.execute();
	}
	/**
	 * Builds one PhotoView per entry in list order, so a page index matches its pageList index. An
	 * exception, including a null list, skips the rest, but setCurrentItem still runs, and
	 * ViewPager clamps startPosition to the pages it has.
	 */
	private void loadPages(List<ImagePath> list) {
		try {
			views.clear();
			for (int i = 0; i < list.size(); i++) {
				PhotoView imageview = new PhotoView(this);
			 imageview.setOnClickListener(new View.OnClickListener() {
				 @Override
				 public void onClick(View v) {
					 if(controlLayout.getVisibility()==View.VISIBLE){
						 controlLayout.setVisibility(View.GONE);
					 }else{
						 controlLayout.setVisibility(View.VISIBLE);
					 }
				 }
			 });
				imageview.setScaleType(ImageView.ScaleType.CENTER);

				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT,
						android.view.ViewGroup.LayoutParams.MATCH_PARENT,1f);
				// Margins are raw pixels, 50 on the left and right.
				lp.setMargins(50, 0, 50, 0);
				imageview.setLayoutParams(lp);
				imageview.enable();
				if(!list.get(i).path.contains("http")){
					// Example: path "a/b.jpg" loads host + "a/b.jpg?imageView2/1/w/400/h/800".
					Glide.with(this).load("http://img.example/"+list.get(i).path+"?imageView2/1/w/400/h/800").placeholder(R.mipmap.scale_placeholder)
							.error(R.mipmap.scale_error).into(imageview);
				}else {
					Glide.with(this).load(list.get(i).path).placeholder(R.mipmap.scale_placeholder)
							.error(R.mipmap.scale_error).into(imageview);
				}

				views.add(imageview);
			}
			// The adapter gets the same list again, and notifyDataSetChanged makes the pager pick
			// up the new pages.
			pageAdapter.setViews(views);
			pageAdapter.notifyDataSetChanged();
		}catch (Exception e){
			e.printStackTrace();
		}
		viewPager.setCurrentItem(startPosition);
	}
	@SuppressLint("InlinedApi")
	public void setnotififull(){
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP) {
			try {
				getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
				getWindow().setStatusBarColor(Color.TRANSPARENT);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setnotififull();
		super.onCreate(savedInstanceState);
		// Creates img_cache ahead of any download; the returned directory is not used here.
		getImageCacheDir();
		Display currDisplay = getWindowManager().getDefaultDisplay();// 获取屏幕当前分辨率
        int displayWidth = currDisplay.getWidth();
		int displayHeight = currDisplay.getHeight();
		View view = LayoutInflater.from(this).inflate(R.layout.activity_scaleimage, null);
		// The root view is sized to the display's pixel width and height, not to match_parent.
		setContentView(view, new ViewGroup.LayoutParams(displayWidth, displayHeight));
		if(getIntent().hasExtra("from")){
			// Without "from" the pager opens at page 0.
			startPosition = getIntent().getIntExtra("from", 0);
		}
		// May be null when "name" is missing; loadPages then catches the exception and the pager
		// stays empty.
		pageList=(ArrayList<ImagePath>) getIntent().getSerializableExtra("name");
		viewPager = view.findViewById(R.id.vp_pickpreview);
		  controlLayout = view.findViewById(R.id.ll_controlbar);
		// The adapter must be attached before loadPages, which fills views and notifies this
		// adapter.
		pageAdapter = new GuidePageAdapter(views);
		viewPager.setAdapter(pageAdapter);
		loadPages(pageList);
		view.findViewById(R.id.btn_imgpager_back).setOnClickListener(this);
		view.findViewById(R.id.tv_downlaodimg).setOnClickListener(this);
		AdViewUtil.init().displayAdview(this);
	}
	public File getImageCacheDir() {
	  new File(getExternalCacheDir().getPath()).mkdirs();
        File top = new File(getExternalCacheDir().getPath() + "/img_cache");
        top.mkdirs();
		return top;
    }
	@Override
	protected void onDestroy() {
		super.onDestroy();
		try {
			if(bitmap!=null) {
				bitmap.recycle();
				bitmap = null;
			}
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		return super.onContextItemSelected(item);
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		switch (id) {
			case android.R.id.home:
				finish();
				break;

		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
			case R.id.tv_downlaodimg:
				// Downloads the entry under the current page, relying on views having been built
				// in pageList order.
				downloadImage(pageList.get(viewPager.getCurrentItem()).path);
				break;
		case R.id.btn_imgpager_back:
			finish();
			break;

		default:
			break;
		}
	}
}
