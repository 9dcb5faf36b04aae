/*
 * Builds the home screen: a banner pager plus horizontal rows of favourite, latest, most-viewed
 * and recent items. onCreateView wires up search, the row views and the shortcut icons, then calls
 * loadHome. loadHome's callback fills the shared lists and calls setAdapter. Row taps pass a
 * position and a row key to methods.showInter, and the callback given to Methods switches on the
 * same four keys to choose which list to open details from.
 */
package lantevik.online.live.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tiagosantos.enchantedviewpager.EnchantedViewPager;

import java.util.ArrayList;

import lantevik.online.live.R;
import lantevik.online.live.activity.MainActivity;
import lantevik.online.live.activity.SearchActivity;
import lantevik.online.live.adapter.HomeAdapter;
import lantevik.online.live.adapter.HomePagerAdapter;
import lantevik.online.live.asyncTask.LoadHome;
import lantevik.online.live.interfaces.HomeListener;
import lantevik.online.live.item.ItemData;
import lantevik.online.live.item.ItemHomeBanner;
import lantevik.online.live.utils.DBHelper;
import lantevik.online.live.utils.Methods;
import lantevik.online.live.utils.NavigationUtil;
import lantevik.online.live.utils.Setting;

public class FragmentHome extends Fragment {

    private RecyclerView rvFav, rvLat, rvMost, rvRec;
    private ArrayList<ItemHomeBanner> arrayListBanner;
    /**
     * Backing lists for the rows. They are created once in onCreateView and only appended to
     * afterwards, so the adapters and the details callback always see the same list objects.
     */
    private ArrayList<ItemData> arrayListFav, arrayListLat, arrayListMost, arrayListRec;
    private EnchantedViewPager enchantedViewPager;

    private EditText searchView;

