/*
 * Helpers bound to one Context: building the form parameters for a push-flag request, and showing
 * the short success or failure toast after a server call.
 */
package cts.hodu1004.app;

import android.content.Context;
import android.provider.Settings;
import android.widget.Toast;

import java.util.HashMap;

public class Library
{
    private final Context context;

    public Library(Context context)
    {
        this.context = context;
    }

    public HashMap<String, String> getInfoFcmYnParameter(String requestType, String fcmYn)
    {
        HashMap<String, String> parameter = new HashMap<>();
        parameter.put("app_id", String.valueOf(Constant.appID));
        // ANDROID_ID is sent as device_id, so the flag is tied to this device.
        parameter.put("device_id", Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
        parameter.put("type", requestType);
        parameter.put("fcm_YN", fcmYn);
        return parameter;
    }

    public void showToastMessage(String requestName, String requestType, String result)
    {
        // Any requestName other than InfoFcmYn is worded as a server connection. Only a result
        // equal to OK, case ignored, counts as success.
        String subject = requestName.equalsIgnoreCase("InfoFcmYn") ? "알림 설정 변경" : "서버 연결";
        Toast.makeText(context, subject + (result.equalsIgnoreCase("OK") ? "에 성공했습니다." : "에 실패했습니다."), Toast.LENGTH_SHORT).show();
    }
}
