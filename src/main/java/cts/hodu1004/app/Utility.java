/*
 * Context-bound helpers that read this package's name and version name. restartApplication
 * relaunches the app from its launch screen when an activity is rebuilt from saved state that
 * carries the restart marker.
 */
package cts.hodu1004.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class Utility
{
    private final Context context;

    public Utility(Context context)
    {
        this.context = context;
    }

    public String getAppVersion()
    {
        try
        {
            // A package that cannot be found gives "" rather than an exception.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        }
        catch (PackageManager.NameNotFoundException e)
        {
            return "";
        }
    }

    public String getAppPackageName()
    {
        return context.getPackageName();
    }

    public void restartApplication(Bundle savedInstanceState, Activity activity)
    {
        // Only a bundle whose IS_NEED_RESTART_APPLICATION is YES, case ignored, triggers the
        // restart. The literal comes first, so a missing key (null) compares false without
        // throwing.
        if (savedInstanceState != null && "YES".equalsIgnoreCase(savedInstanceState.getString("IS_NEED_RESTART_APPLICATION")))     // 시스템이 복원한 화면
        {
            Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            // CLEAR_TASK together with NEW_TASK drops every activity in the task, so the app
            // starts again from its launch activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            activity.startActivity(intent);
            activity.finish();
        }
    }
}
