/*
 * Lets a signed-in user see their subscription or buy a plan. onResume first makes sure someone is
 * logged in, opening LoginActivity once, and then runs LoadAbout once. If Setting.isPurchases is
 * set afterwards, the screen shows the subscribed text. Otherwise loadPlans fetches the plan list
 * and adds one row per plan. Tapping a row starts a store purchase, and a paid result is recorded
 * through Transaction.
 */
package lantevik.online.live.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import org.json.JSONArray;
import org.json.JSONObject;

import es.dmoral.toasty.Toasty;
import lantevik.store.StoreBilling;

import lantevik.online.live.R;
import lantevik.online.live.asyncTask.LoadAbout;
import lantevik.online.live.asyncTask.LoadTask;
import lantevik.online.live.interfaces.AboutListener;
import lantevik.online.live.utils.Methods;
import lantevik.online.live.utils.Setting;
import lantevik.online.live.utils.Transaction;

public class PurchasesActivity extends SubScreenActivity {

    private Methods methods;
    private LinearLayout ll_plans;
    private TextView tv_status;
    /**
     * onResume runs on every return to this screen, so askedLogin opens the login screen at most
     * once and loaded runs the about request at most once.
     */
    private boolean askedLogin = false, loaded = false;

    @Override
    protected int setLayoutResourceId() {
        return R.layout.activity_purchases;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        methods = new Methods(this);

        setToolbar(getString(R.string.subscription));

        ll_plans = findViewById(R.id.ll_plans);
        tv_status = findViewById(R.id.tv_purchases_status);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This check sits in onResume, not onCreate, because the user comes back here after
        // LoginActivity finishes.
        if (!Setting.isLogged) {
            // back from the login screen without logging in
            if (askedLogin) {
                finish();
            } else {
                askedLogin = true;
                // "from" is "app" rather than empty, so LoginActivity returns here instead of
                // opening MainActivity.
                startActivity(new Intent(this, LoginActivity.class).putExtra("from", "app"));
            }
        } else if (!loaded) {
            loaded = true;
            new LoadAbout(this, new AboutListener() {
                @Override
                public void onStart() {
                }

                @Override
                public void onEnd(String success, String verifyStatus, String message) {
                    // The onEnd arguments are not read. Only Setting.isPurchases decides between
                    // the subscribed text and the plan list.
                    if (Setting.isPurchases) {
                        tv_status.setText(R.string.subscribed);
                    } else {
                        loadPlans();
                    }
                }
            }).execute();
        }
    }

    private void loadPlans() {
        String data = methods.getAPIRequest(Setting.METHOD_PLAN, 0, "", "", "", "", "", "", "", "", "", "", "");
        // The listener is null and the start action empty because this anonymous task handles its
        // own result in onPostExecute.
        new LoadTask<Void>(null, () -> { }, Setting.SERVER_URL, data) {
            private JSONArray plans;

            @Override
            protected void parse(Object root) {
                plans = (JSONArray) root;
            }

            // plans stays null if the request failed, the answer was refused with "-1", or the
            // root was not an array. The first plans.length() then throws, and the catch shows the
            // no-connection text. A plan missing a key also lands there, and rows added before it
            // stay.
            @Override
            protected void onPostExecute(String success) {
                try {
                    for (int i = 0; i < plans.length(); i++) {
                        JSONObject plan = plans.getJSONObject(i);
                        String id = plan.getString("plan_id"), price = plan.getString("plan_price"),
                                productId = plan.getString("product_id");
                        View row = getLayoutInflater().inflate(R.layout.row_plan, ll_plans, false);
                        ((TextView) row.findViewById(R.id.tv_plan_name)).setText(plan.getString("plan_name"));
                        ((TextView) row.findViewById(R.id.tv_plan_price)).setText(price + " " + plan.getString("currency_code"));
                        ((TextView) row.findViewById(R.id.tv_plan_duration)).setText(plan.getString("plan_duration"));
                        // Each row captures its own plan's id, price and product id, so a tap buys
                        // that plan.
                        row.setOnClickListener(view -> buy(id, price, productId));
                        ll_plans.addView(row);
                    }
                    tv_status.setText(R.string.choose_plan);
                } catch (Exception e) {
                    tv_status.setText(R.string.server_no_conn);
                }
            }
        }.execute();
    }

    private void buy(String planId, String price, String productId) {
        // Only a paid result is recorded, as a "subscription" with the plan id, the price and the
        // store's purchase token.
        StoreBilling.purchase(this, productId, (paid, purchaseToken) -> {
            if (paid) {
                new Transaction(this).purchasedItem("subscription", planId, price, "", purchaseToken);
            } else {
                Toasty.error(this, getString(R.string.payment_not_completed), Toast.LENGTH_SHORT, false).show();
            }
        });
    }
}
