/*
 * Shows the server's privacy policy page in a WebView under a themed toolbar with a back arrow.
 * The page URL is Setting.SERVER_URL with every occurrence of Setting.api replaced by the policy
 * page name. While the page loads, the toolbar reads "Loading..." and the progress bar stays
 * visible; both are reset once progress reaches 100.
 */
package lantevik.online.live.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;

import lk.lantevik.androidsdk.ProCompatActivity;

import lantevik.online.live.R;
import lantevik.online.live.ifSupported.IsRTL;
import lantevik.online.live.ifSupported.IsScreenshot;
import lantevik.online.live.ifSupported.IsStatusBar;
import lantevik.online.live.ifSupported.IsToolBarColor;
import lantevik.online.live.ifSupported.IsVPN;
import lantevik.online.live.utils.ApplicationUtil;
import lantevik.online.live.utils.Setting;

public class PrivacyPolicyActivity extends ProCompatActivity {

    private ProgressBar progressBar_policy;
    private Toolbar toolbar;

    @Override
    protected int setLayoutResourceId() {
        return R.layout.activity_privacy_policy;
    }

    @Override
    protected int setDarkMode() {
        // The theme comes from ApplicationUtil.isTheme, not straight from SharedPref as in
        // MainActivity.
        return ApplicationUtil.isTheme();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // App Bar
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.privacy_policy));
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        // The toolbar arrow goes through onBackPressed, which only calls the default behaviour and
        // leaves this screen.
        toolbar.setNavigationOnClickListener(view -> onBackPressed());

        IsToolBarColor.ifSupported(this, toolbar, getWindow(), getSupportActionBar(), "");
        IsStatusBar.ifSupported(this);
        IsScreenshot.ifSupported(this);
        IsRTL.ifSupported(this);
        IsVPN.ifSupported(this);

        // Privacy Policy Layout
        progressBar_policy = findViewById(R.id.progressBar_policy);
        WebView webView = findViewById(R.id.privacy_policy);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                toolbar.setTitle("Loading...");
                setProgress(newProgress * 100);
                if (newProgress == 100) {
                    toolbar.setTitle(R.string.privacy_policy);
                    progressBar_policy.setVisibility(View.GONE);
                }
            }
        });
        // JavaScript is enabled for the loaded page.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl(Setting.SERVER_URL.replace(Setting.api, "privacy_policy.php"));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
