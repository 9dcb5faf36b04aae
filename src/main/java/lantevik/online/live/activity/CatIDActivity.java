/*
 * Reuses the search screen's list for one category: it requests "cat_live" with the intent's "cid"
 * and titles the toolbar with its "name".
 */
package lantevik.online.live.activity;

import android.os.Bundle;

public class CatIDActivity extends SearchActivity {

    @Override
    String putArguments(Bundle args) {
        args.putString("method", "cat_live");
        args.putString("id", getIntent().getStringExtra("cid"));
        return getIntent().getStringExtra("name");
    }
}
