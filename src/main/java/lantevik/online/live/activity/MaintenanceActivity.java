/*
 * Shows a maintenance notice in the app's theme, with the same status bar, screenshot and
 * right-to-left handling as other screens but no toolbar. Its one button only closes the screen.
 */
package lantevik.online.live.activity;

import android.os.Bundle;

import lk.lantevik.androidsdk.ProCompatActivity;

import lantevik.online.live.R;
import lantevik.online.live.ifSupported.IsRTL;
import lantevik.online.live.ifSupported.IsScreenshot;
import lantevik.online.live.ifSupported.IsStatusBar;
import lantevik.online.live.utils.ApplicationUtil;

public class MaintenanceActivity extends ProCompatActivity {

    @Override
    protected int setLayoutResourceId() {
        return R.layout.activity_maintenance;
    }

    @Override
    protected int setDarkMode() {
        return ApplicationUtil.isTheme();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called after super.onCreate, in the same order SubScreenActivity's setToolbar uses.
        IsStatusBar.ifSupported(this);
        IsScreenshot.ifSupported(this);
        IsRTL.ifSupported(this);

        findViewById(R.id.btn_maintenance_close).setOnClickListener(view -> finish());
    }
}
