/*
 * Callbacks around a login; onEnd carries status, message, user id and name.
 */
package lantevik.online.live.interfaces;

public interface LoginListener {
    void onStart();
    void onEnd(String success, String verifyStatus, String message, String userId, String userName);
}
