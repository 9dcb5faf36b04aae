/*
 * Start and end callbacks for a request that reports only status strings and a message.
 */
package lantevik.online.live.interfaces;

public interface SuccessListener {
    void onStart();
    void onEnd(String success, String isSuccess, String message);
}
