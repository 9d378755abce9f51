/*
 * Shows one customer-center document in a WebView. onCreate reads the title choice and the page
 * address from the bundle the caller packed under "CUSTOMER_CENTER_INFORMATION", and the back
 * arrow only finishes the activity.
 */
package cts.hodu1004.app;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class CustomerCenterInfoActivity extends AppCompatActivity
{
    ImageView backArrowImageView;                       // "<" 표시 이미지 뷰 선언
    TextView titleTextView;                             // 제목 텍스트 뷰 선언
    WebView webView;                                    // 약관 웹 뷰 선언

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_center_info);

        backArrowImageView = findViewById(R.id.backArrowImageView);
        titleTextView = findViewById(R.id.titleTextView);
        webView = findViewById(R.id.webView);

        // The starting intent must carry this bundle with "infoType" and "infoUrl". Any infoType
        // other than TERMS (case ignored) gets the privacy-policy title.
        Bundle bundle = getIntent().getBundleExtra("CUSTOMER_CENTER_INFORMATION");
        titleTextView.setText(bundle.getString("infoType").equalsIgnoreCase("TERMS") ? "이용약관" : "개인정보처리방침");

        webView.setWebViewClient(new WebViewClient());      // 링크도 앱 안에서 열기
        webView.loadUrl(bundle.getString("infoUrl"));

        backArrowImageView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Returns to whichever screen started this one, and nothing is passed back.
                finish();
            }
        });
    }
}
