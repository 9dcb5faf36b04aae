/*
 * Shows home-screen ItemData in row_home cells and hands each bind to AdapterVideo.bind, so these
 * rows look and respond like the other video lists. The adapter keeps the caller's list, so later
 * changes to it appear once the caller notifies the adapter.
 */
package lantevik.online.live.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import lantevik.online.live.R;
import lantevik.online.live.interfaces.RecyclerViewClickListener;
import lantevik.online.live.item.ItemData;

public class HomeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final ArrayList<ItemData> arrayList;
    private final RecyclerViewClickListener listener;

    public HomeAdapter(ArrayList<ItemData> arrayList, RecyclerViewClickListener listener) {
        this.arrayList = arrayList;
        this.listener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass wraps the inflated
        // row. attachToRoot is false because RecyclerView attaches the view itself.
        return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_home, parent, false)) {};
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        AdapterVideo.bind(holder, arrayList.get(position), listener);
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }
}
