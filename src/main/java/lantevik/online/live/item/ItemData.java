/*
 * Immutable summary of a video entry, used in lists: id, title, image and a premium flag, all
 * fixed at construction. The getters return the stored values as they are, and NavigationUtil
 * passes the id on to the details screen.
 */
package lantevik.online.live.item;

public class ItemData {

    private final String id, video_title, video_image;
    private final boolean isPremium;

    public ItemData(String id, String video_title, String video_image, boolean isPremium) {
        this.id = id;
        this.video_title = video_title;
        this.video_image = video_image;
        this.isPremium = isPremium;
    }

    public String getId() {
        return id;
    }

    public String getVideo_title() {
        return video_title;
    }

    public String getVideo_image() {
        return video_image;
    }

    public boolean getIsPremium() {
        return isPremium;
    }
}
