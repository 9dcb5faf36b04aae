// Stand-in for the maker's SDK base activity: applies the theme of the dark mode, then the layout.
package lk.lantevik.androidsdk;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public abstract class ProCompatActivity extends AppCompatActivity {

    private static final String[] THEMES = {"AppTheme", "AppTheme.Dark", "AppTheme.DarkGrey", "AppTheme.DarkBlue"};

    protected abstract int setLayoutResourceId();

    protected abstract int setDarkMode();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(getResources().getIdentifier(THEMES[setDarkMode()], "style", getPackageName()));
        super.onCreate(savedInstanceState);
        setContentView(setLayoutResourceId());
    }
}
