/*
 * Single callback that receives a position and a type string.
 */
package lantevik.online.live.interfaces;

public interface InterAdListener {
    void onClick(int position, String type);
}
