// Stand-in for the maker's SDK licence check listener.
package lk.lantevik.androidsdk.interfaces;

public interface ProductListener {
    void onStart();
    void onEnd(String success, String isPurchasedApp, String message);
}
