/*
 * Image screen whose behaviour comes entirely from WebsiteImageFragment; it only hands its own
 * type to withArgs.
 */
package lantevik.online.live.fragment.player;

public class EmbeddedImageFragment extends WebsiteImageFragment {

    public static EmbeddedImageFragment newInstance(String url, String image, boolean isPlayVisible) {
        return withArgs(new EmbeddedImageFragment(), url, image, isPlayVisible);
    }
}
