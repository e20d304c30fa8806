/*
 * Advances one widget view by a single step when run. It casts the view to Advanceable, so run
 * throws ClassCastException if the view does not implement that interface.
 */
package com.privinex.launcher2;

import android.view.View;
import android.widget.Advanceable;

final class AdvanceViewRunnable implements Runnable
{
  @Override
public void run()
  {
    ((Advanceable)this.view).advance();
  }
  
 AdvanceViewRunnable( WidgetAdvanceHandler l, View view ){
	  this.handler = l;
	  this.view = view;
  }

  private final View view;
  @SuppressWarnings("unused")
private final WidgetAdvanceHandler handler;
  

}
