/*
 * Shows an information screen with the app's version name and three text links: terms of use,
 * privacy policy and licenses. A tap on a link opens a LinkPageFragment over the whole content
 * area. The fragment receives a URL made from the configured web host plus a fixed page path. When
 * that fragment is on the back stack, Back restarts the activity with its original intent instead
 * of popping it. Otherwise Back closes the screen with a fade.
 */
package com.privinex.launcher2.newsfeed.activities;

import android.app.ActionBar;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.privinex.launcher2.newsfeed.NewsFeedProperties;
import com.privinex.launcher2.newsfeed.fragments.LinkPageFragment;

import jp.trilltrill.newsfeed.R;

public class InfoActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "TrillApp." + InfoActivity.class.getSimpleName();    
    // Pages under the web pages' host, the setting R.string.newsui_web_host.
    public static final String term_url = "terms";
    /**
     * These paths are appended directly to the R.string.newsui_web_host value, with no separator
     * added.
     */
    public static final String privacy_url = "terms#privacy_policy";
    public static final String license_url = "ios_credit.html";
    private LinkPageFragment mTrillLinkPageFragment;
    
    public InfoActivity(){     
    	super();   	             
    }
    
    @Override
    protected void onNavDrawerStateChanged(boolean isOpen, boolean isAnimate) {
        super.onNavDrawerStateChanged(isOpen, isAnimate);
        updateActionBarNavigation();
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);                
        // This must run first because setupActionbar is where the content view is set; the view
        // lookups below need it.
        setupActionbar();
        findViewById(R.id.text_usage_rule).setOnClickListener(this);
        findViewById(R.id.text_privacy_policy).setOnClickListener(this);
        findViewById(R.id.text_license).setOnClickListener(this);        
    }  
        
    protected void onResume() {
        super.onResume();      
    }
    
    public void setupActionbar(){
    	final ActionBar mActionBar = getActionBar();
		if (mActionBar != null) {
			final LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
			View actionBar_view = inflater.inflate(R.layout.trill_customize_action_bar, null);
			TextView mTitle = (TextView) actionBar_view.findViewById(R.id.action_bar_title);
			mTitle.setText(getResources().getString(R.string.navdrawer_information_title));
			mActionBar.setCustomView(actionBar_view);
			setContentView(R.layout.trill_information_layout);
			getLPreviewUtils().trySetActionBar();
			TextView version = (TextView) findViewById(R.id.app_version);
			// The version label shows the package's versionName; if the lookup fails, the stack
			// trace is printed and the label keeps its layout text.
			try {
				PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
				version.setText(packageInfo.versionName);
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			} 
		}

    }
    
	private void updateActionBarNavigation() {
	}
    
    @Override
    public void onClick(View v) {
    	mTrillLinkPageFragment = new LinkPageFragment();
		// Each tap creates a new fragment that replaces android.R.id.content and is added to the
		// back stack.
		FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
    		
    	fragmentTransaction.replace(android.R.id.content, mTrillLinkPageFragment);		
		fragmentTransaction.addToBackStack(null);
		Bundle bundle = new Bundle();
		int id = v.getId();
		// The URL is the host string plus the page path; for example, the privacy link becomes the
		// host value followed by "terms#privacy_policy".
		if (id == R.id.text_usage_rule) {
			bundle.putString(NewsFeedProperties.LINK_PAGE_BASE_URL, getString(R.string.newsui_web_host) + term_url);
		} else if (id == R.id.text_privacy_policy) {
			bundle.putString(NewsFeedProperties.LINK_PAGE_BASE_URL, getString(R.string.newsui_web_host) + privacy_url);
		} else if (id == R.id.text_license) {
			bundle.putString(NewsFeedProperties.LINK_PAGE_BASE_URL, getString(R.string.newsui_web_host) + license_url);
		}
		// The arguments are attached before commit, so the fragment has its URL when it is
		// created.
		mTrillLinkPageFragment.setArguments(bundle);
		fragmentTransaction.commit();
	}

    @Override
    public void invalidate() {
    }

    @Override
    public void invalidate(Object element) {  	
    }
    
    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);        
    }
    
    public void resetActivity(){
    	// Reuses the launching intent with the no-animation flag, and suppresses the transition
    	// both around finish and around the restart.
    	Intent intent = getIntent();
        overridePendingTransition(0, 0);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        finish();

        overridePendingTransition(0, 0);
        startActivity(intent);
    }
    
    @Override
    public void onBackPressed() {
        FragmentManager fragmentManager = getFragmentManager();
        // A non-empty back stack means a link page is showing, so the whole activity is restarted
        // rather than the page popped.
        if (fragmentManager.getBackStackEntryCount() > 0) {
        	resetActivity();
        }else{
        	finish();
        			
        	overridePendingTransition(R.anim.keep_screen, R.anim.fade_out);
        }
    }    
}
