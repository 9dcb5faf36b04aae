/*
 * Shows the signed-in user's name and email from Setting.itemUser. That field must be set before
 * this screen opens, as LoginActivity does on success. If it is null, onCreate throws.
 */
package lantevik.online.live.activity;

import android.os.Bundle;
import android.widget.TextView;

import lantevik.online.live.R;
import lantevik.online.live.utils.Setting;

public class ProfileActivity extends SubScreenActivity {

    @Override
    protected int setLayoutResourceId() {
        return R.layout.activity_profile;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbar(getString(R.string.profile));

        ((TextView) findViewById(R.id.tv_profile_name)).setText(Setting.itemUser.getName());
        ((TextView) findViewById(R.id.tv_profile_email)).setText(Setting.itemUser.getEmail());
    }
}
