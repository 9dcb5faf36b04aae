/*
 * Hosts the dashboard: on creation it puts the home fragment into R.id.fragment_dash through the
 * fragment manager from getFragmentManager. loadFrag swaps fragments in that container and sets
 * the action bar title to the given name, which requires MainActivity as the host. A search
 * fragment is stacked over the current one, and every other fragment replaces it.
 */
package lantevik.online.live.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import lantevik.online.live.R;
import lantevik.online.live.activity.MainActivity;

public class FragmentDashBoard extends Fragment{

    private FragmentManager fm;

    public FragmentDashBoard() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_dashboard, container, false);

        setHasOptionsMenu(true);
        fm = getFragmentManager();

        FragmentHome fragment = new FragmentHome();
        loadFrag(fragment, getString(R.string.home));

        return rootView;
    }


    public void loadFrag(Fragment f, String name) {
        FragmentTransaction ft = fm.beginTransaction();
        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);

        // For search, the current fragment is hidden, not removed, and the search fragment is
        // added on top with a back-stack entry, so Back brings the hidden one back with its state.
        // Other names replace the container without a back-stack entry.
        if (name.equals(getString(R.string.search))){
            Fragment currentFrag = fm.findFragmentById(R.id.fragment_dash);
            ft.hide(currentFrag);
            ft.add(R.id.fragment_dash, f, name);
            ft.addToBackStack(name);
        } else {
            ft.replace(R.id.fragment_dash, f, name);
        }
        ft.commit();
        ((MainActivity) getActivity()).getSupportActionBar().setTitle(name);
    }
}
