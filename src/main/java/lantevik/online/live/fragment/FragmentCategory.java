/*
 * Shows categories from the server in a two-column grid, loading one page at a time. onCreateView
 * sets up the grid, an endless-scroll listener and a back-to-top button, then calls getData for
 * the first page. getData runs LoadCat with a cat_list request for page_cat. Its onEnd appends the
 * results to arrayList_cat, inserting null ad slots, and hands over to setAdapter, which builds
 * the adapter on the first load and only refreshes it on later ones. setEmpty switches between the
 * list and an error panel picked from error_msg_cat, whose retry button calls getData again.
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
import lantevik.online.live.adapter.AdapterCat;
import lantevik.online.live.asyncTask.LoadCat;
import lantevik.online.live.interfaces.CatListener;
import lantevik.online.live.item.ItemCat;
import lantevik.online.live.utils.EndlessRecyclerViewScrollListener;
import lantevik.online.live.utils.Methods;
import lantevik.online.live.utils.NavigationUtil;
import lantevik.online.live.utils.Setting;

public class FragmentCategory extends Fragment {

    private RecyclerView rv_cat;
    private ProgressBar pb_cat;
    private FrameLayout frameLayout_cat;
    private FloatingActionButton fab_cat;
    /**
     * isScroll_cat makes setAdapter notify the existing adapter instead of building a new one; it
     * is set on the first endless-scroll load and never reset. isOver_cat is set once a page comes
     * back empty, and from then on scrolling stops requesting pages.
     */
    private Boolean isScroll_cat = false, isOver_cat = false;
    /**
     * The adapter is given this same list, so the null entries added in onEnd are seen by it as ad
     * slots at those positions.
     */
    private ArrayList<ItemCat> arrayList_cat;
    public AdapterCat adapter_cat;
    /**
     * Page number for the next request; starts at 1 and grows only after a non-empty page arrives.
     */
    private int page_cat = 1;
    /**
     * setEmpty compares this against string resources to choose which error layout to show.
     */
    private String error_msg_cat;
    private FragmentManager fm;
    private GridLayoutManager grid_cat;
    Methods methods;

    public FragmentCategory() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_category, container, false);

        setHasOptionsMenu(true);
        fm = getFragmentManager();

        // Opens the category screen for the item at the given position; positions index
        // arrayList_cat with its ad slots included.
        methods = new Methods(getActivity(), (position, type) -> {
            ItemCat itemCat = arrayList_cat.get(position);
            NavigationUtil.CatIDActivity(getActivity(),itemCat.getCid(), itemCat.getCat_name());
        });

        arrayList_cat = new ArrayList<>();

        frameLayout_cat = rootView.findViewById(R.id.fl_empty_cat);
        fab_cat = rootView.findViewById(R.id.fab_cat);

        pb_cat = rootView.findViewById(R.id.pb_cat);
        rv_cat = rootView.findViewById(R.id.tv_cat);
        rv_cat.setHasFixedSize(true);


        grid_cat = new GridLayoutManager(getActivity(), 2);
        grid_cat.setSpanCount(2);
        // Ad view types and header rows take all spans (the full row of 2); every other item fills
        // one column.
        grid_cat.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return adapter_cat.getItemViewType(position) >= AdapterCat.VIEW_AD || adapter_cat.isHeader(position) ? grid_cat.getSpanCount() : 1;
            }
        });
        rv_cat.setLayoutManager(grid_cat);

        // While pages remain, each load-more request fetches the next page; after the end has been
        // reached it only calls the adapter's hideHeader.
        rv_cat.addOnScrollListener(new EndlessRecyclerViewScrollListener(grid_cat) {
            @Override
            public void onLoadMore(int current_page, int totalItemsCount) {
                if (getActivity() != null) {
                    if (!isOver_cat) {
                        // Triggered only when new data needs to be appended to the list
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // Setting the flag first makes setAdapter append by notifying
                                // instead of replacing the adapter. The zero-delay post runs
                                // getData on a later turn of the main looper, outside the scroll
                                // callback.
                                isScroll_cat=true;
                                getData();
                            }
                        }, 0);
                    }else {
                        adapter_cat.hideHeader();
                    }
                }
            }
        });

        rv_cat.addOnScrollListener(new RecyclerView.OnScrollListener() {
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // The button shows only when the first visible position is 7 or more, and a tap
                // smooth-scrolls back to position 0.
                if (grid_cat.findFirstVisibleItemPosition() > 6) {
                    fab_cat.show();
                } else {
                    fab_cat.hide();
                }
            }
        });


        fab_cat.setOnClickListener(v -> rv_cat.smoothScrollToPosition(0));

        getData();

        return rootView;
    }

    private void getData(){
        // Without a network no request is made; the internet error panel is shown instead.
        if (methods.isNetworkAvailable()) {
            LoadCat loadCat = new LoadCat(new CatListener() {
                @Override
                public void onStart() {
                    // The spinner is shown only while the list is still empty, so loading later
                    // pages does not cover the grid.
                    if (arrayList_cat.size() == 0) {
                        pb_cat.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onEnd(String success, String verifyStatus, String message, ArrayList<ItemCat> arrayList) {
                    if (getActivity() != null) {
                        // success "1" with any verifyStatus other than "-1" is a usable reply;
                        // "-1" shows the unauthorized dialog with the server message and leaves
                        // the list as it is.
                        if (success.equals("1")) {

                            if (!verifyStatus.equals("-1")) {
                                if (arrayList.size() == 0) {
                                    // An empty page ends paging. If it is the first page,
                                    // adapter_cat is still null, so hideHeader throws and the
                                    // exception is caught. setEmpty then shows the no-data panel
                                    // only when nothing was loaded before.
                                    isOver_cat = true;
                                    try {
                                        adapter_cat.hideHeader(); //show no more data
                                    }catch (Exception e){
                                        e.printStackTrace();
                                    }
                                    error_msg_cat = getString(R.string.not_data);
                                    setEmpty();
                                } else {

                                    // Each new item is counted from the last null in the whole
                                    // list, so spacing carries across pages. With nativeAdShow 4:
                                    // after the 4th item size is 4, lastAdIndex -1, 4 % 4 == 0, so
                                    // a null goes at index 4; after the next four items size is 9,
                                    // 9 - 5 = 4, another null. No slot is added after the batch's
                                    // last item. nativeAdShow is a divisor here and must not be 0.
                                    for (int i = 0; i < arrayList.size(); i++) {
                                        arrayList_cat.add(arrayList.get(i));
                                        if (Setting.isNativeAd) {
                                            int lastAdIndex = arrayList_cat.lastIndexOf(null);
                                            if ((arrayList_cat.size() - (lastAdIndex + 1)) % Setting.nativeAdShow == 0) {
                                                if ((arrayList.size() - 1) != i) { // don't add if last item
                                                    arrayList_cat.add(null); // ad slot every 'nativeAdShow' items
                                                }
                                            }
                                        } // if not ad don't add null
                                    }

                                    // Advanced only after a non-empty page, so a retry after an
                                    // error asks for the same page again.
                                    page_cat = page_cat + 1;
                                    pb_cat.setVisibility(View.INVISIBLE);
                                    setAdapter();
                                }

                            } else {
                                methods.getVerifyDialog(getString(R.string.error_unauth_access), message);
                            }

                        } else {
                            error_msg_cat = getString(R.string.server_no_conn);
                            setEmpty();
                        }
                    }
                }
            }, methods.getAPIRequest("cat_list", page_cat, "", "", "", "","", "", "", "", "","",""));
            loadCat.execute();
        } else {
            error_msg_cat = getString(R.string.internet_not_connected);
            setEmpty();
        }
    }

    /**
     * On the first load this creates the adapter over arrayList_cat and plays the layout
     * animation; taps hand the position to methods.showInter. After a scroll load the list already
     * holds the new rows, so a notify is enough.
     */
    public void setAdapter() {
        if (!isScroll_cat) {
            adapter_cat = new AdapterCat(getActivity(), arrayList_cat, (position, type) -> methods.showInter(position, ""));
            rv_cat.setAdapter(adapter_cat);

            try {
                rv_cat.scheduleLayoutAnimation();
            }catch (Exception e){
                e.printStackTrace();
            }
            // Hides the spinner and error panel now that the first page is in.
            setEmpty();
        } else {
            adapter_cat.notifyDataSetChanged();
        }
    }

    private void setEmpty() {
        // A non-empty list always wins over any stored error message.
        if (arrayList_cat.size() > 0) {
            rv_cat.setVisibility(View.VISIBLE);
            pb_cat.setVisibility(View.INVISIBLE);
            frameLayout_cat.setVisibility(View.GONE);
        } else {
            pb_cat.setVisibility(View.INVISIBLE);
            rv_cat.setVisibility(View.GONE);
            frameLayout_cat.setVisibility(View.VISIBLE);
            // Clears the previous error view so the panel holds exactly one layout.
            frameLayout_cat.removeAllViews();

            LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View rowView;
            if (error_msg_cat.equals(getString(R.string.not_data))) {
                rowView = inflater.inflate(R.layout.layout_err_nodata, null);
            } else if (error_msg_cat.equals(getString(R.string.internet_not_connected))) {
                rowView = inflater.inflate(R.layout.layout_err_internet, null);
            } else if (error_msg_cat.equals(getString(R.string.server_no_conn))) {
                rowView = inflater.inflate(R.layout.layout_err_server, null);
            } else {
                // Any message not matching the three resources falls back to the no-data layout
                // and text.
                error_msg_cat = getString(R.string.not_data);
                rowView = inflater.inflate(R.layout.layout_err_nodata, null);
            }

            ((TextView) rowView.findViewById(R.id.tv_empty_msg)).setText(error_msg_cat);

            (rowView.findViewById(R.id.btn_empty_try)).setOnClickListener(v -> {
                // The panel is hidden before retrying; getData's onStart then shows the spinner
                // because the list is still empty.
                frameLayout_cat.setVisibility(View.GONE);
                getData();
            });
            frameLayout_cat.addView(rowView);
        }
    }

    @Override
    public void onDestroy() {
        // The adapter is null if no page was ever loaded, so native ads are released only when one
        // exists.
        if(adapter_cat != null){
            adapter_cat.destroyNativeAds();
        }
        super.onDestroy();
    }
}
