/*
 * Runs the app's main screen: a toolbar with a drawer toggle, a side navigation drawer and a row
 * of five bottom ToggleView tabs, all of which swap fragments into the content frame through
 * loadFrag. Before the base class is created, onCreate copies the stored theme, toolbar, status
 * bar, colour and grid preferences into the static Setting fields. It then wires the views, asks
 * Play for review info in the background and loads the dashboard. Drawer clicks and tab clicks
 * both end in bottomNavigationView, which keeps the tab highlights and the drawer's checked item
 * in step. Back first closes the drawer, then pops the fragment back stack, and only when both are
 * done offers the review flow and the exit dialog.
 */
package lantevik.online.live.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.navigation.NavigationView;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.android.gms.tasks.Task;

import java.util.Objects;

import lk.lantevik.androidsdk.ProCompatActivity;
import lk.lantevik.androidsdk.view.ToggleView;

import lantevik.online.live.R;
import lantevik.online.live.asyncTask.LoadAbout;
import lantevik.online.live.fragment.FragmentCategory;
import lantevik.online.live.fragment.FragmentDashBoard;
import lantevik.online.live.fragment.FragmentFavourite;
import lantevik.online.live.fragment.FragmentLatest;
import lantevik.online.live.fragment.FragmentMost;
import lantevik.online.live.ifSupported.IsRTL;
import lantevik.online.live.ifSupported.IsScreenshot;
import lantevik.online.live.ifSupported.IsStatusBar;
import lantevik.online.live.ifSupported.IsToolBarColor;
import lantevik.online.live.ifSupported.IsVPN;
import lantevik.online.live.interfaces.AboutListener;
import lantevik.online.live.utils.AdConsent;
import lantevik.online.live.utils.AdManagerAdmobInter;
import lantevik.online.live.utils.AdManagerFB;
import lantevik.online.live.utils.ApplicationUtil;
import lantevik.online.live.utils.Methods;
import lantevik.online.live.utils.Setting;
import lantevik.online.live.utils.SharedPref;

