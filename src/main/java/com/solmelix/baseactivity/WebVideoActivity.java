/*
 * Plays web video in a VideoEnabledWebView whose chrome client can move a playing video into a
 * fullscreen container. The page url and action-bar title come from the Intent extras url and
 * name, falling back to the field defaults. Going fullscreen sets window flags and dims the system
 * bars; leaving clears them. Back presses go first to the chrome client, then to the WebView
 * history, and only then close the activity.
 */
package com.solmelix.baseactivity;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Toast;

import com.hotpost.www.jyxcodelibrary.R;
import com.solmelix.uitl.Juitl;
import com.solmelix.uitl.ToastUtil;
import com.solmelix.uitl.XUtil;
import com.solmelix.view.videoweb.VideoEnabledWebChromeClient;
import com.solmelix.view.videoweb.VideoEnabledWebView;

public class WebVideoActivity  extends BaseSwipeBackActivity{

	
    private VideoEnabledWebView webView;
    private VideoEnabledWebChromeClient webChromeClient;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        Juitl.setnotififull(this);
        // Field initializers run before onCreate, so the fallback here is the default declared
        // below.
        url= (getIntent().hasExtra("url"))?getIntent().getStringExtra("url"):url;
        name=(getIntent().hasExtra("name"))?getIntent().getStringExtra("name"):name;
        
        setContentView(R.layout.video_web_ui);
        
        try {
			ActionBar toobar=getSupportActionBar();
			toobar.setDisplayHomeAsUpEnabled(true);
			toobar.setDisplayShowHomeEnabled(true);
			  
			
				// Any failure, such as a null action bar, is swallowed and the title stays unset.
				toobar.setTitle(name);
			 
		} catch (Exception e) {
		}
        
       webView = findViewById(R.id.webView);
        
          //下面是为了让页面适应手机屏幕
        WebSettings webSettings =   webView.getSettings();
		 webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);   
		 webSettings.setUseWideViewPort(true); 
		 // Wide viewport with overview mode shrinks a page wider than the screen to fit its width.
		 webSettings.setLoadWithOverviewMode(true);

        // Initialize the VideoEnabledWebChromeClient and set event handlers
        View nonVideoLayout = findViewById(R.id.nonVideoLayout);
        ViewGroup videoLayout = findViewById(R.id.videoLayout);
        //noinspection all
        View loadingView = getLayoutInflater().inflate(R.layout.view_loading_video, null);
        webChromeClient = new VideoEnabledWebChromeClient(nonVideoLayout, videoLayout, loadingView, webView)
        {
            @Override
            public void onProgressChanged(WebView view, int progress)
            {
            }
        };
        webChromeClient.setOnToggledFullscreen(new VideoEnabledWebChromeClient.ToggledFullscreenCallback()
        {
            @Override
            @SuppressLint("NewApi")
			public void toggledFullscreen(boolean fullscreen)
            {
                // 全屏切换时调整窗口标志和系统UI
                if (fullscreen)
                {
                    WindowManager.LayoutParams attrs = getWindow().getAttributes();
                    // OR-ing adds these two flags and keeps every other flag already set on the
                    // window.
                    attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
                    attrs.flags |= WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
                    getWindow().setAttributes(attrs);
                    // System UI visibility flags exist from Ice Cream Sandwich on, so older
                    // releases only get the window flags.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
                    {
                        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
                    }
                }
                else
                {
                    WindowManager.LayoutParams attrs = getWindow().getAttributes();
                    // AND with the complement clears only these two bits, undoing the fullscreen
                    // branch without touching other flags.
                    attrs.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
                    attrs.flags &= ~WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
                    getWindow().setAttributes(attrs);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
                    {
                        // Restores normal system bars after the low-profile state.
                        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
                    }
                }
            }
        });
        webView.setWebChromeClient(webChromeClient);
        
        webView.loadUrl(url);
    }

    @Override
    public void onBackPressed()
    {
        // The client is consulted first; only when it does not take the press does history or
        // finishing happen.
        if (!webChromeClient.onBackPressed())
        {
            if (webView.canGoBack())
            {
                webView.goBack();
            }
            else
            {
              
                super.onBackPressed();
            }
        }
    }

    /**
     * Defaults used when the Intent carries no url or name extra.
     */
    private String url="http://www.tudou.com/";
    
    private String name="在线";
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		
   	 // Ids 0, 1 and 2 open the url in a browser, copy it with a toast, or share it; true is
   	 // returned for every item.
   	 switch (item.getItemId()) {
		case android.R.id.home:{finish();break;}
	    case 0:{
	    	XUtil.callbrows(this, url);break;
	    }
	    case 1:{ XUtil.copy(url, this);ToastUtil.showToast(this, "复制成功", Toast.LENGTH_LONG); break; }
	    case 2:{ XUtil.shareapp(this, url, "链接分享"); break;}
		}
		return true;
	}
}
