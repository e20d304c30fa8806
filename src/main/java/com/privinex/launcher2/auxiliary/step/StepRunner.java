package com.privinex.launcher2.auxiliary.step;

import android.content.res.Resources;

/**
 * Runs a step icon: opens its partner app while the step's switch (a bool resource of
 * FeatureFlags) is on and the app is there, otherwise the icon's fallback.
 */
public class StepRunner {

    public interface Callback {
        /** Opens the app; false when it is not installed. */
        boolean open(String packageName);

        /** The app is missing or the step is switched off. */
        void fallback();
    }

    public void run(Resources res, String packageName, int featureFlag, Callback callback) {
        if (res.getBoolean(featureFlag) && callback.open(packageName)) {
            return;
        }
        callback.fallback();
    }
}
