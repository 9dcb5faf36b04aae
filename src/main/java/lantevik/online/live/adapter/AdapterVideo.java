/*
 * Binds ItemData rows for video lists. The static bind is shared with HomeAdapter, so both lists
 * draw title, image and premium badge the same way.
 */
package lantevik.online.live.adapter;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import lantevik.online.live.R;
import lantevik.online.live.interfaces.RecyclerViewClickListener;
import lantevik.online.live.item.ItemData;

public class AdapterVideo extends AdapterList<ItemData> {

    private final RecyclerViewClickListener listener;

    public AdapterVideo(Activity activity, ArrayList<ItemData> arrayList, RecyclerViewClickListener listener) {
        super(arrayList);
        this.listener = listener;
    }

    @Override
    void onBind(RecyclerView.ViewHolder holder, ItemData item) {
        bind(holder, item, listener);
    }

    static void bind(RecyclerView.ViewHolder holder, ItemData item, RecyclerViewClickListener listener) {
        show(holder.itemView, item.getVideo_title(), item.getVideo_image());
        // The visibility is set in both cases because recycled rows keep the previous item's
        // value. GONE removes the badge's space.
        holder.itemView.findViewById(R.id.tv_premium).setVisibility(item.getIsPremium() ? View.VISIBLE : View.GONE);
        // The listener gets the item captured at bind time and the position read at tap time.
        holder.itemView.setOnClickListener(v -> listener.onClick(item, holder.getAbsoluteAdapterPosition()));
    }
}
