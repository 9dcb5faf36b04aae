package lantevik.online.live.activity;

import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;

import lk.lantevik.androidsdk.ProCompatActivity;

import lantevik.online.live.R;
import lantevik.online.live.fragment.FragmentLatest;
import lantevik.online.live.ifSupported.IsRTL;
import lantevik.online.live.ifSupported.IsScreenshot;
import lantevik.online.live.ifSupported.IsStatusBar;
import lantevik.online.live.ifSupported.IsToolBarColor;
import lantevik.online.live.ifSupported.IsVPN;
import lantevik.online.live.utils.ApplicationUtil;

public class SearchActivity extends ProCompatActivity {

    @Override
    protected int setLayoutResourceId() {
        return R.layout.activity_list;
    }

    @Override
    protected int setDarkMode() {
        return ApplicationUtil.isTheme();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = new Bundle();
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        setTitle(putArguments(args));
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        toolbar.setNavigationOnClickListener(view -> onBackPressed());

        IsToolBarColor.ifSupported(this, toolbar, getWindow(), getSupportActionBar(), "");
        IsStatusBar.ifSupported(this);
        IsScreenshot.ifSupported(this);
        IsRTL.ifSupported(this);
        IsVPN.ifSupported(this);

        FragmentLatest fragment = new FragmentLatest();
        fragment.setArguments(args);
        getSupportFragmentManager().beginTransaction().replace(R.id.frame_list, fragment).commit();
    }

    // puts the list's arguments, returns the title
    String putArguments(Bundle args) {
        args.putString("method", "live_search");
        args.putString("search_text", getIntent().getStringExtra("text"));
        return getIntent().getStringExtra("text");
    }
}
