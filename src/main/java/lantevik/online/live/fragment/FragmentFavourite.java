/*
 * Shows the current user's favourite videos in a grid, loading one page at a time. The grid has 3
 * columns when Setting.grid is 1 and 2 otherwise; ad and header rows span the full width. getData
 * runs LoadVideo with a get_favourite_post request for the current page and the user id from
 * Setting.itemUser, and onEnd appends results with null ad slots before setAdapter builds or
 * refreshes the adapter. Endless scrolling requests further pages until one comes back empty.
 * setEmpty switches between the grid and an error panel whose retry button calls getData.
 */
package lantevik.online.live.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;

import lantevik.online.live.R;
import lantevik.online.live.adapter.AdapterVideo;
import lantevik.online.live.asyncTask.LoadVideo;
import lantevik.online.live.interfaces.LatestListener;
import lantevik.online.live.item.ItemData;
import lantevik.online.live.utils.EndlessRecyclerViewScrollListener;
import lantevik.online.live.utils.Methods;
import lantevik.online.live.utils.NavigationUtil;
import lantevik.online.live.utils.Setting;

public class FragmentFavourite extends Fragment {
    private RecyclerView rv;
    private ProgressBar pb;
    private FrameLayout frameLayout;
    private FloatingActionButton fab;
    /**
     * isScroll switches setAdapter from building a new adapter to notifying the existing one; it
     * is set on the first scroll load and never cleared. isOver is set by an empty page and stops
     * further requests.
     */
    private Boolean isScroll = false, isOver = false;
    /**
     * Shared with the adapter, and also passed to TVDetailsActivity on a tap; null entries are ad
     * slots.
     */
    private ArrayList<ItemData> arrayList;
    private AdapterVideo adapter;
    /**
     * Next page to request; increases only after a non-empty page.
     */
    private int page = 1;
    private String error_msg;
    private FragmentManager fm;
    private GridLayoutManager grid;
    private Methods methods;

