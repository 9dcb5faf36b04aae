// Stand-in for the app store's billing: answers "not paid" unless a test called setPaidForTest(true).
package lantevik.store;

import android.app.Activity;

import java.util.UUID;

public class StoreBilling {

    public interface PurchaseListener {
        void onPurchaseResult(boolean paid, String purchaseToken);
    }

    private static boolean paid = false;

    public static void setPaidForTest(boolean isPaid) {
        paid = isPaid;
    }

    public static void purchase(Activity activity, String productId, PurchaseListener listener) {
        listener.onPurchaseResult(paid, paid ? UUID.randomUUID().toString() : null);
    }
}
