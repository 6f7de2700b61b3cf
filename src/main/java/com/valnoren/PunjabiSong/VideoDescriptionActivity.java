/*
 * Shows one video's details and sends the user on to play it, with interstitial ads in between.
 * onCreate reads the title, text, video id, ad unit ids and ad mode from the starting intent, then
 * starts GetVideoListing to fill the horizontal related-videos list. Taps on the thumbnail or on a
 * related item pass through one of the displayInterstitial methods, and these either show an ad or
 * call openNewActivity at once; a dismissed ad also ends in openNewActivity. isBackPressed,
 * clickedFromList and clickedPosition are set before any ad is shown, so openNewActivity knows
 * whether to finish or which video to open.
 */
package com.valnoren.PunjabiSong;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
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
import com.valnoren.PunjabiSong.adapters.ReleatedVideosAdapter;
import com.valnoren.PunjabiSong.listener.RelatedClickListener;
import com.valnoren.PunjabiSong.model.Video;
import com.valnoren.PunjabiSong.model.VideoList;
import com.valnoren.PunjabiSong.utillities.ConnectionDetector;
import com.valnoren.PunjabiSong.utillities.ServerUtillities;
import com.valnoren.PunjabiSong.utillities.Utillities;
import com.valnoren.PunjabiSong.webservice.GetWebService;
import com.valnoren.PunjabiSong.webservice.YoutubeSearch;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.util.ArrayList;

import org.apache.http.NameValuePair;

/**
 * Screen for one video: shows its thumbnail and text from intent extras, loads a related-videos
 * page in the background, and puts an interstitial before opening a video when the counters call
 * for one. adMode picks the ad mode: 0 loads only the Google banner and interstitial, 1
 * loads only the Facebook ones, 2 loads Google and falls back to Facebook when a Google ad fails.
 */
public class VideoDescriptionActivity extends AppCompatActivity implements RelatedClickListener.CustomStateRelatedClickListener {
	private DisplayImageOptions options;
	private ImageLoader imageLoader;
	private String category_image,apiCallUrl;
	private ConnectionDetector internetCheck;
	private ArrayList<Video> videoList;
	private ReleatedVideosAdapter relatedVideosAdapter;
	private ArrayList<NameValuePair> nameValuePairs;
	private TextView relatedVideosTitle,relatedVideosAniText;
	private String nextPageToken;
	private RecyclerView relatedVideList;
	private GetVideoListing getListingTask;
	private boolean clickedFromList=false;
	private Intent extrasIntent;
	/**
	 * Index into videoList of the last tapped related item; stays -1 until
	 * stateChangedRelatedVideos runs, and openNewActivity reads it only when clickedFromList is
	 * true.
	 */
	public int clickedPosition=-1;
	private int adMode=-1;
	/**
	 * Static, so the alternation is shared by every instance of this screen: 0 means the next tap
	 * shows an ad, 1 means it opens directly.
	 */
	private static int  howManyClicks=0;
	private String APPYTKEY;

	private InterstitialAd interstitialAdFB;
	private AdView adView;
	private com.facebook.ads.AdView bannerAdViewFB;


	/**
	 * Ad unit ids; onCreate replaces these with intent extras, which may be null.
	 */
	private String am_banner = "";
	private String am_interstitial = "";
	private String fb_banner = "";
	private String fb_interstitial = "";

	private LinearLayout adsLayout;
	private FullPageInterAd fullPageAd=null;
	/**
	 * Chooses which network's interstitial the display paths use. It starts true (Google);
	 * loadIntertialFB sets it false, and in mode 2 a Google load failure sets it false and a later
	 * Google success sets it back to true.
	 */
	private boolean isAMInterstialLoaded=true;


	/**
	 * Dismissing the Facebook interstitial continues to the pending destination, then releases the
	 * ad. Once it is null, displayInterstitialFB opens directly until loadIntertialFB runs again.
	 */
	InterstitialAdListener fbInterstitialListener = new InterstitialAdListener() {
		@Override
		public void onInterstitialDisplayed(Ad ad) {}
		@Override
		public void onInterstitialDismissed(Ad ad) {
			openNewActivity();
			interstitialAdFB.destroy();
			interstitialAdFB=null;

		}
		@Override
		public void onError(Ad ad, AdError adError) {}
		@Override
		public void onAdLoaded(Ad ad) {}
		@Override
		public void onAdClicked(Ad ad) {}
		@Override
		public void onLoggingImpression(Ad ad) {}
	};


