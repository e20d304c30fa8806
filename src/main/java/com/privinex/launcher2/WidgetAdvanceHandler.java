/*
 * Handles message code 1 and ignores all other codes. For code 1 it schedules each registered
 * widget's auto-advance view that is Advanceable to advance, staggered in time, then calls
 * Launcher.access$4500.
 */
package com.privinex.launcher2;

import android.appwidget.AppWidgetProviderInfo;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Advanceable;

import java.util.Iterator;
import java.util.Set;

final class WidgetAdvanceHandler extends Handler
{
  @Override
public void handleMessage(Message message)
  {
    if (message.what != 1)
    	return;
    
    int cnt = 0;
    Set<View> dfdsf = this.launcher.widgetsToAdvance.keySet();
    
    for ( Iterator<View> it = dfdsf.iterator(); it.hasNext();) {
    
	    View view = (View)it.next();
	    // The widget's provider info names the child view to advance through its
	    // autoAdvanceViewId.
	    int frameTimeout = ((AppWidgetProviderInfo)this.launcher.widgetsToAdvance.get(view)).autoAdvanceViewId;
	    View autoAdvanceView = view.findViewById(frameTimeout);
	    // The delay grows by 250ms per entry and counts every entry. The third widget waits 500ms
	    // even if an earlier one was skipped as not Advanceable.
	    int milliSeconds = cnt * 250;
	    if ((autoAdvanceView instanceof Advanceable))
	      postDelayed(new AdvanceViewRunnable(this, autoAdvanceView), milliSeconds);
	    cnt++;
    }

    Launcher.access$4500(this.launcher);
  }

  WidgetAdvanceHandler(Launcher l){
	  this.launcher = l;
  }
  
  private final Launcher launcher;
}
