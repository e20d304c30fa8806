/*
 * Shows a full-screen, transparent dialog with two HTML descriptions that asks the user to get the
 * browser app whose package name comes from R.string.y_browser_package. Confirm opens that
 * package's store page with a referrer through Utilities and then dismisses; cancel only
 * dismisses. The fragment must be added with its own class name as the tag, because onCreateDialog
 * finds its host activity by that tag.
 */
package com.privinex.launcher2.dialogfragment;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.privinex.launcher2.R;
import com.privinex.launcher2.Utilities;

public class YBrowserSolicitationDialogFragment extends DialogFragment
{
    /**
     * Context for opening the store page. It is set through setContext, or filled from the
     * activity's application context on the first confirm tap.
     */
    Context context;
    public final void setContext(Context context)
    {
        this.context = context;
    }
    
    @Override
    public Dialog onCreateDialog(Bundle args)
    {
        // If no fragment carries that tag, the lookup returns null and this line throws.
        Dialog dialog = new Dialog(
                getFragmentManager().findFragmentByTag("YBrowserSolicitationDialogFragment").getActivity());

        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN, 
                WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
        );
        dialog.setContentView(R.layout.dialog_y_browser);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        
        Resources resources = getResources();
        setHtmlText(resources, (TextView) dialog.findViewById(R.id.store_description), R.string.store_description);
        setHtmlText(resources, (TextView) dialog.findViewById(R.id.browser_description), R.string.browser_description);
        Button confirmView = (Button) dialog.findViewById(R.id.browser_confirm);
        confirmView.setOnClickListener(this.browserListener);
        Button cancelView = (Button) dialog.findViewById(R.id.browser_cancel);
        cancelView.setOnClickListener(this.cancelListener);
        
        // A touch outside the dialog does not close it.
        dialog.setCanceledOnTouchOutside(false);
        
        return dialog;
    }

    /**
     * Turns line separators in the string resource into <br /> so the breaks survive
     * Html.fromHtml. For example, "A\nB" shows as two lines.
     */
    private static void setHtmlText(Resources resources, TextView textView, int id)
    {
        String text = resources.getString(id);
        textView.setText(Html.fromHtml(text.replace(System.getProperty("line.separator"), "<br />")));
    }
    
    private View.OnClickListener browserListener = new View.OnClickListener()
    {
        @Override
        public void onClick( View v )
        {
            // Falls back to the application context, which stays valid beyond this activity's
            // lifetime.
            if ( YBrowserSolicitationDialogFragment.this.context == null ) {
                YBrowserSolicitationDialogFragment.this.context = getActivity().getApplicationContext();
            }
            Resources resources = getResources();
            String browserPackage = resources.getString(R.string.y_browser_package);
            Utilities.openStorePageWithReferrer(YBrowserSolicitationDialogFragment.this.context, browserPackage, "HomeeBrowser");
            dismiss();
        }
    };
    
    private View.OnClickListener cancelListener = new View.OnClickListener()
    {
        @Override
        public void onClick( View v )
        {
            dismiss();
        }
    };

}
