/*
 * Reports a tapped list item together with its position in the list.
 */
package lantevik.online.live.interfaces;

import lantevik.online.live.item.ItemData;

public interface RecyclerViewClickListener {
    void onClick(ItemData itemData, int position);
}
