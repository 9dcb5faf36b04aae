/*
 * Shows a FragmentLatest list whose request arguments come from putArguments, and uses that
 * method's return value as the toolbar title. Subclasses such as CatIDActivity override
 * putArguments to change the request.
 */
package lantevik.online.live.activity;

import android.os.Bundle;

import lantevik.online.live.R;
import lantevik.online.live.fragment.FragmentLatest;

public class SearchActivity extends SubScreenActivity {

    @Override
    protected int setLayoutResourceId() {
        return R.layout.activity_list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The bundle is filled before the fragment receives it, and the same call supplies the
        // title.
        Bundle args = new Bundle();
        setToolbar(putArguments(args));

        FragmentLatest fragment = new FragmentLatest();
        fragment.setArguments(args);
        getSupportFragmentManager().beginTransaction().replace(R.id.frame_list, fragment).commit();
    }

    // puts the list's arguments, returns the title
    String putArguments(Bundle args) {
        args.putString("method", "live_search");
        args.putString("search_text", getIntent().getStringExtra("text"));
        // The search text is both the query and the title. If the "text" extra is missing, both
        // are null.
        return getIntent().getStringExtra("text");
    }
}
