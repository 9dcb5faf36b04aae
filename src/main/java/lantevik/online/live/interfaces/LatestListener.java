/*
 * Callbacks around loading a list of ItemData; onEnd carries the status strings, a message and the
 * list.
 */
package lantevik.online.live.interfaces;

import java.util.ArrayList;

import lantevik.online.live.item.ItemData;

public interface LatestListener {
    void onStart();
    void onEnd(String success, String verifyStatus, String message, ArrayList<ItemData> arrayList);
}
