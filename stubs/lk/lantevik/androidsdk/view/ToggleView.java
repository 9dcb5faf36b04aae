// Stand-in for the maker's SDK bottom-bar item: a text view that shows its active state.
package lk.lantevik.androidsdk.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class ToggleView extends AppCompatTextView {

    private boolean active;
    private String badgeText;

    public ToggleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setActive(attrs.getAttributeBooleanValue("http://schemas.android.com/apk/res-auto", "toggle_active", false));
    }

    public boolean isActive() {
        return active;
    }

    public void activate() {
        setActive(true);
    }

    public void deactivate() {
        setActive(false);
    }

    private void setActive(boolean active) {
        this.active = active;
        setSelected(active);
        setAlpha(active ? 1f : 0.6f);
    }

    public void setBadgeText(String text) {
        badgeText = text;
    }
}
