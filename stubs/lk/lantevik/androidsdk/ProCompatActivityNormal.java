// Stand-in for the maker's SDK activity of the player screen: the same as ProCompatActivity.
package lk.lantevik.androidsdk;

public abstract class ProCompatActivityNormal extends ProCompatActivity {
}