    public FragmentFavourite() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_favourite, container, false);

        setHasOptionsMenu(true);
        fm = getFragmentManager();

        // Opens the details screen with the full list and the tapped position, so the position
        // must be an index into arrayList, ad slots included.
        methods = new Methods(getActivity(), (position, type) -> NavigationUtil.TVDetailsActivity(getActivity(),position, arrayList));

        arrayList = new ArrayList<>();

        frameLayout = rootView.findViewById(R.id.fl_empty);
        pb = rootView.findViewById(R.id.pb);
        fab = rootView.findViewById(R.id.fab);
        rv = rootView.findViewById(R.id.rv);
        rv.setHasFixedSize(true);


        // Setting.grid 1 selects three columns; any other value gives two.
        if (Setting.grid == 1) {
            grid = new GridLayoutManager(getActivity(), 3);
            grid.setSpanCount(3);
        } else {
            grid = new GridLayoutManager(getActivity(), 2);
            grid.setSpanCount(2);
        }

        grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Ad view types and headers take every span of the current column count; plain
                // items take one.
                return adapter.getItemViewType(position) >= AdapterVideo.VIEW_AD || adapter.isHeader(position) ? grid.getSpanCount() : 1;
            }
        });
        rv.setLayoutManager(grid);

        rv.addOnScrollListener(new EndlessRecyclerViewScrollListener(grid) {
            @Override
            public void onLoadMore(int current_page, int totalItemsCount) {
                if (getActivity() != null) {
                    // Before the end, each load-more request fetches the next page; afterwards it
                    // only calls hideHeader.
                    if (!isOver) {
                        // Triggered only when new data needs to be appended to the list
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // The flag must be set before getData so the reply is appended
                                // with a notify instead of a new adapter. The zero-delay post runs
                                // the load on a later main-looper turn, outside the scroll
                                // callback.
                                isScroll=true;
                                getData();
                            }
                        }, 0);
                    }else {
                        adapter.hideHeader();
                    }
                }
            }
        });

        rv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // The back-to-top button shows only from first visible position 7 onward.
                if (grid.findFirstVisibleItemPosition() > 6) {
                    fab.show();
                } else {
                    fab.hide();
                }
            }
        });


        fab.setOnClickListener(v -> rv.smoothScrollToPosition(0));

        getData();

        return rootView;
    }

    private void getData() {
        // Offline, no request is sent and the internet error panel appears.
        if (methods.isNetworkAvailable()) {
            LoadVideo loadVideo = new LoadVideo(new LatestListener() {
                @Override
                public void onStart() {
                    // The spinner appears only for the first page; it is hidden later by setEmpty.
                    if (arrayList.size() == 0) {
                        pb.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onEnd(String success, String verifyStatus, String message,  ArrayList<ItemData> arrayList) {
                    if (getActivity() != null) {
                        // "1" with a verifyStatus other than "-1" is a usable reply; "-1" shows
                        // the unauthorized dialog with the server text and leaves the list
                        // unchanged.
                        if (success.equals("1")) {

                            if (!verifyStatus.equals("-1")) {
                                if (arrayList.size() == 0) {
                                    // An empty page ends paging. On the first page adapter is
                                    // still null, so hideHeader throws and is caught. The no-data
                                    // panel shows only if nothing was loaded earlier.
                                    isOver = true;
                                    try {
                                        adapter.hideHeader(); //show no more data
                                    }catch (Exception e){
                                        e.printStackTrace();
                                    }
                                    error_msg = getString(R.string.not_data);
                                    setEmpty();
                                } else {

                                    // The outer list is reached through FragmentFavourite.this
                                    // because the parameter shadows it. Items are counted since
                                    // the last null in the whole list: with nativeAdShow 3, after
                                    // three items size is 3, lastAdIndex -1, 3 % 3 == 0, so a null
                                    // lands at index 3. No slot follows the batch's last item.
                                    for (int i = 0; i < arrayList.size(); i++) {
                                        FragmentFavourite.this.arrayList.add(arrayList.get(i));
                                        if (Setting.isNativeAd) {
                                            int lastAdIndex = FragmentFavourite.this.arrayList.lastIndexOf(null);
                                            if ((FragmentFavourite.this.arrayList.size() - (lastAdIndex + 1)) % Setting.nativeAdShow == 0) {
                                                if ((arrayList.size() - 1) != i) { // don't add if last item
                                                    FragmentFavourite.this.arrayList.add(null); // ad slot every 'nativeAdShow' items
                                                }
                                            }
                                        } // if not ad don't add null
                                    }

                                    // Advanced only on a non-empty page, so a retry asks for the
                                    // same page again.
                                    page = page + 1;

                                    // The spinner is not hidden here; on the first load setAdapter
                                    // calls setEmpty, which hides it.
                                    setAdapter();
                                }
                            } else {
                                methods.getVerifyDialog(getString(R.string.error_unauth_access), message);
                            }
                        } else {
                            error_msg = getString(R.string.server_no_conn);
                            setEmpty();
                        }
                    }
                }

            }, methods.getAPIRequest("get_favourite_post", page, "", "", "", "","",
                    "", "", "", Setting.itemUser.getId(),"",""));
            loadVideo.execute();
        } else {
            error_msg = getString(R.string.internet_not_connected);
            setEmpty();
        }
    }

    private void setEmpty() {
        // Any loaded item keeps the grid visible, whatever error message is stored.
        if (arrayList.size() > 0) {
            rv.setVisibility(View.VISIBLE);
            pb.setVisibility(View.INVISIBLE);
            frameLayout.setVisibility(View.GONE);
        } else {
            pb.setVisibility(View.INVISIBLE);
            rv.setVisibility(View.GONE);
            frameLayout.setVisibility(View.VISIBLE);
            // Keeps a single error layout in the panel across repeated failures.
            frameLayout.removeAllViews();

            LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View rowView;
            if (error_msg.equals(getString(R.string.not_data))) {
                rowView = inflater.inflate(R.layout.layout_err_nodata, null);
            } else if (error_msg.equals(getString(R.string.internet_not_connected))) {
                rowView = inflater.inflate(R.layout.layout_err_internet, null);
            } else if (error_msg.equals(getString(R.string.server_no_conn))) {
                rowView = inflater.inflate(R.layout.layout_err_server, null);
            } else {
                // An unknown message falls back to the no-data layout and text.
                error_msg = getString(R.string.not_data);
                rowView = inflater.inflate(R.layout.layout_err_nodata, null);
            }

            ((TextView) rowView.findViewById(R.id.tv_empty_msg)).setText(error_msg);

            (rowView.findViewById(R.id.btn_empty_try)).setOnClickListener(v -> getData());
            // The retry listener leaves the panel visible; a later setEmpty call hides it once
            // items exist.
            frameLayout.addView(rowView);
        }
    }

    /**
     * The first load creates the adapter over arrayList, with taps passed to methods.showInter,
     * then animates and calls setEmpty. Scroll loads only notify, because the new rows are already
     * in the shared list.
     */
    public void setAdapter() {
        if (!isScroll) {
            adapter = new AdapterVideo(getActivity(), arrayList, (itemData, position) -> methods.showInter(position, ""));
            rv.setAdapter(adapter);

            try {
                rv.scheduleLayoutAnimation();
            }catch (Exception e){
                e.printStackTrace();
            }
            setEmpty();
        } else {
            adapter.notifyDataSetChanged();
        }

    }

    @Override
    public void onDestroy() {
        // Native ads are released only if an adapter was ever created, before the fragment itself
        // is destroyed.
        if(adapter != null){
            adapter.destroyNativeAds();
        }
        super.onDestroy();
    }
}