public class MainActivity extends ProCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * Title of the fragment most recently passed to loadFrag; the same string is that fragment's
     * tag and its back stack name.
     */
    String selectedFragment = "";
    private DrawerLayout drawer;
    FragmentManager fm;
    private NavigationView navigationView;
    private ReviewManager manager;
    private ReviewInfo reviewInfo;
    private Methods methods;
    private MenuItem menu_login, menu_prof;
    /**
     * The five bottom tabs, which bottomNavigationView addresses by index 0 to 4 in the order
     * home, latest, category, most, favourite.
     */
    ToggleView tv_nav_home, tv_nav_latest, tv_nav_category, tv_nav_most,tv_nav_favourite;

    @Override
    protected int setLayoutResourceId() {
        return R.layout.activity_main;
    }

    @Override
    protected int setDarkMode() {
        return new SharedPref(this).getModeTheme();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Preferences are copied into Setting before super.onCreate, so any code that runs during
        // the base class's setup already sees the stored values rather than the defaults.
        SharedPref sharedPref =new SharedPref(this);
        Setting.isDarkMode = sharedPref.getDarkMode();
        Setting.isDarkModeTheme = sharedPref.getModeTheme();
        Setting.isToolBarColor = sharedPref.getToolbar_Color();
        Setting.isStatusBar = sharedPref.getStatusBar();
        Setting.isColor = sharedPref.getColor();
        Setting.grid = sharedPref.getGrid();

        super.onCreate(savedInstanceState);
        fm = getSupportFragmentManager();
        AdConsent adConsent = new AdConsent(MainActivity.this);
        adConsent.setCurrentDate();
        methods = new Methods(MainActivity.this);
        Toolbar toolbar = findViewById(R.id.toolbarHome);
        setSupportActionBar(toolbar);
        drawer = findViewById(R.id.drawer_layout);
        navigationView = findViewById(R.id.nav_view);
        // The toggle's own indicator is switched off further down, so the themed menu icon and the
        // explicit openDrawer listener are what the user sees and taps.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar,
                R.string.navigation_drawer_open, R.string.navigation_drawer_close);

        toggle.setToolbarNavigationClickListener(view -> drawer.openDrawer(GravityCompat.START));
        if (ApplicationUtil.isDarkMode()) {
            toggle.setHomeAsUpIndicator(R.drawable.ic_menu_white);
        } else {
            toggle.setHomeAsUpIndicator(R.drawable.ic_menu_black);
        }
        drawer.addDrawerListener(toggle);
        // syncState runs after the toggle is registered as a drawer listener, so the toggle starts
        // out matching the drawer's current open or closed state.
        toggle.syncState();
        toggle.setDrawerIndicatorEnabled(false);
        navigationView.setNavigationItemSelectedListener(this);
        Menu menu = navigationView.getMenu();
        // Kept in fields so changeLoginName can retitle the login item and show or hide the
        // profile item again on every onResume.
        menu_login = menu.findItem(R.id.nav_login);
        menu_prof = menu.findItem(R.id.nav_profile);

        IsToolBarColor.ifSupported(this, toolbar, getWindow(), getSupportActionBar(), "home");
        IsStatusBar.ifSupported(this);
        IsScreenshot.ifSupported(this);
        IsRTL.ifSupported(this);
        IsVPN.ifSupported(this);
        changeLoginName();

        // The review request completes asynchronously; reviewInfo stays null if it fails or has
        // not finished, and onBackPressed then goes straight to the exit dialog.
        manager = ReviewManagerFactory.create(this);
        Task<ReviewInfo> request = manager.requestReviewFlow();
        request.addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
                reviewInfo = task.getResult();
            }
        });

        tv_nav_home = findViewById(R.id.tv_nav_home);
        tv_nav_latest = findViewById(R.id.tv_nav_latest);
        tv_nav_category = findViewById(R.id.tv_nav_category);
        tv_nav_most = findViewById(R.id.tv_nav_most);
        tv_nav_favourite = findViewById(R.id.tv_nav_favourite);

        loadDashboardFrag();

        // Each tab loads its fragment only when that tab is not already active, so tapping the
        // current tab does not stack a second copy; bottomNavigationView runs in either case to
        // sync the highlights.
        tv_nav_home.setOnClickListener(view -> {
            if (!tv_nav_home.isActive()) {
                loadFrag(new FragmentDashBoard(), getString(R.string.dashboard), fm);
            }
            bottomNavigationView(0);
        });

        tv_nav_latest.setOnClickListener(view -> {
            if (!tv_nav_latest.isActive()) {
                loadFrag(new FragmentLatest(), getString(R.string.latest), fm);
            }
            bottomNavigationView(1);
        });

        tv_nav_category.setOnClickListener(view -> {
            if (!tv_nav_category.isActive()) {
                loadFrag(new FragmentCategory(), getString(R.string.category), fm);
            }
            bottomNavigationView(2);
        });

        tv_nav_most.setOnClickListener(view -> {
            if (!tv_nav_most.isActive()) {
                loadFrag(new FragmentMost(), getString(R.string.most_view), fm);
            }
            bottomNavigationView(3);
        });

        tv_nav_favourite.setOnClickListener(view -> {
            if (!tv_nav_favourite.isActive()) {
                loadFrag(new FragmentFavourite(), getString(R.string.favourite), fm);
            }
            bottomNavigationView(4);
        });

        loadAboutData();

    }

    /**
     * For select 0 to 4 the matching tab is activated with an empty badge text and its drawer item
     * is checked, while every other active tab is deactivated and its badge set to null. Example:
     * select 2 activates category and deactivates home, latest, most and favourite if any of them
     * were active. Any value outside 0 to 4 takes every else branch, so all five tabs end up
     * inactive and the drawer's checked item is left as it was.
     */
    public void bottomNavigationView(int select) {
        // Activate the selected bottom navigation item and deactivate the others
        if(select==0){
            // The isActive check means an already-active tab is not re-activated and its drawer
            // item is not checked again.
            if (!tv_nav_home.isActive()) {
                tv_nav_home.activate();
                tv_nav_home.setBadgeText("");
                navigationView.setCheckedItem(R.id.nav_home);
            }
        }else {
            if (tv_nav_home.isActive()) {
                tv_nav_home.deactivate();
                tv_nav_home.setBadgeText(null);
            }
        }

        if(select==1){
            if (!tv_nav_latest.isActive()) {
                tv_nav_latest.activate();
                tv_nav_latest.setBadgeText("");
                navigationView.setCheckedItem(R.id.nav_latest);
            }
        }else {
            if (tv_nav_latest.isActive()) {
                tv_nav_latest.deactivate();
                tv_nav_latest.setBadgeText(null);
            }
        }

        if(select==2){
            if (!tv_nav_category.isActive()) {
                tv_nav_category.activate();
                tv_nav_category.setBadgeText("");
                navigationView.setCheckedItem(R.id.nav_category);
            }
        }else {
            if (tv_nav_category.isActive()) {
                tv_nav_category.deactivate();
                tv_nav_category.setBadgeText(null);
            }
        }

        if(select==3){
            if (!tv_nav_most.isActive()) {
                tv_nav_most.activate();
                tv_nav_most.setBadgeText("");
                navigationView.setCheckedItem(R.id.nav_most);
            }
        }else {
            if (tv_nav_most.isActive()) {
                tv_nav_most.deactivate();
                tv_nav_most.setBadgeText(null);
            }
        }

        if(select==4){
            if (!tv_nav_favourite.isActive()) {
                tv_nav_favourite.activate();
                tv_nav_favourite.setBadgeText("");
                navigationView.setCheckedItem(R.id.nav_favourite);
            }
        }else {
            if (tv_nav_favourite.isActive()) {
                tv_nav_favourite.deactivate();
                tv_nav_favourite.setBadgeText(null);
            }
        }

        if(select==5){
            if (tv_nav_home.isActive()) {
                tv_nav_home.deactivate();
                tv_nav_home.setBadgeText(null);
            }
            if (tv_nav_latest.isActive()) {
                tv_nav_latest.deactivate();
                tv_nav_latest.setBadgeText(null);
            }
            if (tv_nav_category.isActive()) {
                tv_nav_category.deactivate();
                tv_nav_category.setBadgeText(null);
            }
            if (tv_nav_most.isActive()) {
                tv_nav_most.deactivate();
                tv_nav_most.setBadgeText(null);
            }
            if (tv_nav_favourite.isActive()) {
                tv_nav_favourite.deactivate();
                tv_nav_favourite.setBadgeText(null);
            }
        }

    }

    /**
     * The dashboard takes the replace branch of loadFrag, so it becomes the base fragment that
     * later screens are hidden over and popped back to.
     */
    private void loadDashboardFrag() {
        loadFrag(new FragmentDashBoard(), getResources().getString(R.string.dashboard), fm);
        navigationView.setCheckedItem(R.id.nav_home);
    }

    /**
     * Empties the back stack, then shows f1 under the tag `name`. The dashboard replaces whatever
     * is in content_frame and gets no back stack entry; every other screen hides the fragment
     * currently shown and is added on top with a back stack entry, so Back leads to the dashboard.
     */
    public void loadFrag(Fragment f1, String name, FragmentManager fm) {
        selectedFragment = name;
        // popBackStackImmediate applies each pop at once, so the fragment list is already updated
        // when the new transaction is built below.
        for (int i = 0; i < fm.getBackStackEntryCount(); i++) {
            fm.popBackStackImmediate();
        }
        @SuppressLint("CommitTransaction") FragmentTransaction ft = fm.beginTransaction();
        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        if (!name.equals(getString(R.string.dashboard))) {
            // The fragment hidden is the one at the index equal to the back stack count; with an
            // empty stack that is index 0, the base fragment in content_frame.
            ft.hide(fm.getFragments().get(fm.getBackStackEntryCount()));
            ft.add(R.id.content_frame, f1, name);
            ft.addToBackStack(name);
        } else {
            ft.replace(R.id.content_frame, f1, name);
        }
        ft.commit();

        // requireNonNull throws if no action bar is set; onCreate installs the toolbar as the
        // support action bar before the first call here.
        Objects.requireNonNull(getSupportActionBar()).setTitle(name);
    }

    /**
     * The five content items repeat the tab logic; login goes to Methods.clickLogin, profile opens
     * ProfileActivity and settings opens SettingActivity and finishes this activity. The drawer is
     * closed in every case, and returning true marks the item as selected.
     */
    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        // Handle navigation view item clicks here.
        int nav_id = item.getItemId();
        if (nav_id == R.id.nav_home) {
            if (!tv_nav_home.isActive()) {
                loadFrag(new FragmentDashBoard(), getString(R.string.dashboard), fm);
            }
            bottomNavigationView(0);
        }
        if (nav_id == R.id.nav_latest) {
            if (!tv_nav_latest.isActive()) {
                loadFrag(new FragmentLatest(), getString(R.string.latest), fm);
            }
            bottomNavigationView(1);
        }
        if (nav_id == R.id.nav_category) {
            if (!tv_nav_category.isActive()) {
                loadFrag(new FragmentCategory(), getString(R.string.category), fm);
            }
            bottomNavigationView(2);
        }
        if (nav_id == R.id.nav_most) {
            if (!tv_nav_most.isActive()) {
                loadFrag(new FragmentMost(), getString(R.string.most_view), fm);
            }
            bottomNavigationView(3);
        }
        if (nav_id == R.id.nav_favourite) {
            if (!tv_nav_favourite.isActive()) {
                loadFrag(new FragmentFavourite(), getString(R.string.favourite), fm);
            }
            bottomNavigationView(4);
        }
        if (nav_id == R.id.nav_login) {
            methods.clickLogin();
        }
        if (nav_id == R.id.nav_profile) {
            ActivityCompat.startActivity(MainActivity.this,
                    new Intent(MainActivity.this, ProfileActivity.class), null);
        }
        if (nav_id == R.id.nav_set) {
            startActivity(new Intent(this, SettingActivity.class));
            // Called after both startActivity and finish so that neither the opening nor the
            // closing transition is animated.
            overridePendingTransition(0, 0);
            finish();
            overridePendingTransition(0, 0);
        }

        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * Setting.isLogged chooses between a logout title and icon with the profile item visible, and
     * a login title and icon with the profile item hidden; nothing changes if the drawer menu has
     * no login item.
     */
    private void changeLoginName() {
        if (menu_login != null) {
            if (Setting.isLogged) {
                menu_prof.setVisible(true);
                menu_login.setTitle(getResources().getString(R.string.logout));
                menu_login.setIcon(getResources().getDrawable(R.drawable.ic_logout));
            } else {
                menu_prof.setVisible(false);
                menu_login.setTitle(getResources().getString(R.string.login));
                menu_login.setIcon(getResources().getDrawable(R.drawable.ic_login));
            }
        }
    }

    /**
     * The subscribe menu is kept only when subscriptions are enabled and nothing has been
     * purchased yet; in every other case it is cleared right after inflation, so the toolbar shows
     * no items.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.subscribe, menu);

        if (Setting.isSubscription) {
            if (Setting.isPurchases) { // If users Purchase remove menu subscribe
                menu.clear();
            }
        }else {
            menu.clear();
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Opens the purchase screen only for users without a purchase; the others get a snackbar
        // instead.
        if (item.getItemId() == R.id.action_pro) {
            if (!Setting.isPurchases){
                startActivity(new Intent(this, PurchasesActivity.class));
            }else {
                methods.showSnackBar("Item already subscribed",true);
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else if (fm.getBackStackEntryCount() != 0) {
            // The fragment read is at the index equal to the back stack count, the one that was
            // added on top of the base fragment; its tag is the name given to loadFrag.
            final String tag = fm.getFragments().get(fm.getBackStackEntryCount()).getTag();
            // Popping any of the main screens lands on the dashboard, so the home tab and drawer
            // item are selected again before the pop.
            if (tag.equals(getString(R.string.dashboard)) || tag.equals(getString(R.string.home))||
                    tag.equals(getString(R.string.latest)) || tag.equals(getString(R.string.category))||
                    tag.equals(getString(R.string.most_view)) || tag.equals(getString(R.string.favourite))) {
                navigationView.setCheckedItem(R.id.nav_home);
                bottomNavigationView(0);
            }
            Objects.requireNonNull(getSupportActionBar()).setTitle(tag);
            super.onBackPressed();
        } else {
            // The exit dialog follows the review flow when it completes, whatever the user did in
            // the review.
            if (reviewInfo != null) {
                manager.launchReviewFlow(MainActivity.this, reviewInfo).addOnCompleteListener(task -> exitDialog());
            } else {
                exitDialog();
            }
        }
    }

    /**
     * The dialog style follows dark mode; the positive button finishes the activity and the
     * negative button's empty handler only dismisses the dialog.
     */
    private void exitDialog() {
        AlertDialog.Builder alertDialog;
        if (ApplicationUtil.isDarkMode()) {
            alertDialog = new AlertDialog.Builder(MainActivity.this, R.style.ThemeDialogDark);
        } else {
            alertDialog = new AlertDialog.Builder(MainActivity.this, R.style.ThemeDialogLight);
        }
        alertDialog.setTitle(getString(R.string.exit));
        alertDialog.setMessage(getString(R.string.sure_exit));
        alertDialog.setPositiveButton(getString(R.string.exit), (dialog, id) -> finish());
        alertDialog.setNegativeButton(getString(R.string.cancel), (dialog, id) -> {
        });
        alertDialog.show();

    }

    @Override
    protected void onResume() {
        // Refreshes the login and profile items each time the activity returns to the foreground,
        // for example after the user comes back from logging in.
        changeLoginName();
        super.onResume();
    }

    /**
     * Runs LoadAbout only when the network is available. When it reports success "1" and
     * isVerified is anything other than "-1", an interstitial ad manager is created with the
     * application context for the type named in Setting.interstitialAdType; any type other than
     * "admob" or "facebook" creates none.
     */
    private void loadAboutData() {
        if (methods.isNetworkAvailable()) {
            LoadAbout loadAbout = new LoadAbout(this, new AboutListener() {
                @Override
                public void onStart() {
                }

                @Override
                public void onEnd(String success, String isVerified, String message) {
                    if (success.equals("1") && !isVerified.equals("-1")) {
                        if (Setting.interstitialAdType.equals("admob")) {
                            new AdManagerAdmobInter(MainActivity.this.getApplicationContext()).createAd();
                        } else if (Setting.interstitialAdType.equals("facebook")) {
                            new AdManagerFB(MainActivity.this.getApplicationContext()).createAd();
                        }
                    }
                }
            });
            loadAbout.execute();
        }
    }
}
