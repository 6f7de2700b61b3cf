/*
 * Shows a two-column grid of videos for one category, fetched page by page from a playlist or
 * keyword search URL that onCreate builds from intent extras. GetVideoListing fetches a page in
 * the background, then on the UI thread appends it to videoList, stores the next page token and
 * rebinds the grid. Scrolling near the end starts the next page, and the loading flag blocks
 * overlapping requests. A video tap or a back press may first show an AdMob or Facebook
 * interstitial, depending on adMode and the click and back counters. openNewActivity runs when
 * that ad closes or when none is ready; ads are rebuilt on each resume and released in onDestroy.
 */
package com.valnoren.PunjabiSong;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.valnoren.PunjabiSong.adapters.VideoListingReAdapter;
import com.valnoren.PunjabiSong.listener.VideoClickListener;
import com.valnoren.PunjabiSong.model.Category;
import com.valnoren.PunjabiSong.model.Video;
import com.valnoren.PunjabiSong.model.VideoList;
import com.valnoren.PunjabiSong.utillities.ConnectionDetector;
import com.valnoren.PunjabiSong.utillities.ServerUtillities;
import com.valnoren.PunjabiSong.utillities.Utillities;
import com.valnoren.PunjabiSong.utillities.XMLParser;
import com.valnoren.PunjabiSong.webservice.GetWebService;
import com.valnoren.PunjabiSong.webservice.YoutubeSearch;
import com.wang.avi.AVLoadingIndicatorView;

