/*
 * Full record of a live TV channel. Id, name, stream URL, image, type, description, view count and
 * premium flag are fixed at construction. The favourite flag is the only value that can change
 * afterwards, through setFav.
 */
package lantevik.online.live.item;

public class ItemLiveTv {

    /**
     * total_views is held as a String, so no numeric parsing or range check happens here.
     */
    private final String tvId, tvName, tvURL, tvImage, tvType, tvDescription, total_views;
    private final boolean isPremium;
    /**
     * This is the only non-final field, so it is the one value that can differ between two reads
     * of the same object.
     */
    private boolean isFav;

    public ItemLiveTv(String tvId, String tvName, String tvURL, String tvImage, String tvType,
                      String tvDescription, String total_views, boolean isPremium, boolean isFav) {
        this.tvId = tvId;
        this.tvName = tvName;
        this.tvURL = tvURL;
        this.tvImage = tvImage;
        this.tvType = tvType;
        this.tvDescription = tvDescription;
        this.total_views = total_views;
        this.isPremium = isPremium;
        this.isFav = isFav;
    }

    public String getTvId() {
        return tvId;
    }

    public String getTvName() {
        return tvName;
    }

    public String getTvURL() {
        return tvURL;
    }

    public String getTvImage() {
        return tvImage;
    }

    public String getTvType() {
        return tvType;
    }

    public String getTvDescription() {
        return tvDescription;
    }

    public String getTotal_views() {
        return total_views;
    }

    public boolean getIsPremium() {
        return isPremium;
    }

    public boolean isFav() {
        return isFav;
    }

    /**
     * Changes only this object's in-memory flag; nothing is saved or sent by this method.
     */
    public void setFav(boolean fav) {
        isFav = fav;
    }
}
