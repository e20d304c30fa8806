/*
 * Runs as a foreground service that keeps a thin strip window on one screen edge and swaps it for
 * a sliding app panel when the strip is touched, clicked or gets a drag event. Startup builds the
 * static installedApps list and the four header entries in shownItems. Each opening rebuilds
 * shownItems as three slot entries, one store entry, the recent apps, then the installed apps, in
 * that order. The triggerView field holds whichever window is attached, so every close path
 * removes it, resets panelWidth, re-adds the strip and clears panelOpen. Slot choices live in
 * preferences under another package's context, shared with AppChooseDialogActivity along with the
 * static shownItems, installedApps and pendingSlot.
 */
package com.privinex.dieyobbo;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.DragEvent;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;
import com.privinex.launcher2.HomeeSettingActivity;
import com.privinex.launcher2.R;

public class OverLayViewService extends Service {
	
	/**
	 * Both lists start empty here and are filled in onCreate and on each panel opening.
	 */
	public OverLayViewService(){
		resolvedActivities = null;
		recentApps = null;
	}
	
	/**
	 * With screenDivisor, the panel is width/5*2 wide: a 1080 px screen gives 1080/5 = 216, times
	 * 2 = 432 px.
	 */
	private final int tabWidthUnits = 2;
	private final int screenDivisor = 5;
	private List resolvedActivities;
	
	/**
	 * Static so AppChooseDialogActivity can copy its first four entries; each opening assigns a
	 * fresh list, so older references keep the previous one.
	 */
	public static List shownItems = new ArrayList();
	/**
	 * Incremented once per entry added by loadInstalledApps and not reset in this class.
	 */
	public static int appCount = 0;
	/*1 selects the alternative panel background*/
	public static int colorMode = 2;
	
	WindowManager windowManager;
	Context context;
	/**
	 * Holds whichever window is attached: the edge strip while closed, or the FrameLayout wrapping
	 * panelView while open; removing it removes the current window.
	 */
	View triggerView=null;
	View panelView=null;
	/**
	 * Set to the panel's pixel width when it opens and back to -1 when it closes;
	 * layoutTouchListener compares touch x against it.
	 */
	int panelWidth=-1;
	
	/*2: left screen edge, otherwise right screen edge*/
	public int side=2;
	
	/**
	 * Guards the opening code: one gesture reaches both the touch and click listeners, and only
	 * the first callback while closed builds the panel.
	 */
	boolean panelOpen=false;
	
	/**
	 * The application icon list
	 */
	public static List installedApps = null;
	
	/**
	 * The recent application icon list
	 */
	List recentApps = null;
	
	@Override
	public IBinder onBind(Intent intent) {
		// Returning null makes the service start-only; it cannot be bound.
		return null;
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		
		windowManager = (WindowManager) getSystemService(WINDOW_SERVICE); 
		context = this;
		
		Notification.Builder builder = new Notification.Builder(this)
				.setSmallIcon(R.drawable.ic_icons_app_dieyobbo_ep1)
				.setContentTitle("Overlay");
		// Notification channels exist only from Android O, so the channel is created and assigned
		// only there before startForeground uses the notification.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
			NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
			nm.createNotificationChannel(new NotificationChannel("overlay", "Overlay", NotificationManager.IMPORTANCE_LOW));
			builder.setChannelId("overlay");
		}
		startForeground(
				1, builder.build()
		);

		/*load applications list*/
		PackageManager pm = OverLayViewService.this.getPackageManager();
		// Fresh list; the four header entries must go in first because loadSavedSlots reads
		// indices 0 to 2.
		shownItems = new ArrayList();
		/*add default header icons*/
		addDefaultItems();
		
		Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
		mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		// Every launcher activity, sorted below by PackageUpdateComparator; loadInstalledApps
		// keeps that order.
		resolvedActivities = pm.queryIntentActivities(mainIntent, 0);
		loadRecentApps();
		PackageUpdateComparator pkgcomp = new PackageUpdateComparator(pm);
		Collections.sort(resolvedActivities, pkgcomp);
		
