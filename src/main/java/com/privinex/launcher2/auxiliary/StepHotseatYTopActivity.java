/*
 * Same behaviour as StepYTopActivity, under a separate activity class.
 */
package com.privinex.launcher2.auxiliary;

public class StepHotseatYTopActivity extends StepYTopActivity {
}
