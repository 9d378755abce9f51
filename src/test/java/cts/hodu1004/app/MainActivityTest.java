/*
 * Robolectric tests of the start screen against a local CmsServer that is started and stopped
 * around each test. The static helpers here, for waiting, starting the activity and clicking
 * dialog buttons, are also used by the customer-center tests. The tests cover the config load and
 * its failure toast, which permission names the dialog lists, where each dialog button leads, and
 * the dialog's return after process death.
 */
package cts.hodu1004.app;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import cms.CmsServer;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest
{
    CmsServer cms;

    @Before
    public void startCms() throws Exception
    {
        cms = new CmsServer();
    }

    @After
    public void stopCms()
    {
        cms.stop();
    }

    static void await(BooleanSupplier condition) throws InterruptedException
    {
        // Polls up to 200 times with 25 ms sleeps, about five seconds in all. On timeout it
        // returns quietly, leaving the next assert to fail.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++)
        {
            Thread.sleep(25);
            // Runs the tasks posted to the main looper during the sleep, such as RequestJson's
            // delivery and the toasts it triggers.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    static Application application()
    {
        return RuntimeEnvironment.getApplication();
    }

    static MainActivity start(String... grantedPermissions)
    {
        // Permissions are granted before the activity is built because MainActivity checks them in
        // onCreate.
        shadowOf(application()).grantPermissions(grantedPermissions);
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    static MainActivity startLoaded(String... grantedPermissions) throws InterruptedException
    {
        MainActivity activity = start(grantedPermissions);
        // The button is enabled only after an OK config reply, so this waits for the load to
        // finish.
        await(() -> activity.customerCenterButton.isEnabled());
        return activity;
    }

    static AlertDialog click(int button)
    {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Idling afterwards lets the dismissal and any resulting activity start or new dialog
        // settle before the caller checks.
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    @Test
    public void startLoadsConfigThenOpensCustomerCenter() throws Exception
    {
        MainActivity activity = startLoaded(Constant.permissionArrayList);

        // With every permission granted, no dialog is shown.
        assertNull(ShadowDialog.getLatestDialog());
        activity.customerCenterButton.performClick();
        assertEquals(CustomerCenterActivity.class.getName(), shadowOf(application()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void startWithoutCmsToastsAndKeepsButtonShut() throws Exception
    {
        // With the server down, the request fails: the connection-failure toast appears and the
        // button stays disabled.
        cms.stop();
        MainActivity activity = start(Constant.permissionArrayList);
        await(() -> ShadowToast.getLatestToast() != null);

        assertEquals("서버 연결에 실패했습니다.", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.customerCenterButton.isEnabled());
    }

    @Test
    public void permissionDialogNamesMissingOnesThenAsksOrCloses()
    {
        MainActivity asking = start(Manifest.permission.CAMERA);
        // Only CAMERA is granted, so the two storage permissions are named in list order. The
        // positive click then requests with code 1.
        assertEquals("외부저장소 읽기, 외부저장소 쓰기 권한이 필요합니다.", shadowOf(click(AlertDialog.BUTTON_POSITIVE)).getMessage().toString());
        assertEquals(1, shadowOf(asking).getLastRequestedPermission().requestCode);

        // The negative button of the same dialog closes the activity.
        MainActivity closing = start();
        click(AlertDialog.BUTTON_NEGATIVE);
        assertTrue(closing.isFinishing());
    }

    @Test
    public void permissionDialogComesBackAfterProcessDeath()
    {
        Bundle state = new Bundle();
        // The activity is destroyed after saving its state, as the system does before killing the
        // process.
        Robolectric.buildActivity(MainActivity.class).setup().pause().stop().saveInstanceState(state).destroy();
        AlertDialogPermissionFragment.getInstance(null, application(), null);      // 프로세스 종료로 정적 값이 사라짐
        // Granting everything after the save shows that the restored dialog keeps its saved
        // message naming all three permissions, because with all permissions granted a fresh
        // onCreate opens no new dialog.
        shadowOf(application()).grantPermissions(Constant.permissionArrayList);
        MainActivity restored = Robolectric.buildActivity(MainActivity.class).setup(state).get();

        assertEquals("외부저장소 읽기, 외부저장소 쓰기, 카메라 사용 권한이 필요합니다.", shadowOf(click(AlertDialog.BUTTON_POSITIVE)).getMessage().toString());
        assertEquals(1, shadowOf(restored).getLastRequestedPermission().requestCode);
    }

    @Test
    public void deniedPermissionOpensSettingsOrCloses()
    {
        MainActivity activity = start();
        click(AlertDialog.BUTTON_POSITIVE);
        // -1 is PERMISSION_DENIED. The screen checks permissions again instead of reading these
        // values.
        int[] denied = {-1, -1, -1};

        activity.onRequestPermissionsResult(1, Constant.permissionArrayList, denied);
        shadowOf(Looper.getMainLooper()).idle();
        // The follow-up dialog's positive button carries the settings label and opens this app's
        // details page.
        assertEquals("설정", click(AlertDialog.BUTTON_POSITIVE).getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        Intent intent = shadowOf(application()).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, intent.getAction());
        assertEquals("package:cts.hodu1004.app", intent.getDataString());

        // A second denial shows the dialog again, and its negative button closes the app.
        activity.onRequestPermissionsResult(1, Constant.permissionArrayList, denied);
        shadowOf(Looper.getMainLooper()).idle();
        click(AlertDialog.BUTTON_NEGATIVE);
        assertTrue(activity.isFinishing());
    }
}
