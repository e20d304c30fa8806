/*
 * Callback that receives the view and the text of a clicked link.
 */
package com.privinex.launcher2.newsfeed.customviews;

import android.view.View;

public interface TextLinkClickListener {

	public void onTextLinkClick(View textView, String clickedSting);

}
