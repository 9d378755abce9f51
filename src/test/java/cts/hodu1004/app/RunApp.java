/*
 * Runs the app once as a program. It starts the local CmsServer, opens MainActivity with no
 * permissions granted and waits for the config. It then prints the permission dialog's title,
 * message and buttons if one is shown, followed by the button label and whether the config
 * arrived.
 */
package cts.hodu1004.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import cms.CmsServer;

/** 앱 시작: Robolectric이 기기 역할, stubs/의 CMS 대체 서버를 띄우고 MainActivity를 연다 */
@RunWith(RobolectricTestRunner.class)
public class RunApp
{
    @Test
    public void run() throws Exception
    {
        CmsServer cms = new CmsServer();
        // With no permissions granted the dialog is expected. startLoaded returns after about five
        // seconds even if the config never arrives.
        MainActivity activity = MainActivityTest.startLoaded();

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        if (dialog != null)
        {
            System.out.println("[대화상자] " + shadowOf(dialog).getTitle());
            System.out.println("  " + shadowOf(dialog).getMessage());
            System.out.println("  [" + dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText() + "] [" + dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText() + "]");
        }
        System.out.println("[화면] 버튼 " + activity.customerCenterButton.getText() + (activity.customerCenterButton.isEnabled() ? " (사용 가능)" : " (설정을 받지 못함)"));
        cms.stop();
    }
}
