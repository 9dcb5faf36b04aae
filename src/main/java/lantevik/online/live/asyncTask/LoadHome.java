/*
 * Reads the home answer, a single object rather than an array, into banners and three ItemData
 * lists: favourite, latest and most viewed. Since the root is not an array, LoadTask takes no
 * success or msg from it. The listener receives only the result code and the lists.
 */
package lantevik.online.live.asyncTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

import lantevik.online.live.interfaces.HomeListener;
import lantevik.online.live.item.ItemData;
import lantevik.online.live.item.ItemHomeBanner;
import lantevik.online.live.utils.Setting;

public class LoadHome extends LoadTask<HomeListener> {

    private final ArrayList<ItemHomeBanner> banners = new ArrayList<>();
    private ArrayList<ItemData> favList = new ArrayList<>(), latestList = new ArrayList<>(), mostList = new ArrayList<>();

    public LoadHome(HomeListener listener, String data) {
        super(listener, listener::onStart, Setting.SERVER_URL, data);
    }

    @Override
    protected void parse(Object root) throws JSONException {
        JSONObject home = (JSONObject) root;
        JSONArray array = home.getJSONArray("home_banner");
        for (int i = 0; i < array.length(); i++) {
            JSONObject o = array.getJSONObject(i);
            banners.add(new ItemHomeBanner(o.getString("bid"), o.getString("banner_title"), o.getString("banner_image")));
        }
        // items builds fresh lists that replace the empty ones created with the fields. If parsing
        // stops early, the lists not yet reached stay empty, never null.
        favList = items(home.getJSONArray("favourite"));
        latestList = items(home.getJSONArray("latest"));
        mostList = items(home.getJSONArray("most_viewed"));
    }

    @Override
    protected void onPostExecute(String success) {
        listener.onEnd(success, banners, favList, latestList, mostList);
    }
}
