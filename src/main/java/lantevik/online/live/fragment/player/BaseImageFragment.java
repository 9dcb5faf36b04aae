/*
 * Shows a channel image with a play button over it, configured by arguments that withArgs packs:
 * the stream URL, the image URL, and whether the button shows. onCreateView loads the image with
 * Picasso and prepares a JavaScript-enabled WebView that subclasses reach through the protected
 * field. A tap on the button calls play with the URL.
 */
package lantevik.online.live.fragment.player;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import lantevik.online.live.R;
import lantevik.online.live.utils.Methods;

// Channel image + play button; subclasses say what play does.
public abstract class BaseImageFragment extends Fragment {

    protected WebView webView;

    /**
     * Being generic, it returns the caller's own subclass type. The fragment must be created
     * through it, or requireArguments throws in onCreateView.
     */
    static <T extends BaseImageFragment> T withArgs(T fragment, String url, String image, boolean isPlayVisible) {
        Bundle args = new Bundle();
        args.putString("url", url);
        args.putString("image", image);
        args.putBoolean("isPlayVisible", isPlayVisible);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_image_player, container, false);
        Bundle args = requireArguments();

        Methods.picasso(requireContext()).load(args.getString("image")).placeholder(R.drawable.placeholder).into((ImageView) rootView.findViewById(R.id.iv_image));

        webView = rootView.findViewById(R.id.webView);
        // A plain WebViewClient keeps pages loading inside this WebView instead of opening an
        // external browser.
        webView.setWebViewClient(new WebViewClient());
        webView.getSettings().setJavaScriptEnabled(true);

        View ivPlay = rootView.findViewById(R.id.iv_play);
        // When the button is hidden, no tap can reach play.
        ivPlay.setVisibility(args.getBoolean("isPlayVisible") ? View.VISIBLE : View.GONE);
        ivPlay.setOnClickListener(v -> play(args.getString("url")));
        return rootView;
    }

    protected abstract void play(String url);
}
