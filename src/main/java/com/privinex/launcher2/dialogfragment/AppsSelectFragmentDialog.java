/*
 * Single-choice dialog for picking a browser or mail app from a caller-supplied list and writing
 * the picked label into a TextView. A setup method must run before showing; it sets the items,
 * entries, target view, title and mode, with 0 for browser and 1 for mailer. onCreateDialog
 * preselects the entry matching the saved preference. The item and confirm listeners receive this
 * dialog, and onDismiss copies items[selectedIndex] into the target only when selectionMade is
 * true.
 */
package com.privinex.launcher2.dialogfragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.widget.TextView;

import com.privinex.launcher2.BrowserEntry;
import com.privinex.launcher2.LauncherPreferences;
import com.privinex.launcher2.KeyValueEntry;
import com.privinex.launcher2.R;
import com.privinex.launcher2.Utilities;

import java.util.ArrayList;

public class AppsSelectFragmentDialog extends DialogFragment {

    /**
     * Stays -1 until a setup method runs; any value other than 0 or 1 skips preselection.
     */
    int mode = -1;
    
    /** タイトル */
    private String title = ""; 
    /**
     * Labels shown as choices; the index found in the entry list becomes the checked position in
     * this array, so both must share the same order.
     */
    private String[] items;
    /** Browserリスト**/
    ArrayList browserEntries = new ArrayList();
    /** Mailerリスト**/
    ArrayList mailerEntries = new ArrayList();
    /** 選択されたインデックス */
    int selectedIndex = 0;
    /** 決定が選択されたかどうか */
    boolean selectionMade = false;
    
    /** 選択結果を表示するTextView */
    private TextView targetView;

    /**
     * Sets selectionMade and always returns true; onDismiss writes the chosen label only after
     * this has run.
     */
    static boolean markSelectionMade(AppsSelectFragmentDialog dialog) {
        dialog.selectionMade = true;
        return true;
    }
    
    /**
     * Mode 0: the default is found by matching BrowserEntry values against the stored browser
     * setting.
     */
    public void setupBrowserSelectFragmentDialog(String title,String[] items,ArrayList browserEntries,TextView targetView){
    	this.items = items;
    	this.browserEntries = browserEntries;
    	this.targetView = targetView;
    	this.mode = 0;
    	this.title = title;
    }

    /**
     * Mode 1: the default is found by matching KeyValueEntry values against the custom mailer
     * setting.
     */
    public void setupMailerSelectFragmentDialog(String title,String[] items,ArrayList mailerEntries,TextView targetView){
    	this.items = items;
    	this.mailerEntries = mailerEntries;
    	this.targetView = targetView;
    	this.mode = 1;
    	this.title = title;
    }
    /**
     * 各項目をクリック時。
     */
    private DialogInterface.OnClickListener itemListener = new AppsSelectItemListener(this);

    /**
     * 決定ボタンをタップしたとき
     */
    private DialogInterface.OnClickListener positiveListener = new AppsSelectConfirmListener(this);

    @Override
    public Dialog onCreateDialog(final Bundle savedInstanceState) {
        // -1 means no item is checked in the single-choice list.
        int defaultValue = -1;
        Resources res;
        try {
            res = getResources();
        } catch (Exception e1) {
            res = null;
            dismiss();
        }
        switch (mode) {
            case 0:
                // Only the first element of the stored browser setting is compared, as a package
                // name.
                final String browserPackageName = LauncherPreferences.getBrowserIconApp(this.getActivity())[0];
                if (Utilities.isEmpty(browserPackageName)) {
                     break;
                 }
                // 有効じゃなかったら選択されない
                if (Utilities.hasShortcutForPackage(this.getActivity(),
                         browserPackageName)) {
                     if (browserEntries != null) {
                         final int browserEntriesSize = browserEntries.size();
                        
                         if (browserEntriesSize != 0) {
                             for (int i = 0; i < browserEntriesSize; i++) {
                                 if (((BrowserEntry) browserEntries.get(i))
                                         .getValue().equals(
                                                 browserPackageName)) {
                                     defaultValue = i;
                                     break;
                                 }
                             }
                             // Example: entry values a, b, c with b saved gives 1; with z saved
                             // nothing matches, so the first entry, 0, is checked instead. An
                             // empty list keeps -1.
                             if (defaultValue == -1) {
                                 defaultValue = 0;
                             }
                         }
                     }
                 }
                 break;
            case 1:
                final String mailerPackageName = LauncherPreferences.getCustomMailerIconApp(getActivity());
                if (!Utilities.isEmpty(mailerPackageName)){
                    // The no_app_set string counts as a valid saved choice even though no shortcut
                    // exists for it.
                    if(mailerPackageName.equals(getResources().getString(R.string.no_app_set)) || Utilities.hasShortcutForPackage(getActivity(), mailerPackageName)){
                        if(mailerEntries != null){
                            final int mailerEntriesSize = mailerEntries.size();
                            if(mailerEntriesSize != 0){
                                for(int i=0;i<mailerEntriesSize;i++){
                                    if(((KeyValueEntry)mailerEntries.get(i)).getValue().equals(mailerPackageName)){
                                        defaultValue = i;
                                        break;
                                    }
                                }
                                if (defaultValue == -1) {
                                    defaultValue = 0;
                                }
                            }
                        }
                    }        
                }
                break;
            default:
                break;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(
                this.getActivity());
        builder.setTitle(this.title);
        // Without a preselection selectedIndex keeps its previous value, which is 0 for a fresh
        // dialog.
        if (defaultValue >= 0) {
            selectedIndex = defaultValue;
        }
        builder.setSingleChoiceItems(items, defaultValue,
                itemListener);
        builder.setPositiveButton(res.getString(R.string.main_ok_button),
                positiveListener);
        // Cancel has no listener of its own and only closes the dialog.
        builder.setNegativeButton(res.getString(R.string.main_cancel_button), null);
        return builder.create();
    }

    @Override
    public void onDismiss(final DialogInterface dialog) {
        super.onDismiss(dialog);
        // Runs on every dismissal; the label is written only if selectionMade is true, and any
        // exception from setText is ignored.
        if (selectionMade) {
            final String selectedText = items[selectedIndex];
            try {
                targetView.setText(selectedText);
            } catch (Exception e) {
            }

        }
    }

}
