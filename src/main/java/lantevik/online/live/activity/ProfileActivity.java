package lantevik.online.live.activity;

import android.os.Bundle;
import android.widget.TextView;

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

public class ProfileActivity extends ProCompatActivity {

    @Override
    protected int setLayoutResourceId() {
        return R.layout.activity_profile;
    }

    @Override
    protected int setDarkMode() {
        return ApplicationUtil.isTheme();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setTitle(getString(R.string.profile));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(view -> onBackPressed());

        IsToolBarColor.ifSupported(this, toolbar, getWindow(), getSupportActionBar(), "");
        IsStatusBar.ifSupported(this);
        IsScreenshot.ifSupported(this);
        IsRTL.ifSupported(this);
        IsVPN.ifSupported(this);

        ((TextView) findViewById(R.id.tv_profile_name)).setText(Setting.itemUser.getName());
        ((TextView) findViewById(R.id.tv_profile_email)).setText(Setting.itemUser.getEmail());
    }
}
