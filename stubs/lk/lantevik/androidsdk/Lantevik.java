// Stand-in for the maker's SDK licence key store: it never holds a key here, so the licence check stays in force.
package lk.lantevik.androidsdk;

import android.content.Context;
import android.content.SharedPreferences;

public class Lantevik {

    private final SharedPreferences prefs;

    public Lantevik(Context context) {
        prefs = context.getSharedPreferences("lantevik", Context.MODE_PRIVATE);
    }

    public boolean IsFirst() {
        return getApiKey() == null;
    }

    public void setFirst() {
        prefs.edit().remove("apikey").apply();
    }

    public String getApiKey() {
        return prefs.getString("apikey", null);
    }
}
