package com.privinex.launcher2;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;

/**
 * The members of a web screen (ConsentConfirmationWebActivity, TransitionBuzzhomeActivity) that
 * its page client, chrome client, timeout task and load runnable use, and the error screen they
 * show.
 */
abstract class WebPageLoad {
    final Activity activity;
    final WebView webView;
    final View errorLayout;

    WebPageLoad(Activity activity, WebView webView, View errorLayout) {
        this.activity = activity;
        this.webView = webView;
        this.errorLayout = errorLayout;
    }

    abstract boolean isLoading();

    abstract void setLoading(boolean loading);

    abstract void updateState(int state);

    /** Ends the timeout and hides the progress dialog. */
    abstract void stopWaiting();

    /** Stops the load and shows the error screen with its retry button. */
    final void showError() {
        setLoading(false);
        stopWaiting();
        webView.stopLoading();
        webView.setVisibility(View.GONE);
        errorLayout.setVisibility(View.VISIBLE);
    }

    static WebPageLoad of(final ConsentConfirmationWebActivity screen) {
        return new WebPageLoad(screen, screen.webView, screen.errorLayout) {
            boolean isLoading() {
                return screen.loading;
            }

            void setLoading(boolean loading) {
                screen.loading = loading;
            }

            void updateState(int state) {
                screen.updateState(state);
            }

            void stopWaiting() {
                screen.cancelTimer();
                screen.hideProgress();
            }
        };
    }

    /** The transition page: its offline screen is the error screen. */
    static WebPageLoad of(final TransitionBuzzhomeActivity screen) {
        return new WebPageLoad(screen, screen.webView, screen.offlineLayout) {
            boolean isLoading() {
                return screen.loading;
            }

            void setLoading(boolean loading) {
                screen.loading = loading;
            }

            void updateState(int state) {
                screen.updateState(state);
            }

            void stopWaiting() {
                screen.stopTimer();
                screen.hideProgress();
            }
        };
    }
}