import java.io.IOException;
import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class MainActivity extends AppCompatActivity implements AbsListView.OnScrollListener,
        VideoClickListener.CustomStateVideoClickListener {
    private Intent extrasIntent;
    private String Keyword;
    private String IsPlayList;
    private String ParsingType;
    private String apiCallUrl;
    private String PlayListCode;
    private RecyclerView videosList;
    private ArrayList<Video> videoList;
    private ArrayList<NameValuePair> nameValuePairs;
    /**
     * Token of the page after the last one received; it is null until the first page arrives,
     * which is how fetchVideos and displayVideos tell the first page from later ones.
     */
    private String nextPageToken;
    private String searchPageToken;
    /**
     * Set when a page request starts and cleared in displayVideos, so scroll events during a fetch
     * do not start a second request.
     */
    private boolean loading = false;
    /**
     * Page size sent as maxResults; it is a string because it is concatenated into the URL, and
     * onCreate may replace it with the max_records extra.
     */
    private String maxRecords = "15";
    private GetVideoListing getListingTask;
    private String searchText = "";
    private TextView txtcategory;
    private ConnectionDetector internetCheck;
    private AdView adView;
    private InterstitialAd interstitialAdFB;
    private FullPageInterAd fullPageAd = null;
    private String category_content = "";
    private String APPYTKEY = "";
    /**
     * Chooses which interstitial is tried: true for AdMob, false for Facebook. It starts true,
     * loadIntertialFB clears it, and in mode 2 a successful AdMob load sets it again.
     */
    private boolean isAMInterstialLoaded = true;
    /**
     * Comes from the isSingleAdShow extra: 0 is AdMob only, 1 is Facebook only, 2 is AdMob with a
     * Facebook fallback when loading fails; -1 or any other value loads no ads.
     */
    private int adMode = -1;

    private String am_banner = "";
    private String am_interstitial = "";
    private String fb_banner = "";
    private String fb_interstitial = "";
    private LinearLayout adsLayout;
    private com.facebook.ads.AdView bannerAdViewFB;
    private String category_image;
    /**
     * Set by onBackPressed and cleared on each video tap, so when an interstitial closes,
     * openNewActivity closes the screen instead of opening a video.
     */
    private boolean isBackPressed = false;


    /**
     * Static, so the alternation between direct opens and interstitials carries over between
     * MainActivity instances; only the values 0 and 1 are used.
     */
    private static int howManyClicksMain = 0;


    /**
     * Replaces any current Facebook banner with a new one in adsLayout. The old view is destroyed
     * first, so repeated calls from onResume or from a failed AdMob banner do not pile up banners.
     */
    private void loadAdViewFB() {
        if (bannerAdViewFB != null) {
            bannerAdViewFB.destroy();
            bannerAdViewFB = null;
        }
        // Clearing the layout also removes an AdMob banner left in it before the Facebook one is
        // added; this only happens while the layout is attached to a parent.
        if (adsLayout.getParent() != null) {
            adsLayout.removeAllViews();
        }
        bannerAdViewFB = new com.facebook.ads.AdView(this, fb_banner, AdSize.BANNER_HEIGHT_50);
        adsLayout.addView(bannerAdViewFB);
        bannerAdViewFB.loadAd();
    }

    /**
     * Rebuilds the AdMob banner in adsLayout and starts a fresh AdMob interstitial through
     * FullPageInterAd, with adListener attached. Each call, one per resume, replaces the previous
     * banner and interstitial.
     */
    private void loadAdViewG() {
        if (adView != null) {
            adView.destroy();
        }
        adView = new AdView(this);
        adView.setAdUnitId(am_banner);
        adView.setAdSize(com.google.android.gms.ads.AdSize.SMART_BANNER);
        if (adsLayout.getParent() != null) {
            adsLayout.removeAllViews();
        }
        adsLayout.addView(adView);
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        // Only mode 2 attaches adListenerBanner, whose failure handler swaps in a Facebook banner;
        // in mode 0 a failed banner stays empty.
        if (adMode == 2) {
            adView.setAdListener(adListenerBanner);
        }
        adView.loadAd(adRequest);

        fullPageAd = new FullPageInterAd(this, am_interstitial);
        fullPageAd.interstitialAd.setAdListener(adListener);
        fullPageAd.StartLoadingAds();
    }

    /**
     * Creates and starts loading a Facebook interstitial and marks the AdMob one unavailable, so
     * later taps and back presses go to displayInterstitialFB.
     */
    private void loadIntertialFB() {

        interstitialAdFB = new InterstitialAd(this, fb_interstitial);
        interstitialAdFB.setAdListener(interstitialAdListener);
        interstitialAdFB.loadAd();
        isAMInterstialLoaded = false;
    }

    /**
     * Shows a modal error dialog for a failed first page: Cancel closes the screen, and Retry
     * starts a new GetVideoListing on apiCallUrl.
     */
    public void displayAlertWithRetry(String error, Activity activity) {
        new AlertDialog.Builder(activity)
                .setMessage(error)
                .setTitle(R.string.app_name)
                .setCancelable(false)
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        finish();
                    }
                })
                .setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            // The contains check keeps the token from being appended twice when
                            // Retry is pressed again on the same URL.
                            if (nextPageToken != null) {
                                if (!apiCallUrl.contains("pageToken"))
                                    apiCallUrl += "&pageToken=" + nextPageToken;
                            }
                            getListingTask = new GetVideoListing();
                            getListingTask.execute(new String[]{apiCallUrl});
                        } catch (Exception e) {
                            Log.e("Exception", e.toString());
                        }
                    }
                })
                .setCancelable(false)
                .show();
    }

    /**
     * Index into videoList of the last tapped item. stateChangedVideos sets it before any ad is
     * shown, and openNewActivity reads it after the ad closes.
     */
    public int clickedPosition = -1;
    InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
        @Override
        public void onInterstitialDisplayed(Ad ad) {

        }

        // Carries on with the deferred action once the Facebook interstitial closes, then drops
        // the ad, so displayInterstitialFB opens directly until another one is loaded.
        @Override
        public void onInterstitialDismissed(Ad ad) {

            openNewActivity();
            interstitialAdFB.destroy();
            interstitialAdFB = null;
        }

        @Override
        public void onError(Ad ad, AdError adError) {

        }

        @Override
        public void onAdLoaded(Ad ad) {

        }

        @Override
        public void onAdClicked(Ad ad) {

        }

        @Override
        public void onLoggingImpression(Ad ad) {

        }
    };
    /**
     * Shows the Facebook interstitial if it has loaded; otherwise it calls openNewActivity at
     * once, so the tap or back press still takes effect.
     */
    public void displayInterstitialFB() {
        if (interstitialAdFB != null && interstitialAdFB.isAdLoaded()) {
            interstitialAdFB.show();
        } else {

           openNewActivity();
        }
    }

    public AdListener adListenerBanner = new AdListener() {
        @Override
        public void onAdLoaded() {
            super.onAdLoaded();

        }

        @Override
        public void onAdFailedToLoad(int errorCode) {
            super.onAdFailedToLoad(errorCode);

            // A failed AdMob banner is replaced by a Facebook banner in the same layout.
            loadAdViewFB();

        }

        @Override
        public void onAdClosed() {
            super.onAdClosed();

        }
    };
    /**
     * Listener for the AdMob interstitial. In mode 2 its load result sets isAMInterstialLoaded,
     * and in every mode closing the ad runs openNewActivity.
     */
    public AdListener adListener = new AdListener() {
        @Override
        public void onAdLoaded() {
            super.onAdLoaded();
            if (adMode == 2) {
                isAMInterstialLoaded = true;
            }

        }

        @Override
        public void onAdFailedToLoad(int errorCode) {
            super.onAdFailedToLoad(errorCode);
            // After an AdMob failure in mode 2, the Facebook interstitial is loaded instead, and
            // later requests go to it.
            if (adMode == 2) {
                loadIntertialFB();
                isAMInterstialLoaded = false;
            }

        }

        @Override
        public void onAdClosed() {
            super.onAdClosed();

                openNewActivity();

        }
    };

    /**
     * Shows the AdMob interstitial when it has loaded, and its close then reaches openNewActivity
     * through adListener; with nothing loaded it carries on directly.
     */
    public void displayInterstitialG() {
        if (fullPageAd != null && fullPageAd.interstitialAd != null
                && fullPageAd.interstitialAd.isLoaded()) {

            fullPageAd.interstitialAd.show();
        } else {

            openNewActivity();
        }
    }

    @Override
    public void onBackPressed() {
        // Recorded before any ad is shown, so openNewActivity, called when the ad closes, closes
        // the screen instead of opening a video.
        isBackPressed = true;
        if (AllListsOfCategoriesActivity.isAdShownOnActivityBack == 1) {
            // An interstitial is shown once enough screens have been left
            if (AllListsOfCategoriesActivity.adsShowenBackCount <= Utillities.overAllCount) {
                Utillities.overAllCount = 0;
                if (isAMInterstialLoaded) {
                    displayInterstitialG();
                } else {
                    displayInterstitialFB();
                }
            } else {
                Utillities.overAllCount++;
                finish();
            }
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Reads category and ad settings from the intent, builds the first page URL, starts its fetch
     * and registers this activity to receive video taps.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        adsLayout = findViewById(R.id.adsLayout);
        extrasIntent = getIntent();
        setSupportActionBar(findViewById(R.id.toolbar));

        // IsPlayList is compared with equalsIgnoreCase below, so the starting intent must carry
        // it; search mode likewise needs Keyword.
        IsPlayList = extrasIntent.getStringExtra("IsPlayList");
        category_content = extrasIntent.getStringExtra("category_content");
        APPYTKEY = extrasIntent.getStringExtra("App_YT_KEY");
        am_banner = extrasIntent.getStringExtra("am_banner");
        am_interstitial = extrasIntent.getStringExtra("am_interstitial");
        fb_banner = extrasIntent.getStringExtra("fb_banner");
        fb_interstitial = extrasIntent.getStringExtra("fb_interstitial");
        category_image = extrasIntent.getStringExtra("category_image");
        adMode = extrasIntent.getIntExtra("isSingleAdShow", -1);
        // A slider playlist sets its own page size.
        if (!TextUtils.isEmpty(extrasIntent.getStringExtra("max_records")))
            maxRecords = extrasIntent.getStringExtra("max_records");

        // Playlist mode asks for the items of PlayListCode. An empty App_YT_KEY extra falls back
        // to ServerUtillities.apiKey, and without max_records the URL ends in &maxResults=15.
        if (IsPlayList.equalsIgnoreCase("true")) {
            PlayListCode = extrasIntent.getStringExtra("PlayListCode");

            if (TextUtils.isEmpty(APPYTKEY)) {
                apiCallUrl = ServerUtillities.apiUrl
                        + "playlistItems?part=snippet&playlistId="
                        + PlayListCode + "&key=" + ServerUtillities.apiKey
                        + "&maxResults=" + maxRecords;
            } else {
                apiCallUrl = ServerUtillities.apiUrl
                        + "playlistItems?part=snippet&playlistId="
                        + PlayListCode + "&key=" + APPYTKEY
                        + "&maxResults=" + maxRecords;
            }
            ParsingType = "playlist";


        } else {
            ParsingType = "search";
            Keyword = extrasIntent.getStringExtra("Keyword");
            // Spaces become plus signs for the query string, for example "new songs" becomes
            // "new+songs"; other characters pass through unchanged.
            Keyword = Keyword.replaceAll(" ", "+");
            if (TextUtils.isEmpty(APPYTKEY)) {
                apiCallUrl = ServerUtillities.apiUrl + "search?part=snippet&q="
                        + Keyword + "&key=" + ServerUtillities.apiKey
                        + "&maxResults=" + maxRecords;
            } else {
                apiCallUrl = ServerUtillities.apiUrl + "search?part=snippet&q="
                        + Keyword + "&key=" + APPYTKEY
                        + "&maxResults=" + maxRecords;
            }

        }

        // videoList holds every page loaded; displayVideos appends to it, and the span lookup,
        // adapter and tap handlers index into it.
        videoList = new ArrayList<Video>();

        videosList = findViewById(R.id.videosList);
        videosList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Two videos share a row, so at the end of the list the first visible position
                // stays more than two short of the count; the last visible one reaches it.
                GridLayoutManager manager = (GridLayoutManager) recyclerView.getLayoutManager();
                onScroll(null, manager.findLastVisibleItemPosition(), recyclerView.getChildCount(), manager.getItemCount());
            }
        });
        getListingTask = new GetVideoListing();
        getListingTask.execute(new String[]{apiCallUrl});

        // Must exist before onResume, which runs after onCreate and checks the connection before
        // loading ads.
        internetCheck = new ConnectionDetector(this);


        // Taps on grid items reach stateChangedVideos through this shared listener instance.
        VideoClickListener.getInstance().setListener(this);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public void onDestroy() {
        // A page still loading ends here, so its result never reaches the closed screen.
        if (getListingTask != null) {
            getListingTask.cancel(true);
        }
        if (adView != null) {
            adView.destroy();
        }
        if (bannerAdViewFB != null) {
            bannerAdViewFB.destroy();
            bannerAdViewFB = null;
        }
        if (interstitialAdFB != null) {
            interstitialAdFB.destroy();
            interstitialAdFB = null;
        }
        // Resetting the mode stops late AdMob callbacks from starting the mode 2 fallbacks after
        // the screen is gone.
        adMode = -1;
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Each menu item hands off to a Utillities helper or to the disclaimer screen and reports
        // the event as handled.
        switch (item.getItemId()) {
            case R.id.privacy:
                Utillities.privacy(this);
                return true;
            case R.id.item1:
                Utillities.shareIt(this);
                return true;
            case R.id.item2:
                Utillities.rateThisApps(this);
                return true;
            case R.id.item3:
                Utillities.moreApps(this);
                return true;
            case R.id.item4:
                startActivity(new Intent(this, DisclaimerActivity.class));
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Ads are rebuilt on every resume, but only while a connection is available; otherwise ads
        // created earlier are left as they are.
        if (internetCheck.isConnectingToInternet()) {
            // 0 and 2 start with AdMob, 1 uses Facebook only
            if (adMode == 0 || adMode == 2) {
                loadAdViewG();
            } else if (adMode == 1) {
                loadAdViewFB();
                loadIntertialFB();
            }
        }
    }

    /**
     * Starts the next page when the last visible position comes within two of the item count.
     * Example: with 15 items, position 13 gives 13 < 13, false, so the next page is requested with
     * nextPageToken; at position 12 it waits.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (loading) {
            return;
        }
        if (searchPageToken != null) {
            if (firstVisibleItem < totalItemCount - 2) {
                return;
            }
            apiCallUrl = ServerUtillities.apiUrl + "search?part=snippet&q=" + searchText.replaceAll(" ", "+")
                    + "&key=" + ServerUtillities.apiKey + "&maxResults=" + maxRecords + "&pageToken="
                    + searchPageToken;
        } else {
            if (nextPageToken == null || nextPageToken.equals("") || firstVisibleItem < totalItemCount - 2) {
                return;
            }
            // Later pages rebuild the URL from the start with ServerUtillities.apiKey and the
            // stored token, instead of extending the first page's URL.
            if (ParsingType.equalsIgnoreCase("playlist")) {
                apiCallUrl = ServerUtillities.apiUrl + "playlistItems?part=snippet&playlistId=" + PlayListCode;
            } else {
                apiCallUrl = ServerUtillities.apiUrl + "search?part=snippet&q=" + Keyword;
            }
            apiCallUrl = apiCallUrl + "&key=" + ServerUtillities.apiKey + "&maxResults=" + maxRecords
                    + "&pageToken=" + nextPageToken;
            getListingTask = new GetVideoListing();
            getListingTask.execute(new String[]{apiCallUrl});
        }
        // Blocks further triggers until displayVideos clears the flag.
        loading = true;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    /**
     * Runs the action that an interstitial deferred. After a back press it closes the screen;
     * otherwise it opens the clicked item, either in the app when getIsRedirection is "0" or as an
     * external ACTION_VIEW link.
     */
    public void openNewActivity() {
        if (isBackPressed) {
            finish();
            return;
        }
        Intent intent;
        if (videoList.get(clickedPosition).getIsRedirection().equals("0")) {
            intent = new Intent(this, VideoDescriptionActivity.class);
            intent.putExtra("videoId", videoList.get(clickedPosition).getVideoId());
            intent.putExtra("videoDescripton", videoList.get(clickedPosition).getVideoDescription());
            intent.putExtra("videoTitle", videoList.get(clickedPosition).getVideoTitle());
            intent.putExtra("category_image", category_image);
            intent.putExtra("App_YT_KEY", APPYTKEY);
            // Ad settings are passed on so the video screen follows the same adMode and ad units.
            intent.putExtra("isSingleAdShow", adMode);
            intent.putExtra("am_banner", am_banner);
            intent.putExtra("am_interstitial", am_interstitial);
            intent.putExtra("fb_banner", fb_banner);
            intent.putExtra("fb_interstitial", fb_interstitial);
        } else {
            intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(videoList.get(clickedPosition).getRedirectionURL());
        }
        startActivity(intent);
    }

    @Override
    public void stateChangedVideos(int clickedPosition) {
        this.clickedPosition = clickedPosition;
        isBackPressed = false;
        if (videoList.get(this.clickedPosition).getIsRedirection().equals("0")) {
            // When isAdShownOnScreen is 1, every video tap tries an interstitial: AdMob when it is
            // marked loaded, otherwise Facebook.
            if (AllListsOfCategoriesActivity.isAdShownOnScreen == 1) {
                if (isAMInterstialLoaded) {
                    displayInterstitialG();
                    return;
                }
            } else {
                // Otherwise an interstitial is shown on every second click
                if (howManyClicksMain != 1) {
                    // With the counter at 0, a tap sets it to 1 and opens the video directly; the
                    // next tap finds 1, resets it to 0 and shows an ad.
                    howManyClicksMain = 1;
                    openNewActivity();
                    return;
                }
                howManyClicksMain = 0;
                if (isAMInterstialLoaded) {
                    displayInterstitialG();
                    return;
                }
            }
            // Reached when AdMob is not marked loaded; displayInterstitialFB opens the video
            // itself if no Facebook ad is ready.
            displayInterstitialFB();
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(videoList.get(this.clickedPosition).getRedirectionURL());
        startActivity(intent);
    }



    /**
     * Fetches one page in doInBackground and passes it to displayVideos on the UI thread in
     * onPostExecute. A new instance is made for each request, because an AsyncTask can run only
     * once; the indicator is looked up when the task is created.
     */
    private class GetVideoListing extends AsyncTask {
        private String xmlString;
        AVLoadingIndicatorView loadingIndicator = findViewById(R.id.avi);
        private String exceptionInloading = "";
        private GetWebService webService = new GetWebService();
        private YoutubeSearch searchService;

        /**
         * Calls the web service for apiCallUrl and checks its XML for an Exception element, then
         * asks YoutubeSearch for the page at urlString[0]. The second argument is 0 for the first
         * page and 1 for later ones.
         */
        protected ArrayList<VideoList> fetchVideos(String... urlString) {
            ArrayList<VideoList> listing = null;
            try {
                xmlString = webService.callWebService(apiCallUrl,
                        nameValuePairs);

                parseXml();
                searchService = new YoutubeSearch();
                searchService.setParsingMethod(ParsingType);
                listing = searchService.callWebService(urlString[0], nextPageToken == null ? 0 : 1);

            } catch (IOException e) {
                // If the first call fails, searchService is still null, so displayVideos reports
                // this message; the listing returned is null.
                exceptionInloading = "Error: Internet connection problem.";
                return listing;
            }
            return listing;
        }

        /**
         * Stores the text of the first Exception element in exceptionInloading, or an empty string
         * when there is none. Only then does it read the active category elements, turning
         * isPlaylist and isRedirect values of "1" into "true" and any other value into "false".
         */
        private void parseXml() {
            XMLParser parser = new XMLParser();
            Document doc = parser.getDomElement(xmlString);
            NodeList exceptionNodes = doc.getElementsByTagName("Exception");
            if (exceptionNodes.getLength() > 0) {
                exceptionInloading = exceptionNodes.item(0).getTextContent();
            } else
                exceptionInloading = "";
            if (exceptionInloading.equals("")) {
                NodeList categoryNodes = doc.getElementsByTagName("category");

                for (int i = 0; i < categoryNodes.getLength(); i++) {
                    Category category = new Category();
                    Element categoryElement = (Element) categoryNodes.item(i);
                    category.setIsActive(parser.getValue(categoryElement, "isActive"));
                    if (category.getIsActive().equalsIgnoreCase("1")) {
                        String isPlayList = parser
                                .getValue(categoryElement, "isPlaylist");
                        if (isPlayList.equals("1"))
                            category.setIsPlayList("true");
                        else
                            category.setIsPlayList("false");
                        category.setSortOrder(parser.getValue(categoryElement, "sortOrder"));
                        String isRedirect = parser
                                .getValue(categoryElement, "isRedirect");
                        if (isRedirect.equals("1"))
                            category.setIsRedirect("true");
                        else
                            category.setIsRedirect("false");

                        category.setRedirectPackageID(parser.getValue(categoryElement,
                                "redirection_package"));


                    }
                }
            }

        }

        /**
         * Shows one page. An error, taken from searchService.Error when the search ran and from
         * exceptionInloading otherwise, gives a toast for later pages and the retry dialog for the
         * first. On success it stores the next token, appends the videos and rebinds the grid.
         */
        protected void displayVideos(ArrayList<VideoList> list) {
            // The indicator is hidden only for the first page, while nextPageToken is still null,
            // and not once the activity is finishing.
            if (nextPageToken == null && loadingIndicator != null && !isFinishing()) {
                loadingIndicator.setVisibility(View.GONE);
            }
            loading = false;
            String error = searchService != null ? searchService.Error : exceptionInloading;
            if (error != null) {
                // A failed later page keeps the loaded videos and the old nextPageToken, and
                // loading is already cleared, so scrolling again requests the same page.
                if (nextPageToken != null) {
                    Toast.makeText(getApplicationContext(),
                            "Internet problem, unable to load more videos..", Toast.LENGTH_SHORT).show();
                    return;
                }
                displayAlertWithRetry(error, MainActivity.this);
                return;
            }
            // Only the first element of the result is read. Its token replaces the old one, so a
            // null or empty token stops onScroll from loading more.
            nextPageToken = list.get(0).getNextPageToken();
            videoList.addAll(list.get(0).getVideoList());
            // A new layout manager and adapter are set for each page, covering every video loaded
            // so far.
            GridLayoutManager manager = new GridLayoutManager(MainActivity.this, 2);
            manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // The grid has two columns. Items whose viewType is 0 or 1 fill
                    // the whole row, and any other value takes one cell.
                    int viewType = videoList.get(position).getViewType();
                    if (viewType != 0 && viewType != 1) {
                        return 1;
                    }
                    return 2;
                }
            });
            VideoListingReAdapter adapter = new VideoListingReAdapter(MainActivity.this, videoList,
                    category_content);
            videosList.setLayoutManager(manager);
            videosList.setItemAnimator(new DefaultItemAnimator());
            videosList.setAdapter(adapter);
        }

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected void onPostExecute(Object result) {
            // The task uses raw AsyncTask types, so the result is cast back to the list that
            // fetchVideos returned.
            displayVideos((ArrayList<VideoList>) result);
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return fetchVideos((String[]) params);
        }
    }

}
