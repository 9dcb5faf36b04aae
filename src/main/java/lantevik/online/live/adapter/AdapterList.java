/*
 * Backs a RecyclerView grid from a shared list in which null entries mark ad slots, followed by an
 * optional progress footer at index arrayList.size(). getItemViewType picks the row kind from the
 * position and the entry, and onCreateViewHolder builds the matching view. onBindViewHolder passes
 * only real items to the subclass's onBind. hideHeader removes the footer and redraws every row.
 */
package lantevik.online.live.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import lantevik.online.live.R;
import lantevik.online.live.utils.Methods;

// Grid shared by AdapterVideo and AdapterCat: item rows, native-ad slots (null entries) and a "loading more" footer.
public abstract class AdapterList<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int VIEW_ITEM = 0, VIEW_FOOTER = 1;
    public static final int VIEW_AD = 1000;
    /**
     * The constructor keeps the caller's list itself, so items the caller adds show up only after
     * the caller notifies this adapter.
     */
    final ArrayList<T> arrayList;
    private boolean isFooter = true;

    AdapterList(ArrayList<T> arrayList) {
        this.arrayList = arrayList;
    }

    abstract void onBind(RecyclerView.ViewHolder holder, T item);

    /**
     * Fills a row's title text and loads its image URL through the shared Picasso, showing the
     * placeholder until the image arrives.
     */
    static void show(View view, String title, String image) {
        ((TextView) view.findViewById(R.id.tv_item)).setText(title);
        Methods.picasso(view.getContext()).load(image).placeholder(R.drawable.placeholder).into((ImageView) view.findViewById(R.id.iv_item));
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        if (viewType == VIEW_FOOTER) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_progress, parent, false);
        } else if (viewType >= VIEW_AD) {
            // An ad slot gets an empty FrameLayout, and nothing is bound into it.
            view = new FrameLayout(parent.getContext());
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_video, parent, false);
        }
        return new RecyclerView.ViewHolder(view) {};
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Footer and ad rows are skipped, so onBind never receives a null entry or the
        // out-of-range footer index.
        if (getItemViewType(position) == VIEW_ITEM) {
            onBind(holder, arrayList.get(position));
        }
    }

    @Override
    public int getItemCount() {
        // For example, 10 entries with the footer on give 11 rows, and position 10 is the footer.
        return arrayList.size() + (isFooter ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        // The footer check must come first, because arrayList.get(size) would throw for the
        // footer's index.
        if (isHeader(position)) {
            return VIEW_FOOTER;
        }
        // VIEW_AD is 1000, so ad rows land in onCreateViewHolder's viewType >= VIEW_AD branch.
        return arrayList.get(position) == null ? VIEW_AD : VIEW_ITEM;
    }

    public boolean isHeader(int position) {
        return position == arrayList.size();
    }

    public void hideHeader() {
        // Nothing here sets isFooter back to true, so after this call the adapter has no footer
        // for the rest of its life.
        isFooter = false;
        notifyDataSetChanged();
    }

    public void destroyNativeAds() {
        // the native-ad stand-in never fills: nothing to destroy
    }
}
