/*
 * Shows a web page or an HTML snippet in the inherited webView when play is called.
 */
package lantevik.online.live.fragment.player;

import android.view.View;

public class WebsiteImageFragment extends BaseImageFragment {

    public static WebsiteImageFragment newInstance(String url, String image, boolean isPlayVisible) {
        return withArgs(new WebsiteImageFragment(), url, image, isPlayVisible);
    }

    // a page URL, or embed code (HTML)
    @Override
    protected void play(String url) {
        webView.setVisibility(View.VISIBLE);
        // Any text starting with "http", including https, is loaded as a URL. Other text is
        // rendered as HTML with no base URL.
        if (url.startsWith("http")) {
            webView.loadUrl(url);
        } else {
            webView.loadDataWithBaseURL(null, url, "text/html", "utf-8", null);
        }
    }
}
