/*
 * Robolectric tests that run the category screen, the video list and the video page against a stub
 * server and check what each shows and which intents leave it: rows and ad settings from the feed,
 * the not-found view, load-error alerts and their buttons, tile and slide taps, the slider's timer
 * and the menus. Several tests change static fields that outlive a test, and those that swap the
 * feed, the service URL or the password put them back in finally blocks.
 */
package com.valnoren.PunjabiSong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdView;
import com.valnoren.PunjabiSong.utillities.ServerUtillities;
import com.valnoren.PunjabiSong.utillities.Utillities;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class CategoryScreenTest {

    /**
     * Same prefix as Utillities.STORE_URL; the expected store links below are built from it.
     */
    private static final String STORE = "http://play.google.com/store/apps/";

    @Before
    public void setUp() throws Exception {
        // Each test begins with the screens pointed at the stub server.
        Screens.useStubServer();
    }

    @Test
    public void showsSliderRowThenActiveCategoriesInFeedOrderWithTheFeedsAdSettings() {
        AllListsOfCategoriesActivity activity = Screens.launch();
        RecyclerView grid = (RecyclerView) activity.findViewById(R.id.categoriesList);
        // Four rows: the slider row at 0 and the three active categories after it.
        assertEquals(4, grid.getAdapter().getItemCount());
        ViewPager pager = (ViewPager) Screens.child(grid, 0).findViewById(R.id.pager);
        // The slider row's pager has three slides, the same three that the slide test opens.
        assertEquals(3, pager.getAdapter().getCount());
        String[] names = {"Bhangra Hits", "Sad Songs", "Punjabi Radio App"};
        for (int i = 0; i < names.length; i++) {
            // i + 1 skips the slider row at position 0, and the names must come in feed order.
            assertEquals(names[i], Screens.text(Screens.child(grid, i + 1), R.id.txtTitle));
        }
        assertEquals(View.GONE, activity.findViewById(R.id.notFoundLayOut).getVisibility());
        // The static ad settings and the RatingAttempt preference are checked as the feed left
        // them.
        assertEquals(0, AllListsOfCategoriesActivity.isAdShownOnScreen);
        assertEquals(1, AllListsOfCategoriesActivity.isAdShownOnActivityBack);
        assertEquals(2, AllListsOfCategoriesActivity.adsShowenBackCount);
        assertTrue(((LinearLayout) activity.findViewById(R.id.adsLayout)).getChildAt(0) instanceof AdView);
        assertEquals(5, Utillities.getIntPreference(activity, Constants.RatingAttempt));
    }

    @Test
    public void feedWithoutActiveCategoryShowsTheNotFoundView() {
        // StubServer.feed is static, so the swap is undone in finally for later tests.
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
    public void feedWithANonNumericAdCountStillShowsItsCategories() {
        StubServer.feed = "/stubserver/feed-bad-count.xml";
        try {
            AllListsOfCategoriesActivity activity = Screens.launch();
            RecyclerView grid = (RecyclerView) activity.findViewById(R.id.categoriesList);
            assertEquals(View.VISIBLE, grid.getVisibility());
            // A bad count must not stop the categories from being parsed: the first row still
            // shows the first tile.
            assertEquals("Bhangra Hits", Screens.text(Screens.child(grid, 0), R.id.txtTitle));
        } finally {
            StubServer.feed = "/stubserver/feed.xml";
        }
    }

    /** Leaves a screen while it loads, opens it again and waits for that load; the alerts shown by then. */
    private static int alertsAfterLeavingWhileLoading(Class<? extends Activity> type, Intent intent, int indicatorId) {
        // Loads run one at a time: this one holds the screen's load back until the screen is left.
        final CountDownLatch left = new CountDownLatch(1);
        new AsyncTask<Void, Void, Void>() {
            protected Void doInBackground(Void... params) {
                try {
                    // Blocks until the first screen has been destroyed.
                    left.await();
                } catch (InterruptedException e) {
                    // doInBackground cannot throw a checked exception, so an interruption becomes
                    // a test failure.
                    throw new AssertionError(e);
                }
                return null;
            }
        }.execute();
        // The first screen goes through its whole lifecycle and is destroyed while its load is
        // still queued behind the blocker.
        Robolectric.buildActivity(type, intent).setup().pause().stop().destroy();
        // Releasing the blocker lets the destroyed screen's load run and fail, and that failure
        // must not show an alert.
        left.countDown();
        // The second screen's load fails too, and its alert is expected.
        Screens.waitForLoad(Screens.open(type, intent), indicatorId);
        // getShownDialogs accumulates over the whole test, so the count includes alerts from
        // earlier calls.
        return ShadowDialog.getShownDialogs().size();
    }

    @Test
    public void aScreenLeftWhileItLoadsShowsNoAlertWhenTheLoadFails() {
        Intent list = Screens.listIntent(1);
        Intent page = Screens.videoPageIntent();
        String serviceUrl = Constants.ServiceUrl;
        // A local port with nothing listening, so every feed and YouTube request fails with a
        // connection error.
        Constants.ServiceUrl = "http://localhost:9/cate_api/cat-response.php";
        ServerUtillities.apiUrl = "http://localhost:9/youtube/v3/";
        try {
            Intent categories = new Intent(RuntimeEnvironment.getApplication(), AllListsOfCategoriesActivity.class);
            // The counts rise by one per call, 1, 2, 3: each call adds only the reopened screen's
            // alert and none from the screen left while loading.
            assertEquals(1, alertsAfterLeavingWhileLoading(AllListsOfCategoriesActivity.class, categories, R.id.avi));
            assertEquals(2, alertsAfterLeavingWhileLoading(MainActivity.class, list, R.id.avi));
            // The video page is waited on through its related-videos loading text rather than avi.
            assertEquals(3, alertsAfterLeavingWhileLoading(VideoDescriptionActivity.class, page, R.id.relatedVideosAniText));
        } finally {
            Constants.ServiceUrl = serviceUrl;
        }
    }

    @Test
    public void feedErrorsShowTheAlertWhoseRetryFetchesAgainAndCancelCloses() {
        String password = ServerUtillities.password;
        // With a wrong password the screen's alert carries the feed's login error text.
        ServerUtillities.password = "wrong";
        try {
            Screens.launch();
            AlertDialog first = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals("Invalid username or password", shadowOf(first).getMessage().toString());
            // Retry fetches again with the same wrong password, so a new, different alert appears.
            assertNotSame(first, Screens.retry(first));
        } finally {
            ServerUtillities.password = password;
        }
        String serviceUrl = Constants.ServiceUrl;
        Constants.ServiceUrl = "http://localhost:9/cate_api/cat-response.php";
        try {
            final AllListsOfCategoriesActivity activity = Screens.launch();
            AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
            // An unreachable server gives the screen's own connection message instead.
            assertEquals("Error: Internet connection problem.", shadowOf(alert).getMessage().toString());
            // Cancel finishes the screen; waitUntil polls because finishing may come after the
            // click returns.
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
        // Child 1 is the first category tile, "Bhangra Hits".
        Screens.child(grid, 1).performClick();
        // The feed's AdMob unit is empty, so mode 2 shows Facebook's interstitial; its dismissal
        // opens the list.
        assertNull(shadowOf(activity).peekNextStartedActivity());
        // The list intent carries the tile's keyword, playlist flag and image, plus the ad mode
        // and interstitial unit for the list screen.
        Intent intent = Screens.started(activity);
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("bhangra beat", intent.getStringExtra("Keyword"));
        assertEquals("false", intent.getStringExtra("IsPlayList"));
        assertEquals("http://songapps.example/upload-images/bhangra.png", intent.getStringExtra("category_image"));
        assertEquals(2, intent.getIntExtra("isSingleAdShow", -1));
        assertEquals("128_fb_interstitial", intent.getStringExtra("fb_interstitial"));

        // Child 3 is the redirect tile, which opens the store page of its package instead of the
        // list.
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
        // Polls until the slider turns on its own; the three-second period in the test name is not
        // measured.
        Screens.waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return pager.getCurrentItem() != page;
            }
        });
        assertNotEquals(page, pager.getCurrentItem());

        // instantiateItem builds the slide view for each position so its tap can be made directly:
        // slide 0 is a store redirection, 1 a single video and 2 a playlist.
        PagerAdapter slides = pager.getAdapter();
        ((View) slides.instantiateItem(pager, 0)).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(STORE + "details?id=example.punjabi.radio", intent.getDataString());
        ((View) slides.instantiateItem(pager, 1)).performClick();
        intent = shadowOf(activity).getNextStartedActivity();
        // A single-video slide opens the player with its video id.
        assertEquals(VideoActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("sad03", intent.getStringExtra("videoId"));
        ((View) slides.instantiateItem(pager, 2)).performClick();
        intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        // A playlist slide opens the list with the playlist code and the record limit, both as
        // text.
        assertEquals("PLsliderhits", intent.getStringExtra("PlayListCode"));
        assertEquals("5", intent.getStringExtra("max_records"));
    }

    /**
     * java.util.Timer names its threads "Timer-" plus a number, so live threads with that prefix
     * are the running timers.
     */
    private static Set<Thread> timerThreads() {
        Set<Thread> timers = new HashSet<Thread>();
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getName().startsWith("Timer-") && thread.isAlive()) {
                timers.add(thread);
            }
        }
        return timers;
    }

    /** The one slider timer started since before. */
    private static Thread newTimer(Set<Thread> before) {
        Set<Thread> started = timerThreads();
        started.removeAll(before);
        // Exactly one new timer is expected; a slider that started none or several fails here.
        assertEquals(1, started.size());
        return started.iterator().next();
    }

    @Test
    public void aRecycledSliderRowIsSetUpAgainAndLeavingTheScreenStopsItsTimer() throws Exception {
        // Taken before launch so the slider's timer is the only new one.
        Set<Thread> before = timerThreads();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AllListsOfCategoriesActivity.class);
        ActivityController<AllListsOfCategoriesActivity> controller = Robolectric.buildActivity(AllListsOfCategoriesActivity.class, intent).setup();
        Screens.waitForLoad(controller.get(), R.id.avi);
        final RecyclerView grid = (RecyclerView) controller.get().findViewById(R.id.categoriesList);
        final View slider = Screens.child(grid, 0);
        Thread timer = newTimer(before);

        // The row leaves the screen for good: its holder is recycled and a new one is made.
        grid.getRecycledViewPool().setMaxRecycledViews(0, 0);
        grid.getAdapter().notifyDataSetChanged();
        Screens.waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return Screens.child(grid, 0) != slider;
            }
        });
        ViewPager pager = (ViewPager) Screens.child(grid, 0).findViewById(R.id.pager);
        assertEquals(3, pager.getAdapter().getCount());
        // The old holder's timer must end within two seconds once it is replaced.
        timer.join(2000);
        assertFalse(timer.isAlive());
        // The old timer joins the baseline so newTimer finds the replacement.
        before.add(timer);
        timer = newTimer(before);

        // Destroying the screen must stop the replacement timer as well.
        controller.pause().stop().destroy();
        timer.join(2000);
        assertFalse(timer.isAlive());
    }

    @Test
    public void menuItemsSendTheirIntentsOnEveryScreenAndTheDisclaimerCountsItsBack() {
        // The same menu runs on the category screen, a list and a video page.
        Activity[] screens = {Screens.launch(), Screens.openList(1), Screens.openVideoPage()};
        for (Activity screen : screens) {
            shadowOf(screen).clickMenuItem(R.id.privacy);
            assertEquals("http://songapps.example/privacy-policy.html", shadowOf(screen).getNextStartedActivity().getDataString());
            shadowOf(screen).clickMenuItem(R.id.item1);
            // The chooser wraps the ACTION_SEND intent in EXTRA_INTENT.
            Intent share = shadowOf(screen).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_SEND, share.getAction());
            assertEquals("PunjabiSong " + STORE + "details?id=com.valnoren.PunjabiSong", share.getStringExtra(Intent.EXTRA_TEXT));
            shadowOf(screen).clickMenuItem(R.id.item2);
            assertEquals(STORE + "details?id=com.valnoren.PunjabiSong", shadowOf(screen).getNextStartedActivity().getDataString());
            shadowOf(screen).clickMenuItem(R.id.item3);
            assertEquals(STORE + "developer?id=Valnoren", shadowOf(screen).getNextStartedActivity().getDataString());
            shadowOf(screen).clickMenuItem(R.id.item4);
            // peek leaves the disclaimer intent queued; the last screen's intent is taken below to
            // open the disclaimer.
            assertEquals(DisclaimerActivity.class.getName(), shadowOf(screen).peekNextStartedActivity().getComponent().getClassName());
        }
        DisclaimerActivity disclaimer = Screens.open(DisclaimerActivity.class, shadowOf(screens[2]).getNextStartedActivity());
        assertTrue(Screens.text(disclaimer.getWindow().getDecorView(), R.id.txtDisclaimer).contains("in this PunjabiSong application"));
        // overAllCount is static and shared by the screens, so it is reset before counting.
        Utillities.overAllCount = 0;
        disclaimer.onBackPressed();
        // One back press adds one to the counter and finishes the disclaimer.
        assertEquals(1, Utillities.overAllCount);
        assertTrue(disclaimer.isFinishing());
    }
}
