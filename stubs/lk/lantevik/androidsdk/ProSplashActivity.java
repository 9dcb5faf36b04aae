// Stand-in for the maker's SDK splash activity: the same as ProCompatActivity.
package lk.lantevik.androidsdk;

public abstract class ProSplashActivity extends ProCompatActivity {
}
