package com.privinex.launcher2.lockscreen;

import java.util.List;

public interface PatternListener {

    /**
     * A new pattern has begun.
     */
    void onPatternStart();

    /**
     * The pattern was cleared.
     */
    void onPatternCleared();

    /**
     * The pattern was completed.
     * @param pattern The pattern.
     */
    void onPatternDetected(List pattern);
}
