/*
 * Screen shown in place of premium content. It inflates a layout whose only wired control opens
 * PurchasesActivity.
 */
package lantevik.online.live.fragment.player;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import lantevik.online.live.R;
import lantevik.online.live.activity.PurchasesActivity;

public class PremiumContentFragment extends Fragment {

    public static PremiumContentFragment newInstance(String id, String type) {
        return new PremiumContentFragment();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_premium_content, container, false);
        // requireContext is evaluated when the button is tapped, not when the view is built, so
        // the fragment must still be attached at that moment.
        rootView.findViewById(R.id.btn_subscribe).setOnClickListener(v ->
                startActivity(new Intent(requireContext(), PurchasesActivity.class)));
        return rootView;
    }
}
