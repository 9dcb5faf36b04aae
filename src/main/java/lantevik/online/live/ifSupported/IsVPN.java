/*
 * When VPN blocking is enabled, checks whether the active network runs over a VPN. If it does, the
 * code opens VPNActivity and finishes the calling activity.
 */
package lantevik.online.live.ifSupported;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;

import lantevik.online.live.activity.VPNActivity;
import lantevik.online.live.utils.Setting;

public class IsVPN {

    public static void ifSupported(Activity activity) {
        if (Setting.isVpnBlock) {
            ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
            // caps can be null, for example when no network is active; the check below treats that
            // as no VPN.
            NetworkCapabilities caps = cm.getNetworkCapabilities(cm.getActiveNetwork());
            if (caps != null && caps.hasTransport(NetworkCapabilities.TRANSPORT_VPN)) {
                activity.startActivity(new Intent(activity, VPNActivity.class));
                // Finishing removes the blocked activity from the back stack, so Back does not
                // return to it.
                activity.finish();
            }
        }
    }
}