		// Builds installedApps, which loadSavedSlots needs for matching, so it has to run before
		// that call.
		boolean loaded = loadInstalledApps(resolvedActivities);
		if(!loaded){
			Toast.makeText(getApplicationContext(), getResources().getString(R.string.no_installed_apps_overlayservice), Toast.LENGTH_SHORT).show();
			this.stopSelf();
		}
		
		loadSavedSlots();
		showTriggerView();
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// START_STICKY asks the system to recreate the service after it is killed, which runs
		// onCreate again and rebuilds the lists.
		return Service.START_STICKY;
	};
	
	/**
	 * Adds the closed-state strip, 1/30 of the width by 2/9 of the height: a 1080x1920 display
	 * gives 36 px by 1920/9 = 213, times 2 = 426 px, centred vertically on the edge chosen by
	 * side. FLAG_NOT_FOCUSABLE leaves key input to the app below.
	 */
	final void showTriggerView(){
		
		Display display = windowManager.getDefaultDisplay();
		Point point = new Point();
		readDisplaySize(display, point);
		
		WindowManager.LayoutParams params = new WindowManager.LayoutParams(
				point.x/30,
				point.y/9*2,
                WindowManager.LayoutParams.TYPE_SYSTEM_ALERT,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,           
                PixelFormat.TRANSLUCENT
				);
		
		if(side==2){
			params.gravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;
		}else{
			params.gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
		}  
		
		// A new view on every call, with all three listeners able to open the panel.
		triggerView = new OverlayView(this);
		triggerView.setOnTouchListener(triggerTouchListener);
		triggerView.setOnClickListener(triggerClickListener);
		triggerView.setOnDragListener(triggerDragListener);
		windowManager.addView(triggerView, params);
	}
    
    /**
     * Opens the panel on the first touch of the strip. Returning false leaves the event to the
     * view's own handling, so the click listener also fires but finds panelOpen already set.
     */
    private View.OnTouchListener triggerTouchListener = new View.OnTouchListener() {
        
        @Override
        public boolean onTouch(View v, MotionEvent event) {

        	if(!panelOpen){
            	panelOpen=true;
				/*close the Cling Activity*/
				try{
		    		// activeInstance is null when no cling is showing; the resulting exception is
		    		// caught and ignored.
		    		ClingOverlayActivity.activeInstance.finish();
		    		ClingOverlayActivity.activeInstance = null;
				}catch(Exception e){
					/*Nothing*/
				}
        		/*triggerView will be used for panelView*/
        		windowManager.removeView(triggerView);
        		// Stays null until the panel frame takes the field below.
        		triggerView = null;

                Display display = windowManager.getDefaultDisplay();
                Point point = new Point();
                LayoutInflater inflater = LayoutInflater.from(OverLayViewService.this);

                readDisplaySize(display, point);
                // Rebuilt in fixed order: slots at indices 0 to 2, store at 3, then recent apps,
                // then installed apps; the long-click check and loadSavedSlots depend on slots
                // staying at 0 to 2.
                shownItems = new ArrayList();
                /*header icons*/
        		addDefaultItems();
        		// Runs after the headers exist and overwrites slots 0 to 2 in place from the
        		// stored choices.
        		loadSavedSlots();
        		// Refreshed on each opening; its placeholder gives at least one recent entry.
        		loadRecentApps();
        		shownItems.addAll(recentApps);
        		shownItems.addAll(installedApps);

                /*vibrate*/
                Vibrator vibe = (Vibrator) getSystemService(VIBRATOR_SERVICE);
                vibe.vibrate(30);
            	
            	// Full-height window of width/5*2 px; the assignment inside the argument also
            	// records panelWidth. FLAG_WATCH_OUTSIDE_TOUCH makes the window report touches
            	// outside it as outside events.
            	WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                        panelWidth=point.x/screenDivisor*tabWidthUnits,
                        WindowManager.LayoutParams.MATCH_PARENT,
                        WindowManager.LayoutParams.TYPE_PHONE,
                        WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH,
                        PixelFormat.TRANSLUCENT
                        );
            	
            	if(side==2){
            		params.gravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;
            	}else{
            		params.gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
            	}            	
            	panelView = inflater.inflate(R.layout.activity_home, null, false);
            	// Kept hidden until the frame is attached, then shown just before the slide-in
            	// animation.
            	panelView.setVisibility(View.GONE);
            	panelView.setFocusableInTouchMode(true);

            	// colorMode 1 applies the alternate background; other values keep the layout's
            	// own.
            	if(OverLayViewService.colorMode == 1){
            		panelView.setBackgroundColor(getResources().getColor(R.color.launcher_inapp_background_toggle));
            	}

            	LinearLayout searchButton= (LinearLayout)panelView.findViewById(R.id.search_btn);
                searchButton.setOnClickListener(searchClickListener);
                RelativeLayout bannerButton= (RelativeLayout)panelView.findViewById(R.id.banner_btn);
                bannerButton.setOnClickListener(storeClickListener);
                ImageView settingButton= (ImageView)panelView.findViewById(R.id.setting);
                settingButton.setOnClickListener(settingsClickListener);
                
                // The adapter gets the shared shownItems list, the side and the number of
                // installed apps.
                OverlayVIewAppListAdapter ListAdapter = 
                		new OverlayVIewAppListAdapter(
                				context, shownItems, 
                				side, 
                				OverLayViewService.installedApps.size()
                				);
                
                StickyListHeadersListView listview = (StickyListHeadersListView)panelView.findViewById(R.id.list);
                listview.setAdapter(ListAdapter);
                listview.setOnItemClickListener(itemClickListener);
                listview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                
					@Override
					public boolean onItemLongClick(AdapterView parent, View view,
							int position, long id) {

						// Positions 0 to 2 are the slot rows; a long press there records the slot,
						// opens the chooser and closes the panel, while long presses on other rows
						// do nothing here.
						if(position<3){
							
							/*boot the AppChooserActivity*/
							AppChooseDialogActivity.pendingSlot = position;
							Intent i = new Intent(context, AppChooseDialogActivity.class);
							i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							context.startActivity(i);
							
							// triggerView now holds the panel frame, so this removes the panel
							// before the strip is re-added.
							windowManager.removeView(triggerView);
							panelWidth = -1;
							showTriggerView();
							panelOpen=false;
						}
						
						return false;
					}
				});
            	
            	// The frame takes the panel-level touch and back-key handling; being focusable in
            	// touch mode lets it receive key events.
            	FrameLayout mFrameLayout = new FrameLayout(OverLayViewService.this);
            	mFrameLayout.setFocusableInTouchMode(true);
            	mFrameLayout.setOnTouchListener(layoutTouchListener);
            	mFrameLayout.setOnKeyListener(keyListener);
            	triggerView = mFrameLayout;
            	
            	// The frame becomes the new window, and panelView is placed inside it.
            	windowManager.addView(triggerView, params);
            	mFrameLayout.addView(panelView);

                TranslateAnimation anim;
                
                // Slides in 200 px from the edge the panel sits on, over 100 ms.
                if(side==2){
                   	anim = new TranslateAnimation(-200, 0, 0, 0);
                }else{
                	anim = new TranslateAnimation(200, 0, 0, 0);
                }
                anim.setDuration(100);
                
                panelView.setVisibility(View.VISIBLE);
                panelView.startAnimation(anim);

        	}
        	
        	return false;
        }
    };
    
    /**
     * Same opening steps as the touch listener; after a touch has already opened the panel,
     * panelOpen makes this do nothing.
     */
    private View.OnClickListener triggerClickListener = new View.OnClickListener() {
    	
    	@Override
    	public void onClick(View v) {
        	if(!panelOpen){
            	panelOpen = true;
            	
				/*close the Cling Activity*/
				try{
		    		ClingOverlayActivity.activeInstance.finish();
		    		ClingOverlayActivity.activeInstance = null;
				}catch(Exception e){
					/*Nothing*/
				}
        		
        		/*triggerView will be used for panelView*/
        		windowManager.removeView(triggerView);
        		triggerView = null;

                Display display = windowManager.getDefaultDisplay();
                Point point = new Point();
                LayoutInflater inflater = LayoutInflater.from(OverLayViewService.this);

                readDisplaySize(display, point);
                shownItems = new ArrayList();
                /*header icons*/
        		addDefaultItems();
        		loadSavedSlots();
        		loadRecentApps();
        		shownItems.addAll(recentApps);
        		shownItems.addAll(installedApps);

                /*vibrate*/
                Vibrator vibe = (Vibrator) getSystemService(VIBRATOR_SERVICE);
                vibe.vibrate(30);
            	
            	WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                        panelWidth=point.x/screenDivisor*tabWidthUnits,
                        WindowManager.LayoutParams.MATCH_PARENT,
                        WindowManager.LayoutParams.TYPE_PHONE,
                        WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH,
                        PixelFormat.TRANSLUCENT
                        );
            	
            	if(side==2){
            		params.gravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;
            	}else{
            		params.gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
            	}            	
            	panelView = inflater.inflate(R.layout.activity_home, null, false);
            	panelView.setVisibility(View.GONE);
            	panelView.setFocusableInTouchMode(true);

            	if(OverLayViewService.colorMode == 1){
            		panelView.setBackgroundColor(getResources().getColor(R.color.launcher_inapp_background_toggle));
            	}

            	LinearLayout searchButton= (LinearLayout)panelView.findViewById(R.id.search_btn);
                searchButton.setOnClickListener(searchClickListener);
                RelativeLayout bannerButton= (RelativeLayout)panelView.findViewById(R.id.banner_btn);
                bannerButton.setOnClickListener(storeClickListener);
                ImageView settingButton= (ImageView)panelView.findViewById(R.id.setting);
                settingButton.setOnClickListener(settingsClickListener);
                
                OverlayVIewAppListAdapter ListAdapter = 
                		new OverlayVIewAppListAdapter(
                				context, shownItems, 
                				side, 
                				OverLayViewService.installedApps.size()
                				);
                
                StickyListHeadersListView listview = (StickyListHeadersListView)panelView.findViewById(R.id.list);
                listview.setAdapter(ListAdapter);
                listview.setOnItemClickListener(itemClickListener);
                listview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                
					@Override
					public boolean onItemLongClick(AdapterView parent, View view,
							int position, long id) {

						if(position<3){
							
							/*boot the AppChooserActivity*/
							AppChooseDialogActivity.pendingSlot = position;
							Intent i = new Intent(context, AppChooseDialogActivity.class);
							i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							context.startActivity(i);
							
							windowManager.removeView(triggerView);
							panelWidth = -1;
							showTriggerView();
							panelOpen=false;
						}
						
						return false;
					}
				});
            	
            	FrameLayout mFrameLayout = new FrameLayout(OverLayViewService.this);
            	mFrameLayout.setFocusableInTouchMode(true);
            	mFrameLayout.setOnTouchListener(layoutTouchListener);
            	mFrameLayout.setOnKeyListener(keyListener);
            	triggerView = mFrameLayout;
            	
            	windowManager.addView(triggerView, params);
            	mFrameLayout.addView(panelView);

                TranslateAnimation anim;
                
                if(side==2){
                   	anim = new TranslateAnimation(-200, 0, 0, 0);
                }else{
                	anim = new TranslateAnimation(200, 0, 0, 0);
                }
                anim.setDuration(100);
                
                panelView.setVisibility(View.VISIBLE);
                panelView.startAnimation(anim);

        	}
    	}
    	
	};
	
	/**
	 * The same opening steps, run by any drag event on the strip while closed; returning false
	 * declines the drag.
	 */
	private View.OnDragListener triggerDragListener = new View.OnDragListener() {
		
		@Override
		public boolean onDrag(View v, DragEvent de) {
			
        	if(!panelOpen){
        		/*dupulated codes with above 2 callback.*/
        		panelOpen=true;
				/*close the Cling Activity*/
				try{
		    		ClingOverlayActivity.activeInstance.finish();
		    		ClingOverlayActivity.activeInstance = null;
				}catch(Exception e){
					/*Nothing*/
				}
        		/*triggerView will be used for panelView*/
        		windowManager.removeView(triggerView);
        		triggerView = null;

                Display display = windowManager.getDefaultDisplay();
                Point point = new Point();
                LayoutInflater inflater = LayoutInflater.from(OverLayViewService.this);

                readDisplaySize(display, point);
                shownItems = new ArrayList();
                /*header icons*/
        		addDefaultItems();
        		loadSavedSlots();
        		loadRecentApps();
        		shownItems.addAll(recentApps);
        		shownItems.addAll(installedApps);

                /*vibrate*/
                Vibrator vibe = (Vibrator) getSystemService(VIBRATOR_SERVICE);
                vibe.vibrate(30);
            	
            	WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                        panelWidth=point.x/screenDivisor*tabWidthUnits,
                        WindowManager.LayoutParams.MATCH_PARENT,
                        WindowManager.LayoutParams.TYPE_PHONE,
                        WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH,
                        PixelFormat.TRANSLUCENT
                        );
            	
            	if(side==2){
            		params.gravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;
            	}else{
            		params.gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
            	}            	
            	panelView = inflater.inflate(R.layout.activity_home, null, false);
            	panelView.setVisibility(View.GONE);
            	panelView.setFocusableInTouchMode(true);

            	if(OverLayViewService.colorMode == 1){
            		panelView.setBackgroundColor(getResources().getColor(R.color.launcher_inapp_background_toggle));
            	}

            	LinearLayout searchButton= (LinearLayout)panelView.findViewById(R.id.search_btn);
                searchButton.setOnClickListener(searchClickListener);
                RelativeLayout bannerButton= (RelativeLayout)panelView.findViewById(R.id.banner_btn);
                bannerButton.setOnClickListener(storeClickListener);
                ImageView settingButton= (ImageView)panelView.findViewById(R.id.setting);
                settingButton.setOnClickListener(settingsClickListener);
                
                OverlayVIewAppListAdapter ListAdapter = 
                		new OverlayVIewAppListAdapter(
                				context, shownItems, 
                				side, 
                				OverLayViewService.installedApps.size()
                				);
                
                StickyListHeadersListView listview = (StickyListHeadersListView)panelView.findViewById(R.id.list);
                listview.setAdapter(ListAdapter);
                listview.setOnItemClickListener(itemClickListener);
                listview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                
					@Override
					public boolean onItemLongClick(AdapterView parent, View view,
							int position, long id) {

						if(position<3){
							
							/*boot the AppChooserActivity*/
							AppChooseDialogActivity.pendingSlot = position;
							Intent i = new Intent(context, AppChooseDialogActivity.class);
							i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							context.startActivity(i);
							
							windowManager.removeView(triggerView);
							panelWidth = -1;
							showTriggerView();
							panelOpen=false;
						}
						
						return false;
					}
				});
            	
            	FrameLayout mFrameLayout = new FrameLayout(OverLayViewService.this);
            	mFrameLayout.setFocusableInTouchMode(true);
            	mFrameLayout.setOnTouchListener(layoutTouchListener);
            	mFrameLayout.setOnKeyListener(keyListener);
            	triggerView = mFrameLayout;
            	
            	windowManager.addView(triggerView, params);
            	mFrameLayout.addView(panelView);
            	
        		/*animation*/
                TranslateAnimation anim;
                if(side==2){
                   	anim = new TranslateAnimation(-200, 0, 0, 0);
                }else{
                	anim = new TranslateAnimation(200, 0, 0, 0);
                }
                anim.setDuration(100);
                
                panelView.setVisibility(View.VISIBLE);
                panelView.startAnimation(anim);
        	}
			
			return false;
		}
	};
    
    
    /**
     * Closes the panel on touches beyond panelWidth: on the left, x greater than panelWidth (e.g.
     * x = 500 with a 432 px panel); on the right, x less than panelWidth. Returning false leaves
     * every touch to the views.
     */
    View.OnTouchListener layoutTouchListener = new View.OnTouchListener() {
		
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			float x = event.getX();
			
			if(side==2){
				if(x>panelWidth){
					windowManager.removeView(triggerView);
					panelWidth = -1;
					showTriggerView();
					panelOpen=false;
					return false;
				}            
			}else{
				if(x<panelWidth){
					windowManager.removeView(triggerView);
					panelWidth = -1;
					showTriggerView();
					panelOpen=false;
					return false;
				}
			}
			
			return false;
		}
	};
    
    View.OnKeyListener keyListener = new View.OnKeyListener() {
		
		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event) {
			// Back key closes the panel and restores the strip; returning false does not consume
			// the event.
			if(keyCode==KeyEvent.KEYCODE_BACK){
		        windowManager.removeView(triggerView);
		        panelWidth = -1;
		        showTriggerView();
		        panelOpen=false;	
			}
			
			return false;
		}
	};
	
	/**
	 * Listener on Item Click in SidePanel.
	 */
	AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

		// Starts the intent of the shownItems entry at the tapped position. A slot still holding
		// the chooser entry is recognised by its label, and its position goes into pendingSlot so
		// the chooser knows which slot to fill.
		public void onItemClick(AdapterView parent, View v, int position, long id) {
			boolean started = false;
			try {
				AppInfo info = (AppInfo) OverLayViewService.shownItems.get(position);
				Intent intent = info.intent;
				// 2 marks a chooser entry, 5 any other entry.
				int type = 5;
				if(TextUtils.equals(info.label, context.getResources().getString(R.string.setting_list_header))){
					type = 2;
				}
				if(type!=5){
					AppChooseDialogActivity.pendingSlot = position;
				}
				
				// NEW_TASK is needed to start an activity from a service context. A null intent,
				// as on the blank recent placeholder, throws here and leads to the toast with the
				// panel left open.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
				
				started = true;
			} catch (Exception e) {
				String message = 
						context.getResources().getString(
								R.string.unable_start_app
								);
				Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
			}

			// Only a successful start closes the panel.
			if(started){
		        windowManager.removeView(triggerView);
		        panelWidth = -1;
		        showTriggerView();
		        panelOpen=false;	
			}
		}
	};
	
	/**
	 * Listener on Search Box (header center) Click in SidePanel.
	 */
	View.OnClickListener searchClickListener = new View.OnClickListener() {
        
        // Starts the launcher package's search activity with the search-id extra; if the start
        // throws, the close steps are skipped and the panel stays open.
        @Override
        public void onClick(View view) {
        	
        	try {
				Intent searchIntent=new Intent();
				searchIntent.setClassName("com.privinex.launcher2", "com.privinex.launcher2.appwidget.SearchActivity");
				searchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				searchIntent.putExtra("EXTRA_FROM_SEARCH_ID", 1);
				context.startActivity(searchIntent);

		        windowManager.removeView(triggerView);
		        panelWidth = -1;
		        showTriggerView();
		        panelOpen=false;	

			} catch (Exception e) {
			}
        }
    };
    
	/**
	 * Listener on Setting Button Click in SidePanel.
	 */
    View.OnClickListener settingsClickListener = new View.OnClickListener() {
        
        // Opens HomeeSettingActivity; as with search, a failed start leaves the panel open.
        public void onClick(View v) {
        	
        	try {
				Intent intent=new Intent(context,HomeeSettingActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
				
		        windowManager.removeView(triggerView);
		        panelWidth = -1;
		        showTriggerView();
		        panelOpen=false;	
				
			} catch (Exception e) {
			}
        }
    };
    
    /**
	 * Listener on App Store Button Click in SidePanel.
	 */
    View.OnClickListener storeClickListener = new View.OnClickListener() {
        
        // Opens the fixed web address with ACTION_VIEW; a missing handler shows a toast, and the
        // panel closes either way.
        @Override
        public void onClick(View view) {
        	Uri uri = Uri.parse("http://apps.example/reco_applist.php?device=android&service=launcher");
        	Intent intent = new Intent(Intent.ACTION_VIEW,uri);
        	
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        	try{
        		startActivity(intent);
        	}
        	catch(ActivityNotFoundException e){
        		Toast.makeText(getApplicationContext(), "No Such Apps", Toast.LENGTH_SHORT).show();
        		
        	}
        	
			/*to close the menu*/
        	if(panelOpen==true){
		        windowManager.removeView(triggerView);
		        panelWidth = -1;
		        showTriggerView();
		        panelOpen = false;
        	}
        	
        }
    };
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		
		// triggerView is null only during an opening, between removing the strip and attaching the
		// frame.
		if(triggerView != null){
			windowManager.removeView(triggerView);
		}
		
	}

	/*uses Display.getSize by reflection, falling back to the width and height getters*/
	static void readDisplaySize(Display disp, Point outSize) {
	    // Any failure other than a missing method leaves outSize as passed in; callers pass a new
	    // Point, so that gives 0 by 0 and a zero-sized window.
	    try {
	        Method getSize = Display.class.getMethod("getSize", Class.forName("android.graphics.Point"));
	        getSize.invoke(disp, outSize);
	    } catch (NoSuchMethodException e) {
	        outSize.x = disp.getWidth();
	        outSize.y = disp.getHeight();
	    } catch (Exception e) {
	    }
	}
	
	/**
	 * Resets each of the three slot entries to a chooser entry, then fills it from the installed
	 * app whose component string equals the value stored under custom0, custom1 or custom2.
	 * Entries change in place, so shownItems must already hold the headers and installedApps must
	 * be loaded. If the launcher package is absent, it returns before any reset.
	 */
	final void loadSavedSlots(){
		/*load items from alternative pref file in Launcher package*/
		Context targetContext;
		try {
			targetContext = createPackageContext("com.privinex.launcher2", 
					Context.CONTEXT_RESTRICTED);
		} catch (PackageManager.NameNotFoundException e) {
			return;
		}
		
		SharedPreferences pref = targetContext.getSharedPreferences("jp.privinex.launcher2", 
				Context.MODE_WORLD_READABLE | Context.MODE_WORLD_WRITEABLE);
		
		for(int i=0;i<3;i++){
			AppInfo item = (AppInfo)shownItems.get(i);
			
			/*replace itself*/
			AppInfo newItem = createChooserItem();
			// Fields are copied into the existing object rather than replacing it, so every holder
			// of that list entry sees the change.
			item.icon = newItem.icon;
			item.intent = newItem.intent;
			item.label = newItem.label;
			
			String value = pref.getString("custom"+i, "");
			
			// An empty value, as written by the chooser's clear row, keeps the chooser entry.
			if(value.length()==0){
				/*no custom*/
				continue;
			} 
			
			/*search item which has same intent in installed list*/
			int size = installedApps.size();
			// Linear search; setting j to size ends it at the first match. With no match, e.g. a
			// stored app since uninstalled, the slot stays a chooser entry.
			for(int j=0;j<size;j++){
				AppInfo info = null;
				try{
					info = (AppInfo) OverLayViewService.installedApps.get(j);
					if(TextUtils.equals(info.intent.getComponent().toString(), value)){
						/*matched*/
						item.icon = info.icon;
						item.intent = info.intent;
						item.label = info.label;
						/*break*/
						j = size;
					}
				}catch(NullPointerException e){
					// Entries without an intent, such as empty-label apps, throw on getComponent
					// and are skipped.
					continue;
				}
			}
		}
	}
	
	/**
	 * Appends four header entries, all with headerId 0: chooser slots at indices 0 to 2, then the
	 * store entry at 3. It only appends, so callers start from an empty shownItems.
	 */
	final void addDefaultItems(){
		/*header icons*/
		
		for(int i=0;i<3;i++){
			shownItems.add(createChooserItem());
		}
		
		AppInfo store_info = new AppInfo();
		Resources resources = getResources();
		Uri uri = Uri.parse("http://apps.example?entry=inside_slider_banner");
		store_info.intent = new Intent(Intent.ACTION_VIEW, uri);
		store_info.label = resources.getString(R.string.open_homee_me_label);
		store_info.headerId = 0;
		store_info.icon = resources.getDrawable(R.drawable.ic_icons_app_dieyobbo_ep1);
		shownItems.add(store_info);
	}
	
	/**
	 * Builds the entry for an unset slot: an explicit intent for AppChooseDialogActivity and the
	 * label itemClickListener compares against. It reads the context field, so onCreate must set
	 * context first.
	 */
	private AppInfo createChooserItem(){
		Resources resources = context.getResources();
		AppInfo newItem = new AppInfo();
		
		Intent intent = new Intent(context, AppChooseDialogActivity.class);
		String label = resources.getString(R.string.setting_list_header);
		newItem.intent = intent;
		newItem.label = label;
		newItem.headerId = 0;
		newItem.icon = getResources().getDrawable(R.drawable.ic_icons_app_dieyobbo_ep1);
		
		return newItem;
	}
	
	/**
	 * Rebuilds recentApps from up to 8 recent tasks, skipping tasks whose component string
	 * contains this package name and those whose activity can't be found; kept entries get
	 * headerId 2.
	 */
	final void loadRecentApps(){
		recentApps = new ArrayList();
		String currentPackageName = this.getPackageName();
		
		ActivityManager am = (ActivityManager)getSystemService(ACTIVITY_SERVICE);
		PackageManager pm = OverLayViewService.this.getPackageManager();
		
		List<ActivityManager.RecentTaskInfo> recentTasks = 
    		    am.getRecentTasks(8, 
    		    		ActivityManager.RECENT_IGNORE_UNAVAILABLE
    		    		);
		
		int recentTaskSize = recentTasks.size();
		
		for(int i = 0; i < recentTaskSize; i++){
			AppInfo item = new AppInfo();
			
            ActivityManager.RecentTaskInfo recentInfo = recentTasks.get(i);
            Intent intent = new Intent(recentInfo.baseIntent);

            if(intent.getComponent().toString().indexOf(currentPackageName)!=-1){
                continue;
            }
            
            try {
				item.icon = pm.getActivityInfo(recentInfo.baseIntent.getComponent(), PackageManager.GET_META_DATA).loadIcon(pm);
				item.intent = intent;
				
				item.label = pm.getActivityInfo(recentInfo.baseIntent.getComponent(), PackageManager.GET_META_DATA).loadLabel(pm).toString();
				item.headerId = 2;
				recentApps.add(item);
			} catch (PackageManager.NameNotFoundException e) {
				continue;
			}

		}
		
		int recentAppsSize = recentApps.size();
		// When nothing qualifies, one blank entry with headerId 2 and no intent or icon is added,
		// so the recent section is never empty.
		if(recentAppsSize == 0){
			AppInfo info = new AppInfo();
			info.label = "";
			info.intent = null;
			info.icon = null;
			info.headerId = 2;
			recentApps.add(info);
		}
		
	}
	
    /**
     * Fills the static installedApps in the order of the given list, skipping this package, and
     * reports whether anything was added.
     */
    private boolean loadInstalledApps(List resolvedActivities) {
    	PackageManager pm = OverLayViewService.this.getPackageManager();
    	installedApps = new ArrayList();
    	
        int size = resolvedActivities.size();
        
		for(int i = 0; i < size; i++){
        	ResolveInfo info = (ResolveInfo)resolvedActivities.get(i);
            String packageName = info.activityInfo.packageName;
            int headerId = 1;
                
            AppInfo item = new AppInfo();
            
            if(packageName.equals(this.getPackageName())) {
                continue;
            }

            String label = info.loadLabel(pm).toString();
            // An empty label still leads to an entry below, but with no label, intent or icon set.
            if(label.length() > 0) {/*application name*/
            	item.label = label;	
                
                ComponentName comp = new ComponentName(
                		info.activityInfo.applicationInfo.packageName, 
                		info.activityInfo.name
                		);
                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_LAUNCHER);
                intent.setComponent(comp);
                // The component makes the intent explicit, and NEW_TASK lets it start from the
                // service context.
                intent.setFlags(
        				Intent.FLAG_ACTIVITY_NEW_TASK |
        				Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED
        				);
                
                item.intent = intent;/*intent to activate*/
                
                // If the activity icon runs out of memory, garbage collection is requested and the
                // application icon is tried; a second out-of-memory leaves the icon null.
                try {
                	item.icon = info.loadIcon(pm);
				} catch (Exception e) {
				} catch (OutOfMemoryError e) {
					/*free memory and retry with the application icon*/
					System.gc();
					try {
						item.icon = pm.getApplicationIcon(packageName);
					} catch (PackageManager.NameNotFoundException e1) {
					} catch (OutOfMemoryError e1) {
						System.gc();
					}
				}
            }
                
            // Every added entry gets headerId 1, the installed-apps section.
            item.headerId = headerId;
            
            installedApps.add(item);
            appCount += 1;
        }
        
		// False makes onCreate show the toast and stop the service.
		return installedApps.size()>0;
	}
	
	@Override
	public void onConfigurationChanged(Configuration configuration) {
		// Only the default handling; the open window keeps its size until the next opening or
		// close recomputes it.
		super.onConfigurationChanged(configuration);
	}
	
}
