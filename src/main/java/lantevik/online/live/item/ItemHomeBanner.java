/*
 * Immutable home banner record holding id, title and image strings, all set once in the
 * constructor and never changed.
 */
package lantevik.online.live.item;

public class ItemHomeBanner {

    private final String bid, title, image;

    public ItemHomeBanner(String bid, String title, String image) {
        this.bid = bid;
        this.title = title;
        this.image = image;
    }

    public String getBid() {
        return bid;
    }

    public String getTitle() {
        return title;
    }

    public String getImage() {
        return image;
    }
}
