/*
 * Builds a full-screen startup dialog with a solid background that invites the user to open
 * ThemeActivity. It reports an event through Utilities.sendBirEvent when the dialog is built and
 * on each button tap. The close icon and the store button both start ThemeActivity with an extra
 * naming this dialog as the source, while the later button only reports its event. Every tap ends
 * by dismissing the dialog.
 */
package com.privinex.launcher2.dialogfragment;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.privinex.launcher2.Launcher;
import com.privinex.launcher2.R;
import com.privinex.launcher2.ThemeActivity;
import com.privinex.launcher2.Utilities;

public class ToHomeeStoreDialogFragment extends DialogFragment 
    implements View.OnClickListener 
{				
    private Launcher launcher;
    /**
     * Value put in the origin extra of the ThemeActivity intent.
     */
    private final String sourceTag = "InitialStartupDialog"; 	
    
    @Override
    public Dialog onCreateDialog( Bundle arg0 )
    {    
    	// Uses the static Launcher instance rather than the fragment's own activity. If it is
    	// null, the call below throws and the method returns a plain default dialog.
    	launcher = Launcher.instance;    	
    	
    	Dialog dialog = null;
    	try {    		
    		Utilities.sendBirEvent(launcher, getString(R.string.attr_initial_startup_to_homee_store_view));
    		
    		// Uses a dedicated theme style; after that, a solid color resource replaces the window
    		// background.
    		dialog = new Dialog(launcher, R.style.ToHomeeStartupDialogTheme);
    		Window window = dialog.getWindow();
    		//「タイトルバー削除」
    		window.requestFeature(Window.FEATURE_NO_TITLE);
    		// フルスクリーン
    		window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
    				WindowManager.LayoutParams.FLAG_FULLSCREEN);
    		Resources resources = getResources();
    		window.setBackgroundDrawable(new ColorDrawable(resources.getColor(R.color.common_spring_white)));                      
    		//「レイアウトのセット」
    		dialog.setContentView(R.layout.dialog_to_homee_store_on_initial_startup);
    		
    		ImageView dismissButton = (ImageView)dialog
    				.findViewById(R.id.initial_startup_to_homee_store_dismiss_button);   	
    		Button homeeStoreButton = (Button)dialog
    				.findViewById(R.id.initial_startup_to_homee_store_button);
    		Button laterButton = (Button)dialog
    				.findViewById(R.id.initial_startup_to_homee_later_button);
    		
    		TextView bodyText = (TextView)dialog
    				.findViewById(R.id.initial_startup_to_homee_store_body_text);
    		bodyText.setText(Html.fromHtml(getString(R.string.initial_startup_to_homee_store_body_text)));
    		
    		dismissButton.setOnClickListener(this);
    		homeeStoreButton.setOnClickListener(this);    		
    		laterButton.setOnClickListener(this);
    	} catch (Exception e) {
    		// A missing or mistyped view, or a failing event call, also lands here, and the base
    		// DialogFragment dialog is returned instead.
    		return super.onCreateDialog(arg0);
    	}    	
        return dialog;
    }
    
    @Override
	public void onClick(View view) {
    	// Read again on every tap rather than reusing the value taken in onCreateDialog.
    	launcher = Launcher.instance;
		try {				
			// The close icon counts as going to the store: it sends the same event and opens
			// ThemeActivity, just like the store button.
			if(view.getId() == R.id.initial_startup_to_homee_store_dismiss_button ||  
				view.getId() == R.id.initial_startup_to_homee_store_button) {
				Utilities.sendBirEvent(launcher, getString(R.string.attr_initial_startup_to_homee_goto_homee_store_click));
				
				Intent intent = new Intent(launcher, ThemeActivity.class);
				intent.putExtra("privinex_homee_theme_activity_from", sourceTag);		
				launcher.startActivity(intent);
			} else if(view.getId() == R.id.initial_startup_to_homee_later_button) {
				Utilities.sendBirEvent(launcher, getString(R.string.attr_initial_startup_to_homee_later_click));
			}
		} catch(Exception e) {
			
		} finally {
			// Runs whether or not the launch threw, so every tap closes the dialog. The state-loss
			// variant avoids an exception when the activity state has already been saved.
			this.dismissAllowingStateLoss();
		}		
	}
}
