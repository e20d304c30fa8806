package com.privinex.launcher2.boost;

import java.util.ArrayList;

/**
 * A list that starts with one entry: this launcher's own package name.
 */
final class OptimizationUtil$1 extends ArrayList<String> {
    OptimizationUtil$1() {
        add("com.privinex.launcher2");
    }
}
