/*
 * Shows a paged grid of items fetched with the method, id and search text from the fragment
 * arguments, defaulting to "latest". getData requests the current page. On success, the items are
 * appended to arrayList with null placeholders for native ads, page advances, and setAdapter
 * either builds the adapter or notifies it. An endless scroll listener keeps loading until an
 * empty page sets isOver. setEmpty switches between the grid and an error view that has a retry
 * button.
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

import androidx.annotation.NonNull;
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

public class FragmentLatest extends Fragment {

    private RecyclerView rv;
    private FragmentManager fm;
    private GridLayoutManager grid;
    private ArrayList<ItemData> arrayList;
    private AdapterVideo adapter;
    private Methods methods;
    private ProgressBar pb;
    /**
     * The next page to request. It starts at 1 and rises by one only after a non-empty page.
     */
    private int page = 1;
    private String error_msg;
    /**
     * isScroll turns true before the first scroll-triggered load and is never reset, so later
     * setAdapter calls only notify the existing adapter. isOver turns true on the first empty page
     * and stops further scroll loads.
     */
    private Boolean isScroll = false, isOver = false;
    private FrameLayout frameLayout;
    private FloatingActionButton fab;
    private String method, id, search_text;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_latest, container, false);
        setHasOptionsMenu(true);

        fm = getFragmentManager();

        // The view type is ignored here: every tap opens details from arrayList, the same list the
        // adapter shows, ad placeholders included.
        methods = new Methods(getActivity(), (x, view_type) ->
                NavigationUtil.TVDetailsActivity(getActivity(), x, arrayList));

        arrayList = new ArrayList<>();
        // Missing arguments fall back to an empty Bundle, so method defaults to "latest" and id
        // and search_text to empty strings.
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        method = args.getString("method", "latest");
        id = args.getString("id", "");
        search_text = args.getString("search_text", "");
        frameLayout = rootView.findViewById(R.id.fl_empty);
        pb = rootView.findViewById(R.id.pb);
        fab = rootView.findViewById(R.id.fab);
        rv = rootView.findViewById(R.id.rv);
        rv.setHasFixedSize(true);

        // A Setting.grid value of 1 gives three columns; any other value gives two.
        if (Setting.grid == 1){
            grid = new GridLayoutManager(getActivity(), 3);
            grid.setSpanCount(3);
        } else {
            grid = new GridLayoutManager(getActivity(), 2);
            grid.setSpanCount(2);
        }
        grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Ad rows (view type at or above AdapterVideo.VIEW_AD) and the header span the
                // full width, and other items take one column. With 3 columns, for example, an ad
                // spans 3.
                return (adapter.getItemViewType(position) >= AdapterVideo.VIEW_AD || adapter.isHeader(position) ? grid.getSpanCount() : 1);
            }
        });
        rv.setLayoutManager(grid);
        // onLoadMore ignores the listener's own page count and relies on the fragment's page
        // field. The load is posted with zero delay, so getData runs after the current scroll
        // callback returns. Once isOver is set, the header is hidden instead of loading.
        rv.addOnScrollListener(new EndlessRecyclerViewScrollListener(grid) {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                if (getActivity() != null) {
                    if (!isOver) {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                isScroll = true;
                                getData();
                            }
                        }, 0);
                    } else {
                        adapter.hideHeader();
                    }
                }
            }
        });
        rv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The button shows from first visible position 7 onward and hides again near the
                // top.
                if (grid.findFirstVisibleItemPosition() > 6) {
                    fab.show();
                } else {
                    fab.hide();
                }
            }
        });
        fab.setOnClickListener(view -> rv.smoothScrollToPosition(0));
        // The first load runs with isScroll false, so its setAdapter call builds the adapter.
        getData();

        return rootView;
    }

    private void getData() {
        if (methods.isNetworkAvailable()) {
            LoadVideo loadVideo = new LoadVideo(new LatestListener() {
                @Override
                public void onStart() {
                    // The spinner shows only while the list is empty. Later pages load behind the
                    // existing grid.
                    if (arrayList.size() == 0) {
                        pb.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onEnd(String success, String verifyStatus, String message, ArrayList<ItemData> itemDataList) {
                    if (getActivity() != null) {
                        if (success.equals("1")) {
                            // A verify status of "-1" shows the unauthorized-access dialog with
                            // the server message, and the list is left unchanged.
                            if (!verifyStatus.equals("-1")) {
                                // An empty page marks the end. isOver stops scroll loads, and the
                                // header is hidden; the catch covers a first page, when no adapter
                                // exists yet. setEmpty then shows the no-data view only if the
                                // list is still empty.
                                if (itemDataList.size() == 0) {
                                    isOver = true;
                                    try {
                                        adapter.hideHeader();
                                    }catch (Exception e){
                                        e.printStackTrace();
                                    }
                                    error_msg = getString(R.string.not_data);
                                    setEmpty();
                                } else {
                                    for (int i = 0; i < itemDataList.size(); i++) {
                                        arrayList.add(itemDataList.get(i));
                                        if (Setting.isNativeAd) {
                                            // The count of items since the last null placeholder
                                            // is measured across the whole list, so it carries
                                            // over between pages. With nativeAdShow 4 and an empty
                                            // list, the 4th item gives size 4 and lastIndex -1, so
                                            // the count is 4 and a null goes in at index 4. Four
                                            // more items give size 9 and lastIndex 4, so the count
                                            // is again 4. No placeholder is added after a page's
                                            // last item.
                                            int lastIndex = arrayList.lastIndexOf(null);
                                            int isAdShow = ((arrayList.size() - (lastIndex + 1)));
                                            if (isAdShow % Setting.nativeAdShow == 0) {
                                                if (itemDataList.size() - 1 != i) {
                                                    // Add Native
                                                    arrayList.add(null);
                                                }
                                            }
                                        }
                                    }
                                    // The page advances only after a non-empty result, so a retry
                                    // after an error asks for the same page.
                                    page = page + 1;
                                    setAdapter();
                                }
                            } else {
                                methods.getVerifyDialog(getString(R.string.error_unauth_access), message);
                            }
                        } else {
                            // Any success value other than "1" is treated as a server error.
                            error_msg = getString(R.string.server_no_conn);
                            setEmpty();
                        }
                    }
                }
            }, methods.getAPIRequest(method, page, id, search_text, "", "", "", "", "", "", "", "", ""));

            loadVideo.execute();
        } else {
            error_msg = getString(R.string.internet_not_connected);
            setEmpty();
        }
    }

    /**
     * When the list has any items, only the grid is shown. Otherwise the frame's content is
     * replaced with an error layout chosen by comparing error_msg with the three known strings,
     * and any unknown message falls back to the no-data layout. The retry button calls getData
     * again with the current page.
     */
    private void setEmpty() {

        if (arrayList.size() > 0) {
            rv.setVisibility(View.VISIBLE);
            pb.setVisibility(View.INVISIBLE);
            frameLayout.setVisibility(View.GONE);
        } else {
            pb.setVisibility(View.INVISIBLE);
            rv.setVisibility(View.GONE);
            frameLayout.setVisibility(View.VISIBLE);
            // Cleared first so repeated calls do not stack error views.
            frameLayout.removeAllViews();

            LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View myView;

            if (error_msg.equals(getString(R.string.not_data))) {
                myView = inflater.inflate(R.layout.layout_err_nodata, null);
            } else if (error_msg.equals(getString(R.string.internet_not_connected))) {
                myView = inflater.inflate(R.layout.layout_err_internet, null);
            } else if (error_msg.equals(getString(R.string.server_no_conn))) {
                myView = inflater.inflate(R.layout.layout_err_server, null);
            } else {
                error_msg = getString(R.string.not_data);
                myView = inflater.inflate(R.layout.layout_err_nodata, null);
            }

            TextView tv_1 = myView.findViewById(R.id.tv_empty_msg);
            tv_1.setText(error_msg);
            final View btn_Try  = myView.findViewById(R.id.btn_empty_try);

            btn_Try.setOnClickListener(v -> getData());
            frameLayout.addView(myView);
        }
    }

    public void setAdapter() {

        // A new adapter is built whenever no scroll load has happened yet, which covers the first
        // page and retries. After that, appended items are shown by notifying the existing
        // adapter.
        if (!isScroll) {
            adapter = new AdapterVideo(getActivity(), arrayList, (itemData, position) -> methods.showInter(position, ""));
            rv.setAdapter(adapter);
            try {
                // A layout animation failure is caught and printed so the list still shows.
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
        if (adapter != null) {
            // Native ads held by the adapter are released before the fragment is destroyed. This
            // is skipped if no page ever loaded and no adapter was built.
            adapter.destroyNativeAds();
        }
        super.onDestroy();
    }
}
