/*
 * Plays one stream URL with Media3 ExoPlayer and asks for full-screen mode over the shared event
 * bus. The player is built and prepared in onCreateView and released in onDestroyView. onStop
 * pauses it, and onStart resumes it only if it was meant to be playing. FullScreen events are
 * received only between onStart and onStop, and the last state heard decides what the button asks
 * for next.
 */
package lantevik.online.live.fragment.player;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.media3.common.MediaItem;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.ui.PlayerView;

import org.greenrobot.eventbus.Subscribe;

import lantevik.online.live.R;
import lantevik.online.live.utils.Events;
import lantevik.online.live.utils.GlobalBus;

public class TVExoPlayerFragment extends Fragment {

    private ExoPlayer player;
    /**
     * Changed only by FullScreen events that are received, not by the button itself.
     */
    private boolean isFullScreen = false;
    private boolean playOnStart = false; // it was playing when the screen stopped

    public static TVExoPlayerFragment newInstance(String url) {
        TVExoPlayerFragment fragment = new TVExoPlayerFragment();
        Bundle args = new Bundle();
        args.putString("url", url);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_exo_player, container, false);

        player = new ExoPlayer.Builder(requireContext()).build();
        ((PlayerView) rootView.findViewById(R.id.player_view)).setPlayer(player);
        player.setMediaItem(MediaItem.fromUri(requireArguments().getString("url")));
        player.prepare();
        // Playback starts on its own once enough is buffered.
        player.setPlayWhenReady(true);

        rootView.findViewById(R.id.iv_full_screen).setOnClickListener(v -> {
            Events.FullScreen fullScreen = new Events.FullScreen();
            // The button posts the opposite of the last state heard. While this fragment is
            // registered, it receives its own event and updates from it.
            fullScreen.setFullScreen(!isFullScreen);
            GlobalBus.getBus().post(fullScreen);
        });
        return rootView;
    }

    @Subscribe
    public void onFullScreen(Events.FullScreen fullScreen) {
        isFullScreen = fullScreen.isFullScreen();
    }

    @Override
    public void onStart() {
        super.onStart();
        GlobalBus.getBus().register(this);
        // On the first start playOnStart is false, but setPlayWhenReady(true) in onCreateView has
        // already asked for playback.
        if (playOnStart) {
            player.play();
        }
    }

    @Override
    public void onStop() {
        // This pairs with register in onStart, because EventBus throws if the same subscriber
        // registers twice.
        GlobalBus.getBus().unregister(this);
        // This is read before pause(), because pause() sets playWhenReady to false.
        playOnStart = player.getPlayWhenReady();
        player.pause();
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        // The released player cannot be reused, and a new one is built in the next onCreateView.
        player.release();
        super.onDestroyView();
    }
}
