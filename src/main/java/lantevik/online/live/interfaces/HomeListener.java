/*
 * Callbacks around a home-screen load; onEnd delivers a success flag, the banners, and three item
 * lists: fav_list, latest_list and most_list.
 */
package lantevik.online.live.interfaces;

import java.util.ArrayList;

import lantevik.online.live.item.ItemData;
import lantevik.online.live.item.ItemHomeBanner;

public interface HomeListener {
    void onStart();
    void onEnd(String success, ArrayList<ItemHomeBanner> homeBanners, ArrayList<ItemData> fav_list, ArrayList<ItemData> latest_list, ArrayList<ItemData> most_list);
}
