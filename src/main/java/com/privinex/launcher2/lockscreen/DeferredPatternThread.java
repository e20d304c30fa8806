/*
 * Thread, named by the caller, that passes its stored string to
 * ChooseLockPattern.saveLockSettings, so the save runs off the caller's thread.
 */
package com.privinex.launcher2.lockscreen;

final class DeferredPatternThread
  extends Thread
{
  final ChooseLockPattern pattern;
  final String value;

  DeferredPatternThread(ChooseLockPattern prmPattern, String name, String prmStr)
  {
    super(name);
    this.pattern = prmPattern;
    this.value = prmStr;
  }

  @Override
  public final void run()
  {
	this.pattern.saveLockSettings(this.value);
    return;
  }
}
