package com.valnoren.PunjabiSong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdView;
import com.valnoren.PunjabiSong.utillities.ServerUtillities;
import com.valnoren.PunjabiSong.utillities.Utillities;

import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class CategoryScreenTest {

    private static final String STORE = "http://play.google.com/store/apps/";

    @Before
    public void setUp() throws Exception {
        Screens.useStubServer();
    }

    @Test
    public void showsSliderRowThenActiveCategoriesInFeedOrderWithTheFeedsAdSettings() {
        AllListsOfCategoriesActivity activity = Screens.launch();
        RecyclerView grid = (RecyclerView) activity.findViewById(R.id.categoriesList);
        assertEquals(4, grid.getAdapter().getItemCount());
        ViewPager pager = (ViewPager) Screens.child(grid, 0).findViewById(R.id.pager);
        assertEquals(3, pager.getAdapter().getCount());
        String[] names = {"Bhangra Hits", "Sad Songs", "Punjabi Radio App"};
        for (int i = 0; i < names.length; i++) {
            assertEquals(names[i], Screens.text(Screens.child(grid, i + 1), R.id.txtTitle));
        }
        assertEquals(View.GONE, activity.findViewById(R.id.notFoundLayOut).getVisibility());
        assertEquals(0, AllListsOfCategoriesActivity.isAdShownOnScreen);
        assertEquals(1, AllListsOfCategoriesActivity.isAdShownOnActivityBack);
        assertEquals(2, AllListsOfCategoriesActivity.adsShowenBackCount);
        assertTrue(((LinearLayout) activity.findViewById(R.id.adsLayout)).getChildAt(0) instanceof AdView);
        assertEquals(5, Utillities.getIntPreference(activity, Constants.RatingAttempt));
    }

    @Test
    public void feedWithoutActiveCategoryShowsTheNotFoundView() {
        StubServer.feed = "/stubserver/feed-inactive.xml";
        try {
            AllListsOfCategoriesActivity activity = Screens.launch();
            assertEquals(View.VISIBLE, activity.findViewById(R.id.notFoundLayOut).getVisibility());
            assertEquals(View.GONE, activity.findViewById(R.id.categoriesList).getVisibility());
        } finally {
            StubServer.feed = "/stubserver/feed.xml";
        }
    }

    @Test
    public void feedErrorsShowTheAlertWhoseRetryFetchesAgainAndCancelCloses() {
        String password = ServerUtillities.password;
        ServerUtillities.password = "wrong";
        try {
            Screens.launch();
            AlertDialog first = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals("Invalid username or password", shadowOf(first).getMessage().toString());
            assertNotSame(first, Screens.retry(first));
        } finally {
            ServerUtillities.password = password;
        }
        String serviceUrl = Constants.ServiceUrl;
        Constants.ServiceUrl = "http://localhost:9/cate_api/cat-response.php";
        try {
            final AllListsOfCategoriesActivity activity = Screens.launch();
            AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals("Error: Internet connection problem.", shadowOf(alert).getMessage().toString());
            alert.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
            Screens.waitUntil(new Callable<Boolean>() {
                public Boolean call() {
                    return activity.isFinishing();
                }
            });
            assertTrue(activity.isFinishing());
        } finally {
            Constants.ServiceUrl = serviceUrl;
        }
    }

    @Test
    public void tileTapShowsTheFacebookFallbackAdThenOpensTheListAndRedirectTileOpensTheStore() {
        AllListsOfCategoriesActivity activity = Screens.launch();
        RecyclerView grid = (RecyclerView) activity.findViewById(R.id.categoriesList);
        Screens.child(grid, 1).performClick();
        // The feed's AdMob unit is empty, so mode 2 shows Facebook's interstitial; its dismissal
        // opens the list.
        assertNull(shadowOf(activity).peekNextStartedActivity());
        Intent intent = Screens.started(activity);
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("bhangra beat", intent.getStringExtra("Keyword"));
        assertEquals("false", intent.getStringExtra("IsPlayList"));
        assertEquals("http://songapps.example/upload-images/bhangra.png", intent.getStringExtra("category_image"));
        assertEquals(2, intent.getIntExtra("isSingleAdShow", -1));
        assertEquals("128_fb_interstitial", intent.getStringExtra("fb_interstitial"));

        Screens.child(grid, 3).performClick();
        intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(STORE + "details?id=example.punjabi.radio", intent.getDataString());
    }

    @Test
    public void sliderAdvancesEveryThreeSecondsAndEachSlideOpensWhatItNames() {
        AllListsOfCategoriesActivity activity = Screens.launch();
        RecyclerView grid = (RecyclerView) activity.findViewById(R.id.categoriesList);
        final ViewPager pager = (ViewPager) Screens.child(grid, 0).findViewById(R.id.pager);
        final int page = pager.getCurrentItem();
        Screens.waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return pager.getCurrentItem() != page;
            }
        });
        assertNotEquals(page, pager.getCurrentItem());

        PagerAdapter slides = pager.getAdapter();
        ((View) slides.instantiateItem(pager, 0)).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(STORE + "details?id=example.punjabi.radio", intent.getDataString());
        ((View) slides.instantiateItem(pager, 1)).performClick();
        intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("sad03", intent.getStringExtra("videoId"));
        ((View) slides.instantiateItem(pager, 2)).performClick();
        intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("PLsliderhits", intent.getStringExtra("PlayListCode"));
        assertEquals("5", intent.getStringExtra("max_records"));
    }

    @Test
    public void menuItemsSendTheirIntentsOnEveryScreenAndTheDisclaimerCountsItsBack() {
        Activity[] screens = {Screens.launch(), Screens.openList(1), Screens.openVideoPage()};
        for (Activity screen : screens) {
            shadowOf(screen).clickMenuItem(R.id.privacy);
            assertEquals("http://songapps.example/privacy-policy.html", shadowOf(screen).getNextStartedActivity().getDataString());
            shadowOf(screen).clickMenuItem(R.id.item1);
            Intent share = shadowOf(screen).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_SEND, share.getAction());
            assertEquals("PunjabiSong " + STORE + "details?id=com.valnoren.PunjabiSong", share.getStringExtra(Intent.EXTRA_TEXT));
            shadowOf(screen).clickMenuItem(R.id.item2);
            assertEquals(STORE + "details?id=com.valnoren.PunjabiSong", shadowOf(screen).getNextStartedActivity().getDataString());
            shadowOf(screen).clickMenuItem(R.id.item3);
            assertEquals(STORE + "developer?id=Valnoren", shadowOf(screen).getNextStartedActivity().getDataString());
            shadowOf(screen).clickMenuItem(R.id.item4);
            assertEquals(DisclaimerActivity.class.getName(), shadowOf(screen).peekNextStartedActivity().getComponent().getClassName());
        }
        DisclaimerActivity disclaimer = Screens.open(DisclaimerActivity.class, shadowOf(screens[2]).getNextStartedActivity());
        assertTrue(Screens.text(disclaimer.getWindow().getDecorView(), R.id.txtDisclaimer).contains("in this PunjabiSong application"));
        Utillities.overAllCount = 0;
        disclaimer.onBackPressed();
        assertEquals(1, Utillities.overAllCount);
        assertTrue(disclaimer.isFinishing());
    }
}
