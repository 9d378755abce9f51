package cts.hodu1004.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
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
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++)
        {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    static Application application()
    {
        return RuntimeEnvironment.getApplication();
    }

    static MainActivity startWithPermissions() throws InterruptedException
    {
        shadowOf(application()).grantPermissions(Constant.permissionArrayList);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        await(() -> activity.customerCenterButton.isEnabled());
        return activity;
    }

    static void click(AlertDialog dialog, int button)
    {
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void startLoadsConfigThenOpensCustomerCenter() throws Exception
    {
        MainActivity activity = startWithPermissions();

        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(((String) ((GlobalApplication) application()).getConfigMap().get("app_cscenter")).contains("<BR>"));
        activity.customerCenterButton.performClick();
        assertEquals(CustomerCenterActivity.class.getName(), shadowOf(application()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void startWithoutCmsToastsAndKeepsButtonShut() throws Exception
    {
        cms.stop();
        shadowOf(application()).grantPermissions(Constant.permissionArrayList);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        await(() -> ShadowToast.getLatestToast() != null);

        assertEquals("서버 연결에 실패했습니다.", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.customerCenterButton.isEnabled());
        assertTrue(((GlobalApplication) application()).getConfigMap().isEmpty());
    }

    @Test
    public void permissionDialogNamesMissingOnesAndAsksOrCloses()
    {
        shadowOf(application()).grantPermissions(Manifest.permission.CAMERA);
        MainActivity asking = Robolectric.buildActivity(MainActivity.class).setup().get();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("외부저장소 읽기, 외부저장소 쓰기 권한이 필요합니다.", shadowOf(dialog).getMessage().toString());
        assertEquals("확인", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        click(dialog, AlertDialog.BUTTON_POSITIVE);
        assertEquals(1, shadowOf(asking).getLastRequestedPermission().requestCode);

        MainActivity closing = Robolectric.buildActivity(MainActivity.class).setup().get();
        click((AlertDialog) ShadowDialog.getLatestDialog(), AlertDialog.BUTTON_NEGATIVE);
        assertTrue(closing.isFinishing());
    }

    @Test
    public void deniedPermissionShowsCustomizedDialogForSettingsOrClose()
    {
        String[] permissions = Constant.permissionArrayList;
        int[] denied = {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED};
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        click((AlertDialog) ShadowDialog.getLatestDialog(), AlertDialog.BUTTON_POSITIVE);

        activity.onRequestPermissionsResult(1, permissions, denied);
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("설정", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        click(dialog, AlertDialog.BUTTON_POSITIVE);
        Intent intent = shadowOf(application()).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, intent.getAction());
        assertEquals("package:cts.hodu1004.app", intent.getDataString());

        activity.onRequestPermissionsResult(1, permissions, denied);
        shadowOf(Looper.getMainLooper()).idle();
        click((AlertDialog) ShadowDialog.getLatestDialog(), AlertDialog.BUTTON_NEGATIVE);
        assertTrue(activity.isFinishing());
    }
}
