/*
 * Reads the user id and name from the login answer's first item; LoadTask has already copied that
 * item's success and msg into status and message.
 */
package lantevik.online.live.asyncTask;

import org.json.JSONArray;
import org.json.JSONObject;

import lantevik.online.live.interfaces.LoginListener;
import lantevik.online.live.utils.Setting;

public class LoadLogin extends LoadTask<LoginListener> {

    private String userId = "", userName = "";

    public LoadLogin(LoginListener listener, String data) {
        super(listener, listener::onStart, Setting.SERVER_URL, data);
    }

    @Override
    protected void parse(Object root) {
        // An empty array makes o null, so the next call throws and LoadTask reports "0".
        JSONObject o = ((JSONArray) root).optJSONObject(0);
        userId = o.optString("user_id");
        userName = o.optString("user_name");
    }

    @Override
    protected void onPostExecute(String success) {
        listener.onEnd(success, status, message, userId, userName);
    }
}
