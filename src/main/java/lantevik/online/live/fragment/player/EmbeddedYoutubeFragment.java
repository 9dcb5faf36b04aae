/*
 * Shows a video in a WebView with JavaScript enabled. It loads the embed page for the id given to
 * newInstance only when isPlayVisible is true, and otherwise leaves the WebView blank.
 */
package lantevik.online.live.fragment.player;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

public class EmbeddedYoutubeFragment extends Fragment {

    public static EmbeddedYoutubeFragment newInstance(String videoId, boolean isPlayVisible) {
        EmbeddedYoutubeFragment fragment = new EmbeddedYoutubeFragment();
        Bundle args = new Bundle();
        args.putString("id", videoId);
        args.putBoolean("isPlayVisible", isPlayVisible);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        WebView webView = new WebView(requireContext());
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // another app.
        webView.setWebViewClient(new WebViewClient());
        webView.getSettings().setJavaScriptEnabled(true);
        // The arguments must come from newInstance, because requireArguments throws when none were
        // set.
        if (requireArguments().getBoolean("isPlayVisible")) {
            webView.loadUrl("https://www.youtube.com/embed/" + requireArguments().getString("id"));
        }
        return webView;
    }
}
