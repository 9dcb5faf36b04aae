package lantevik.online.live.activity;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.text.HtmlCompat;

import lk.lantevik.androidsdk.ProCompatActivity;

import lantevik.online.live.R;
import lantevik.online.live.ifSupported.IsRTL;
import lantevik.online.live.ifSupported.IsScreenshot;
import lantevik.online.live.ifSupported.IsStatusBar;
import lantevik.online.live.ifSupported.IsToolBarColor;
import lantevik.online.live.ifSupported.IsVPN;
import lantevik.online.live.utils.ApplicationUtil;
import lantevik.online.live.utils.Setting;

public class AboutActivity extends ProCompatActivity {

    @Override
    protected int setLayoutResourceId() {
        return R.layout.activity_about;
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
        toolbar.setTitle(getString(R.string.about));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(view -> onBackPressed());

        IsToolBarColor.ifSupported(this, toolbar, getWindow(), getSupportActionBar(), "");
        IsStatusBar.ifSupported(this);
        IsScreenshot.ifSupported(this);
        IsRTL.ifSupported(this);
        IsVPN.ifSupported(this);

        setText(R.id.tv_about_name, Setting.appname);
        setText(R.id.tv_about_version, Setting.appversion);
        setText(R.id.tv_about_author, Setting.appauthor);
        setText(R.id.tv_about_contact, Setting.appcontact);
        setText(R.id.tv_about_email, Setting.email);
        setText(R.id.tv_about_website, Setting.website);
        setText(R.id.tv_about_developer, Setting.developedby);
        setText(R.id.tv_about_desc, HtmlCompat.fromHtml(Setting.desc, HtmlCompat.FROM_HTML_MODE_COMPACT));
    }

    private void setText(int id, CharSequence text) {
        ((TextView) findViewById(id)).setText(text);
    }
}
