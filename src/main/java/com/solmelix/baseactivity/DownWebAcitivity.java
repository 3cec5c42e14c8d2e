/*
 * Shows a web page in a pull-to-refresh WebView and turns link taps into a download prompt.
 * onCreate reads the url and dialog texts from Intent extras and, without a network, shows only
 * the no_net layout with no WebView set up. Otherwise an empty url loads a fixed page and any
 * other url opens the UpdataDialog at once. The WebViewClient intercepts every navigation, and
 * each finished load posts message 1 to the handler, which stops the refresh spinner.
 */
package com.solmelix.baseactivity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBar;
import android.text.TextUtils;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.hotpost.www.jyxcodelibrary.R;
import com.solmelix.uitl.NetWorkUtil;
import com.solmelix.uitl.ToastUtil;
import com.solmelix.uitl.XUtil;
import com.solmelix.view.UpdataDialog;

/**
 * 外联网页的下载
 */
public class DownWebAcitivity extends BaseSwipeBackActivity implements
		View.OnClickListener,SwipeRefreshLayout.OnRefreshListener {
	String url;
	WebView Wview;
	SwipeRefreshLayout swiperefreshlayout;
	TextView ScoreView;
	public static final String INTENTURLKEY = "intenturlkey";
	private LinearLayout fview;
	public static final String INTENTTITLEKEY = "intenttitlekey";

	@Override
	@SuppressLint("SetJavaScriptEnabled")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		//下载地址
		if (getIntent().hasExtra(INTENTURLKEY)) {
			
			url = getIntent().getStringExtra(INTENTURLKEY);
		
		} else {
			
			// An empty url later selects the fixed page instead of the dialog.
			url = "";
		}
		
		// Missing extras become empty strings, which disDataPupuwindow replaces with
		// string-resource defaults.
		appName = (getIntent().hasExtra("appname")) ? getIntent().getStringExtra("appname") : "";
		appText = (getIntent().hasExtra("apptext")) ? getIntent().getStringExtra("apptext") : "";		
		setnotififull();
		
		try {
			ActionBar toobar = getSupportActionBar();
			toobar.setDisplayHomeAsUpEnabled(true);
			toobar.setDisplayShowHomeEnabled(true);
			if (getIntent().hasExtra(INTENTTITLEKEY)) {
				toobar.setTitle(getIntent().getStringExtra(INTENTTITLEKEY));
			} else {

				// Any failure here, such as a missing action bar, is ignored and the screen keeps
				// its default title.
				toobar.setTitle(R.string.webview_name);

			}

		} catch (Exception e) {
		}
		
		if (!NetWorkUtil.getinitstance().isnetnow(this)) {
			setContentView(R.layout.no_net);
		}  else {
			setContentView(R.layout.webview_ui);
			Wview = findViewById(R.id.webView);
			swiperefreshlayout=findViewById(R.id.refresh);
			swiperefreshlayout.setOnRefreshListener(this);
		
			WebSettings webSettings = Wview.getSettings();
			webSettings.setSavePassword(true);
			webSettings.setSaveFormData(false);
			webSettings.setJavaScriptEnabled(true);
			webSettings.setSupportZoom(true);
			// 隐藏滚动条
			Wview.setHorizontalScrollBarEnabled(false);
			Wview.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
			Wview.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
			Wview.setHorizontalScrollBarEnabled(false);
			
			webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
			 //下面是为了让页面适应手机屏幕
			 webSettings.setUseWideViewPort(true); 
			 webSettings.setLoadWithOverviewMode(true);
			if (XUtil.isEmpty(url)) {

				Wview.loadUrl("http://apps.example/app.html");
				 
			} else {
				// The prompt opens immediately; the WebView itself loads nothing in this case
				// until a refresh.
				disDataPupuwindow(url, false, getApplication().getPackageName(),appName,appText);
			}

			Wview.setWebViewClient(new WebViewClient() {

				@Override
				public void onPageFinished(WebView view, String url) {
				   super.onPageFinished(view, url);
				   // Sent for every finished page, whether or not a refresh was started.
				   handler.sendEmptyMessage(1);
				}

				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					if (url.startsWith("tel:")) {
						Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
						startActivity(intent);
					} else if (url.startsWith("mailto:")) {
						//这里直接发送邮件给到作者
						XUtil.sendemail(DownWebAcitivity.this, "feedback@mail.example");
					} else if (XUtil.isEmpty(url)) {//直接访问应用商城		
						Wview.loadUrl("http://apps.example/app.html");
					}else{
						   //弹出下载对话框
						  disDataPupuwindow(url, false, getApplication().getPackageName(),appName,appText);
						  
					}
					
				  // Returning true stops the WebView from loading the url itself, so each tapped
				  // link is handled only by the branches above.
				  return true;
				}
			});
		}
	}
	
	/**
	 * 下载对话框的提示文案和按钮文案
	 */
	 String appName;
	 String appText;
	
	@Override
	public void onClick(View v) {
		new Intent();
		if (v.getId() == android.R.id.home) {
			finish();
		 } 
	}

	
	/**
	 * Created with the no-argument constructor, it binds to the looper of the thread constructing
	 * the activity, so the spinner is updated there.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			  if(msg.what==1){
				 swiperefreshlayout.setRefreshing(false);   
			  }
			   
		}
		
	};
	
	
	

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
 		// The item ids 0, 1 and 2 are the cases matched in onOptionsItemSelected.
 		menu.add(0, 0, 1, "在浏览器中打开");
 		menu.add(0, 1, 1, "复制链接");
 		menu.add(0, 2, 1, "分享");
	    return super.onCreateOptionsMenu(menu);
	}
	
	    @Override
		public boolean onOptionsItemSelected(MenuItem item) {
			
	    	 switch (item.getItemId()) {
			case android.R.id.home:{finish();break;}
		    case 0:{
		    	XUtil.callbrows(this, url);break;
		    }
		    // Copies the url from the Intent, not the page currently shown.
		    case 1:{ XUtil.copy(url, this);ToastUtil.showToast(this, "复制成功", Toast.LENGTH_LONG); break; }
		    case 2:{ XUtil.shareapp(this, url, "链接分享"); break;}
			}
			// Returns true for every item, so unmatched ids are reported as handled without
			// reaching the superclass.
			return true;
		}

	@Override
	public void onRefresh() {
		// Reloads the original url, so after an empty extra this passes an empty string rather
		// than the fixed page.
		Wview.loadUrl(url );
	}
	
	  private void disDataPupuwindow(final String downurl,
				boolean showforce,final String packname,String message,String cancletext) {
			final  UpdataDialog mDialog=new UpdataDialog(this);
			mDialog.show();
			mDialog.seturl(downurl, packname);
			String massagestr=TextUtils.isEmpty(message)?
					getResources().getString(R.string.down_soft_tip):message;
			String textstr=TextUtils.isEmpty(cancletext)?
					getResources().getString(R.string.down_soft):cancletext;
			mDialog.setTstr(massagestr);
			mDialog.settext(textstr);
			// showforce is false at both call sites.
			mDialog.setboolean(showforce);
			Display	 display	 = getWindowManager().getDefaultDisplay(); //获取屏幕宽度
			WindowManager.LayoutParams lParams = mDialog.getWindow().getAttributes();
			// Stretches the dialog to the display width, for example 1080 on a 1080-pixel-wide
			// screen; the height is left as the window had it.
			lParams.width = display.getWidth(); //设置宽度
			mDialog.getWindow().setAttributes(lParams);
	}

}
