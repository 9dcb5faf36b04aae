package lantevik.online.live.asyncTask;

import android.os.AsyncTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

import lantevik.online.live.item.ItemData;
import lantevik.online.live.utils.NetworkUtils;
import lantevik.online.live.utils.Setting;

// Shared work of the Load* tasks: tell the caller it starts, POST the request, read the answer's root, note the first item's success/msg.
public abstract class LoadTask<L> extends AsyncTask<String, String, String> {

    protected final L listener;
    private final Runnable onStart;
    private final String url, data;
    // status: the first item's "success" ("-1" = sign-check refusal), "0" after an error; message: its "msg"
    protected String status = "1", message = "";

    protected LoadTask(L listener, Runnable onStart, String url, String data) {
        this.listener = listener;
        this.onStart = onStart;
        this.url = url;
        this.data = data;
    }

    // reads the root value (JSONArray or JSONObject) of an accepted answer, in the background
    protected void parse(Object root) throws JSONException {
    }

    @Override
    protected void onPreExecute() {
        onStart.run();
    }

    @Override
    protected String doInBackground(String... strings) {
        try {
            Object root = new JSONObject(NetworkUtils.postRequest(url, data)).get(Setting.TAG_ROOT);
            JSONObject first = root instanceof JSONArray ? ((JSONArray) root).optJSONObject(0) : null;
            if (first != null) {
                status = first.optString(Setting.TAG_SUCCESS, status);
                message = first.optString(Setting.TAG_MSG);
            }
            if (!status.equals("-1")) {
                parse(root);
            }
            return "1";
        } catch (Exception e) {
            status = "0";
            return "0";
        }
    }

    static ArrayList<ItemData> items(JSONArray array) throws JSONException {
        ArrayList<ItemData> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject o = array.getJSONObject(i);
            list.add(new ItemData(o.getString("id"), o.getString("live_title"), o.getString("image"), flag(o, "is_premium")));
        }
        return list;
    }

    // "1" / "true" → true
    static boolean flag(JSONObject o, String key) {
        String value = o.optString(key);
        return value.equals("1") || value.equals("true");
    }
}
