/*
 * Hosts the charge screen. It builds a full-size container, places a ChargeCenterFragment in it,
 * and forwards each lifecycle step, new intent, focus change and activity result to that
 * fragment's matching methods. The fragment field is shared by all of these callbacks, so it is
 * set in onCreate before any of them runs.
 */
package com.miriren.android.frame.ui;

import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public class IxlavikActivity extends Activity {

    /**
     * Single fragment instance every callback below forwards to.
     */
    ChargeCenterFragment fragment = null;
   
    private FrameLayout container;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	
    	container  = new FrameLayout(this);
    	container.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    	// The container takes android.R.id.primary so the transaction below can find it by that
    	// id.
    	container.setId(android.R.id.primary);
        this.setContentView(container);
         
        try {
        	fragment = new ChargeCenterFragment();
        	FragmentManager fm = getFragmentManager();
        	FragmentTransaction ft = fm.beginTransaction();
            ft.replace(android.R.id.primary, fragment);
            ft.commit();
        } catch (Exception e) {
            e.printStackTrace();
            TextView tv = new TextView(this);
            tv.setText("无法载入页面 #402");
            tv.append("\n" + e.toString());
            tv.setLayoutParams(
            		new FrameLayout.LayoutParams(
            			FrameLayout.LayoutParams.WRAP_CONTENT, 
            			FrameLayout.LayoutParams.WRAP_CONTENT,
            			Gravity.CENTER));
            container.addView(tv);
            
            Log.e("loader", "unable to forward " + getIntent(), e);
        }
    }
    
    @Override
    protected void onNewIntent( Intent intent) {
    	super.onNewIntent(intent);
    	// New intents delivered to this activity are passed on to the fragment.
    	fragment.handleNewIntent(intent);
    }
    
    @Override
    protected void onResume() {
    	super.onResume();
    	fragment.resumePlugin();
    }

    @Override
    public void onWindowFocusChanged(final boolean hasFocus) {
    	super.onWindowFocusChanged(hasFocus);
    	fragment.handleWindowFocus(hasFocus);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
    	fragment.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    protected void onPause() {
    	super.onPause();
    	fragment.pausePlugin();
    }

    @Override
    protected void onStop() {
    	super.onStop();
    	fragment.stopPlugin();
    }

    @Override
    protected void onDestroy() { 	
    	// The fragment's plugin teardown runs before the activity's own destroy steps.
    	fragment.destroyPlugin();
    	super.onDestroy();
    }

    @Override
    protected void onStart() {
    	super.onStart();
    	fragment.startPlugin();
    }
}
