/*
 * Android settings screen that stores display, layout and cache choices through SharedPref and
 * applies each change by recreating the activity. onCreate first copies the stored values into the
 * static Setting fields, then wires each control: two switches, four theme tabs, a grid picker, a
 * colour picker dialog and a cache-clearing row. Every handler that changes a preference ends in
 * recreate(), so a fresh onCreate reloads Setting and redraws the screen with the new value. The
 * cache row measures the internal and external cache directories recursively and shows the total
 * as a human-readable size. Back and Up both replace this screen with MainActivity rather than
 * popping the stack.
 */
package lantevik.online.live.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import com.makeramen.roundedimageview.RoundedImageView;

import java.io.File;
import java.text.DecimalFormat;

import lk.lantevik.androidsdk.ProCompatActivity;
import lk.lantevik.androidsdk.view.SwitchButton;

import lantevik.online.live.R;
import lantevik.online.live.ifSupported.IsRTL;
import lantevik.online.live.ifSupported.IsScreenshot;
import lantevik.online.live.ifSupported.IsStatusBar;
import lantevik.online.live.ifSupported.IsToolBarColor;
import lantevik.online.live.utils.ApplicationUtil;
import lantevik.online.live.utils.Methods;
import lantevik.online.live.utils.Setting;
import lantevik.online.live.utils.SharedPref;

import org.apache.commons.io.FileUtils;

public class SettingActivity extends ProCompatActivity {
    /**
     * Shows the current cache total; written by initializeCache on create and overwritten after a
     * clear.
     */
    private TextView tv_cache_size;
    private ProgressDialog progressDialog;
    /**
     * Built lazily on the first colour tap and reused on later taps in the same activity instance.
     */
    private AlertDialog colorDialog;
    private Methods methods;
    private SharedPref sharedPref;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The static Setting values are refreshed before super.onCreate runs, so anything reading
        // them during the base class's setup already sees the stored choices after each
        // recreate().
        sharedPref = new SharedPref(this);
        Setting.isDarkMode = sharedPref.getDarkMode();
        Setting.isDarkModeTheme = sharedPref.getModeTheme();
        Setting.isStatusBar = sharedPref.getStatusBar();
        Setting.isToolBarColor = sharedPref.getToolbar_Color();
        Setting.isColor = sharedPref.getColor();
        Setting.grid = sharedPref.getGrid();

        super.onCreate(savedInstanceState);

