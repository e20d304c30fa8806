package com.privinex.launcher2;

/**
 * Holds the consent screen for its callbacks; ConsentConfirmationWebActivity keeps one as a field.
 */
final class ActivityCallback {
    final ConsentConfirmationWebActivity activity;

    ActivityCallback(ConsentConfirmationWebActivity activity) {
        this.activity = activity;
    }
}
