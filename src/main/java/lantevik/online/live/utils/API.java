/*
 * Builds a salt-and-signature pair that Gson can serialize under the names salt and sign. Each new
 * instance picks a random salt and stores the MD5 hex digest of its text as sign. Static helpers
 * return the MD5 hex of any string and its Base64 text.
 */
package lantevik.online.live.utils;

import android.util.Base64;

import androidx.annotation.Nullable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Random;

public class API {
    
    @SerializedName("salt")
    @Expose
    private final String salt;
    @SerializedName("sign")
    @Expose
    private final String sign;


    public API() {
        // The salt is the decimal text of the random number, for example "417", and sign is the
        // MD5 of exactly that text.
        this.salt = "" + getRandomSalt();
        this.sign = API.md5(salt);
    }


    private int getRandomSalt() {
        // nextInt(900) returns 0 to 899 inclusive, using a new Random on each call.
        return (new Random().nextInt(900));
    }


    @Nullable
    public static String md5(String s) {
        try {
            // Create MD5 Hash
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(s.getBytes());
            byte[] messageDigest = digest.digest();
            // Create Hex String
            StringBuilder hexString = new StringBuilder();
            for (int i = 0; i < messageDigest.length; i++) {
                // "%02x" pads each byte to two lowercase hex digits, and a negative byte such as
                // -1 prints as "ff". The 16-byte digest therefore becomes a 32-character string.
                hexString.append(String.format("%02x", messageDigest[i]));
            }
            return hexString.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        // Reached only when the runtime has no MD5 provider.
        return null;
    }

    public static String toBase64(String url){
        // Base64.DEFAULT wraps long output into lines and ends it with a newline.
        byte[] data = Base64.encode(url.getBytes(), Base64.DEFAULT);
        return new String(data);
    }
}
