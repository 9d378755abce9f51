/*
 * Robolectric tests of the customer-center screen, reached the way a user would reach it. A local
 * CmsServer is started, MainActivity loads its config with all permissions granted, and the intent
 * from its button click is reused by open() to build fresh CustomerCenterActivity instances.
 * Reopening after each action checks what the screen keeps in preferences, in the local table and
 * on the server.
 */
package cts.hodu1004.app;

import static cts.hodu1004.app.MainActivityTest.application;
import static cts.hodu1004.app.MainActivityTest.await;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import cms.CmsServer;

@RunWith(RobolectricTestRunner.class)
public class CustomerCenterActivityTest
{
    CmsServer cms;
    Intent openIntent;

    @Before
    public void startThroughApp() throws Exception
    {
        cms = new CmsServer();
        // Fixing ANDROID_ID before any request makes Library send device-1, which the push test
        // later looks up on the server.
        Settings.Secure.putString(application().getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
        // startLoaded waits for the config, so the values the customer-center screen reads from
        // GlobalApplication are in place.
        MainActivityTest.startLoaded(Constant.permissionArrayList).customerCenterButton.performClick();
        // The started intent is kept so that every open() builds the screen from the same intent
        // MainActivity sent.
        openIntent = shadowOf(application()).getNextStartedActivity();
    }

    @After
    public void stopCms()
    {
        cms.stop();
    }

    ActivityController<CustomerCenterActivity> open()
    {
        // setup() drives the activity through create, start and resume. Each call makes a new
        // instance, which is how the tests check what survives a reopen.
        return Robolectric.buildActivity(CustomerCenterActivity.class, openIntent).setup();
    }

    /**
     * Sends a down event and an up event, so the view's own touch handling runs. It returns the
     * next started intent, or null if none was started.
     */
    static Intent touch(View view)
    {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        return shadowOf(application()).getNextStartedActivity();
    }

    @Test
    public void opensWithSavedSettingsVersionAndContact()
    {
        CustomerCenterActivity activity = open().get();

        assertTrue(activity.vodMode1RadioButton.isChecked());
        assertTrue(activity.fcmSwitch.isChecked());
        assertEquals("APP 버전 : 1.0", activity.appVersionTextView.getText().toString());
        assertEquals("고객센터 02-123-4567\n평일 10:00 ~ 18:00", activity.contactInfoTextView.getText().toString());
        assertEquals(View.VISIBLE, activity.permissionAuthRelativeLayout.getVisibility());

        ((GlobalApplication) application()).getConfigMap().put("app_cscenter", "고객센터 02-123-4567<br>");
        assertEquals("고객센터 02-123-4567\n", open().get().contactInfoTextView.getText().toString());
    }

    @Test
    public void pickedVodModeIsCheckedOnReopen()
    {
        open().get().vodMode2RadioButton.performClick();

        // Picking mode 2 is stored as PORTRAIT in the CUSTOMER_CENTER preferences, and a reopened
        // screen reads it back.
        assertEquals("PORTRAIT", application().getSharedPreferences("CUSTOMER_CENTER", 0).getString("vodMode", null));
        assertTrue(open().get().vodMode2RadioButton.isChecked());
    }

    @Test
    public void pushSwitchOffIsStoredByCmsAndShownOnReopen() throws Exception
    {
        open().get().fcmSwitch.performClick();
        // The switch saves through a server round trip on another thread, so the test waits until
        // the local table reads N before checking the server and a reopened screen.
        await(() -> ((GlobalApplication) application()).getDataInfo().getFcm_YN().equals("N"));

        assertEquals("N", cms.getFcmYn("device-1"));
        assertFalse(open().get().fcmSwitch.isChecked());
    }

    @Test
    public void pushSwitchFlipsBackWhenCmsCannotBeReached() throws Exception
    {
        // With the server stopped first, the request fails, so the switch must flip back on and
        // the stored flag must stay Y.
        cms.stop();
        CustomerCenterActivity activity = open().get();
        activity.fcmSwitch.performClick();
        await(() -> ShadowToast.getLatestToast() != null);

        assertEquals("알림 설정 변경에 실패했습니다.", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.fcmSwitch.isChecked());
        assertEquals("Y", ((GlobalApplication) application()).getDataInfo().getFcm_YN());
    }

    @Test
    public void termsAndPrivacyOpenTheirPages()
    {
        CustomerCenterActivity activity = open().get();
        // Building the info screen from the intent the row started checks the bundle that the row
        // packed.
        CustomerCenterInfoActivity terms = Robolectric.buildActivity(CustomerCenterInfoActivity.class, touch(activity.termsRelativeLayout)).setup().get();
        assertEquals("이용약관", terms.titleTextView.getText().toString());
        assertEquals("http://cms.appbuilder.example/front/terms?app_id=69", shadowOf(terms.webView).getLastLoadedUrl());
        // The back arrow must finish the info screen.
        terms.backArrowImageView.performClick();
        assertTrue(terms.isFinishing());

        CustomerCenterInfoActivity privacy = Robolectric.buildActivity(CustomerCenterInfoActivity.class, touch(activity.privacyRelativeLayout)).setup().get();
        assertEquals("개인정보처리방침", privacy.titleTextView.getText().toString());
        assertEquals("https://cms.appbuilder.example/front/private?app_id=69", shadowOf(privacy.webView).getLastLoadedUrl());
    }

    @Test
    public void permissionRowOpensAppDetailsSettings()
    {
        Intent intent = touch(open().get().permissionAuthRelativeLayout);

        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, intent.getAction());
        // The settings intent must point at this app's own package.
        assertEquals("package:cts.hodu1004.app", intent.getDataString());
    }

    @Test
    public void backArrowAndBackKeyCloseTheScreen()
    {
        // Both the arrow and the back key must finish the screen.
        CustomerCenterActivity arrow = open().get();
        touch(arrow.backArrowImageView);
        assertTrue(arrow.isFinishing());

        CustomerCenterActivity key = open().get();
        key.onBackPressed();
        assertTrue(key.isFinishing());
    }

    @Test
    public void restoredScreenRestartsAppInFreshTask()
    {
        // recreate() saves and restores state, so onCreate sees a saved bundle. The screen must
        // then start MainActivity in a cleared task and finish itself.
        CustomerCenterActivity restored = open().recreate().get();

        Intent intent = shadowOf(application()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        // Masking the flags compares only CLEAR_TASK, since other flags such as NEW_TASK may also
        // be set.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK, intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK);
        assertTrue(restored.isFinishing());
    }
}