    private FragmentManager fm;
    private Methods methods;
    private ProgressBar pb_home;
    private LinearLayout view_fav, view_home, view_lat, view_most, view_rec;
    private LinearLayout ll_adView, ll_adView_2;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_home, container, false);
        setHasOptionsMenu(true);

        fm = getFragmentManager();

        // The callback receives a position x and a row key, and any key outside these four is
        // ignored. Each case hands on the same list its row's adapter was built on, so a position
        // from that row lines up with the list passed to the details screen.
        methods = new Methods(getActivity(), (x, view_type) -> {
            switch (view_type) {
                case "fav":
                    NavigationUtil.TVDetailsActivity(getActivity(), x, arrayListFav);
                    break;
                case "lat":
                    NavigationUtil.TVDetailsActivity(getActivity(), x, arrayListLat);
                    break;
                case "rec":
                    NavigationUtil.TVDetailsActivity(getActivity(), x, arrayListRec);
                    break;
                case "most":
                    NavigationUtil.TVDetailsActivity(getActivity(), x, arrayListMost);
                    break;
            }
        });

        searchView = rootView.findViewById(R.id.search_view);
        ImageView searchBtn = rootView.findViewById(R.id.search);
        searchBtn.setOnClickListener(v -> performSearch());
        // Only the keyboard's search action is consumed. Other actions return false so the
        // EditText handles them as usual.
        searchView.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                performSearch();
                return true;
            }
            return false;
        });

        View view_1 = rootView.findViewById(R.id.view_1);
        View view_2 = rootView.findViewById(R.id.view_2);
        View view_3 = rootView.findViewById(R.id.view_3);
        View view_4 = rootView.findViewById(R.id.view_4);
        // Setting.isRTL selects the alternate gradient drawable for all four overlay views;
        // otherwise the default gradient is used.
        if (Setting.isRTL) {
            view_1.setBackgroundResource(R.drawable.bg_gradient_white2);
            view_2.setBackgroundResource(R.drawable.bg_gradient_white2);
            view_3.setBackgroundResource(R.drawable.bg_gradient_white2);
            view_4.setBackgroundResource(R.drawable.bg_gradient_white2);
        } else {
            view_1.setBackgroundResource(R.drawable.bg_gradient_white);
            view_2.setBackgroundResource(R.drawable.bg_gradient_white);
            view_3.setBackgroundResource(R.drawable.bg_gradient_white);
            view_4.setBackgroundResource(R.drawable.bg_gradient_white);
        }

        // The lists must exist before loadHome runs, because its callback appends into them and
        // setAdapter reads them.
        arrayListFav = new ArrayList<>();
        arrayListLat = new ArrayList<>();
        arrayListMost = new ArrayList<>();
        arrayListRec = new ArrayList<>();
        arrayListBanner = new ArrayList<>();

        rvFav = rootView.findViewById(R.id.rv_fav);
        // Each row gets its own LinearLayoutManager, since one layout manager cannot be attached
        // to two RecyclerViews. All four rows scroll horizontally.
        LinearLayoutManager lLayout_fav = new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false);
        rvFav.setLayoutManager(lLayout_fav);
        rvFav.setItemAnimator(new DefaultItemAnimator());
        rvFav.setHasFixedSize(true);

        rvLat = rootView.findViewById(R.id.rv_lat);
        LinearLayoutManager lLayout_latest = new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false);
        rvLat.setLayoutManager(lLayout_latest);
        rvLat.setItemAnimator(new DefaultItemAnimator());
        rvLat.setHasFixedSize(true);

        rvMost = rootView.findViewById(R.id.rv_most);
        LinearLayoutManager lLayout_most = new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false);
        rvMost.setLayoutManager(lLayout_most);
        rvMost.setItemAnimator(new DefaultItemAnimator());
        rvMost.setHasFixedSize(true);

        rvRec = rootView.findViewById(R.id.rv_rec);
        LinearLayoutManager lLayout_rec = new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false);
        rvRec.setLayoutManager(lLayout_rec);
        rvRec.setItemAnimator(new DefaultItemAnimator());
        rvRec.setHasFixedSize(true);

        enchantedViewPager = rootView.findViewById(R.id.viewPager_home);
        enchantedViewPager.useAlpha();
        enchantedViewPager.useScale();

        view_fav = rootView.findViewById(R.id.view_fav);
        view_lat = rootView.findViewById(R.id.view_lat);
        view_most = rootView.findViewById(R.id.view_most);
        view_rec = rootView.findViewById(R.id.view_rec);
        view_home = rootView.findViewById(R.id.view_home);
        pb_home = rootView.findViewById(R.id.pb_home);
        ll_adView = rootView.findViewById(R.id.ll_adView);
        ll_adView_2 = rootView.findViewById(R.id.ll_adView_2);

        // The load starts only after every view field is assigned, because its callbacks toggle
        // view_home, pb_home and both ad containers.
        loadHome();

        final ImageView iv_fav = rootView.findViewById(R.id.iv_fav);
        iv_fav.setOnClickListener(v -> {
            FragmentFavourite fragment = new FragmentFavourite();
            FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
            fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            // The fragment hidden is the one in getFragments() at the index equal to the back
            // stack count. With no entries that is index 0; with one entry it is index 1. The new
            // fragment is then added with the same string as both its tag and its back stack name.
            fragmentTransaction.hide(getFragmentManager().getFragments().get(getFragmentManager().getBackStackEntryCount()));
            fragmentTransaction.add(R.id.content_frame, fragment, getString(R.string.favourite));
            fragmentTransaction.addToBackStack(getString(R.string.favourite));
            fragmentTransaction.commit();
            ((MainActivity) getActivity()).getSupportActionBar().setTitle(getString(R.string.favourite));
            ((MainActivity) getActivity()).bottomNavigationView(4);
        });

        // Same steps as the favourite shortcut, but it opens FragmentLatest with the latest title
        // and passes 1 to bottomNavigationView.
        final ImageView iv_lat = rootView.findViewById(R.id.iv_lat);
        iv_lat.setOnClickListener(v -> {
            FragmentLatest fragment = new FragmentLatest();
            FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
            fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            fragmentTransaction.hide(getFragmentManager().getFragments().get(getFragmentManager().getBackStackEntryCount()));
            fragmentTransaction.add(R.id.content_frame, fragment, getString(R.string.latest));
            fragmentTransaction.addToBackStack(getString(R.string.latest));
            fragmentTransaction.commit();
            ((MainActivity) getActivity()).getSupportActionBar().setTitle(getString(R.string.latest));
            ((MainActivity) getActivity()).bottomNavigationView(1);
        });

        // Same steps again, opening FragmentMost with the most-viewed title and passing 3 to
        // bottomNavigationView.
        final ImageView iv_most = rootView.findViewById(R.id.iv_most);
        iv_most.setOnClickListener(v -> {
            FragmentMost fragment = new FragmentMost();
            FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
            fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            fragmentTransaction.hide(getFragmentManager().getFragments().get(getFragmentManager().getBackStackEntryCount()));
            fragmentTransaction.add(R.id.content_frame, fragment, getString(R.string.most_view));
            fragmentTransaction.addToBackStack(getString(R.string.most_view));
            fragmentTransaction.commit();
            ((MainActivity) getActivity()).getSupportActionBar().setTitle(getString(R.string.most_view));
            ((MainActivity) getActivity()).bottomNavigationView(3);
        });

        return rootView;
    }

    /**
     * Blank or whitespace-only input shows an error on the field and keeps focus there. Otherwise
     * the untrimmed text goes to SearchActivity as the "text" extra, and the field is cleared
     * afterwards.
     */
    private void performSearch(){
        if (searchView.getText().toString().trim().isEmpty()) {
            searchView.setError(getResources().getString(R.string.search_channel_name));
            searchView.requestFocus();
        } else {
            Intent intent = new Intent(getActivity(), SearchActivity.class);
            intent.putExtra("text", searchView.getText().toString());
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            searchView.setText("");
        }
    }

    private void loadHome() {
        // With no network, both the content and the spinner are hidden and no request is made.
        // Nothing on this screen retries the load.
        if (methods.isNetworkAvailable()) {
            LoadHome loadHome = new LoadHome(new HomeListener() {
                @Override
                public void onStart() {
                    view_home.setVisibility(View.GONE);
                    pb_home.setVisibility(View.VISIBLE);
                }

                @Override
                public void onEnd(String success, ArrayList<ItemHomeBanner> homeBanners, ArrayList<ItemData> fav_list, ArrayList<ItemData> latest_list, ArrayList<ItemData> most_list) {
                    // getActivity() is null once the fragment is detached, so a late result is
                    // dropped without touching views or creating a DBHelper.
                    if (getActivity() != null) {
                        // Only "1" counts as success. Any other value hides the content and sets
                        // no adapters, but the ads below still load.
                        if (success.equals("1")) {
                            arrayListBanner.addAll(homeBanners);
                            arrayListFav.addAll(fav_list);
                            arrayListLat.addAll(latest_list);
                            arrayListMost.addAll(most_list);
                            DBHelper dbHelper = new DBHelper(getContext());
                            try {
                                // The recent row comes from the local database rather than the
                                // response. A failure there is caught and printed so the other
                                // rows still show, and the recent row then stays empty and is
                                // hidden by setAdapter.
                                arrayListRec.addAll(dbHelper.loadDataRecent("10"));
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                            view_home.setVisibility(View.VISIBLE);
                            pb_home.setVisibility(View.GONE);
                            setAdapter();
                        } else {
                            view_home.setVisibility(View.GONE);
                            pb_home.setVisibility(View.GONE);
                        }
                        // Both ad slots are filled whether or not the load succeeded, as long as
                        // the fragment is still attached.
                        methods.showBannerAd(ll_adView);
                        methods.showBannerAd(ll_adView_2);
                    }
                }
            }, methods.getAPIRequest("home", 0, "", "", "", "", "", "", "", "", Setting.itemUser.getId(), "", ""));
            loadHome.execute();
        } else {
            view_home.setVisibility(View.GONE);
            pb_home.setVisibility(View.GONE);
        }
    }

    /**
     * Runs after a successful load. Each row with data gets a HomeAdapter whose taps call
     * showInter with that row's key, matching the switch in onCreateView. Each empty row has its
     * container hidden instead.
     */
    private void setAdapter() {

        if (arrayListFav.size() != 0) {
            HomeAdapter homeAdapter = new HomeAdapter(arrayListFav, (itemData, position) -> methods.showInter(position, "fav"));
            rvFav.setAdapter(homeAdapter);
        } else {
            view_fav.setVisibility(View.GONE);
        }

        if (arrayListLat.size() != 0) {
            HomeAdapter homeAdapter = new HomeAdapter(arrayListLat, (itemData, position) -> methods.showInter(position, "lat"));
            rvLat.setAdapter(homeAdapter);
        } else {
            view_lat.setVisibility(View.GONE);
        }

        if (arrayListMost.size() != 0) {
            HomeAdapter homeAdapter = new HomeAdapter(arrayListMost, (itemData, position) -> methods.showInter(position, "most"));
            rvMost.setAdapter(homeAdapter);
        } else {
            view_most.setVisibility(View.GONE);
        }

        if (arrayListBanner.size() != 0) {
            HomePagerAdapter homePagerAdapter = new HomePagerAdapter(getActivity(), arrayListBanner);
            enchantedViewPager.setAdapter(homePagerAdapter);
            // With more than two banners the pager opens on the second page, so there is a page on
            // each side. For example, 3 banners open at index 1, while 1 or 2 banners stay at
            // index 0.
            if(homePagerAdapter.getCount() > 2){
                enchantedViewPager.setCurrentItem(1);
            }
        } else {
            enchantedViewPager.setVisibility(View.GONE);
        }

        // The recent row is checked last and hides its own container, view_rec, when the database
        // returned nothing.
        if (arrayListRec.size() != 0) {
            HomeAdapter homeAdapter = new HomeAdapter(arrayListRec, (itemData, position) -> methods.showInter(position, "rec"));
            rvRec.setAdapter(homeAdapter);
        } else {
            view_rec.setVisibility(View.GONE);
        }
    }
}