        // The dialog theme follows the dark-mode flag that was just loaded, not the numeric theme
        // index.
        if (Setting.isDarkMode) {
            progressDialog = new ProgressDialog(this, R.style.ThemeDialogDark);
        } else {
            progressDialog = new ProgressDialog(this, R.style.ThemeDialogLight);
        }
        progressDialog.setMessage(getString(R.string.clearing_cache));
        // Neither back nor an outside touch can close the dialog, so it stays up until
        // onPostExecute dismisses it.
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);


        methods = new Methods(this);

        Toolbar toolbar = findViewById(R.id.toolbar_setting);
        setSupportActionBar(toolbar);
        toolbar.setTitle(getResources().getString(R.string.settings));

        if(getSupportActionBar() != null){
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        // These run after setSupportActionBar, because getSupportActionBar() is passed in and
        // would still be null before it.
        IsToolBarColor.ifSupported(this, toolbar, getWindow(), getSupportActionBar(), "");
        IsStatusBar.ifSupported(this);
        IsScreenshot.ifSupported(this);
        IsRTL.ifSupported(this);

        LinearLayout ll_cache           = findViewById(R.id.ll_cache);
        LinearLayout ll_about           = findViewById(R.id.ll_about);
        SwitchButton switch_apps_full   = findViewById(R.id.switch_apps_full);
        SwitchButton switch_as          = findViewById(R.id.switch_as);
        LinearLayout ll_privacy         = findViewById(R.id.ll_privacy);
        tv_cache_size                   = findViewById(R.id.tv_cachesize);

        ll_about.setOnClickListener(v ->
                startActivity(new Intent(this, AboutActivity.class))
        );

        // The switch is set before its listener is attached, so this initial setChecked does not
        // save the value or trigger a recreate.
        switch_apps_full.setChecked(sharedPref.getStatusBar());
        // Saves the new value, then recreates so onCreate reloads it into Setting.isStatusBar and
        // the bar is redrawn.
        switch_apps_full.setOnCheckedChangeListener((buttonView, isChecked) ->{
            sharedPref.setStatusBar(isChecked);
            recreate();
        });

        switch_as.setChecked(sharedPref.getToolbar_Color());
        // Same save-then-recreate pattern as the switch above, for Setting.isToolBarColor.
        switch_as.setOnCheckedChangeListener((buttonView, isChecked) ->{
            sharedPref.setToolbar_Color(isChecked);
            recreate();
        });

        ll_privacy.setOnClickListener(v ->
                startActivity(new Intent(this, PrivacyPolicyActivity.class))
        );

        ll_cache.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                new AsyncTask<String, String, String>() {
                    @Override
                    protected void onPreExecute() {
                        // onPreExecute runs on the UI thread, so the blocking dialog is visible
                        // before any deletion starts.
                        progressDialog.show();
                        super.onPreExecute();
                    }

                    @Override
                    protected String doInBackground(String... strings) {
                        try {
                            // deleteQuietly removes the cache directory together with its contents
                            // and swallows its own errors; the work runs in doInBackground, off
                            // the main thread.
                            FileUtils.deleteQuietly(getCacheDir());
                            FileUtils.deleteQuietly(getExternalCacheDir());
                        }catch (Exception ex){
                            ex.printStackTrace();
                        }
                        return null;
                    }

                    @Override
                    protected void onPostExecute(String s) {
                        if (isDestroyed()) return; // rotated or left: its dialog and views are gone
                        progressDialog.dismiss();
                        methods.showSnackBar(getString(R.string.cache_cleared), true);
                        // The label is set directly rather than measured again after the deletion.
                        tv_cache_size.setText("0 MB");
                        super.onPostExecute(s);
                    }
                }.execute();

            }
        });

        // Runs once per onCreate; since every setting change recreates the activity, the size is
        // measured again each time.
        initializeCache();

        RoundedImageView iv_color = findViewById(R.id.iv_color);
        // The stored colour string is parsed here; Color.parseColor throws if it is not a valid
        // colour string.
        iv_color.setColorFilter(Color.parseColor(Setting.isColor));

        LinearLayout ll_color = findViewById(R.id.ll_color);
        ll_color.setOnClickListener(v ->
            showColorDialog()
        );

        LinearLayout ll_grid = findViewById(R.id.ll_grid);
        ll_grid.setOnClickListener(v ->
                setGrid()
        );

        TextView tv_classic         = findViewById(R.id.tv_classic);
        TextView tv_dark_grey       = findViewById(R.id.tv_dark_grey);
        TextView tv_dark            = findViewById(R.id.tv_dark);
        TextView tv_dark_blue       = findViewById(R.id.tv_dark_blue);
        ImageView iv_dark_mode       = findViewById(R.id.iv_dark_mode);

        // Captured once and used by the click handlers below, so they compare against the theme
        // that was active when this instance was created. Index mapping as used here: 0 classic, 1
        // dark, 2 dark grey, 3 dark blue.
        int modeTheme = sharedPref.getModeTheme();
        if(modeTheme == 0){
            // Exactly one tab gets the bg_dark background and the white text colour, marking it as
            // selected; the other three get the plain background and the normal text colour.
            tv_classic.setBackgroundResource(R.drawable.bg_dark);
            tv_dark_grey.setBackgroundResource(R.drawable.bg_dark_none);
            tv_dark_blue.setBackgroundResource(R.drawable.bg_dark_none);
            tv_dark.setBackgroundResource(R.drawable.bg_dark_none);

            tv_classic.setTextColor(ApplicationUtil.colorUtilsWhite(this));
            tv_dark_grey.setTextColor(ApplicationUtil.colorUtils(this));
            tv_dark_blue.setTextColor(ApplicationUtil.colorUtils(this));
            tv_dark.setTextColor(ApplicationUtil.colorUtils(this));

            iv_dark_mode.setImageResource(R.drawable.classic);
        }else if(modeTheme == 1){
            tv_classic.setBackgroundResource(R.drawable.bg_dark_none);
            tv_dark_grey.setBackgroundResource(R.drawable.bg_dark_none);
            tv_dark_blue.setBackgroundResource(R.drawable.bg_dark_none);
            tv_dark.setBackgroundResource(R.drawable.bg_dark);

            tv_classic.setTextColor(ApplicationUtil.colorUtils(this));
            tv_dark_grey.setTextColor(ApplicationUtil.colorUtils(this));
            tv_dark_blue.setTextColor(ApplicationUtil.colorUtils(this));
            tv_dark.setTextColor(ApplicationUtil.colorUtilsWhite(this));

            iv_dark_mode.setImageResource(R.drawable.dark);
        }else if(modeTheme == 2){
            tv_classic.setBackgroundResource(R.drawable.bg_dark_none);
            tv_dark_grey.setBackgroundResource(R.drawable.bg_dark);
            tv_dark_blue.setBackgroundResource(R.drawable.bg_dark_none);
            tv_dark.setBackgroundResource(R.drawable.bg_dark_none);

            tv_classic.setTextColor(ApplicationUtil.colorUtils(this));
            tv_dark_grey.setTextColor(ApplicationUtil.colorUtilsWhite(this));
            tv_dark_blue.setTextColor(ApplicationUtil.colorUtils(this));
            tv_dark.setTextColor(ApplicationUtil.colorUtils(this));

            iv_dark_mode.setImageResource(R.drawable.dark_grey);
        }else if(modeTheme == 3){
            tv_classic.setBackgroundResource(R.drawable.bg_dark_none);
            tv_dark_grey.setBackgroundResource(R.drawable.bg_dark_none);
            tv_dark_blue.setBackgroundResource(R.drawable.bg_dark);
            tv_dark.setBackgroundResource(R.drawable.bg_dark_none);

            tv_classic.setTextColor(ApplicationUtil.colorUtils(this));
            tv_dark_grey.setTextColor(ApplicationUtil.colorUtils(this));
            tv_dark_blue.setTextColor(ApplicationUtil.colorUtilsWhite(this));
            tv_dark.setTextColor(ApplicationUtil.colorUtils(this));

            iv_dark_mode.setImageResource(R.drawable.dark_blue);
        }

        tv_classic.setOnClickListener(v -> {
            // Tapping the tab that is already selected does nothing; otherwise the new index is
            // saved and the activity recreated.
            if(modeTheme != 0)
            setThemeMode(false, 0);
        });

        tv_dark_blue.setOnClickListener(v -> {
            // Every non-classic tab passes true for the dark flag along with its own index.
            if(modeTheme != 3)
            setThemeMode(true, 3);
        });
        tv_dark_grey.setOnClickListener(v -> {
            if(modeTheme != 2)
            setThemeMode(true, 2);
        });
        tv_dark.setOnClickListener(v -> {
            if(modeTheme != 1)
            setThemeMode(true, 1);
        });


        LinearLayout ll_adView  =  findViewById(R.id.ll_adView);
        methods.showBannerAd(ll_adView);

    }

    // set dark mode of theme
    private void setThemeMode(Boolean val, int theme){
        // Both values are saved before recreate(), so the new instance's onCreate picks them up
        // through SharedPref.
        sharedPref.setDarkMode(val);
        sharedPref.setModeTheme(theme);
        recreate();
    }

    private void setGrid() {
        // The list position is the stored value: "2 Grid" is saved as 0 and "3 Grid" as 1, and
        // getGrid() preselects that position.
        final String[] items = {"2 Grid", "3 Grid"};

        AlertDialog.Builder builder;
        if (ApplicationUtil.isDarkMode()) {
            builder = new AlertDialog.Builder(this, R.style.ThemeDialogDark);
        } else {
            builder = new AlertDialog.Builder(this, R.style.ThemeDialogLight);
        }

        builder.setTitle("Grid Layout");

        builder.setSingleChoiceItems(items, sharedPref.getGrid(), (dialog, item) -> {
            // The choice is saved as soon as an item is tapped, not only on Done; closing the
            // dialog any other way keeps the saved value but does not recreate the screen.
            sharedPref.setGrid(item);
        });

        builder.setPositiveButton("Done", (dialogInterface, i) -> {
            dialogInterface.dismiss();
            // Recreating applies the saved grid through Setting.grid in the next onCreate.
            recreate();
        });

        AlertDialog alert = builder.create();
        alert.show();
    }

    @Override
    protected int setLayoutResourceId() {
        return R.layout.activity_setting;
    }

    @Override
    protected int setDarkMode() {
        // Uses a fresh SharedPref instead of the field, so it does not depend on onCreate having
        // assigned sharedPref yet.
        return new SharedPref(this).getModeTheme();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Up starts MainActivity and finishes this screen. The zero transition is requested
            // both before and after finish so neither the opening nor the closing change is
            // animated.
            Intent intent = new Intent(SettingActivity.this, MainActivity.class);
            startActivity(intent);
            overridePendingTransition(0, 0);
            finish();
            overridePendingTransition(0, 0);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Does not call super, so the system's own back handling never runs; this mirrors the Up
        // button handling.
        Intent intent = new Intent(SettingActivity.this, MainActivity.class);
        startActivity(intent);
        overridePendingTransition(0, 0);
        finish();
        overridePendingTransition(0, 0);
    }

    private void initializeCache() {
        long cacheSize = 0;

        //Get App Cache
        cacheSize = cacheSize + getDirSize(getCacheDir());

        //Get External Cache
        cacheSize = cacheSize + getDirSize(getExternalCacheDir());

        tv_cache_size.setText(readableFileSize(cacheSize));
    }

    /**
     * Recursively totals the lengths of regular files below dir; a null dir, or a listing that
     * fails, contributes 0. For example, a folder holding a 1,000-byte file and a subfolder with a
     * 500-byte file returns 1,500.
     */
    public long getDirSize(File dir) {
        long size = 0;
        // missing directory (e.g. no external storage) counts as empty
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) return 0;
        for (File file : files) {
            if (file != null && file.isDirectory()) {
                size += getDirSize(file);
            } else if (file != null && file.isFile()) {
                size += file.length();
            }
        }
        return size;
    }

    /**
     * Picks the unit from the base-1024 logarithm of the size. For 1,536 bytes:
     * log10(1536)/log10(1024) is about 1.06, which truncates to 1, so 1536/1024 = 1.5 and the
     * result is "1.5 kB". For 1,023 the index is 0, giving "1,023 Bytes". Zero and negative inputs
     * return "0 Bytes" before the logarithm is taken.
     */
    public static String readableFileSize(long size) {
        if(size <= 0) return "0 Bytes";
        final String[] units = new String[] { "Bytes", "kB", "MB", "GB", "TB" };
        int digitGroups = (int) (Math.log10(size)/Math.log10(1024));
        // The "#,##0.#" pattern keeps at most one decimal place and groups thousands.
        return new DecimalFormat("#,##0.#").format(size/Math.pow(1024, digitGroups)) + " " + units[digitGroups];
    }

    private void showColorDialog(){

        // Read on every call, but it only affects the check marks while the dialog is being built.
        String clrName = sharedPref.getColor();

        if(colorDialog == null){

            AlertDialog.Builder builder = new AlertDialog.Builder(SettingActivity.this);
            View view = LayoutInflater.from(SettingActivity.this).inflate(
                    R.layout.dialog_color,(ViewGroup) findViewById(R.id.layoutColor)
            );

            builder.setView(view);
            colorDialog = builder.create();
            if (colorDialog.getWindow() != null){
                // A transparent window background leaves only the inflated layout's own drawing
                // visible.
                colorDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            }


            ImageView color_1   = view.findViewById(R.id.color_1);
            ImageView color_2   = view.findViewById(R.id.color_2);
            ImageView color_3   = view.findViewById(R.id.color_3);
            ImageView color_4   = view.findViewById(R.id.color_4);
            ImageView color_5   = view.findViewById(R.id.color_5);
            ImageView color_6   = view.findViewById(R.id.color_6);
            ImageView color_7   = view.findViewById(R.id.color_7);
            ImageView color_8   = view.findViewById(R.id.color_8);
            ImageView color_9   = view.findViewById(R.id.color_9);
            ImageView color_10  = view.findViewById(R.id.color_10);
            ImageView color_11  = view.findViewById(R.id.color_11);
            ImageView color_12  = view.findViewById(R.id.color_12);

            // Each swatch shows the check icon only when the stored colour string matches its
            // literal exactly; a stored value matching none of the twelve leaves all of them
            // unchecked.
            if(clrName.equals("#FCC940")){
                color_1.setImageResource(R.drawable.ic_round_check);
            }else {
                color_1.setImageResource(R.drawable.ic_round_check_none);
            }
            if(clrName.equals("#FD8452")){
                color_2.setImageResource(R.drawable.ic_round_check);
            }else {
                color_2.setImageResource(R.drawable.ic_round_check_none);
            }
            if(clrName.equals("#FC4E4E")){
                color_3.setImageResource(R.drawable.ic_round_check);
            }else {
                color_3.setImageResource(R.drawable.ic_round_check_none);
            }
            if(clrName.equals("#CD7EA4")){
                color_4.setImageResource(R.drawable.ic_round_check);
            }else {
                color_4.setImageResource(R.drawable.ic_round_check_none);
            }
            if(clrName.equals("#89BAFD")){
                color_5.setImageResource(R.drawable.ic_round_check);
            }else {
                color_5.setImageResource(R.drawable.ic_round_check_none);
            }
            if(clrName.equals("#0E3B65")){
                color_6.setImageResource(R.drawable.ic_round_check);
            }else {
                color_6.setImageResource(R.drawable.ic_round_check_none);
            }
            if(clrName.equals("#545D6E")){
                color_7.setImageResource(R.drawable.ic_round_check);
            }else {
                color_7.setImageResource(R.drawable.ic_round_check_none);
            }
            if(clrName.equals("#2D2E29")){
                color_8.setImageResource(R.drawable.ic_round_check);
            }else {
                color_8.setImageResource(R.drawable.ic_round_check_none);
            }
            if(clrName.equals("#81D173")){
                color_9.setImageResource(R.drawable.ic_round_check);
            }else {
                color_9.setImageResource(R.drawable.ic_round_check_none);
            }
            if(clrName.equals("#673AB7")){
                color_10.setImageResource(R.drawable.ic_round_check);
            }else {
                color_10.setImageResource(R.drawable.ic_round_check_none);
            }
            if(clrName.equals("#009688")){
                color_11.setImageResource(R.drawable.ic_round_check);
            }else {
                color_11.setImageResource(R.drawable.ic_round_check_none);
            }
            if(clrName.equals("#E91E63")){
                color_12.setImageResource(R.drawable.ic_round_check);
            }else {
                color_12.setImageResource(R.drawable.ic_round_check_none);
            }

            // Each swatch saves the same string it is compared against above, so after the
            // recreate the chosen swatch shows the check.
            color_1.setOnClickListener(v -> saveColor("#FCC940"));
            color_2.setOnClickListener(v -> saveColor("#FD8452"));
            color_3.setOnClickListener(v -> saveColor("#FC4E4E"));
            color_4.setOnClickListener(v -> saveColor("#CD7EA4"));
            color_5.setOnClickListener(v -> saveColor("#89BAFD"));
            color_6.setOnClickListener(v -> saveColor("#0E3B65"));
            color_7.setOnClickListener(v -> saveColor("#545D6E"));
            color_8.setOnClickListener(v -> saveColor("#2D2E29"));
            color_9.setOnClickListener(v -> saveColor("#81D173"));
            color_10.setOnClickListener(v -> saveColor("#673AB7"));
            color_11.setOnClickListener(v -> saveColor("#009688"));
            color_12.setOnClickListener(v -> saveColor("#E91E63"));

            view.findViewById(R.id.iv_lc_close).setOnClickListener(v -> colorDialog.dismiss());
        }

        colorDialog.show();
    }

    private void saveColor(String color){
        // The dialog is dismissed first so its window is no longer showing when recreate()
        // destroys this instance; the new colour is applied by the next onCreate through
        // Setting.isColor.
        colorDialog.dismiss();
        sharedPref.setColor(color);
        recreate();
    }
}
