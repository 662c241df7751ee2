/*
 * Base for the app's screens. It registers each activity with ActivityStack on create and hands it
 * back on destroy, sets the action bar logo and up arrow, and passes touches to a lazily made
 * SwipeDetector whose listener is tied to this activity. Back and the action bar's home item both
 * go through finishWithCallbacks, which runs each registered ActionCallback before finishing. The
 * callback list is made in onCreate and dropped in onDestroy, so addCallback and
 * finishWithCallbacks work only between the two.
 */
package com.lansanex.consumer.guard.ui.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.MenuItem;
import com.lansanex.consumer.guard.R;
import com.lansanex.consumer.guard.ui.ActivityStack;
import com.lansanex.consumer.guard.ui.SwipeDetector;

import java.util.ArrayList;
import java.util.List;

public class BaseActivity extends SherlockFragmentActivity {
 
    /**
     * Always "BaseActivity", even in subclasses, because it reads the class literal rather than
     * getClass().
     */
    public final String className=BaseActivity.class.getSimpleName();
    private List<ActionCallback> callbacks;
    private SwipeDetector swipeDetector;
    /**
     * When false, dispatchTouchEvent skips swipe detection but still passes the event on.
     */
    private boolean touchEnabled = true;
    
    private void initSwipeDetector(){
        if(swipeDetector==null){
            swipeDetector=new SwipeDetector();
            swipeDetector.setListener(new SwipeFinishListener(this));
        }
    }
    
    public void addCallback(ActionCallback callback){
        callbacks.add(callback);
    }
    
    
    protected void setTouchEnabled(boolean enabled){
        touchEnabled = enabled;
    }
    
    /**
     * Subclass hook: returning true keeps an event away from the swipe detector without stopping
     * normal dispatch; the base never intercepts.
     */
    public boolean onInterceptTouch(MotionEvent event) {
      return false;
    }

    public void enableHomeUp(){
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
    }
    
    public void finishWithCallbacks(){
        // Callbacks run in the order they were added, all before finish(); one that throws stops
        // the rest and the finish.
        for(ActionCallback callback : callbacks){
            callback.onAction();
        }
        finish();
    }
    
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
    	if(touchEnabled){
    		if(!onInterceptTouch(ev)){
		        initSwipeDetector();
		        // The detector only observes the event; it is still handed to super below, so
		        // views receive it as usual.
		        swipeDetector.onTouchEvent(ev);
    		}
    		
    	}
        return super.dispatchTouchEvent(ev);
    }
    
    @Override
    public void finish() {
      super.finish();
    }

    
    @Override
    public void onBackPressed() {
       finishWithCallbacks();
    }
    

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityStack.getInstance().push(this);
        callbacks=new ArrayList<ActionCallback>();
        ActionBar actionBar = getSupportActionBar();
        actionBar.setLogo(R.drawable.ic_titlebar_logo);
        enableHomeUp();
    }

    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityStack.getInstance().finishActivity(this);
        if(callbacks!=null){
            callbacks.clear();
            // After this, addCallback or finishWithCallbacks would hit a null list, so neither may
            // be called once the screen is destroyed.
            callbacks=null;
        }
    }

    
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        switch (item.getItemId()) {
            // The up arrow behaves like Back, so registered callbacks run for both.
            case android.R.id.home:
                finishWithCallbacks();
                result=true;
                break;
            default:
                result=  super.onOptionsItemSelected(item);
            
        }
        return result;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

}
