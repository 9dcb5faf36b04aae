/*
 * Runs a purchase request for the current user and reports its outcome on the given activity.
 * purchasedItem checks connectivity, builds the request, and hands it to LoadTransaction. A
 * listener shows a shared progress dialog when the task starts and dismisses it when the task
 * ends. On success the activity is recreated and a toast is shown; an unauthorized result opens a
 * verify dialog instead.
 */
package lantevik.online.live.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import es.dmoral.toasty.Toasty;

import lantevik.online.live.R;
import lantevik.online.live.asyncTask.LoadTransaction;
import lantevik.online.live.interfaces.SuccessListener;

public class Transaction {

    private final Methods methods;
    /**
     * Built once in the constructor with the dark or light theme chosen at that moment, then
     * reused for every purchase made through this instance.
     */
    private final ProgressDialog pDialog;
    private final Activity mContext;

    public Transaction(Activity activity) {
        mContext = activity;
        methods = new Methods(activity);

        if (ApplicationUtil.isDarkMode()){
            pDialog = new ProgressDialog(activity, R.style.ThemeDialogDark);
        } else {
            pDialog = new ProgressDialog(activity, R.style.ThemeDialogLight);
        }
    }

    /**
     * The arguments go into the request as given, alongside the fixed "transaction" value and the
     * current user's id; Setting.itemUser must be non-null, since its id is read while building
     * the request.
     */
    public void purchasedItem(String type, String package_id, String amount, String coupon, String session) {
        if (methods.isNetworkAvailable()) {
            LoadTransaction loadTransaction = new LoadTransaction(
                    new SuccessListener() {
                        @Override
                        public void onStart() {
                            showProgressDialog();
                        }

                        @Override
                        public void onEnd(String success, String isSuccess, String message) {
                            // "1" = purchase stored, "-1" = unauthorized access, anything else = error
                            switch (isSuccess) {
                                case "1":
                                    dismissProgressDialog();
                                    // The dialog is dismissed first because it belongs to the
                                    // activity that is about to be recreated.
                                    ActivityCompat.recreate(mContext);
                                    Toasty.success(mContext, message, Toast.LENGTH_SHORT,true).show();
                                    break;
                                case "-1":
                                    dismissProgressDialog();
                                    methods.getVerifyDialog(mContext.getString(R.string.error_unauth_access), message);
                                    break;
                                default:
                                    Toasty.error(mContext, message, Toast.LENGTH_SHORT, false).show();
                                    dismissProgressDialog();
                                    break;
                            }
                        }
                    }, methods.getAPIRequestTransaction("transaction", type, package_id, amount, coupon, session, Setting.itemUser.getId())
            );
            loadTransaction.execute();
        } else {
            // When offline, no request is made and no progress dialog appears.
            Toasty.error(mContext, mContext.getString(R.string.internet_not_connected), Toast.LENGTH_SHORT, false).show();
        }
    }

    private void showProgressDialog() {
        pDialog.setMessage(mContext.getString(R.string.loading));
        pDialog.setIndeterminate(false);
        pDialog.setCancelable(false);
        pDialog.show();
    }

    private void dismissProgressDialog() {
        // Calling this while the dialog is already hidden does nothing, so each branch of onEnd
        // can call it unconditionally.
        if (pDialog != null && pDialog.isShowing()) {
            pDialog.dismiss();
        }
    }
}
