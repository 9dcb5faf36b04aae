/*
 * Reads one channel's answer, an object holding "live_data" and "related", into ItemLiveTv items
 * and a related ItemData list. Because the root is an object, status stays "1" unless the request
 * fails. onPostExecute passes the result code, status and both lists to the listener.
 */
package lantevik.online.live.asyncTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

import lantevik.online.live.interfaces.LiveIDListener;
import lantevik.online.live.item.ItemData;
import lantevik.online.live.item.ItemLiveTv;
import lantevik.online.live.utils.Setting;

public class LoadLiveID extends LoadTask<LiveIDListener> {

    private final ArrayList<ItemLiveTv> arrayListLive = new ArrayList<>();
    private ArrayList<ItemData> arrayListRelated = new ArrayList<>();

    public LoadLiveID(LiveIDListener listener, String data) {
        super(listener, listener::onStart, Setting.SERVER_URL, data);
    }

    @Override
    protected void parse(Object root) throws JSONException {
        JSONObject live = (JSONObject) root;
        JSONArray array = live.getJSONArray("live_data");
        for (int i = 0; i < array.length(); i++) {
            JSONObject o = array.getJSONObject(i);
            // The two flags go through flag, so only "1" or "true" counts as set and a missing
            // flag is false. A missing text field throws and ends the parse.
            arrayListLive.add(new ItemLiveTv(o.getString("id"), o.getString("live_title"), o.getString("live_url"),
                    o.getString("image"), o.getString("live_type"), o.getString("live_description"),
                    o.getString("total_views"), flag(o, "is_premium"), flag(o, "is_favorite")));
        }
        arrayListRelated = items(live.getJSONArray("related"));
    }

    @Override
    protected void onPostExecute(String success) {
        listener.onEnd(success, status, arrayListLive, arrayListRelated);
    }
}
