/*
 * Shows one live TV channel. It fetches the channel and its related items by id, fills in the
 * title, view count, HTML description and favourite heart, and mounts a player fragment into the
 * player section. The fragment is chosen by premium status and stream type. The fetched channel is
 * kept as element 0 of arrayList, and every later step reads it from there, so those steps only
 * make sense after a successful fetch. Tapping a related item swaps live_id and repeats the fetch
 * in place. Full-screen changes arrive as events on the global bus, and cast connect or disconnect
 * switches between a cast screen fragment and the normal player.
 */
package lantevik.online.live.activity.player;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.text.DecimalFormat;
import java.util.ArrayList;

import lk.lantevik.androidsdk.ProCompatActivityNormal;

import lantevik.online.live.R;
import lantevik.online.live.adapter.HomeAdapter;
import lantevik.online.live.asyncTask.LoadFav;
import lantevik.online.live.asyncTask.LoadLiveID;
import lantevik.online.live.cast.Casty;
import lantevik.online.live.cast.MediaData;
import lantevik.online.live.fragment.player.ChromecastScreenFragment;
import lantevik.online.live.fragment.player.EmbeddedImageFragment;
import lantevik.online.live.fragment.player.EmbeddedYoutubeFragment;
import lantevik.online.live.fragment.player.ExternalImageFragment;
import lantevik.online.live.fragment.player.PremiumContentFragment;
import lantevik.online.live.fragment.player.TVExoPlayerFragment;
import lantevik.online.live.fragment.player.WebsiteImageFragment;
import lantevik.online.live.ifSupported.IsRTL;
import lantevik.online.live.ifSupported.IsScreenshot;
import lantevik.online.live.ifSupported.IsStatusBar;
import lantevik.online.live.ifSupported.IsToolBarColor;
import lantevik.online.live.ifSupported.IsVPN;
import lantevik.online.live.interfaces.LiveIDListener;
import lantevik.online.live.interfaces.SuccessListener;
import lantevik.online.live.item.ItemData;
import lantevik.online.live.item.ItemLiveTv;
import lantevik.online.live.utils.ApplicationUtil;
import lantevik.online.live.utils.DBHelper;
import lantevik.online.live.utils.Events;
import lantevik.online.live.utils.GlobalBus;
import lantevik.online.live.utils.Methods;
import lantevik.online.live.utils.NetworkUtils;
import lantevik.online.live.utils.Setting;

import org.greenrobot.eventbus.Subscribe;

public class TVDetailsActivity extends ProCompatActivityNormal {

    private Toolbar toolbar;
    private FrameLayout frameLayout;
    private RelativeLayout lytParent;
    private LinearLayout lytRelated, lyt_not_found;
    private RecyclerView rvRelated;
    private NestedScrollView mNestedScrollView;
    private ProgressBar mProgressBar;
    /**
     * Related items for the horizontal list; cleared on every successful fetch and refilled from
     * the new response.
     */
    private ArrayList<ItemData> mListItemRelated;
    /**
     * Holds the fetched channel list; only element 0 is ever read, by the display, favourite,
     * player and cast code.
     */
    private ArrayList<ItemLiveTv> arrayList;
    private FragmentManager fragmentManager;

    /**
     * Mirrors the last FullScreen event received, so that back press knows whether to leave full
     * screen or close the activity.
     */
    boolean isFullScreen = false;

    /**
     * Player height captured in onCreate, half the screen width; restored when leaving full
     * screen.
     */
    private int playerHeight;
    /**
     * Channel id sent to the server; first read from the intent and later replaced when a related
     * item is tapped.
     */
    private String live_id;
    private Methods methods;
    private ImageView iv_fav;
    private WebView mWebView;
    /**
     * Cast helper with a mini controller; its connect listener is attached in displayData once a
     * channel is loaded.
     */
    private Casty casty;

