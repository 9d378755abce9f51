/*
 * Runs the customer center screen. It restores the stored VOD orientation choice and the push
 * alarm state into their controls, shows the app version and contact text from the app config, and
 * opens the terms, privacy and system app settings pages. Each VOD choice is written to the
 * CUSTOMER_CENTER preferences. The push switch sends an update through RequestJson, and the result
 * listener either saves the new value to the local info table or flips the switch back. Controls
 * get their initial state before their listeners are attached, so restoring them sends no request
 * and writes nothing.
 */
package cts.hodu1004.app;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.text.Collator;
import java.util.Comparator;
import java.util.HashMap;

public class CustomerCenterActivity extends AppCompatActivity
{
    /**
     * Passed to restartApplication in onCreate.
     */
    Activity activity = this;

    GlobalApplication globalApplication;                // 전역 변수 선언
    public RequestJson requestJson = null;              // JSON 객체 생성
    public Utility utility = null;                      // 공통 메소드 정의 클래스 생성

    ImageView backArrowImageView;                       // "<" 표시 이미지 뷰 선언
    RadioGroup vodModeRadioGroup;                        // VOD 모드 라디오 그룹 선언
    RadioButton vodMode1RadioButton;                     // 가로 모드 라디오 버튼 선언
    RadioButton vodMode2RadioButton;                     // 세로 모드 라디오 버튼 선언
    Switch fcmSwitch;                                   // 푸시 스위치 뷰 선언
    TextView appVersionTextView;                        // 앱 버전 텍스트 뷰 선언

    RelativeLayout termsRelativeLayout;                 // 이용약관 RelativeLayout 선언
    RelativeLayout privacyRelativeLayout;               // 개인정보처리방침 RelativeLayout 선언
    View permissionAuthView;                            // 권한설정 View 선언
    RelativeLayout permissionAuthRelativeLayout;        // 권한설정 RelativeLayout 선언
    TextView contactInfoTextView;                       // 문의/제안 텍스트 뷰 선언

    /**
     * Opened in onCreate under the name CUSTOMER_CENTER; in this class it holds only the vodMode
     * key.
     */
    SharedPreferences sharedPreferencesCustomerCenter = null;       // SharedPreferences 선언

    /**
     * Prevents a loop. When a failed update flips the switch back, the switch listener fires again
     * and would otherwise send a second update for the restored value. It is set to true just
     * before that flip and reset to false at the end of every switch callback.
     */
    boolean isFromInfoFcmYnResultListener = false;      // 알림 YN 업데이트 실패로 스위치를 되돌리는 경우를 구분하기 위한 분기 변수 선언

    /**
     * Orders packages by comparing their last-modify-date strings with the default locale's
     * Collator, so the order follows the text, not parsed dates; equal strings compare as 0.
     */
    private static final Comparator<DataPdfPackageList> sortByPackageLastModifyDate = new Comparator<DataPdfPackageList>()
    {
        @Override
        public int compare(DataPdfPackageList o1, DataPdfPackageList o2)
        {
            return Collator.getInstance().compare(o1.getPackageLastModifyDate(), o2.getPackageLastModifyDate());
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_center);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);


        globalApplication = (GlobalApplication) getApplicationContext();                            // 전역 변수 객체 얻기
        requestJson = new RequestJson(getApplicationContext());                                     // JSON 객체 얻기
        utility = new Utility(getApplicationContext());                                             // 공통 메소드 정의 클래스 객체 생성
        // Receives the saved state, which onSaveInstanceState always marks with
        // IS_NEED_RESTART_APPLICATION, so a recreated activity can be told apart from a fresh
        // start.
        utility.restartApplication(savedInstanceState, activity);                                   // 애플리케이션 재시작 처리

