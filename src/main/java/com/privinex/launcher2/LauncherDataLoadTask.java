/*
 * Loads workspace data off the main thread. doInBackground fills a fresh WorkspaceLoadResult
 * through Launcher.access$2600. onPostExecute, which runs on the main thread, publishes the result
 * to the static Launcher.workspaceLoadResult and then asks the launcher to check it.
 */
package com.privinex.launcher2;

import android.os.AsyncTask;

final class LauncherDataLoadTask  extends AsyncTask<Void, Void, WorkspaceLoadResult>
{
  @Override
protected WorkspaceLoadResult doInBackground(Void[] paramArrayOfVoid)
  {
	  WorkspaceLoadResult localWorkspaceLoadResult = new WorkspaceLoadResult( (byte)0 );
	  Launcher.access$2600( this.launcher, localWorkspaceLoadResult);
	  return localWorkspaceLoadResult;
  }

  @Override
protected void onPostExecute(WorkspaceLoadResult paramWorkspaceLoadResult)
  {
    // The result is stored before the check call, so the static field already holds it when
    // checkWorkspaceLoadResult runs.
    Launcher.workspaceLoadResult = paramWorkspaceLoadResult;
    this.launcher.checkWorkspaceLoadResult();
  }
  
  LauncherDataLoadTask(Launcher launcher){
	  this.launcher = launcher;
  }
  private final Launcher launcher;
}