    @Override
    protected int setLayoutResourceId() {
        return R.layout.activity_movie_details;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Window window = getWindow();
        // Keeps the display on for as long as this window is shown, so playback is not cut by
        // screen timeout.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        super.onCreate(savedInstanceState);

        methods = new Methods(this);
        arrayList = new ArrayList<>();

        if (getIntent() != null) {
            // getStringExtra yields null when the intent has no "id" extra, and that null is then
            // sent as the request id.
            live_id = getIntent().getStringExtra("id");
        }

        IsStatusBar.ifSupported(this);
        IsScreenshot.ifSupported(this);
        IsRTL.ifSupported(this);
        IsVPN.ifSupported(this);

        // Registration is needed for getFullScreen to receive events; it is undone in onDestroy.
        GlobalBus.getBus().register(this);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            IsToolBarColor.ifSupported(this, toolbar, window, getSupportActionBar(), "");
        }

        casty = Casty.create(this).withMiniController();

        fragmentManager = getSupportFragmentManager();
        frameLayout = findViewById(R.id.playerSection);
        int width = NetworkUtils.getScreenWidth(TVDetailsActivity.this);
        // Gives the player a 2:1 box from the screen width, for example 1080 px wide gives 1080 x
        // 540, and 540 becomes playerHeight.
        frameLayout.setLayoutParams(new RelativeLayout.LayoutParams(width, width/2));
        playerHeight = frameLayout.getLayoutParams().height;

        mListItemRelated = new ArrayList<>();
        lytRelated = findViewById(R.id.lytRelated);
        rvRelated = findViewById(R.id.rv_related);
        rvRelated.setHasFixedSize(true);
        rvRelated.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        rvRelated.setFocusable(false);
        rvRelated.setNestedScrollingEnabled(false);

        View view_related = findViewById(R.id.view_related);
        // RTL layouts use the mirrored gradient drawable for the fade over the related list.
        if (Setting.isRTL) {
            view_related.setBackgroundResource(R.drawable.bg_gradient_white2);
        } else {
            view_related.setBackgroundResource(R.drawable.bg_gradient_white);
        }

        mProgressBar = findViewById(R.id.progressBar1);
        lyt_not_found = findViewById(R.id.lyt_not_found);
        lytParent = findViewById(R.id.lytParent);
        mNestedScrollView = findViewById(R.id.nestedScrollView);

        mWebView = findViewById(R.id.webView_det);
        // Colour 0 is fully transparent, so the description HTML shows over the layout background.
        mWebView.setBackgroundColor(0);
        WebSettings ws = mWebView.getSettings();
        ws.setJavaScriptEnabled(true);

        iv_fav = findViewById(R.id.iv_fav);
        // When logged in, the icon is flipped at once and then the server call sets the real
        // state; when logged out, the tap goes to login instead.
        iv_fav.setOnClickListener(view -> {
            if (Setting.isLogged) {
                changeFav(!arrayList.get(0).isFav());
                loadFav(arrayList.get(0).getTvId());
            } else {
                methods.clickLogin();
            }
        });

