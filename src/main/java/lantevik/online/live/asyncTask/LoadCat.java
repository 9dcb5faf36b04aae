/*
 * Turns the server's category answer into ItemCat objects. LoadTask posts the request and passes
 * the root array to parse in the background. onPostExecute then hands the result code, status,
 * message and list to the listener.
 */
package lantevik.online.live.asyncTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

import lantevik.online.live.interfaces.CatListener;
import lantevik.online.live.item.ItemCat;
import lantevik.online.live.utils.Setting;

public class LoadCat extends LoadTask<CatListener> {

    private final ArrayList<ItemCat> arrayList = new ArrayList<>();

    public LoadCat(CatListener listener, String data) {
        super(listener, listener::onStart, Setting.SERVER_URL, data);
    }

    @Override
    protected void parse(Object root) throws JSONException {
        JSONArray array = (JSONArray) root;
        for (int i = 0; i < array.length(); i++) {
            JSONObject o = array.getJSONObject(i);
            // A missing key throws, and LoadTask reports "0". Categories read before that point
            // stay in the list.
            arrayList.add(new ItemCat(o.getString("cid"), o.getString("category_name"), o.getString("category_image")));
        }
    }

    @Override
    protected void onPostExecute(String success) {
        listener.onEnd(success, status, message, arrayList);
    }
}
