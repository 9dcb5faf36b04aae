/*
 * Shows a fixed notice screen. The status bar, screenshot and right-to-left helpers are applied
 * after super.onCreate, once the layout exists. The close icon and the proceed button both just
 * finish the activity, returning to whatever started it.
 */
package lantevik.online.live.activity;

import android.os.Bundle;

import lk.lantevik.androidsdk.ProCompatActivity;

import lantevik.online.live.R;
import lantevik.online.live.ifSupported.IsRTL;
import lantevik.online.live.ifSupported.IsScreenshot;
import lantevik.online.live.ifSupported.IsStatusBar;
import lantevik.online.live.utils.ApplicationUtil;

public class VPNActivity extends ProCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IsStatusBar.ifSupported(this);
        IsScreenshot.ifSupported(this);
        IsRTL.ifSupported(this);

        findViewById(R.id.imageClose).setOnClickListener(view -> finish());
        findViewById(R.id.btnProceed).setOnClickListener(view -> finish());
    }

    @Override
    protected int setDarkMode() {
        return ApplicationUtil.isTheme();
    }

    @Override
    protected int setLayoutResourceId() {
        return R.layout.activity_vpn;
    }
}
