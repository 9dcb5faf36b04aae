/*
 * Static helpers that start the details and category screens, passing ids as intent extras.
 */
package lantevik.online.live.utils;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;

import lantevik.online.live.activity.CatIDActivity;
import lantevik.online.live.activity.player.TVDetailsActivity;
import lantevik.online.live.item.ItemData;

public class NavigationUtil {

    /**
     * Only the id of the item at position goes into the "id" extra. position must lie within the
     * list, or get throws IndexOutOfBoundsException.
     */
    public static void TVDetailsActivity(Activity activity, int position, ArrayList<ItemData> list) {
        activity.startActivity(new Intent(activity, TVDetailsActivity.class)
                .putExtra("id", list.get(position).getId()));
    }

    /**
     * cid and name go in as string extras under the keys "cid" and "name", exactly as given.
     */
    public static void CatIDActivity(Activity activity, String cid, String name) {
        activity.startActivity(new Intent(activity, CatIDActivity.class)
                .putExtra("cid", cid)
                .putExtra("name", name));
    }
}