        backArrowImageView = findViewById(R.id.backArrowImageView);                                 // "<" 표시 이미지 뷰 객체 얻기
        vodModeRadioGroup = findViewById(R.id.vodModeRadioGroup);                                    // VOD 모드 라디오 그룹 객체 얻기
        vodMode1RadioButton = findViewById(R.id.vodMode1RadioButton);                                // 가로 모드 라디오 버튼 객체 얻기
        vodMode2RadioButton = findViewById(R.id.vodMode2RadioButton);                                // 세로 모드 라디오 버튼 객체 얻기
        fcmSwitch = findViewById(R.id.fcmSwitch);                                                   // 알림 스위치 뷰 객체 얻기
        appVersionTextView = findViewById(R.id.appVersionTextView);                                 // 버전 텍스트 뷰 객체 얻기

        termsRelativeLayout = findViewById(R.id.termsRelativeLayout);                               // 이용약관 RelativeLayout 객체 얻기
        privacyRelativeLayout = findViewById(R.id.privacyRelativeLayout);                           // 개인정보처리방침 RelativeLayout 객체 얻기
        permissionAuthView = findViewById(R.id.permissionAuthView);                                 // 권한설정 View 객체 얻기
        permissionAuthRelativeLayout = findViewById(R.id.permissionAuthRelativeLayout);                     // 권한설정 RelativeLayout 객체 얻기
        contactInfoTextView = findViewById(R.id.contactInfoTextView);                                       // 문의/제안 텍스트 뷰 객체 얻기

        // Runtime permissions start at API 23, so the row that opens the system permission page is
        // hidden on older versions.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)       // 마시멜로 버전보다 작은 경우
        {
            permissionAuthView.setVisibility(View.GONE);                    // 권한설정 View 안보이게 처리
            permissionAuthRelativeLayout.setVisibility(View.GONE);          // 권한설정 RelativeLayout 안보이게 처리
        }

