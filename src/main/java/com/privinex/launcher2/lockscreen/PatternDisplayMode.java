package com.privinex.launcher2.lockscreen;

public enum PatternDisplayMode {

    /**
     * The pattern drawn is correct.
     */
    Correct,

    /**
     * The pattern is currently animating.
     */
    Animate,

    /**
     * The pattern is wrong.
     */
    Wrong
}
