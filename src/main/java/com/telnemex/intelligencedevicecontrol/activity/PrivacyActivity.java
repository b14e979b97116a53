/*
 * Shows one of two fixed web pages in a WebView with JavaScript enabled. The page is chosen by the
 * "privacy" int extra: 1, or a missing extra, loads the first page, and any other value loads the
 * second. start builds the launching intent.
 */
package com.telnemex.intelligencedevicecontrol.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import com.telnemex.intelligencedevicecontrol.R;

/**
 * @description 隐私政策
 */
public class PrivacyActivity extends AppCompatActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_privacy);
        // Defaults to 1 when the extra is missing, so a plain launch shows the first page.
        int index = getIntent().getIntExtra("privacy", 1);

        // With a WebViewClient set below, link navigation stays inside this WebView instead of
        // going to a browser app.
        WebView web_view = findViewById(R.id.web_view);
        web_view.getSettings().setJavaScriptEnabled(true);
// 设置setWebViewClient对象
        web_view.setWebViewClient(new WebViewClient());

        if (index == 1) {
            web_view.loadUrl("http://soundtrack.example/fubaoAgreement");
        } else {
            web_view.loadUrl("http://soundtrack.example/fubaoPrivacy");
        }
    }

    public static void start(Context context, int index) {
        Intent intent = new Intent(context, PrivacyActivity.class);
        // NEW_TASK lets callers pass a non-Activity context, such as the application context,
        // without startActivity throwing.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("privacy", index);
        context.startActivity(intent);
    }
}
