/*
 * Downloads a category list as XML on a background task, turns each active entry into either a
 * grid row or a slider entry, and shows them in a three-column grid with banner and interstitial
 * ads. GetCategoriesListing fetches and parses in doInBackground, filling completeList,
 * sliderRedirections, the ad unit ids and adMode, and onPostExecute then builds the adapter and
 * starts loading the ads for that mode. Clicks arrive through the two singleton listeners
 * registered in onCreate. A click records what to open, may first show a loaded interstitial, and
 * openNewActivity runs either at once or when that interstitial closes. A failed load shows a
 * dialog whose Retry button reruns the download.
 */
package com.valnoren.PunjabiSong;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Rect;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.valnoren.PunjabiSong.adapters.CategoriesItemAdapter;
import com.valnoren.PunjabiSong.listener.CategoryClickListener;
import com.valnoren.PunjabiSong.listener.ClickCallbackListener;
import com.valnoren.PunjabiSong.model.Category;
import com.valnoren.PunjabiSong.model.RedirectionModel;
import com.valnoren.PunjabiSong.utillities.ConnectionDetector;
import com.valnoren.PunjabiSong.utillities.ServerUtillities;
import com.valnoren.PunjabiSong.utillities.Utillities;
import com.valnoren.PunjabiSong.utillities.XMLParser;
import com.valnoren.PunjabiSong.webservice.GetWebService;
import com.wang.avi.AVLoadingIndicatorView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Receives both click callbacks. The fields isCategoryClick, clickedPosition, clickType and
 * playCode carry a click's target to openNewActivity, which may run later from an ad listener.
 */
public class AllListsOfCategoriesActivity extends AppCompatActivity implements CategoryClickListener.CustomStateCategoryClickListener ,ClickCallbackListener.CustomStateClickListener{

    /**
     * Holds only the slider entries whose is_slider_redirection is "1". It is replaced in each
     * onCreate and, being public static, is reachable without a reference to this activity.
     */
    public static ArrayList<RedirectionModel> arrayListRedirectionForVideos;
    /**
     * Created anew on every loadAdViewG call. Its Google interstitial is wired to adListener, so
     * closing it opens the pending target.
     */
    private FullPageInterAd fullPageAd = null;

    RelativeLayout notFoundLayout;
    private AdView adView;
    private com.facebook.ads.AdView bannerAdViewFB;
    private InterstitialAd interstitialAdFB;
    private RecyclerView categoriesList;
    private CategoriesItemAdapter mAdapter;

    /**
     * Set from the ads_shown_clicks and ads_shown_back fields of the active categories. A later
     * active category overwrites an earlier one, and a non-numeric field keeps the previous value.
     */
    public static int isAdShownOnScreen, isAdShownOnActivityBack;
    public static int adsShowenBackCount;

    private ArrayList<Category> completeList;
    private ArrayList<RedirectionModel> sliderRedirections;
    private AlertDialog.Builder adb;
    private String apiCallUrl;

    private ConnectionDetector internetCheck;
    private ArrayList<NameValuePair> nameValuePairs;
    private LinearLayout adsLayout;
    /**
     * Becomes true for any category with isActive "1", including slider-only entries. It decides
     * between the not-found layout and the grid.
     */
    private boolean isAnyCategoryActive = false;
    /**
     * Picks the interstitial path for category clicks: true uses the Google ad, false uses the
     * Facebook ad. It becomes false when loadIntertialFB runs, in mode 1 or after a Google failure
     * in mode 2.
     */
    private boolean isAMInterstialLoaded = true;
    /**
     * Stays -1 until parsing sets it from an "ads" value of "0", "1" or "2", with the last active
     * category winning. Modes 0 and 2 load Google ads, mode 2 falls back to Facebook ads on
     * failure, and mode 1 loads only Facebook ads.
     */
    private int adMode = -1;

    /**
     * Each active category overwrites these, so the last one's ids are used here and passed on to
     * MainActivity.
     */
    private String am_banner = "";
    private String am_interstitial = "";
    private String fb_banner = "";
    private String fb_interstitial = "";
    /**
     * Taken from the last active non-slider category and used for slider video and playlist
     * clicks.
     */
    String appYtKey = "";