	/**
	 * Attached only in mode 2, so a failed Google banner is replaced by a Facebook one in the same
	 * layout.
	 */
	public  AdListener adListenerBanner = new AdListener() {
		@Override
		public void onAdClosed() {
		}
		@Override
		public void onAdFailedToLoad(int error) {
			loadAdViewFB();
		}
		@Override
		public void onAdLoaded() {
		}
	};


	/**
	 * Attached to every Google interstitial. Closing it continues to the pending destination, and
	 * in mode 2 a load failure starts the Facebook interstitial as the fallback.
	 */
	public  AdListener adListener = new AdListener() {
		@Override
		public void onAdClosed() {
			openNewActivity();
		}
		@Override
		public void onAdFailedToLoad(int error) {
			if(adMode == 2)
			{
				loadIntertialFB();
				isAMInterstialLoaded = false;
			}
		}
		@Override
		public void onAdLoaded() {
			if (adMode == 2)
			{
				isAMInterstialLoaded = true;
			}
		}
	};

	private boolean isBackPressed=false;


	/**
	 * Back press gated by the shared counter in Utillities. With adsShowenBackCount 2 and
	 * overAllCount starting at 0, the first two presses only finish and raise the count to 1 and
	 * then 2; the third finds 2 <= 2, resets it to 0 and shows an ad. isBackPressed makes
	 * openNewActivity finish after that ad instead of starting a video.
	 */
	@Override
	public void onBackPressed() {
		isBackPressed=true;
		if(AllListsOfCategoriesActivity.isAdShownOnActivityBack==1) {
			if(AllListsOfCategoriesActivity.adsShowenBackCount<= Utillities.overAllCount) {
				Utillities.overAllCount=0;
				if (isAMInterstialLoaded)
					displayInterstitialG();
				else
					displayInterstitialFB();
			}
			else {
				Utillities.overAllCount++;
				finish();
			}
		}
		else {
			// Ads on back are turned off, so normal back handling applies.
			super.onBackPressed();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.video_description_activity);

		adsLayout=findViewById(R.id.adsLayout);

		setSupportActionBar(findViewById(R.id.toolbar));
		// Registers this activity as the listener of the shared RelatedClickListener instance, the
		// route by which stateChangedRelatedVideos is reached.
		RelatedClickListener.getInstance().setListener(this);
		extrasIntent=getIntent();
		// Extra missing gives -1, which matches none of the modes in onResume, so no ads load.
		adMode = extrasIntent.getIntExtra("isSingleAdShow",-1);

		am_banner = extrasIntent.getStringExtra("am_banner");
		am_interstitial = extrasIntent.getStringExtra("am_interstitial");
		fb_banner = extrasIntent.getStringExtra("fb_banner");
		fb_interstitial = extrasIntent.getStringExtra("fb_interstitial");

		imageLoader = ImageLoader.getInstance();
		imageLoader.init(ImageLoaderConfiguration.createDefault(this));
		options = new DisplayImageOptions.Builder().cacheOnDisc().build();

		ImageView videoIcon=findViewById(R.id.videoIcon);
		TextView videoTitle=findViewById(R.id.videoTitle);
		TextView videoDescripton=findViewById(R.id.videoDescription);
		relatedVideosTitle=findViewById(R.id.relatedVideosTitle);
		relatedVideosAniText=findViewById(R.id.relatedVideosAniText);
		relatedVideList=findViewById(R.id.relatedVideList);
		final ProgressBar progressBar = findViewById(R.id.videoProgress);
		category_image = extrasIntent.getStringExtra("category_image");
		APPYTKEY = extrasIntent.getStringExtra("App_YT_KEY");

		videoTitle.setText(extrasIntent.getStringExtra("videoTitle"));
		videoDescripton.setText(extrasIntent.getStringExtra("videoDescripton"));

		// Thumbnail for the video id extra; a spinner shows until the loader reports success,
		// failure or cancellation.
		String thumbNailUrl= ServerUtillities.videoThumbUrl+ extrasIntent.getStringExtra("videoId")+"/hqdefault.jpg";

		imageLoader.displayImage(thumbNailUrl, videoIcon, options, new ImageLoadingListener() {
			public void onLoadingStarted(String imageUri, View view) {
				progressBar.setVisibility(View.VISIBLE);
			}

			@Override
			public void onLoadingFailed(String imageUri, View view,
										FailReason failReason) {
				progressBar.setVisibility(View.GONE);
			}

			@Override
			public void onLoadingComplete(String imageUri, View view,
										  Bitmap loadedImage) {
				progressBar.setVisibility(View.GONE);
			}

			@Override
			public void onLoadingCancelled(String imageUri, View view) {
				progressBar.setVisibility(View.GONE);
			}
		}, new ImageLoadingProgressListener() {
			@Override
			public void onProgressUpdate(String imageUri, View view, int current, int total) {
			}
		});


		final ImageView categoryImageView = findViewById(R.id.categoryImageView);
		// Encodes only spaces; other characters in the extra reach Picasso unchanged. Without the
		// extra (a slider playlist) Picasso gets no path and shows the placeholder.
		String categoryImageUrl = category_image == null ? null : category_image.replaceAll(" ", "%20");

		Picasso.with(this).load(categoryImageUrl).fit().centerCrop()
				.placeholder(R.drawable.transparent_image).into(categoryImageView);

		videoList=new ArrayList<Video>();
		relatedVideList.setLayoutManager(new LinearLayoutManager(this));
		relatedVideosAdapter=new ReleatedVideosAdapter(this,videoList);
		LinearLayoutManager horizontalLayoutManagaer
				= new LinearLayoutManager(VideoDescriptionActivity.this, LinearLayoutManager.HORIZONTAL, false);
		relatedVideList.setLayoutManager(horizontalLayoutManagaer);
		relatedVideList.setAdapter(relatedVideosAdapter);
		// TextUtils.isEmpty treats null and "" alike, so without a per-app key the request falls
		// back to the key in ServerUtillities.
		if (TextUtils.isEmpty(APPYTKEY))
			apiCallUrl=ServerUtillities.apiUrl+"search?part=snippet&relatedToVideoId="+extrasIntent.getStringExtra("videoId")+"&type=video&key="+ServerUtillities.apiKey;
		else
			apiCallUrl=ServerUtillities.apiUrl+"search?part=snippet&relatedToVideoId="+extrasIntent.getStringExtra("videoId")+"&type=video&key="+APPYTKEY;


		// The task is kept in a field so onDestroy can cancel it and the retry dialog can replace
		// it.
		getListingTask=new GetVideoListing();
		getListingTask.execute(apiCallUrl);

		videoIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Resets both flags from any earlier tap so openNewActivity starts this screen's
				// own video rather than finishing or opening a list item.
				clickedFromList=false;
				isBackPressed=false;
				// With isAdShownOnScreen equal to 1 every tap tries an ad; otherwise taps
				// alternate, e.g. first tap ad (0 to 1), second opens directly (1 to 0).
				if (AllListsOfCategoriesActivity.isAdShownOnScreen == 1) {
					if (isAMInterstialLoaded)
						displayInterstitialG();
					else
						displayInterstitialFB();
				} else {
					if (howManyClicks == 0) {
						howManyClicks = 1;
						if (isAMInterstialLoaded)
							displayInterstitialG();
						else
							displayInterstitialFB();
					} else {
						howManyClicks = 0;
						openNewActivity();
					}
				}
			}
		});

		internetCheck=new ConnectionDetector(this);

	}
	private void setTvZoomInOutAnimation(TextView t) {
		t.startAnimation(AnimationUtils.loadAnimation(this, R.anim.textviewbar));
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		getMenuInflater().inflate(R.menu.menu_main,menu);
		return true;
	}
	/**
	 * Blocking dialog for a failed load. Cancel only closes it. Retry starts a new GetVideoListing
	 * on apiCallUrl, adding nextPageToken first when one exists and the URL has no pageToken
	 * parameter yet, so repeated retries don't stack the parameter.
	 */
	public void displayAlertWithRetry(String msg,Activity activity){
		new AlertDialog.Builder(activity)
				.setMessage(msg)
				.setTitle(R.string.app_name)
				.setCancelable(false)
				.setNegativeButton(android.R.string.cancel,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int whichButton){
								dialog.dismiss();
							}
						}
				)
				.setPositiveButton("Retry",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int whichButton){
								try{
									if(nextPageToken!=null){
										if(!apiCallUrl.contains("pageToken"))
											apiCallUrl=apiCallUrl+"&pageToken="+nextPageToken;

									}
									getListingTask=new GetVideoListing();
									getListingTask.execute(apiCallUrl);
								}catch(Exception ex){
									Log.e("Exception", ex.toString());
								}

							}
						}
				)
				.setCancelable(false)
				.show();
	}
	/**
	 * Loads one page of related videos off the main thread and merges it into videoList on the
	 * main thread.
	 */
	private class GetVideoListing extends AsyncTask<String, Void, ArrayList<VideoList>>{
		private YoutubeSearch searchService;
		private String exceptionInloading="";
		private GetWebService webService;
		private String xmlString;
		public GetVideoListing(){
			webService=new GetWebService();
		}


		@Override
		protected void onPreExecute() {
			setTvZoomInOutAnimation(relatedVideosAniText);
		}
		@Override

		protected ArrayList<VideoList> doInBackground(String... postDataArray) {
			try{

				xmlString=webService.callWebService(apiCallUrl,nameValuePairs);
				searchService = new YoutubeSearch();
				searchService.setParsingMethod("search");

				// Only the first URL passed to execute is searched; the list it returns is
				// expected to hold one VideoList carrying the videos and the next-page token.
				return searchService.callWebService(postDataArray[0],1);

			}catch (IOException ex)
			{
				// Set only on IOException; the field's initial value is an empty string.
				exceptionInloading="Error: Internet connection problem.";
				return null;
			}
		}

		@Override
		protected void onPostExecute(ArrayList<VideoList> result)
		{

			// nextPageToken is still null only while the first page is pending, so the loading
			// animation is removed only then.
			if(nextPageToken==null) {
				relatedVideosAniText.clearAnimation();
				relatedVideosAniText.setVisibility(View.GONE);
			}

			// After an IOException that came before searchService existed, the error is in
			// exceptionInloading.
			String error = searchService != null ? searchService.Error : exceptionInloading;
			// A non-null error hides the list. On the first page it opens the retry dialog, and
			// when a page token already exists it shows only a toast.
			if(error!=null){
				relatedVideList.setVisibility(View.GONE);
				if(nextPageToken!=null){
					Toast.makeText(getApplicationContext(), "Internet problem, unable to load more videos..", Toast.LENGTH_SHORT).show();
				}else{
					displayAlertWithRetry(error, VideoDescriptionActivity.this);
				}
			}else{
				relatedVideosTitle.setVisibility(View.VISIBLE);
				// A failed first load hid the list; a retry that succeeds shows it again.
				relatedVideList.setVisibility(View.VISIBLE);
				// Success path: stores the token for a later page and appends the new videos so
				// the adapter, which shares videoList, redraws with them.
				nextPageToken=result.get(0).getNextPageToken();
				videoList.addAll(result.get(0).getVideoList());
				relatedVideosAdapter.notifyDataSetChanged();

			}

		}
	}

	@Override
	public void onDestroy() {

		// A load still running ends here, so its result never reaches the closed screen.
		if (getListingTask != null) {
			getListingTask.cancel(true);
		}
		if (adView != null) {
			adView.destroy();
		}
		if (bannerAdViewFB != null) {
			bannerAdViewFB.destroy();
			bannerAdViewFB=null;
		}
		if (interstitialAdFB != null) {
			interstitialAdFB.destroy();
			interstitialAdFB=null;
		}
		// Resets the mode so no ad path keyed on adMode matches after the screen is destroyed.
		adMode=-1;
		super.onDestroy();
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()){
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
				startActivity(new Intent(this,DisclaimerActivity.class));
				return true;
			case R.id.privacy:
				Utillities.privacy(this);
				return true;
		}
		return super.onOptionsItemSelected(item);
	}
	/**
	 * Reloads ads on every resume when online: modes 0 and 2 get a new Google banner and
	 * interstitial, mode 1 a new Facebook banner and interstitial. Offline nothing loads, and the
	 * display methods then open directly.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if(internetCheck.isConnectingToInternet()) {
			if (adMode == 0 || adMode == 2) {
				loadAdViewG();
			} else if (adMode == 1) {
				loadAdViewFB();
				loadIntertialFB();
			}
		}
	}
	/**
	 * Common end point of every tap and ad dismissal. After a back press it only finishes. For a
	 * list item it opens the item's redirection URL when getIsRedirection is not "0", otherwise
	 * VideoActivity with the item's id. Otherwise it opens VideoActivity with this screen's own
	 * video id. The app key is passed along each time.
	 */
	public void openNewActivity()
	{
		if(isBackPressed) {
			finish();
			return;
		}
		Intent intent;
		if(clickedFromList){
			if(!videoList.get(clickedPosition).getIsRedirection().equals("0")) {
				intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(videoList.get(clickedPosition).getRedirectionURL());
			}
			else
			{
				intent = new Intent(VideoDescriptionActivity.this,VideoActivity.class);
				intent.putExtra("videoId", videoList.get(clickedPosition).getVideoId());
				intent.putExtra("App_YT_KEY", APPYTKEY);
			}
		}
		else
		{
			intent = new Intent(VideoDescriptionActivity.this,VideoActivity.class);
			intent.putExtra("videoId", extrasIntent.getStringExtra("videoId"));
			intent.putExtra("App_YT_KEY", APPYTKEY);
		}
		startActivity(intent);
	}

	/**
	 * Related item tap. Items whose redirection flag is "0" go through the same ad gating as the
	 * thumbnail and end in openNewActivity; other items open their URL at once, with no ad and no
	 * change to howManyClicks.
	 */
	@Override
	public void stateChangedRelatedVideos(int position) {
		clickedFromList = true;
		isBackPressed=false;
		clickedPosition = position;
		if(videoList.get(clickedPosition).getIsRedirection().equals("0")) {
			if (AllListsOfCategoriesActivity.isAdShownOnScreen == 1) {
				if (isAMInterstialLoaded)
					displayInterstitialG();
				else
					displayInterstitialFB();
			} else {
				if (howManyClicks == 0) {
					howManyClicks =1;
					if (isAMInterstialLoaded)
						displayInterstitialG();
					else
						displayInterstitialFB();
				} else {
					howManyClicks =0;
					openNewActivity();
				}
			}
		}
		else
		{
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(videoList.get(clickedPosition).getRedirectionURL());
			startActivity(intent);
		}

	}

	/**
	 * Replaces any earlier Facebook banner: it destroys the old view, clears adsLayout and adds a
	 * fresh 50-dp banner before loading.
	 */
	private void loadAdViewFB() {

		if (bannerAdViewFB != null) {
			bannerAdViewFB.destroy();
			bannerAdViewFB = null;
		}

		if (adsLayout.getParent() != null)
			adsLayout.removeAllViews();
		bannerAdViewFB = new com.facebook.ads.AdView(this, fb_banner, AdSize.BANNER_HEIGHT_50);
		adsLayout.addView(bannerAdViewFB);
		bannerAdViewFB.loadAd();
	}

	private void loadAdViewG() {
		// A new view is created on each resume; the previous one is destroyed first.
		if (adView != null)
			adView.destroy();
		adView = new AdView(this);
		adView.setAdUnitId(am_banner);
		adView.setAdSize(com.google.android.gms.ads.AdSize.SMART_BANNER);
		if(adsLayout.getParent()!=null)
			adsLayout.removeAllViews();
		adsLayout.addView(adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		if(adMode == 2)
			adView.setAdListener(adListenerBanner);
		adView.loadAd(adRequest);

		// Each Google load also builds a new interstitial wrapper; adListener supplies the close
		// and fallback behaviour.
		fullPageAd=new FullPageInterAd(VideoDescriptionActivity.this,am_interstitial);
		fullPageAd.interstitialAd.setAdListener(adListener);
		fullPageAd.StartLoadingAds();
	}

	/**
	 * Setting the flag here routes the next display call to Facebook, even before this ad has
	 * loaded.
	 */
	private void loadIntertialFB() {
		interstitialAdFB = new InterstitialAd(this, fb_interstitial);
		interstitialAdFB.setAdListener(fbInterstitialListener);
		interstitialAdFB.loadAd();
		isAMInterstialLoaded=false;

	}

	/**
	 * Shows the Facebook ad only when it exists and has loaded; otherwise it continues at once, so
	 * a tap always leads somewhere.
	 */
	public void displayInterstitialFB() {
		if (interstitialAdFB != null && interstitialAdFB.isAdLoaded()) {
			interstitialAdFB.show();
		 } else
			openNewActivity();
	}



	/**
	 * Same rule for Google: any missing or unloaded part of the wrapper skips the ad and continues
	 * through openNewActivity.
	 */
	public void displayInterstitialG() {
		if (fullPageAd!=null && fullPageAd.interstitialAd!= null && fullPageAd.interstitialAd.isLoaded()) {
			fullPageAd.interstitialAd.show();
		} else
			openNewActivity();

	}
}
