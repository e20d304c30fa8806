package com.privinex.launcher2;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.privinex.stub.Beacons;
import com.privinex.stub.LauncherServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowWebView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The web and server-driven screens: feature page, terms, transition, update, review, mail. */
@RunWith(RobolectricTestRunner.class)
public class DialogScreensTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        LauncherServer.start();
        shadowOf(app).clearNextStartedActivities();
    }

    private boolean flag(String key) {
        return app.getSharedPreferences(LauncherApplication.getPrefsName(), Context.MODE_PRIVATE).getBoolean(key, false);
    }

    @Test
    public void featurePageShowsTheServersImagesAndItsButtonOpensTheUrl() throws Exception {
        Intent intent = new Intent(app, FeatureDialogActivity.class)
                .putExtra("feature_dialog_title", "New\\nfeature")
                .putExtra("feature_dialog_message", "Try it")
                .putExtra("feature_dialog_title_color", "#ff0000")
                .putExtra("feature_dialog_button_url", "http://localhost:18089/site/feature/new");
        FeatureDialogActivity feature = Robolectric.buildActivity(FeatureDialogActivity.class, intent).setup().get();
        View root = feature.findViewById(R.id.feature_dialog_root);
        for (int i = 0; i < 250 && root.getVisibility() != View.VISIBLE && !feature.isFinishing(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(View.VISIBLE, root.getVisibility());
        TextView title = (TextView) feature.findViewById(R.id.feature_title);
        assertEquals("New\nfeature", title.getText().toString());
        assertEquals(0xffff0000, title.getCurrentTextColor());
        assertTrue(Beacons.await("/bir/feature/show", 5000));

        feature.findViewById(R.id.feature_action_button).performClick();
        assertEquals("http://localhost:18089/site/feature/new", shadowOf(app).getNextStartedActivity().getDataString());
        assertTrue(feature.isFinishing());
    }

    @Test
    public void featurePageWithoutItsTextsCloses() throws Exception {
        FeatureDialogActivity feature = Robolectric.buildActivity(FeatureDialogActivity.class,
                new Intent(app, FeatureDialogActivity.class)).setup().get();
        assertTrue(feature.isFinishing());
        assertTrue(Beacons.await("/bir/feature/fail", 5000));
    }

    @Test
    public void termsPageAgreeRecordsTheConsentAndSendsItsEvent() throws Exception {
        ConsentConfirmationWebActivity terms = Robolectric.buildActivity(ConsentConfirmationWebActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowWebView web = shadowOf((WebView) terms.findViewById(R.id.consent_confirmation_web_view));
        assertEquals(app.getString(R.string.url_homee_terms_url), web.getLastLoadedUrl());
        assertTrue(flag("privinex_homee_consent_screen_shown"));

        ConsentConfirmationWebActivity.JsInterfaceModule bridge =
                (ConsentConfirmationWebActivity.JsInterfaceModule) web.getJavascriptInterface("roidMethod");
        bridge.agree();
        assertTrue(flag("privinex_homee_consent_agreed"));
        assertTrue(terms.isFinishing());
        assertTrue(Beacons.await("/bir/event/929", 5000));
    }

    @Test
    public void termsPageOfflineShowsTheRetryScreenAndRetryLoadsItOnline() {
        android.net.ConnectivityManager cm = (android.net.ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        ConsentConfirmationWebActivity terms = Robolectric.buildActivity(ConsentConfirmationWebActivity.class).setup().get();
        WebView webView = (WebView) terms.findViewById(R.id.consent_confirmation_web_view);
        assertEquals(View.VISIBLE, terms.findViewById(R.id.error_screen).getVisibility());
        assertEquals(View.GONE, webView.getVisibility());

        shadowOf(cm).setActiveNetworkInfo(online);
        terms.findViewById(R.id.retry_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, terms.findViewById(R.id.error_screen).getVisibility());
        assertEquals(app.getString(R.string.url_homee_terms_url), shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void transitionPageInstallOpensTheStoreAndSendsItsEvent() throws Exception {
        TransitionBuzzhomeActivity page = Robolectric.buildActivity(TransitionBuzzhomeActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowWebView web = shadowOf((WebView) page.findViewById(R.id.transition_webview));
        assertEquals(app.getString(R.string.transition_buzzhome_url), web.getLastLoadedUrl());
        assertTrue(flag("buzzhome_transition_shown"));

        ((JsInterfaceModule) web.getJavascriptInterface("roidMethod")).install("market://details?id=com.example.home");
        assertEquals("market://details?id=com.example.home", shadowOf(app).getNextStartedActivity().getDataString());
        assertTrue(flag("buzzhome_install_requested"));
        assertTrue(page.isFinishing());
        assertTrue(Beacons.await("/bir/event/931", 5000));
    }

    @Test
    public void updateDialogShowsItsTextsAndOpensThisAppsStorePage() {
        Intent intent = new Intent(app, UpdateSuggestDialogActivity.class)
                .putExtra("privinex_homee_dialog_title", "Update")
                .putExtra("privinex_homee_dialog_message", "Version 2 is out")
                .putExtra("privinex_homee_dialog_button", "Update now");
        UpdateSuggestDialogActivity update = Robolectric.buildActivity(UpdateSuggestDialogActivity.class, intent).setup().get();
        assertEquals("Version 2 is out", ((TextView) update.findViewById(R.id.dialog_message)).getText().toString());
        TextView ok = (TextView) update.findViewById(R.id.ok_button);
        assertEquals("Update now", ok.getText().toString());
        ok.performClick();
        assertEquals("market://details?id=com.privinex.launcher2", shadowOf(app).getNextStartedActivity().getDataString());
    }

    @Test
    public void reviewWithoutAStoreHidesTheStoreButtonAndStillMails() {
        ReviewActivity review = Robolectric.buildActivity(ReviewActivity.class).setup().get();
        assertEquals(View.GONE, review.findViewById(R.id.i_wanna_review_button).getVisibility());
        review.findViewById(R.id.i_wanna_send_mailg_button).performClick();
        Intent mail = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:" + app.getString(R.string.inquiry_mail_address), mail.getDataString());
        assertTrue(review.isFinishing());
    }

    @Test
    public void securityMailSendsThePasswordToTheAddressTyped() {
        LauncherPreferences.setSecurityMailEnabled(app, true);
        SecurityMailDialogActivity mail = Robolectric.buildActivity(SecurityMailDialogActivity.class,
                new Intent(app, SecurityMailDialogActivity.class).putExtra("pass", "4321")).setup().get();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ((EditText) dialog.findViewById(R.id.editText_for_email_address_edit)).setText("me@example.com");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Intent send = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("me@example.com", send.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains(" 4321"));
        assertFalse(LauncherPreferences.isSecurityMailEnabled(app));
        assertTrue(mail.isFinishing());
    }

    @Test
    public void securityMailWithoutAPasswordCloses() {
        SecurityMailDialogActivity mail = Robolectric.buildActivity(SecurityMailDialogActivity.class,
                new Intent(app, SecurityMailDialogActivity.class)).setup().get();
        assertTrue(mail.isFinishing());
    }

    @Test
    public void dummyHomeFinishesAtOnce() {
        assertTrue(Robolectric.buildActivity(DummyHomeApplicationActivity.class).setup().get().isFinishing());
    }
}
