/*
 * Plays content by passing the URL to another app through an ACTION_VIEW intent. A "type"
 * argument, stored alongside those set by withArgs, decides whether a video MIME type is attached.
 */
package lantevik.online.live.fragment.player;

import android.content.Intent;
import android.net.Uri;

public class ExternalImageFragment extends BaseImageFragment {

    public static ExternalImageFragment newInstance(String url, String image, boolean isPlayVisible, String type) {
        ExternalImageFragment fragment = withArgs(new ExternalImageFragment(), url, image, isPlayVisible);
        // withArgs must already have set the arguments, or requireArguments throws; the value then
        // stays with the fragment across recreation.
        fragment.requireArguments().putString("type", type);
        return fragment;
    }

    @Override
    protected void play(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        if ("player".equals(requireArguments().getString("type"))) {
            intent.setDataAndType(Uri.parse(url), "video/*");
        } else {
            intent.setData(Uri.parse(url));
        }
        startActivity(intent);
    }
}
