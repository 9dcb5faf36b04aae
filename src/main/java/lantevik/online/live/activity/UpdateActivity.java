/*
 * Shows the update prompt that the splash flow opens when the update condition holds. The note
 * text comes from Setting.description. The update button opens Setting.url through an ACTION_VIEW
 * intent and finishes. The close icon only finishes. The status bar, screenshot and right-to-left
 * helpers run after super.onCreate, once the layout exists.
 */
package lantevik.online.live.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import lk.lantevik.androidsdk.ProCompatActivity;

import lantevik.online.live.R;
import lantevik.online.live.ifSupported.IsRTL;
import lantevik.online.live.ifSupported.IsScreenshot;
import lantevik.online.live.ifSupported.IsStatusBar;
import lantevik.online.live.utils.ApplicationUtil;
import lantevik.online.live.utils.Setting;

public class UpdateActivity extends ProCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IsStatusBar.ifSupported(this);
        IsScreenshot.ifSupported(this);
        IsRTL.ifSupported(this);

        Button btnAppUpdate = findViewById(R.id.btn_appUpdate);
        btnAppUpdate.setOnClickListener(view -> {
            // ACTION_VIEW lets the system choose the app that handles the parsed URL. Finishing
            // afterwards means pressing Back does not return to this prompt.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(Setting.url)));
            finish();
        });

        findViewById(R.id.iv_close).setOnClickListener(view -> finish());

        TextView noteDescription = findViewById(R.id.iv_noteDescription);
        noteDescription.setText(Setting.description);
    }

    @Override
    protected int setDarkMode() {
        return ApplicationUtil.isTheme();
    }

    @Override
    protected int setLayoutResourceId() {
        return R.layout.activity_update;
    }
}
