/*
 * Runs the launch screen as a chain of asynchronous checks, each started from the listener of the
 * one before. LoadJsonRidoux runs first. After a network check comes LoadAbout, then setSaveData,
 * which either validates the API key through LoadTaskRidoux or compares it with the stored one.
 * Last comes loadSettings, which chooses between the login screen, auto-login and going straight
 * in. The static Setting fields are the shared state: saved preferences are copied into them in
 * onCreate, and later branches read flags such as showUpdateDialog, appVersion, isAppMaintenance
 * and apikey. A path ends by starting another activity and finishing, or by showing a dialog the
 * user cannot cancel.
 */
package lantevik.online.live.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;

import com.facebook.AccessToken;
import com.google.firebase.auth.FirebaseAuth;
import com.startapp.sdk.adsbase.StartAppAd;

import lk.lantevik.androidsdk.Lantevik;
import lk.lantevik.androidsdk.ProSplashActivity;
import lk.lantevik.androidsdk.interfaces.ProductListener;

import lantevik.online.live.R;
import lantevik.online.live.asyncTask.LoadAbout;
import lantevik.online.live.asyncTask.LoadLogin;
import lantevik.online.live.interfaces.AboutListener;
import lantevik.online.live.interfaces.LoginListener;
import lantevik.online.live.item.ItemUser;
import lantevik.online.live.ridoux.LoadJsonRidoux;
import lantevik.online.live.ridoux.LoadTaskRidoux;
import lantevik.online.live.utils.Methods;
import lantevik.online.live.utils.Setting;
import lantevik.online.live.utils.SharedPref;

public class SplashActivity extends ProSplashActivity {

    private Methods methods;
    private SharedPref sharedPref;
    private Lantevik lantevik;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Preferences are copied into Setting before super.onCreate runs, so anything the base
        // call reaches already sees the saved theme, bar, colour and grid values.
        lantevik = new Lantevik(this);
        sharedPref = new SharedPref(this);
        Setting.isDarkMode = sharedPref.getDarkMode();
        Setting.isDarkModeTheme = sharedPref.getModeTheme();
        Setting.isStatusBar = sharedPref.getStatusBar();
        Setting.isToolBarColor = sharedPref.getToolbar_Color();
        Setting.isColor = sharedPref.getColor();
        Setting.grid = sharedPref.getGrid();
        super.onCreate(savedInstanceState);
        // Turns off the ad SDK's own splash screen so it does not appear on top of this one.
        StartAppAd.disableSplash();

        methods = new Methods(this);

        // One animation instance drives both the logo card and its text, so the two scale
        // together.
        Animation myAnim = AnimationUtils.loadAnimation(this, R.anim.smalltobig);
        CardView cardView = findViewById(R.id.logo);
        cardView.startAnimation(myAnim);
        TextView cardViewText = findViewById(R.id.logo_text);
        cardViewText.startAnimation(myAnim);