        // Without a connection no fetch starts, and the views stay in their layout defaults.
        if (NetworkUtils.isConnected(TVDetailsActivity.this)) {
            getDetails();
        }
    }

    /**
     * Draws the filled heart (ic_heart2) for a favourite and the outline heart (ic_heart)
     * otherwise.
     */
    public void changeFav(Boolean isFav) {
        if (isFav) {
            iv_fav.setImageDrawable(getResources().getDrawable(R.drawable.ic_heart2));
        } else {
            iv_fav.setImageDrawable(getResources().getDrawable(R.drawable.ic_heart));
        }
    }

    @Override
    protected int setDarkMode() {
        return ApplicationUtil.isTheme();
    }

    /**
     * Requests action "live_id" with live_id and the user id. onStart swaps the content for the
     * progress bar. onEnd shows the content and calls displayData only when success is "1" and at
     * least one channel came back; otherwise it shows the not-found layout.
     */
    private void getDetails(){
        if (methods.isNetworkAvailable()) {
            LoadLiveID loadLiveID = new LoadLiveID(new LiveIDListener() {
                @Override
                public void onStart() {
                    mProgressBar.setVisibility(View.VISIBLE);
                    lytParent.setVisibility(View.GONE);
                }

                @Override
                public void onEnd(String success, String verifyStatus, ArrayList<ItemLiveTv> arrayListLiveTv, ArrayList<ItemData> arrayListLiveRelated) {
                    if (success.equals("1") && arrayListLiveTv.size() != 0) {

                        if (arrayListLiveTv.size() != 0) {
                            if (!arrayList.isEmpty()) {
                                // The old channel is removed so that element 0 is always the newly
                                // fetched one, which matters when a related item reloads this
                                // screen.
                                arrayList.clear();
                            }
                            arrayList.addAll(arrayListLiveTv);

                            if (mListItemRelated.size() != 0) {
                                // Related items are cleared even if the new response has none, so
                                // items from a previous channel do not linger.
                                mListItemRelated.clear();
                            }
                            if (arrayListLiveRelated.size() != 0) {
                                mListItemRelated.addAll(arrayListLiveRelated);
                            }

                            mProgressBar.setVisibility(View.GONE);
                            lytParent.setVisibility(View.VISIBLE);

                            displayData();
                        }
                    } else {
                        mProgressBar.setVisibility(View.GONE);
                        lytParent.setVisibility(View.GONE);
                        lyt_not_found.setVisibility(View.VISIBLE);
                    }
                }
            }, methods.getAPIRequest(
                    "live_id",
                    0,
                    live_id,
                    "",
                    "",
                    "",
                    "",
                    "",
                    "",
                    "",
                    Setting.itemUser.getId(),
                    "",
                    ""
            ));
            loadLiveID.execute();
        } else {
            // Offline: hides progress and content and shows the not-found layout.
            mProgressBar.setVisibility(View.GONE);
            lytParent.setVisibility(View.GONE);
            lyt_not_found.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Fills every view from element 0 and mounts the player. It is called again after each
     * related-item tap, so it overwrites the title, description, adapter and cast listener each
     * time.
     */
    private void displayData() {
        ItemLiveTv itemLiveTv = arrayList.get(0);

        setTitle(itemLiveTv.getTvName());
        changeFav(itemLiveTv.isFav());
        try {
            // The recent-history entry is best effort; any database exception is printed and the
            // screen carries on.
            DBHelper dbHelper = new DBHelper(this);
            dbHelper.addToRecent(new ItemData(
                    itemLiveTv.getTvId(),
                    itemLiveTv.getTvName(),
                    itemLiveTv.getTvImage(),
                    false
            ));
        } catch (Exception e) {
            e.printStackTrace();
        }

        ((TextView) findViewById(R.id.tv_title_all)).setText(itemLiveTv.getTvName());
        ((TextView) findViewById(R.id.tv_views)).setText(format(Double.parseDouble(itemLiveTv.getTotal_views())) + " views");
        // The raw description is wrapped in an HTML page with the text direction, the bundled
        // custom font and a grey colour: #6D6D6D in dark mode, #A0A0A0 otherwise.
        String text = itemLiveTv.getTvDescription();

        String mimeType = "text/html";
        String encoding = "utf-8";
        String dir = Setting.isRTL ? "rtl" : "ltr";
        if (ApplicationUtil.isDarkMode()) {
            text = "<html dir=" + dir + "><head>"
                    + "<style type=\"text/css\">@font-face {font-family: MyFont;src: url(\"file:///android_asset/fonts/custom.otf\")}"
                    + "body{font-family: MyFont;color: #6D6D6D;font-size:14px;margin-left:0px;line-height:1.3}"
                    + "</style></head>"
                    + "<body>"
                    + text
                    + "</body></html>";
        } else {
            text = "<html dir=" + dir + "><head>"
                    + "<style type=\"text/css\">@font-face {font-family: MyFont;src: url(\"file:///android_asset/fonts/custom.otf\")}"
                    + "body{font-family: MyFont;color: #A0A0A0;font-size:14px;margin-left:0px;line-height:1.3}"
                    + "</style></head>"
                    + "<body>"
                    + text
                    + "</body></html>";
        }
        // With a null base URL, the WebView loads the string as HTML in UTF-8.
        mWebView.loadDataWithBaseURL(null, text, mimeType, encoding, null);

        initPlayer();

        if (!mListItemRelated.isEmpty()) {
            HomeAdapter rAdapterRelated = new HomeAdapter(
                    mListItemRelated,
                    (view, position) -> {
                        live_id = mListItemRelated.get(position).getId();
                        getDetails();
                    }
            );
            rvRelated.setAdapter(rAdapterRelated);
        } else {
            lytRelated.setVisibility(View.GONE);
        }

        // Connecting a cast device replaces the player with the cast screen; disconnecting runs
        // initPlayer again to restore local playback.
        casty.setOnConnectChangeListener(new Casty.OnConnectChangeListener() {
            @Override
            public void onConnected() {
                castScreen();
            }
            @Override
            public void onDisconnected() {
                initPlayer();
            }
        });
    }

    /**
     * Sends action "favourite_post" with type "live". When success is "1", isSuccess "1" marks the
     * channel a favourite, "-2" opens the invalid-user dialog and any other value clears the flag.
     * The icon is then redrawn from the stored flag. In the "-2" case the flag is untouched, so
     * the optimistic flip from the click is undone.
     */
    private void loadFav(String tv_id) {
        if (methods.isNetworkAvailable()) {
            LoadFav loadFav = new LoadFav(new SuccessListener() {
                @Override
                public void onStart() {
                }
                @Override
                public void onEnd(String success, String isSuccess, String message) {
                    if (success.equals("1")) {
                        if (isSuccess.equals("1")) {
                            arrayList.get(0).setFav(true);
                        } else if (isSuccess.equals("-2")) {
                            methods.getInvalidUserDialog(message);
                        } else {
                            arrayList.get(0).setFav(false);
                        }
                        changeFav(arrayList.get(0).isFav());
                        methods.showSnackBar(message, true);
                    }
                }
            }, methods.getAPIRequest(
                    "favourite_post",
                    0,
                    tv_id,
                    "",
                    "live",
                    "",
                    "",
                    "",
                    "",
                    "",
                    Setting.itemUser.getId(),
                    "",
                    ""
            ));
            loadFav.execute();
        } else {
            // Offline favourite taps only show a snackbar; the icon already flipped by the click
            // is left as drawn.
            methods.showSnackBar(getString(R.string.internet_not_connected), false);
        }
    }

    /**
     * Premium channels get the premium notice fragment unless a purchase is recorded; all others
     * go straight to setPlayer.
     */
    private void initPlayer() {
        if (arrayList.get(0).getIsPremium()) {
            if (Setting.isPurchases) {
                setPlayer();
            } else {
                PremiumContentFragment fragment = PremiumContentFragment.newInstance(arrayList.get(0).getTvId(), "live");
                // commitAllowingStateLoss lets this run from async callbacks even after the
                // activity state has been saved.
                fragmentManager
                        .beginTransaction()
                        .replace(R.id.playerSection, fragment)
                        .commitAllowingStateLoss();
            }
        } else {
            setPlayer();
        }
    }

    /**
     * An empty URL always shows the embedded image fragment with its flag false. Otherwise the
     * fragment is picked by a case-sensitive match on the type string, and a type not listed
     * leaves the current fragment in place.
     */
    private void setPlayer() {
        ItemLiveTv itemLiveTv = arrayList.get(0);

        if (itemLiveTv.getTvURL().isEmpty()) {
            EmbeddedImageFragment fragment = EmbeddedImageFragment.newInstance(itemLiveTv.getTvURL(), itemLiveTv.getTvImage(), false);
            fragmentManager
                    .beginTransaction()
                    .replace(R.id.playerSection, fragment)
                    .commitAllowingStateLoss();
        } else {
            switch (itemLiveTv.getTvType()) {
                case "Webview":
                    WebsiteImageFragment fragment = WebsiteImageFragment.newInstance(itemLiveTv.getTvURL(), itemLiveTv.getTvImage(), true);
                    fragmentManager
                            .beginTransaction()
                            .replace(R.id.playerSection, fragment)
                            .commitAllowingStateLoss();
                    break;

                case "youtube":
                case "youtube_live":
                    // Only the video id taken from the URL is passed to the YouTube fragment.
                    EmbeddedYoutubeFragment youtubeFragment = EmbeddedYoutubeFragment.newInstance(NetworkUtils.getVideoId(itemLiveTv.getTvURL()), true);
                    fragmentManager
                            .beginTransaction()
                            .replace(R.id.playerSection, youtubeFragment)
                            .commitAllowingStateLoss();
                    break;

                case "hls":
                case "mp4":
                case "dash":
                case "rtmp":
                case "Online":
                    // Direct stream types, including "rtmp" and "Online", all share the ExoPlayer
                    // fragment, which gets only the URL.
                    TVExoPlayerFragment exoPlayerFragment = TVExoPlayerFragment.newInstance(itemLiveTv.getTvURL());
                    fragmentManager
                            .beginTransaction()
                            .replace(R.id.playerSection, exoPlayerFragment)
                            .commitAllowingStateLoss();
                    break;

                case "browser":
                    // The "browser" and "myplayer" cases use the same fragment and differ only in
                    // the mode string, "browser" or "player".
                    ExternalImageFragment externalImageFragment = ExternalImageFragment.newInstance(itemLiveTv.getTvURL(), itemLiveTv.getTvImage(), true, "browser");
                    fragmentManager
                            .beginTransaction()
                            .replace(R.id.playerSection, externalImageFragment)
                            .commitAllowingStateLoss();
                    break;

                case "myplayer":
                    ExternalImageFragment externalFragment = ExternalImageFragment.newInstance(itemLiveTv.getTvURL(), itemLiveTv.getTvImage(), true, "player");
                    fragmentManager
                            .beginTransaction()
                            .replace(R.id.playerSection, externalFragment)
                            .commitAllowingStateLoss();
                    break;

                case "embed":
                    EmbeddedImageFragment embedImageFragment = EmbeddedImageFragment.newInstance(itemLiveTv.getTvURL(), itemLiveTv.getTvImage(), true);
                    fragmentManager
                            .beginTransaction()
                            .replace(R.id.playerSection, embedImageFragment)
                            .commitAllowingStateLoss();
                    break;
            }
        }
    }

    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        GlobalBus.getBus().unregister(this);
    }

    @Subscribe
    public void getFullScreen(Events.FullScreen fullScreen){
        // State is stored before the layout changes so that onBackPressed sees the new mode.
        isFullScreen = fullScreen.isFullScreen();
        if (fullScreen.isFullScreen()) {
            gotoFullScreen();
        } else {
            gotoPortraitScreen();
        }
    }

    private void gotoPortraitScreen() {
        mNestedScrollView.setVisibility(View.VISIBLE);
        toolbar.setVisibility(View.VISIBLE);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Restores the 2:1 height saved in onCreate, with width matching the parent.
        frameLayout.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, playerHeight));

        try {
            // The layout flags let content draw behind the system bars, but unlike full screen the
            // bars are not hidden here.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void gotoFullScreen() {
        mNestedScrollView.setVisibility(View.GONE);
        toolbar.setVisibility(View.GONE);

        // The player takes the whole window while the scroll view and toolbar are gone.
        frameLayout.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        try {
            // Adds the hide flags to the layout flags; with immersive sticky, bars swiped in hide
            // again by themselves.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // Rather than changing the layout directly, it posts a FullScreen(false) event, which
        // getFullScreen here receives and answers by returning to portrait; any other subscriber
        // sees it too.
        if (isFullScreen) {
            Events.FullScreen fullScreen = new Events.FullScreen();
            fullScreen.setFullScreen(false);
            GlobalBus.getBus().post(fullScreen);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The toolbar up arrow behaves exactly like back, including leaving full screen first.
        onBackPressed();
        return true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The cast route button is added before the details menu is inflated into the same menu.
        casty.addMediaRouteMenuItem(menu);
        getMenuInflater().inflate(R.menu.menu_details, menu);
        return true;
    }

    // cast screen
    private void playViaCast() {
        // Only a fixed, case-sensitive list of types is cast ("HLS" and "hls" are both listed);
        // any other type, such as YouTube or embed, only shows a toast.
        ItemLiveTv itemLiveTv = arrayList.get(0);

        if (itemLiveTv.getTvType().equals("Local") || itemLiveTv.getTvType().equals("URL") || itemLiveTv.getTvType().equals("HLS") || itemLiveTv.getTvType().equals("hls")
            || itemLiveTv.getTvType().equals("dash") || itemLiveTv.getTvType().equals("Online") || itemLiveTv.getTvType().equals("mp4")) {
            casty.getPlayer().loadMediaAndPlay(
                    createMediaData(
                            itemLiveTv.getTvURL(),
                            itemLiveTv.getTvName(),
                            itemLiveTv.getTvImage())
            );
        } else {
            showToast(getResources().getString(R.string.cast_youtube));
        }

    }

    /**
     * Builds cast metadata with a buffered stream, the movie media type, the app name as subtitle
     * and the channel image as artwork.
     */
    private MediaData createMediaData(String url, String title, String bgImage) {
        return new MediaData.Builder(url)
                .setStreamType(MediaData.STREAM_TYPE_BUFFERED)
                .setContentType(getType(url))
                .setMediaType(MediaData.MEDIA_TYPE_MOVIE)
                .setTitle(title)
                .setSubtitle(getString(R.string.app_name))
                .addPhotoUrl(bgImage)
                .build();
    }

    /**
     * Chooses the MIME type from the URL ending: ".mp4" gives video/mp4, and every other URL gets
     * the HLS type application/x-mpegurl.
     */
    private String getType(String url){
        if (url.endsWith(".mp4")){
            return "video/mp4";
        } else if (url.endsWith(".m3u8")) {
            return "application/x-mpegurl";
        }
        return "application/x-mpegurl";
    }

    private void castScreen() {
        // The listener is set right after the commit is queued; choosing an item on the cast
        // screen starts playViaCast.
        ChromecastScreenFragment screenFragment = new ChromecastScreenFragment();
        fragmentManager.beginTransaction().replace(R.id.playerSection, screenFragment).commitAllowingStateLoss();
        screenFragment.setOnItemClickListener(position -> playViaCast());
    }

    //views count
    private final static char[] suffixes = new char[]{' ', 'k', 'M', 'B', 'T', 'P', 'E'};
    /**
     * Truncates to a long and takes m as the floor of log10. For 1500, m=3 and decomma=1, so
     * 1500/10^3 prints "1.5k"; for 2,500,000 it prints "2.5M". Below 1000, such as 999 with m=2,
     * it prints grouped digits "999". For 0, log10 is negative infinity, which the int cast turns
     * into the most negative int, so 0 goes to the grouped branch. Exponents past the suffix table
     * also fall back to grouped digits.
     */
    public String format(Number n) {
        long l = n.longValue();
        double d = l;
        int m = (int) Math.floor(Math.log10(d));
        int decomma = m / 3;
        if (m >= 3 && decomma < suffixes.length) {
            return new DecimalFormat("#0.0").format(d / Math.pow(10, decomma * 3)) + suffixes[decomma];
        } else {
            return new DecimalFormat("#,##0").format(l);
        }
    }
}
