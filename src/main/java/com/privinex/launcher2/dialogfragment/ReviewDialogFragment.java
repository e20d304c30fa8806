/*
 * Shows a full-screen, untitled, transparent dialog that asks the user to visit the app's store
 * page. Call setup first to pass a context, a Launcher and the tag of a fragment whose activity
 * hosts the Dialog. The confirm button opens the store page through Utilities and then dismisses.
 * Cancel only dismisses, and a touch outside the window is ignored.
 */
package com.privinex.launcher2.dialogfragment;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.Fragment;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.privinex.launcher2.Launcher;
import com.privinex.launcher2.R;
import com.privinex.launcher2.Utilities;

public class ReviewDialogFragment extends DialogFragment
{
    /**
     * Starts empty, so onCreateDialog still has a non-null tag to look up if setup was never
     * called.
     */
    private String parentTag = "";
    Context context;
    Launcher launcher;
    
    /**
     * Call before showing. onCreateDialog builds the Dialog on the activity of the fragment that
     * the tag names in the same FragmentManager, or on this fragment's own if there is none.
     */
    public final void setup(Context context, Launcher launcher, String tag)
    {
        this.context = context;
        this.launcher = launcher;
        this.parentTag = tag;
        
    }
    
    @Override
    public Dialog onCreateDialog(Bundle arg0)
    {
        Dialog dialog = null;
        
        // Any failure here ends with a null dialog. If the tagged fragment is not found, this
        // fragment's own activity is used instead.
        try {
            //「独自のダイアログのパーツを設定」
            Fragment parent = getFragmentManager().findFragmentByTag(this.parentTag);
            dialog = 
                new Dialog(parent != null ? parent.getActivity() : getActivity());
            
            // requestFeature must run before setContentView, or the platform throws and the catch
            // returns a null dialog.
            dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            dialog.setContentView(R.layout.dailog_go_google_play_view);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            
            TextView descriptionText = (TextView) dialog.findViewById(R.id.google_play_dialog_description);
            // Line breaks in the string resource become <br /> tags, because Html.fromHtml treats
            // plain line breaks as whitespace.
            descriptionText.setText(Html.fromHtml(getResources().getString(R.string.go_google_play_dialog_desc).replace(System.getProperty("line.separator"), "<br />")));
        
            View confirmView = dialog.findViewById(R.id.google_play_dialog_confirm);
            confirmView.setOnClickListener(confirmListener);
            
            View cancelView = dialog.findViewById(R.id.google_play_dialog_cancel);
            cancelView.setOnClickListener(cancelListener);
            
            // A touch outside the window does not close the dialog.
            dialog.setCanceledOnTouchOutside(false);
        } catch ( Exception e ) {
            dialog = null;
        }
        
        return dialog;
    }


    private View.OnClickListener confirmListener = new View.OnClickListener()
    {
        @Override
        public void onClick( View v )
        {
            // If the fragment was recreated without setup, both fields are null here. They fall
            // back to the static Launcher instance before the store page is opened.
            if ( ReviewDialogFragment.this.context == null ) {
                ReviewDialogFragment.this.context = Launcher.instance;
            }
            if ( ReviewDialogFragment.this.launcher == null ) {
                ReviewDialogFragment.this.launcher = Launcher.instance;
            }
            Utilities.openLauncherStorePage(ReviewDialogFragment.this.launcher);
            dismiss();
        }

    };

    /**
     * Cancel only dismisses and opens nothing.
     */
    private View.OnClickListener cancelListener = new View.OnClickListener()
    {
        @Override
        public void onClick( View v )
        {
            dismiss();
        }
    };
}
