/*
 * Start screen that fetches the app configuration on a background request. When the reply is OK,
 * it copies the configuration into GlobalApplication and enables the customer-center button; a
 * failure only shows a toast and leaves the button off. In the same onCreate it checks the
 * permissions listed in Constant and opens a flagged dialog if any are missing. The dialog's
 * buttons lead to doPositiveClick or doNegativeClick, which branch on that flag: PERMISSION asks
 * the system again, and CUSTOMIZED_PERMISSION, shown after a denial, opens the app's settings
 * page.
 */
package cts.hodu1004.app;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.HashMap;

public class MainActivity extends AppCompatActivity
{
    GlobalApplication globalApplication;                // 전역 변수 선언
    RequestJson requestJson = null;                     // JSON 객체 선언
    Button customerCenterButton;                        // 고객센터 버튼 선언

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        globalApplication = (GlobalApplication) getApplicationContext();
        customerCenterButton = findViewById(R.id.customerCenterButton);
        // A config map already filled earlier in this process enables the button at once, without
        // waiting for the new reply.
        customerCenterButton.setEnabled(!globalApplication.getConfigMap().isEmpty());      // 설정을 받기 전에는 비활성
        customerCenterButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                startActivity(new Intent(MainActivity.this, CustomerCenterActivity.class));
                overridePendingTransition(R.anim.show_with_alpha, R.anim.activity_no_animation);
            }
        });

        // Replies are posted to the main looper, so the listener may touch the button directly.
        requestJson = new RequestJson(getApplicationContext());
        requestJson.setOnRequestInitJsonResultListener(new RequestJson.OnRequestInitJsonResultListener()
        {
            @Override
            public void requestInitJsonResult(String result, String requestType, HashMap<String, Object> configMap, String message)
            {
                // Only an OK reply copies settings in. configMap is empty when the reply had no
                // data object.
                if (result.equalsIgnoreCase("OK"))
                {
                    globalApplication.getConfigMap().putAll(configMap);
                    customerCenterButton.setEnabled(true);
                }
                else
                {
                    new Library(getApplicationContext()).showToastMessage("InitJson", requestType, result);
                }
            }
        });
        // Sent as a GET with no parameters. The listener is set first because deliver reads it
        // only when the reply arrives.
        requestJson.requestWithParameterAndFetchData(Constant.initJsonUrl, "InitJson", "SELECT", null, false);     // 앱 설정 요청

        // The check runs on every onCreate, including a restore after the process was killed.
        String deniedPermissionNames = getDeniedPermissionNames();
        if (!deniedPermissionNames.isEmpty())
            AlertDialogPermissionFragment.getInstance("PERMISSION", this, deniedPermissionNames + " 권한이 필요합니다.").show(getFragmentManager(), "PERMISSION");
    }

    /**
     * Joins the display names of denied permissions with ", " and returns "" when all are granted.
     * permissionArrayList and permissionNameArrayList are matched by index, so they must keep the
     * same length and order. For example, with only CAMERA granted, the two storage names come
     * back joined into one string.
     */
    private String getDeniedPermissionNames()
    {
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < Constant.permissionArrayList.length; i++)
        {
            if (ContextCompat.checkSelfPermission(this, Constant.permissionArrayList[i]) != PackageManager.PERMISSION_GRANTED)
                names.append(names.length() > 0 ? ", " : "").append(Constant.permissionNameArrayList[i]);
        }
        return names.toString();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Instead of reading grantResults, the current permission state is checked again, so a
        // partial grant names only the permissions still missing.
        String deniedPermissionNames = getDeniedPermissionNames();
        if (!deniedPermissionNames.isEmpty())        // 거부된 권한이 있는 경우
            AlertDialogPermissionFragment.getInstance("CUSTOMIZED_PERMISSION", this, deniedPermissionNames + " 권한이 거부되었습니다. 설정에서 허용해 주세요.").show(getFragmentManager(), "CUSTOMIZED_PERMISSION");
    }

    public void doPositiveClick(String flag)
    {
        if (flag.equalsIgnoreCase("PERMISSION"))
        {
            // Asks the system for every listed permission, and the answer returns through
            // onRequestPermissionsResult.
            ActivityCompat.requestPermissions(this, Constant.permissionArrayList, 1);
        }
        else if (flag.equalsIgnoreCase("CUSTOMIZED_PERMISSION"))
        {
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + getPackageName()));
            // NEW_TASK opens the settings page in its own task rather than on top of this one.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
    }

    public void doNegativeClick(String flag)
    {
        // Any flag ends up here, so refusing either dialog closes every activity of this task.
        finishAffinity();           // 앱 종료
    }
}
