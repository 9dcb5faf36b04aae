/*
 * Callbacks around a live TV load; onEnd delivers the status strings, the ItemLiveTv entries and
 * the related ItemData entries.
 */
package lantevik.online.live.interfaces;

import java.util.ArrayList;

import lantevik.online.live.item.ItemData;
import lantevik.online.live.item.ItemLiveTv;

public interface LiveIDListener {
    void onStart();
    void onEnd(String success, String verifyStatus, ArrayList<ItemLiveTv> arrayListLiveTv, ArrayList<ItemData> arrayListLiveRelated);
}
