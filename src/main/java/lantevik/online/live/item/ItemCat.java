/*
 * Immutable category record: id, name and image strings, each set once in the constructor and read
 * back through its getter unchanged.
 */
package lantevik.online.live.item;

public class ItemCat {

    private final String cid, cat_name, cat_image;

    public ItemCat(String cid, String cat_name, String cat_image) {
        this.cid = cid;
        this.cat_name = cat_name;
        this.cat_image = cat_image;
    }

    public String getCid() {
        return cid;
    }

    public String getCat_name() {
        return cat_name;
    }

    public String getCat_image() {
        return cat_image;
    }
}
