/*
 * Signs a user in with email and password. attemptLogin checks the fields and the network in order
 * and stops at the first problem; loadLogin then sends a "user_login" request through LoadLogin. A
 * successful, verified answer stores the user in the static Setting fields and in SharedPref, then
 * closes the screen. Other answers show a dialog or an error toast.
 */
package lantevik.online.live.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Patterns;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import es.dmoral.toasty.Toasty;

import lantevik.online.live.R;
import lantevik.online.live.asyncTask.LoadLogin;
import lantevik.online.live.interfaces.LoginListener;
import lantevik.online.live.item.ItemUser;
import lantevik.online.live.utils.Methods;
import lantevik.online.live.utils.Setting;
import lantevik.online.live.utils.SharedPref;

public class LoginActivity extends SubScreenActivity {

    private Methods methods;
    private EditText et_email, et_password;
    private CheckBox cb_remember;
    private Button btn_login;

    @Override
    protected int setLayoutResourceId() {
        return R.layout.activity_login;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        methods = new Methods(this);

        setToolbar(getString(R.string.login));

        et_email = findViewById(R.id.et_login_email);
        et_password = findViewById(R.id.et_login_password);
        cb_remember = findViewById(R.id.cb_remember);
        btn_login = findViewById(R.id.btn_login);
        btn_login.setOnClickListener(view -> attemptLogin());
    }

    /**
     * The email is trimmed but the password is not, so spaces in a password are kept. Each tap
     * shows one error: an empty email, for example, is reported before the password is checked.
     */
    private void attemptLogin() {
        String email = et_email.getText().toString().trim();
        String password = et_password.getText().toString();
        if (email.isEmpty()) {
            et_email.setError(getString(R.string.enter_email));
        } else if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            et_email.setError(getString(R.string.invalid_email));
        } else if (password.isEmpty()) {
            et_password.setError(getString(R.string.enter_password));
        } else if (!methods.isNetworkAvailable()) {
            Toasty.error(this, getString(R.string.internet_not_connected), Toast.LENGTH_SHORT, false).show();
        } else {
            loadLogin(email, password);
        }
    }

    private void loadLogin(String email, String password) {
        new LoadLogin(new LoginListener() {
            @Override
            public void onStart() {
                // The button stays disabled while the request runs, so a second tap cannot send a
                // second login.
                btn_login.setEnabled(false);
            }

            @Override
            public void onEnd(String success, String verifyStatus, String message, String userId, String userName) {
                btn_login.setEnabled(true);
                // Both values must be "1". A status of "-1" opens the verify dialog. Any other
                // result, including a failed request (success "0"), shows the error toast with
                // whatever message arrived.
                if (success.equals("1") && verifyStatus.equals("1")) {
                    boolean remember = cb_remember.isChecked();
                    Setting.itemUser = new ItemUser(userId, userName, email, "", "", "normal");
                    Setting.isLogged = true;
                    SharedPref sharedPref = new SharedPref(LoginActivity.this);
                    // The checkbox value goes to setLoginDetails along with the password, and it
                    // also sets auto-login.
                    sharedPref.setLoginDetails(Setting.itemUser, remember, password, "normal");
                    sharedPref.setIsAutoLogin(remember);
                    Toasty.success(LoginActivity.this, message, Toast.LENGTH_SHORT, true).show();
                    // MainActivity is started only when the caller put an empty "from" extra. A
                    // missing extra gives null, and "".equals(null) is false, so a plain launch or
                    // PurchasesActivity's "app" returns to the previous screen.
                    if ("".equals(getIntent().getStringExtra("from"))) {
                        startActivity(new Intent(LoginActivity.this, MainActivity.class));
                    }
                    finish();
                } else if (verifyStatus.equals("-1")) {
                    methods.getVerifyDialog(getString(R.string.error_unauth_access), message);
                } else {
                    Toasty.error(LoginActivity.this, message, Toast.LENGTH_SHORT, false).show();
                }
            }
        }, methods.getAPIRequest("user_login", 0, "", "", "normal", email, password, "", "", "", "", "", "")).execute();
    }
}
