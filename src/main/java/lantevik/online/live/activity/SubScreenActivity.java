package lantevik.online.live.activity;

import androidx.appcompat.widget.Toolbar;

import lk.lantevik.androidsdk.ProCompatActivity;

import lantevik.online.live.R;
import lantevik.online.live.ifSupported.IsRTL;
import lantevik.online.live.ifSupported.IsScreenshot;
import lantevik.online.live.ifSupported.IsStatusBar;
import lantevik.online.live.ifSupported.IsToolBarColor;
import lantevik.online.live.ifSupported.IsVPN;
import lantevik.online.live.utils.ApplicationUtil;

// A screen opened from the main one: the app's theme, and a toolbar with its title and back arrow.
public abstract class SubScreenActivity extends ProCompatActivity {

    @Override
    protected int setDarkMode() {
        return ApplicationUtil.isTheme();
    }

    // call after super.onCreate: the toolbar R.id.toolbar, then the ifSupported settings
    protected void setToolbar(CharSequence title) {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        setTitle(title);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        toolbar.setNavigationOnClickListener(view -> onBackPressed());

        IsToolBarColor.ifSupported(this, toolbar, getWindow(), getSupportActionBar(), "");
        IsStatusBar.ifSupported(this);
        IsScreenshot.ifSupported(this);
        IsRTL.ifSupported(this);
        IsVPN.ifSupported(this);
    }
}
