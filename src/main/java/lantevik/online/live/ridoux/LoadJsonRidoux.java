/*
 * Runs in a fixed order: onPreExecute stores the address on the UI thread, doInBackground fetches
 * it off that thread, and onPostExecute reports "1" or "0" to the listener. LoadTaskRidoux builds
 * its own URL from the same Setting.SERVER_URL field, so this task has to run before it.
 */
package lantevik.online.live.ridoux;

import android.content.Context;
import android.os.AsyncTask;

import org.json.JSONObject;

import lantevik.online.live.R;
import lantevik.online.live.interfaces.AboutListener;
import lantevik.online.live.utils.NetworkUtils;
import lantevik.online.live.utils.Setting;

// sets the server's API URL and checks that it answers JSON with the app's root
public class LoadJsonRidoux extends AsyncTask<String, String, String> {

    private final Context context;
    private final AboutListener listener;

    public LoadJsonRidoux(Context context, AboutListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    protected void onPreExecute() {
        // The address is set before the background step starts because doInBackground fetches
        // exactly this value.
        Setting.SERVER_URL = context.getString(R.string.server_url) + Setting.api;
        listener.onStart();
    }

    @Override
    protected String doInBackground(String... strings) {
        try {
            // Any failure yields "0": a network error, a reply that is not JSON, or a JSON object
            // without the root key. Only a parsed object containing Setting.TAG_ROOT yields "1".
            return new JSONObject(NetworkUtils.getRequest(Setting.SERVER_URL)).has(Setting.TAG_ROOT) ? "1" : "0";
        } catch (Exception e) {
            return "0";
        }
    }

    @Override
    protected void onPostExecute(String success) {
        // The two message arguments are always empty; only the first argument carries the result.
        listener.onEnd(success, "", "");
    }
}