    /**
     * 1 means the pending click came from a grid category, 0 means it came from a slider callback.
     */
    int isCategoryClick = 0;
    public int clickedPosition = -1;
    /*global ad listeners*/
    InterstitialAdListener fbInterstitialListener = new InterstitialAdListener() {
        @Override public void onInterstitialDisplayed(Ad ad) {}
        // Opens the pending target, then destroys and nulls the ad, so displayInterstitialFB opens
        // targets directly until a new ad is loaded.
        @Override public void onInterstitialDismissed(Ad ad) { AllListsOfCategoriesActivity.this.openNewActivity();interstitialAdFB.destroy();interstitialAdFB = null; }
        @Override public void onAdLoaded(Ad ad) {}
        @Override public void onError(Ad ad, AdError adError) {}
        @Override public void onAdClicked(Ad ad) {}
        @Override public void onLoggingImpression(Ad ad) {}
    };

    /**
     * Attached only in mode 2. A failed Google banner replaces the banner slot with a Facebook
     * banner.
     */
    public AdListener adListenerBanner = new AdListener() {
        @Override
        public void onAdLoaded() {}
        @Override
        public void onAdFailedToLoad(int errorCode) { loadAdViewFB(); }
        @Override
        public void onAdClosed() {}
    };

    /**
     * Attached to every Google interstitial. In mode 2 a failed load starts the Facebook
     * interstitial and switches clicks to it, and a successful load switches them back.
     */
    public AdListener adListener = new AdListener() {
        @Override
        public void onAdLoaded() {
            if(adMode==2){ isAMInterstialLoaded = true; }
        }
        @Override
        public void onAdFailedToLoad(int errorCode) { if(adMode==2){ loadIntertialFB();isAMInterstialLoaded = false;} }
        @Override
        public void onAdClosed() { openNewActivity(); }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.category_activity);
        adsLayout = findViewById(R.id.adsLayout);
        setSupportActionBar(findViewById(R.id.toolbar));
        adb=new AlertDialog.Builder(this);
        // The task is given this URL, but doInBackground reads this field directly together with
        // nameValuePairs.
        apiCallUrl = Constants.ServiceUrl+"?format=xml&username="+ ServerUtillities.username +"&password="+ServerUtillities.password+"&appId="+Constants.appId+"&app_follow=1";

        //Giving default value for rating.
        if(Utillities.getIntPreference(this, Constants.RatingAttempt)==0)
        Utillities.setIntInPreference(this, 5, Constants.RatingAttempt);

        // Created before the download starts, so the background parse always has lists to fill.
        completeList = new ArrayList<Category>();
        arrayListRedirectionForVideos = new ArrayList<RedirectionModel>();
        sliderRedirections = new ArrayList<RedirectionModel>();
        categoriesList = findViewById(R.id.categoriesList);
        notFoundLayout = findViewById(R.id.notFoundLayOut);
        nameValuePairs = new ArrayList<NameValuePair>(1);
        nameValuePairs.add(new BasicNameValuePair("PackageName", getPackageName()));

        // Runs before internetCheck is created. That is enough because onResume, which needs
        // internetCheck, runs only after onCreate returns.
        gettingCategoriesFunc();
        internetCheck = new ConnectionDetector(this);
        // Clicks reported through these singletons reach stateChangedCategoryVideos and
        // stateChangedClicked.
        CategoryClickListener.getInstance().setListener(this);
        ClickCallbackListener.getInstance().setListener(this);