        // First link in the chain. Only a success value of "1" moves on. Any other value shows a
        // toast and then the server-error dialog, whose Try again button restarts at
        // loadAboutData, not at this loader.
        new LoadJsonRidoux(SplashActivity.this, new AboutListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onEnd(String success, String user_exit, String message) {
                if (success.equals("1")) {
                    loadAboutData();
                } else {
                    Toast.makeText(getApplicationContext(), "Json file is invalid or server is down.", Toast.LENGTH_LONG).show();
                    errorDialog(getString(R.string.server_error), getString(R.string.server_no_conn));
                }
            }
        }).execute();
    }

    /**
     * Gives the base activity the saved theme mode, the same value copied into
     * Setting.isDarkModeTheme in onCreate.
     */
    @Override
    protected int setDarkMode() {
        return new SharedPref(this).getModeTheme();
    }

    @Override
    protected int setLayoutResourceId() {
        return R.layout.activity_splash;
    }

    /**
     * Without a network connection it shows a dialog titled internet_not_connected, which offers
     * Try again. With a connection, LoadAbout reports a success and a status. A success other than
     * "1" gives a server error that can be retried. A status of "-1" gives the unauthorised dialog
     * with the server's message and only an Exit button. Otherwise the flow moves to the update
     * screen or to setSaveData. This method is also re-entered from the dialog's retry and after
     * an API key mismatch.
     */
    private void loadAboutData(){
        if (methods.isNetworkAvailable()) {
            new LoadAbout(SplashActivity.this, new AboutListener() {
                @Override
                public void onStart() {
                }

                @Override
                public void onEnd(String success, String status, String message) {
                    if (success.equals("1")) {
                        if (!status.equals("-1")) {
                            // If showUpdateDialog is true and appVersion is not 2 (for example 3),
                            // UpdateActivity starts and this activity finishes, so setSaveData and
                            // the login steps do not run on this launch.
                            if (Setting.showUpdateDialog && (2 != Setting.appVersion)) {
                                Intent intent = new Intent(SplashActivity.this, UpdateActivity.class);
                                startActivity(intent);
                                finish();
                            } else {
                                setSaveData();
                            }
                        } else {
                            errorDialog(getString(R.string.error_unauth_access), message);
                        }
                    } else {
                        errorDialog(getString(R.string.server_error), getString(R.string.server_no_conn));
                    }
                }
            }).execute();
        } else {
            errorDialog(getString(R.string.internet_not_connected), getString(R.string.internet_not_connected));
        }
    }

    /**
     * On a first run (lantevik.IsFirst()), Setting.apikey is sent through LoadTaskRidoux. An
     * isPurchasedApp of "-1" ends in the unauthorised dialog with Exit only. A success other than
     * "1" ends in the server-error dialog, which can be retried. Any other result continues to
     * loadSettings. On later runs the network is skipped when Setting.apikey equals the stored
     * lantevik.getApiKey().
     */
    public void setSaveData(){
        if (lantevik.IsFirst()){
            new LoadTaskRidoux(this, new ProductListener() {
                @Override
                public void onStart() {
                }

                @Override
                public void onEnd(String success, String isPurchasedApp, String message) {
                    if (success.equals("1")) {
                        if (!isPurchasedApp.equals("-1")) {
                            loadSettings();
                        } else {
                            errorDialog(getString(R.string.error_unauth_access), message);
                        }
                    } else {
                        errorDialog(getString(R.string.server_error), getString(R.string.server_no_conn));
                    }
                }
            }, Setting.apikey).execute();
        } else {
            if (Setting.apikey.equals(lantevik.getApiKey())) {
                loadSettings();
            } else {
                // Stored key differs: mark as first run and validate again
                lantevik.setFirst();
                // The flow loops back through loadAboutData into setSaveData, whose first-run
                // branch then checks the key again.
                loadAboutData();
                methods.showSnackBar("Please wait a minute", true);
            }
        }
    }

    /**
     * A first launch (getIsFirst) goes to openLoginActivity. Otherwise, with auto-login on and a
     * network, a facebook login needs a current AccessToken and a google login needs a
     * FirebaseAuth user. If that session is missing, auto-login is switched off and the main
     * screen opens without logging in. Any other login type logs in as "normal" with an empty
     * authID. Offline auto-login skips the server and goes on after getUserDetails.
     */
    public void loadSettings() {
        if (sharedPref.getIsFirst()) {
            openLoginActivity();
        } else {
            if (sharedPref.getIsAutoLogin()) {
                if (methods.isNetworkAvailable()) {
                    if (sharedPref.getLoginType().equals("facebook")) {
                        if (AccessToken.getCurrentAccessToken() != null) {
                            loadLogin("facebook", sharedPref.getAuthID());
                        } else {
                            sharedPref.setIsAutoLogin(false);
                            openMainActivity();
                        }
                    } else if (sharedPref.getLoginType().equals("google")) {
                        if (FirebaseAuth.getInstance().getCurrentUser() != null) {
                            loadLogin("google", sharedPref.getAuthID());
                        } else {
                            sharedPref.setIsAutoLogin(false);
                            openMainActivity();
                        }
                    } else {
                        loadLogin("normal", "");
                    }
                } else {
                    sharedPref.getUserDetails();
                    openMainActivity();
                }
            } else {
                // Without auto-login the splash stays on screen for 2000 ms before
                // openMainActivity runs.
                new Handler().postDelayed(this::openMainActivity, 2000);
            }
        }
    }

    /**
     * Builds a user_login request from the stored email and password plus the given authID and
     * type. Setting.itemUser and isLogged are set only when both success and verifyStatus are "1".
     * openMainActivity runs whatever the result, so a failed login continues logged out. Without a
     * network only a toast is shown and no navigation happens.
     */
    private void loadLogin(String type, String authID){
        if (methods.isNetworkAvailable()) {
            new LoadLogin(new LoginListener() {
                @Override
                public void onStart() {
                }

                @Override
                public void onEnd(String success, String verifyStatus, String message, String userId, String isPasswordRequired) {
                    if (success.equals("1") && verifyStatus.equals("1")) {
                        Setting.itemUser = new ItemUser(userId, isPasswordRequired, sharedPref.getEmail(), "", authID, type);
                        Setting.isLogged = true;
                    }
                    openMainActivity();
                }
            }, methods.getAPIRequest("user_login", 0, authID, "", type, sharedPref.getEmail(), sharedPref.getPassword(), "", "", "", "", "", "")).execute();
        } else {
            Toast.makeText(this, getString(R.string.internet_not_connected), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The API key is checked again on every entry. On a match the choice is made in priority
     * order: the update screen (same condition as in loadAboutData), then maintenance, then
     * MainActivity. On a mismatch the first-run mark is set and the flow restarts at
     * loadAboutData.
     */
    private void openMainActivity() {
        if (Setting.apikey.equals(lantevik.getApiKey())) {
            Intent intent;
            if (Setting.showUpdateDialog && (2 != Setting.appVersion)) {
                intent = new Intent(this, UpdateActivity.class);
            } else if (Setting.isAppMaintenance) {
                intent = new Intent(this, MaintenanceActivity.class);
            } else {
                intent = new Intent(this, MainActivity.class);
            }
            // CLEAR_TOP removes any activities above an existing instance of the target in the
            // task, so the target is not stacked twice.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        } else {
            lantevik.setFirst();
            loadAboutData();
            methods.showSnackBar("Please wait a minute", true);
        }
    }

    /**
     * Reached from loadSettings when getIsFirst is true. The update and maintenance screens take
     * priority over login. Clearing the first-run flag before LoginActivity starts sends the next
     * launch through the auto-login branch of loadSettings.
     */
    private void openLoginActivity() {
        if (Setting.showUpdateDialog && (2 != Setting.appVersion)) {
            startActivity(new Intent(this, UpdateActivity.class));
            finish();
        } else if(Setting.isAppMaintenance) {
            startActivity(new Intent(this, MaintenanceActivity.class));
            finish();
        } else {
            if (sharedPref.getIsFirst()) {
                sharedPref.setIsFirst(false);
                Intent intent = new Intent(this, LoginActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("from", "");
                startActivity(intent);
                finish();
            } else {
                openMainActivity();
            }
        }
    }

    /**
     * The dialog style follows Setting.isDarkMode. Because the dialog cannot be cancelled, the
     * user must pick a button. Try again is added only when the title equals the
     * internet_not_connected or server_error string, and it always restarts at loadAboutData.
     * Unauthorised dialogs get only Exit, which finishes the activity.
     */
    private void errorDialog(String title, String msg) {
        AlertDialog.Builder alertDialog;
        if (Setting.isDarkMode) {
            alertDialog = new AlertDialog.Builder(this, R.style.ThemeDialogDark);
        } else {
            alertDialog = new AlertDialog.Builder(this, R.style.ThemeDialogLight);
        }
        alertDialog.setTitle(title);
        alertDialog.setMessage(msg);
        alertDialog.setCancelable(false);
        if (title.equals(getString(R.string.internet_not_connected)) || title.equals(getString(R.string.server_error))) {
            alertDialog.setNegativeButton(getString(R.string.try_again), (dialog, which) -> loadAboutData());
        }
        alertDialog.setPositiveButton(getString(R.string.exit), (dialog, which) -> finish());
        alertDialog.show();
    }
}