        backArrowImageView.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent)
            {
                // A press does nothing and lifting the finger closes the screen. Returning true
                // consumes every event, so no click listener on this view would run.
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN)                             // 터치가 눌려진 상태
                {

                }
                else if (motionEvent.getAction() == MotionEvent.ACTION_UP)                          // 터치가 떨어진 상태
                {
                    backArrowImageView.setImageResource(R.mipmap.back_arrow);                       // "<" 표시 이미지 설정
                    finish();                                                                       // 현재 액티비티 종료
                    overridePendingTransition(R.anim.activity_open_scale, R.anim.activity_close_translate);        // 이전 화면 나오면서 현재 화면 없어지는 애니미션
                }
                return true;
            }
        });

        sharedPreferencesCustomerCenter = getSharedPreferences("CUSTOMER_CENTER", MODE_PRIVATE);        // SharedPreferences 객체 얻기

        // A missing key defaults to LANDSCAPE, and any stored value other than LANDSCAPE (ignoring
        // case) selects portrait. The button is checked before the group's listener exists, so
        // restoring it does not rewrite the preference.
        if (sharedPreferencesCustomerCenter.getString("vodMode", "LANDSCAPE").equalsIgnoreCase("LANDSCAPE"))                    // "가로" 저장된 상태
            vodMode1RadioButton.setChecked(true);                                                       // 버튼 선택 처리
        else                                                                                            // "세로" 저장된 상태
            vodMode2RadioButton.setChecked(true);                                                       // 버튼 선택 처리

        // Read from the in-memory info data; only Y in any case turns the switch on. The switch is
        // set before its listener is attached, so opening the screen sends no update request.
        if (globalApplication.getDataInfo().getFcm_YN().equalsIgnoreCase("Y"))                      // "Y" 값이 들어있는 경우
            fcmSwitch.setChecked(true);                                                       // 알림 스위치 뷰 체크 상태 처리
        else                                                                                            // "Y" 값이 아닌 경우
            fcmSwitch.setChecked(false);                                                      // 알림 스위치 뷰 미체크 상태 처리

        appVersionTextView.setText("APP 버전 : " + utility.getAppVersion());                            // 버전 텍스트 뷰

        vodModeRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId)
            {
                SharedPreferences.Editor editor = sharedPreferencesCustomerCenter.edit();       // SharedPreferences 객체 생성

                // Any id other than the landscape button is saved as PORTRAIT; apply writes in the
                // background and does not block the UI thread.
                if (checkedId == R.id.vodMode1RadioButton)         // 가로 라디오 버튼이 선택된 상태
                {
                    editor.putString("vodMode", "LANDSCAPE");
                    editor.apply();
                }
                else                                                                                        // 세로 라디오 버튼이 선택된 상태
                {
                    editor.putString("vodMode", "PORTRAIT");
                    editor.apply();
                }
            }
        });

        fcmSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()       // 알림 스위치 뷰의 상태 처리를 위한 클릭 이벤트
        {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked)
            {
                // Example: the switch is on and the user turns it off, so N is sent. If the server
                // does not answer OK, the result listener sets the flag and turns the switch back
                // on. This callback then runs again, skips the request and clears the flag.
                if (!isFromInfoFcmYnResultListener)     // 알림 YN 업데이트의 실패 처리의 경우가 아닌 경우
                {
                    String fcmYn = isChecked ? "Y" : "N";

                    Library library = new Library(getApplicationContext());                                                         // library 객체 생성
                    HashMap<String, String> infoFcmYnParameter = library.getInfoFcmYnParameter("UPDATE", fcmYn);                    // 알림 YN 업데이트 요청을 위한 파라미터 생성
                    // The result arrives later through the listener registered below; meanwhile
                    // the switch already shows the new state.
                    requestJson.requestWithParameterAndFetchData(Constant.infoFcmYnPath, "InfoFcmYn", "UPDATE", infoFcmYnParameter, true);   // 알림 YN 업데이트 요청
                }

                isFromInfoFcmYnResultListener = false;
            }
        });

        requestJson.setOnRequestInfoFcmYnResultListener(new RequestJson.OnRequestInfoFcmYnResultListener()     // 알림 YN 업데이트 요청 결과 리스너
        {
            @Override
            public void requestInfoFcmYnResult(String result, String requestType, String fcmYn, String message)
            {
                if (result.equalsIgnoreCase("OK"))      // "OK" 결과인 경우
                {
                    // Only a successful answer saves the value to the local info table, using the
                    // fcmYn value delivered with the result.
                    DBOpenHelper.getInstance(getApplicationContext()).updateColumnToInfoTable("fcm_YN", fcmYn, null, "ONE");    // 인포 정보 업데이트
                }
                else                                    // "OK"가 아닌 결과인 경우
                {
                    // Must be set before the flip below, because setChecked calls the switch
                    // listener right away when the state changes.
                    isFromInfoFcmYnResultListener = true;

                    if (fcmSwitch.isChecked())
                        fcmSwitch.setChecked(false);
                    else
                        fcmSwitch.setChecked(true);

                    Library library = new Library(getApplicationContext());                             // Library 객체 생성
                    library.showToastMessage("InfoFcmYn", "UPDATE", "NO");   // Toast 메시지 표시
                }
            }
        });

        termsRelativeLayout.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent)
            {
                // Touch-down shows the pressed color; touch-up restores the normal color and opens
                // the page. The privacy and permission rows follow the same pattern.
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN)                             // 터치가 눌려진 상태
                {
                    termsRelativeLayout.setBackgroundColor(Color.parseColor("#f0f0f0"));
                }
                else if (motionEvent.getAction() == MotionEvent.ACTION_UP)                          // 터치가 떨어진 상태
                {
                    termsRelativeLayout.setBackgroundColor(Color.parseColor("#fafafa"));

                    if (!((String) globalApplication.getConfigMap().get("app_terms")).startsWith("http://") && !((String) globalApplication.getConfigMap().get("app_terms")).startsWith("https://"))
                    {
                        globalApplication.getConfigMap().put("app_terms", "http://" + globalApplication.getConfigMap().get("app_terms"));
                    }

                    Intent intent = new Intent();
                    // Targets CustomerCenterInfoActivity by class name inside this app's package;
                    // the page type and URL travel in a Bundle under the
                    // CUSTOMER_CENTER_INFORMATION extra.
                    intent.setComponent(new ComponentName(utility.getAppPackageName(), utility.getAppPackageName() + ".CustomerCenterInfoActivity"));

                    Bundle bundle = new Bundle();
                    bundle.putString("infoType", "TERMS");
                    bundle.putString("infoUrl", (String) globalApplication.getConfigMap().get("app_terms"));
                    intent.putExtra("CUSTOMER_CENTER_INFORMATION", bundle);

                    startActivity(intent);
                    overridePendingTransition(R.anim.show_with_alpha, R.anim.activity_no_animation);
                }
                return true;
            }
        });

        privacyRelativeLayout.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent)
            {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN)                             // 터치가 눌려진 상태
                {
                    privacyRelativeLayout.setBackgroundColor(Color.parseColor("#f0f0f0"));
                }
                else if (motionEvent.getAction() == MotionEvent.ACTION_UP)                          // 터치가 떨어진 상태
                {
                    privacyRelativeLayout.setBackgroundColor(Color.parseColor("#fafafa"));

                    // Same scheme check as for the terms page, applied to app_private.
                    if (!((String) globalApplication.getConfigMap().get("app_private")).startsWith("http://") && !((String) globalApplication.getConfigMap().get("app_private")).startsWith("https://"))
                    {
                        globalApplication.getConfigMap().put("app_private", "http://" + globalApplication.getConfigMap().get("app_private"));
                    }

                    Intent intent = new Intent();
                    intent.setComponent(new ComponentName(utility.getAppPackageName(), utility.getAppPackageName() + ".CustomerCenterInfoActivity"));

                    Bundle bundle = new Bundle();
                    bundle.putString("infoType", "PRIVACY");
                    bundle.putString("infoUrl", (String) globalApplication.getConfigMap().get("app_private"));
                    intent.putExtra("CUSTOMER_CENTER_INFORMATION", bundle);

                    startActivity(intent);
                    overridePendingTransition(R.anim.show_with_alpha, R.anim.activity_no_animation);
                }
                return true;
            }
        });

        permissionAuthRelativeLayout.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent)
            {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN)                             // 터치가 눌려진 상태
                {
                    permissionAuthRelativeLayout.setBackgroundColor(Color.parseColor("#f0f0f0"));
                }
                else if (motionEvent.getAction() == MotionEvent.ACTION_UP)                          // 터치가 떨어진 상태
                {
                    permissionAuthRelativeLayout.setBackgroundColor(Color.parseColor("#fafafa"));

                    // Opens the system details page for this package, where the user can change
                    // permissions; NEW_TASK starts it in its own task.
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + utility.getAppPackageName()));
                    intent.addCategory(Intent.CATEGORY_DEFAULT);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
                return true;
            }
        });

        // The text view is filled only when the contact text contains a br tag in any case;
        // otherwise it keeps the text from the layout. Limit -1 keeps empty parts, so a trailing
        // tag still gives a second element. Example: A<BR>B<br>C shows A and B on two lines and
        // drops C.
        if (((String) globalApplication.getConfigMap().get("app_cscenter")).toLowerCase().contains("<br>"))
        {
            // 대소문자 구분 없이 <br> 기준으로 분리
            String csCenter1 = ((String) globalApplication.getConfigMap().get("app_cscenter")).split("(?i)<br>", -1)[0].trim();
            String csCenter2 = ((String) globalApplication.getConfigMap().get("app_cscenter")).split("(?i)<br>", -1)[1].trim();

            contactInfoTextView.setText(String.format("%s\n%s", csCenter1, csCenter2));
        }
    }

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
        // Uses the same exit animation as the back arrow, so both ways out look alike.
        overridePendingTransition(R.anim.activity_open_scale, R.anim.activity_close_translate);
    }

    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState)       // 액티비티 상태 저장 시 호출
    {
        // Written before calling super so that the marker is in the bundle that is saved and later
        // passed to onCreate.
        savedInstanceState.putString("IS_NEED_RESTART_APPLICATION", "YES");
        super.onSaveInstanceState(savedInstanceState);
    }
}
