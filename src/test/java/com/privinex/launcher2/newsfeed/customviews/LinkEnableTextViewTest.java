/*
 * Checks that gatherLinksForText turns both a full http URL and a bare www address inside Japanese
 * text into clickable spans. Clicking each span must pass its own address to the link listener.
 */
package com.privinex.launcher2.newsfeed.customviews;

import static org.junit.Assert.assertEquals;

import android.text.Spanned;
import android.text.style.ClickableSpan;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LinkEnableTextViewTest {

    @Test
    public void eachAddressInANoticeReportsItselfWhenTapped() {
        LinkEnableTextView text = new LinkEnableTextView(RuntimeEnvironment.getApplication(), null);
        final List<String> tapped = new ArrayList<String>();
        text.setOnTextLinkClickListener((view, url) -> tapped.add(url));
        text.gatherLinksForText("詳しくは http://localhost:18090/v1/web/notices/701 と www.example.com/a をご覧ください。");

        Spanned shown = (Spanned) text.getText();
        ClickableSpan[] links = shown.getSpans(0, shown.length(), ClickableSpan.class);
        assertEquals(2, links.length);
        // Clicking the spans in array order must report the http URL first and the www address
        // second.
        for (ClickableSpan link : links) {
            link.onClick(text);
        }
        assertEquals("http://localhost:18090/v1/web/notices/701", tapped.get(0));
        assertEquals("www.example.com/a", tapped.get(1));
    }
}