        if(Utillities.getIntPreference(this, Constants.RatingAttempt)==0)
        Utillities.setIntInPreference(AllListsOfCategoriesActivity.this, 2, Constants.RatingAttempt);
    }

    /**
     * Converting dp to pixel
     */
    private int dpToPx(int dp) {
        Resources r = getResources();
        // For example, 8 dp at density 2.0 gives 16 px. Here it is called only with 0, which gives
        // 0.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics()));
    }

    /**
     * Gettng xml from web for categories.
     */
    private GetCategoriesListing getCategoriesTask = null;
    /**
     * An AsyncTask can run only once, so every call, including each Retry, makes a new one. The
     * field keeps the latest task so onDestroy can cancel it.
     */
    private void gettingCategoriesFunc(){
        getCategoriesTask = new GetCategoriesListing();
        getCategoriesTask.execute(apiCallUrl);
    }

    /**
     * Loading banner ADs
     */
    private void loadAdViewFB() {

        // The old banner is destroyed before it is replaced, so only one Facebook banner object is
        // live at a time.
        if (bannerAdViewFB != null) {
            bannerAdViewFB.destroy();
            bannerAdViewFB = null;
        }
        // Clears whatever banner, Google or Facebook, currently fills the slot.
        if(adsLayout.getParent()!=null)
            adsLayout.removeAllViews();
        bannerAdViewFB = new com.facebook.ads.AdView(this, fb_banner, AdSize.BANNER_HEIGHT_50);
        adsLayout.addView(bannerAdViewFB);
        bannerAdViewFB.loadAd();
    }

    /**
     * Each call replaces the Google banner and also creates and loads a fresh Google interstitial.
     * In modes 0 and 2 each resume therefore prepares a new full-page ad.
     */
    private void loadAdViewG() {
        if (adView != null) {
            adView.destroy();
        }
        adView = new AdView(this);
        adView.setAdUnitId(am_banner);
        adView.setAdSize(com.google.android.gms.ads.AdSize.SMART_BANNER);
        if(adsLayout.getParent()!=null)
            adsLayout.removeAllViews();
        adsLayout.addView(adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        // The fallback listener is attached only in mode 2, so in mode 0 a failed banner leaves
        // the slot empty.
        if(adMode==2) {
            adView.setAdListener(adListenerBanner);
        }
        adView.loadAd(adRequest);
        fullPageAd = new FullPageInterAd(AllListsOfCategoriesActivity.this,am_interstitial);
        fullPageAd.interstitialAd.setAdListener(adListener);
        fullPageAd.StartLoadingAds();
    }

    /**
     * Loading Intersitial AD
     */
    private void loadIntertialFB() {
        // A new Facebook interstitial is made on each call. Setting the flag false routes the next
        // category click through displayInterstitialFB.
        interstitialAdFB = new InterstitialAd(this, fb_interstitial);
        interstitialAdFB.setAdListener(fbInterstitialListener);
        interstitialAdFB.loadAd();
        isAMInterstialLoaded = false;
    }

    /**
     * Showing Alerts.
     */
    private void showAlert(String msg){
        // The builder is reused, so each call overwrites its title, message and buttons before
        // showing a new dialog.
        adb.setTitle(getResources().getString(R.string.app_name));
        adb.setMessage(msg);
        adb.setIcon(android.R.drawable.ic_dialog_alert);
        adb.setPositiveButton("Retry", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
                gettingCategoriesFunc();
            }
        });

        adb.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
        adb.show();

    }

    /**
     * Displaying Intersitial AD.
     */
    public void displayInterstitialFB(){
        // If no Facebook ad is ready, the target opens at once so the click is never lost.
        // Otherwise fbInterstitialListener opens it on dismissal.
        if(interstitialAdFB!=null && interstitialAdFB.isAdLoaded()){
            interstitialAdFB.show();
        }else{
            openNewActivity();
        }
    }

    public void displayInterstitialG(){
        // Same fallback for Google. When the ad is shown, adListener.onAdClosed opens the target.
        if(fullPageAd!=null && fullPageAd.interstitialAd!=null && fullPageAd.interstitialAd.isLoaded()){
            fullPageAd.interstitialAd.show();
        }else{
            openNewActivity();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handled ids return true. Unknown ids go to the superclass.
        switch (item.getItemId()){
            case R.id.item1:
                Utillities.shareIt(this);
                break;
            case R.id.item2:
                Utillities.rateThisApps(this);
                break;
            case R.id.item3:
                Utillities.moreApps(this);
                break;
            case R.id.item4:
                startActivity(new Intent(this,DisclaimerActivity.class));
                break;
            case R.id.privacy:
                Utillities.privacy(this);
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    /**
     * This will Called when Activity is Destroying.
     */
    @Override
    public void onDestroy() {
        // A load still running ends here, so its result never reaches the closed screen.
        if (getCategoriesTask != null) {
            getCategoriesTask.cancel(true);
        }
        // Recycling the rows stops the slider's timer.
        categoriesList.setAdapter(null);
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
        // Puts the mode back to its unparsed value.
        adMode = -1;
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Until parsing finishes adMode is -1, so the first resume loads no ads.
        // onPostExecute loads them instead.
        if(internetCheck.isConnectingToInternet()){
            if(adMode == 0 || adMode == 2){
                loadAdViewG();
            }else if(adMode == 1){
                loadAdViewFB();
                loadIntertialFB();
            }
        }
    }

    /**
     * For a category with a redirect package it opens the Play Store page and returns without
     * extras; for any other category it opens MainActivity with that category's data. For a slider
     * click, clickType 1 opens VideoActivity with only the key and video id, 2 opens MainActivity
     * in playlist mode, and any other value opens nothing. Only the MainActivity paths also carry
     * the four ad unit ids.
     */
    public void openNewActivity(){
        Intent intent;
        if(isCategoryClick ==1) {

            // completeList was sorted before the adapter received it, so adapter positions index
            // the same order here.
            String redirectionID = completeList.get(clickedPosition).getRedirectPackageID();
            if (!TextUtils.isEmpty(redirectionID)) {
                Intent launchIntent = new Intent(Intent.ACTION_VIEW);
                launchIntent.setData(Uri.parse("http://play.google.com/store/apps/details?id=" + redirectionID));
                startActivity(launchIntent);
                return;
            } else {
                intent = new Intent(AllListsOfCategoriesActivity.this, MainActivity.class);
                intent.putExtra("Keyword", completeList.get(clickedPosition).getKeyword());
                intent.putExtra("PlayListCode", completeList.get(clickedPosition).getPlayListCode());
                intent.putExtra("IsPlayList", completeList.get(clickedPosition).getIsPlayList());
                intent.putExtra("category_content", completeList.get(clickedPosition).getCategoryContent());
                intent.putExtra("App_YT_KEY", completeList.get(clickedPosition).getAPPYTKEY());
                intent.putExtra("category_image", completeList.get(clickedPosition).getImage());
                // Passes the ad mode on, so the next screen can load the same kind of ads.
                intent.putExtra("isSingleAdShow", adMode);
            }
        }else{
            if(clickType ==1){
                intent = new Intent(this,VideoActivity.class);
                intent.putExtra("App_YT_KEY", appYtKey);
                intent.putExtra("videoId", playCode);
                startActivity(intent);
                return;


            }else if(clickType ==2){
                intent = new Intent(this, MainActivity.class);
                intent.putExtra("PlayListCode", playCode);
                intent.putExtra("IsPlayList", "true");
                intent.putExtra("category_content", "");
                intent.putExtra("App_YT_KEY", appYtKey);
                intent.putExtra("isSingleAdShow", adMode);
                intent.putExtra("max_records",maxRecords);
            }else{
                return;
            }
        }
        intent.putExtra("am_banner", am_banner);
        intent.putExtra("am_interstitial", am_interstitial);
        intent.putExtra("fb_banner", fb_banner);
        intent.putExtra("fb_interstitial", fb_interstitial);
        startActivity(intent);
    }

    @Override
    public void stateChangedCategoryVideos(int categoryclickedPosition) {
        isCategoryClick = 1;
        clickedPosition = categoryclickedPosition;
        // Categories with a redirect package skip the interstitial and open their Play Store page
        // at once.
        String redirectionID = completeList.get(clickedPosition).getRedirectPackageID();
        if (TextUtils.isEmpty(redirectionID)) {
            // If the chosen network's ad is not ready, the display method opens the target without
            // an ad.
            if(isAMInterstialLoaded)
                displayInterstitialG();
            else
                displayInterstitialFB();
        }else{
            Intent launchIntent = new Intent(Intent.ACTION_VIEW);
            launchIntent.setData(Uri.parse("http://play.google.com/store/apps/details?id=" + redirectionID));
            startActivity(launchIntent);
        }
    }

    /**
     * Handles a click callback: opens the uri, a video or a playlist.
     */
    String playCode ,maxRecords;
    int clickType;
    @Override
    public void stateChangedClicked(int caseNumber, Uri code,String playListCode,String maxRecords) {
        isCategoryClick = 0;
        clickType = caseNumber;
        this.maxRecords = maxRecords;
        playCode = playListCode;
        if(clickType == 0){
            Intent launchIntent = new Intent(Intent.ACTION_VIEW);
            launchIntent.setData(code);
            startActivity(launchIntent);
        }else{
            openNewActivity();
        }
    }

    /**
     * onPreExecute shows the spinner, doInBackground fetches and parses on a worker thread, and
     * onPostExecute builds the grid and loads the ads on the UI thread.
     */
    private class GetCategoriesListing extends AsyncTask<String, Integer, String>{
        /**
         * An empty exceptionInloading means success. It is set either to the connection message or
         * to the server's Exception text.
         */
        private String exceptionInloading = "", xmlString;
        private GetWebService webService = new GetWebService();
        /**
         * Looked up when the task is constructed, which happens on the UI thread in
         * gettingCategoriesFunc.
         */
        AVLoadingIndicatorView loadingIndicator = findViewById(R.id.avi);
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            loadingIndicator.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(String... params) {
            try{
                // Only IOException is caught. parseXml reads an ads_* count only when it is a number.
                xmlString = webService.callWebService(apiCallUrl, nameValuePairs);
                parseXml();
            }catch (IOException e){
                exceptionInloading = "Error: Internet connection problem.";
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // The spinner is hidden only while the activity is not finishing.
            if(loadingIndicator!=null && !isFinishing()){
                loadingIndicator.setVisibility(View.GONE);
            }
            if(!exceptionInloading.equalsIgnoreCase("")){ showAlert(exceptionInloading);
            }else{
                float pixelDensity = getResources().getDisplayMetrics().density;
                // Sorts by view type, so the slider row (type 0) comes before the category rows
                // (type 5). Collections.sort is stable, so categories keep server order: [5a, 5b,
                // 0] becomes [0, 5a, 5b].
                Collections.sort(completeList, new Comparator<Category>() {
                    @Override
                    public int compare(Category o1, Category o2) {
                        return o1.getViewType() - o2.getViewType();
                    }
                });
                // The slider row spans all three columns and every other row takes one. The grid
                // therefore shows the slider first, then three categories per line.
                GridLayoutManager gridLayoutManager = new GridLayoutManager(AllListsOfCategoriesActivity.this, 3);
                gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        if(completeList.get(position).getViewType() == 0){ return 3;
                        }else{ return 1; }
                    }
                });
                mAdapter = new CategoriesItemAdapter(AllListsOfCategoriesActivity.this,completeList,sliderRedirections,pixelDensity);
                categoriesList.setHasFixedSize(true);
                // The cache holds as many views as there are items, so scrolled-off rows can be
                // reused without rebinding.
                categoriesList.setItemViewCacheSize(completeList.size());
                categoriesList.setDrawingCacheEnabled(true);
                categoriesList.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
                categoriesList.setLayoutManager(gridLayoutManager);
                // With zero spacing, every offset computed by the decoration is zero, whatever
                // span count it is given.
                int spacing = dpToPx(0);
                categoriesList.addItemDecoration(new GridSpacingItemDecoration(1, spacing, true));
                categoriesList.setItemAnimator(new DefaultItemAnimator());
                categoriesList.setAdapter(mAdapter);
                // The not-found layout shows whenever no category was active, whether or not the
                // list has rows.
                if(!isAnyCategoryActive){
                    notFoundLayout.setVisibility(View.VISIBLE);
                    categoriesList.setVisibility(View.GONE);
                }else{
                    notFoundLayout.setVisibility(View.GONE);
                    categoriesList.setVisibility(View.VISIBLE);
                }
            }

            // Runs after success and after failure. After a failed download adMode is still -1, so
            // no ads load.
            if(adMode == 0 || adMode == 2){
                loadAdViewG();
            }else if(adMode == 1){
                loadAdViewFB();
                loadIntertialFB();
            }
        }

        /**
         * Stops at a server Exception element and uses its text as the error. Otherwise, for each
         * category with isActive "1", it reads the ad settings and then adds either a slider entry
         * or a grid row.
         */
        private void parseXml(){
            XMLParser xmlParser = new XMLParser();
            Document doc = xmlParser.getDomElement(xmlString);
            NodeList exceptionNodeList = doc.getElementsByTagName("Exception");
            // Only the first Exception element's text is used. With no such element, the error is
            // empty and parsing continues.
            exceptionInloading = (exceptionNodeList.getLength() > 0) ? exceptionNodeList.item(0).getTextContent() : "";

            if(!exceptionInloading.equals("")){ return;}
            NodeList nodeList = doc.getElementsByTagName("category");

            for (int i = 0; i < nodeList.getLength(); i++) {
                Category category = new Category();
                Element categoryElement = (Element)nodeList.item(i);
                category.setIsActive(xmlParser.getValue(categoryElement, "isActive"));
                if (category.getIsActive().equalsIgnoreCase("1")) {
                    String showAds = xmlParser.getValue(categoryElement, "ads");
                    // Any other "ads" value leaves adMode as it was.
                    if (showAds.equals("0")) { adMode = 0;
                    }else if (showAds.equals("1")) { adMode = 1;
                    }else if (showAds.equals("2")) { adMode = 2; }
                    isAnyCategoryActive = true;
                    String isShowenOnScreen = xmlParser.getValue(categoryElement, "ads_shown_clicks");
                    String isShowenOnBack = xmlParser.getValue(categoryElement, "ads_shown_back");
                    String noOfTimesBackShowen = xmlParser.getValue(categoryElement, "ads_showen_back_count");
                    if (isShowenOnScreen.matches("-?\\d+")) { isAdShownOnScreen = Integer.parseInt(isShowenOnScreen); }
                    if (isShowenOnBack.matches("-?\\d+")) { isAdShownOnActivityBack = Integer.parseInt(isShowenOnBack); }
                    // A digit string beyond int range still matches the pattern, and
                    // Integer.parseInt then throws NumberFormatException.
                    if (noOfTimesBackShowen.matches("-?\\d+")) { adsShowenBackCount = Integer.parseInt(noOfTimesBackShowen); }
                    am_banner = xmlParser.getValue(categoryElement,"am_banner");
                    am_interstitial = xmlParser.getValue(categoryElement,"am_interstitial");
                    fb_banner = xmlParser.getValue(categoryElement,"fb_banner");
                    fb_interstitial = xmlParser.getValue(categoryElement,"fb_interstitial");

                    String isSliderRedirection = xmlParser.getValue(categoryElement, "is_slider_redirection");
                    String isSliderPlaylist = xmlParser.getValue(categoryElement, "is_slider_playlist");
                    String isSingleSliderVideo = xmlParser.getValue(categoryElement, "is_singal_slider_video");

                    // A category with any of the three slider flags set to "1" becomes a slider
                    // entry only. The continue skips adding it as a grid row.
                    if(isSliderRedirection.equals("1") || isSliderPlaylist.equals("1") || isSingleSliderVideo.equals("1")){
                        // The store link is built from slider_redirection_code for every slider
                        // entry, including playlist and video ones.
                        sliderRedirections.add(new RedirectionModel(Constants.ImageUrl+xmlParser.getValue(categoryElement, "image"),xmlParser.getValue(categoryElement, "is_slider_redirection"),Uri.parse("http://play.google.com/store/apps/details?id="+xmlParser.getValue(categoryElement, "slider_redirection_code")),xmlParser.getValue(categoryElement, "is_slider_playlist"),xmlParser.getValue(categoryElement, "slider_playlist_code"),xmlParser.getValue(categoryElement, "is_singal_slider_video"),xmlParser.getValue(categoryElement, "singal_slider_video_url"),xmlParser.getValue(categoryElement, "max_records"),xmlParser.getValue(categoryElement, "name")));
                        if(xmlParser.getValue(categoryElement, "is_slider_redirection").equals("1")) {
                            arrayListRedirectionForVideos.add(new RedirectionModel(Constants.ImageUrl + xmlParser.getValue(categoryElement, "image"), xmlParser.getValue(categoryElement, "is_slider_redirection"), Uri.parse("http://play.google.com/store/apps/details?id=" + xmlParser.getValue(categoryElement, "slider_redirection_code")), xmlParser.getValue(categoryElement, "is_slider_playlist"), xmlParser.getValue(categoryElement, "slider_playlist_code"), xmlParser.getValue(categoryElement, "is_singal_slider_video"), xmlParser.getValue(categoryElement, "singal_slider_video_url"), xmlParser.getValue(categoryElement, "max_records"), xmlParser.getValue(categoryElement, "name")));
                        }
                        continue;
                    }else{
                        // Type 5 marks ordinary rows, which the sort places after the slider and
                        // the span lookup gives one column.
                        category.setViewType(5);
                        category.setRedirectPackageID(xmlParser.getValue(categoryElement, "redirection_package"));
                        category.setID(xmlParser.getValue(categoryElement, "item_ID"));
                        category.setCategoryContent(xmlParser.getValue(categoryElement, "category_content"));
                        appYtKey = xmlParser.getValue(categoryElement, "app_yt_key");
                        category.setAPPYTKEY(xmlParser.getValue(categoryElement, "app_yt_key"));
                        category.setName(xmlParser.getValue(categoryElement, "name"));
                        category.setKeyword(xmlParser.getValue(categoryElement, "keyword"));
                        category.setImage(Constants.ImageUrl+xmlParser.getValue(categoryElement, "image"));
                        category.setPlayListCode(xmlParser.getValue(categoryElement, "playlist_code"));
                        String isPlaylist = xmlParser.getValue(categoryElement, "isPlaylist");
                        // "1" maps to "true" and anything else to "false". This string is sent to
                        // MainActivity as IsPlayList.
                        category.setIsPlayList(isPlaylist.equals("1")? "true": "false");
                    }
                    completeList.add(category);
                }
            }

            // One placeholder row stands for all slider entries. The adapter receives the entries
            // themselves separately, through sliderRedirections.
            if(sliderRedirections.size()>0){
                Category category = new Category();
                category.setIsRedirect("true");
                category.setViewType(0);
                completeList.add(category);
            }
        }
    }


    /**
     * Splits spacing evenly across columns so every gap is the same width. With spanCount 3,
     * spacing 12 and includeEdge true, columns get left/right offsets of 12/4, 8/8 and 4/12. Each
     * inner gap is 4+8 = 12, and the outer edges are also 12.
     */
    public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {
        private int spacing, spanCount;
        private boolean includeEdge;

        public GridSpacingItemDecoration(int spanCount, int spacing, boolean includeEdge) {
            this.spanCount = spanCount;
            this.spacing = spacing;
            this.includeEdge = includeEdge;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int position = parent.getChildAdapterPosition(view); // item position
            // Position modulo span count gives the column, for example position 4 with 3 columns
            // falls in column 1.
            int column = position % spanCount; // item column

            if (includeEdge) {
                outRect.left = spacing - column * spacing / spanCount; // spacing - column * ((1f / spanCount) * spacing)
                outRect.right = (column + 1) * spacing / spanCount; // (column + 1) * ((1f / spanCount) * spacing)
                // With edges included, only the first row gets top spacing and every row gets
                // bottom spacing, so the vertical gaps also equal spacing.
                if (position < spanCount) { // top edge
                    outRect.top = spacing;
                }
                outRect.bottom = spacing; // item bottom
            } else {
                // Without edges, spanCount 3 and spacing 12 give left/right offsets of 0/8, 4/4
                // and 8/0. The outer edges get nothing and the inner gaps are still 12.
                outRect.left = column * spacing / spanCount; // column * ((1f / spanCount) * spacing)
                outRect.right = spacing - (column + 1) * spacing / spanCount; // spacing - (column + 1) * ((1f /    spanCount) * spacing)
                // Every row except the first gets top spacing, which puts the gap between rows and
                // none above the first.
                if (position >= spanCount) {
                    outRect.top = spacing; // item top
                }
            }
        }
    }

}
