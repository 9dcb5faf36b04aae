/*
 * Turns a plain array answer into ItemData through LoadTask.items. The listener receives the
 * result code, the first item's success and msg, and the list.
 */
package lantevik.online.live.asyncTask;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;

import lantevik.online.live.interfaces.LatestListener;
import lantevik.online.live.item.ItemData;
import lantevik.online.live.utils.Setting;

public class LoadVideo extends LoadTask<LatestListener> {

    private ArrayList<ItemData> arrayList = new ArrayList<>();

    public LoadVideo(LatestListener listener, String data) {
        super(listener, listener::onStart, Setting.SERVER_URL, data);
    }

    @Override
    protected void parse(Object root) throws JSONException {
        // parse is skipped when status is "-1", so the listener then receives the empty starting
        // list.
        arrayList = items((JSONArray) root);
    }

    @Override
    protected void onPostExecute(String success) {
        listener.onEnd(success, status, message, arrayList);
    }
}
