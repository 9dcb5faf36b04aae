/*
 * Binds categories to list rows, drawing name and image with AdapterList's shared show, and
 * reports taps to an InterAdListener.
 */
package lantevik.online.live.adapter;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import lantevik.online.live.interfaces.InterAdListener;
import lantevik.online.live.item.ItemCat;

public class AdapterCat extends AdapterList<ItemCat> {

    private final InterAdListener listener;

    public AdapterCat(Activity activity, ArrayList<ItemCat> arrayList, InterAdListener listener) {
        super(arrayList);
        this.listener = listener;
    }

    @Override
    void onBind(RecyclerView.ViewHolder holder, ItemCat item) {
        show(holder.itemView, item.getCat_name(), item.getCat_image());
        // The position is read when the row is tapped, not when it is bound, so it stays correct
        // after items move. The second argument is always empty.
        holder.itemView.setOnClickListener(v -> listener.onClick(holder.getAbsoluteAdapterPosition(), ""));
    }
}
