package com.privinex.launcher2.newsfeed.customviews;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * TextView whose web addresses become links that report a tap to a TextLinkClickListener
 * instead of opening a browser.
 */
public class LinkEnableTextView extends TextView {

	/**
	 * An address starts with http://, https:// or www. and runs over the characters a URL may hold.
	 */
	private static final Pattern URL = Pattern.compile("(https?://|www\\.)[\\w\\-.~:/?#\\[\\]@!$&'()*+,;=%]+");

	private TextLinkClickListener mListener;

	public LinkEnableTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnTextLinkClickListener(TextLinkClickListener listener) {
		mListener = listener;
	}

	/**
	 * Shows the text with each web address in it made clickable.
	 */
	public void gatherLinksForText(String text) {
		SpannableString spannable = new SpannableString(text);
		Matcher matcher = URL.matcher(text);
		while (matcher.find()) {
			final String url = matcher.group();
			spannable.setSpan(new ClickableSpan() {
				@Override
				public void onClick(View widget) {
					if (mListener != null) {
						mListener.onTextLinkClick(widget, url);
					}
				}
			}, matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		setText(spannable);
	}
}
