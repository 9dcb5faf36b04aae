/*
 * Reuses FragmentLatest's list with the "most_viewed" method, set in the constructor.
 */
package lantevik.online.live.fragment;

import android.os.Bundle;

public class FragmentMost extends FragmentLatest {

    public FragmentMost() {
        Bundle args = new Bundle();
        args.putString("method", "most_viewed");
        setArguments(args);
    }
}
