/*
 * Builds a request from the app's key and package name, encodes it as Base64 JSON, and sends it to
 * licence.php next to the API script. The result goes to a ProductListener. Setting.SERVER_URL
 * must already be set, as LoadJsonRidoux does, or the URL is wrong.
 */
package lantevik.online.live.ridoux;

import android.content.Context;

import com.google.gson.JsonObject;

import lantevik.online.live.asyncTask.LoadTask;
import lantevik.online.live.utils.API;
import lantevik.online.live.utils.Setting;

import lk.lantevik.androidsdk.interfaces.ProductListener;

// the licence check of the app's key: onEnd("1", answer's success, msg), or ("0", "0", "") on error
public class LoadTaskRidoux extends LoadTask<ProductListener> {

    public LoadTaskRidoux(Context context, ProductListener listener, String apikey) {
        // String.replace swaps every occurrence of Setting.api for licence.php, not just the
        // trailing one.
        super(listener, listener::onStart, Setting.SERVER_URL.replace(Setting.api, "licence.php"), request(context, apikey));
    }

    private static String request(Context context, String apikey) {
        JsonObject json = new JsonObject();
        json.addProperty("api_key", apikey);
        json.addProperty("package_name", context.getPackageName());
        // The JSON text is Base64-encoded before sending, so the body travels as a single plain
        // text value.
        return API.toBase64(json.toString());
    }

    @Override
    protected void onPostExecute(String success) {
        // Passes the status and message fields held by LoadTask through unchanged.
        listener.onEnd(success, status, message);
    }
}
