/*
 * Shows which cast device is connected and offers a play control. A tap on the control goes to the
 * listener set by setOnItemClickListener, always with position 0. If no listener has been set by
 * the time of the tap, the click is dropped.
 */
package lantevik.online.live.fragment.player;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import lantevik.castdevice.CastDevice;
import lantevik.online.live.R;

public class ChromecastScreenFragment extends Fragment {

    private OnItemClickListener listener;

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself;
        // attaching here as well would add it twice.
        View rootView = inflater.inflate(R.layout.fragment_chromecast_screen, container, false);
        ((TextView) rootView.findViewById(R.id.tv_cast_device)).setText(getString(R.string.cast_connected_to, CastDevice.getName()));
        rootView.findViewById(R.id.iv_cast_play).setOnClickListener(v -> {
            if (listener != null) {
                listener.onItemClick(0);
            }
        });
        return rootView;
    }
}
