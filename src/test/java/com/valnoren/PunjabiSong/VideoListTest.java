/*
 * Drives the video list screen (MainActivity) through the intent that a category tile tap starts,
 * with setUp pointing the app at the stub server before each test. The tests cover the row layout
 * of the search and playlist lists, the alert or toast shown when a request fails, paging on
 * scroll, when interstitials come before the video page or on back, and which banner each ad mode
 * picks. Some tests set static fields such as ServerUtillities.apiUrl,
 * AllListsOfCategoriesActivity.isAdShownOnScreen and Utillities.overAllCount, and setUp resets
 * only the server URLs.
 */
package com.valnoren.PunjabiSong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valnoren.PunjabiSong.utillities.ServerUtillities;
import com.valnoren.PunjabiSong.utillities.Utillities;

import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class VideoListTest {

    @Before
    public void setUp() throws Exception {
        Screens.useStubServer();
    }

    @Test
    public void searchListsTheKeywordsVideosUnderTheHeaderInRowsOfTwoTwoOne() {
        RecyclerView list = (RecyclerView) Screens.openList(1).findViewById(R.id.videosList);
        assertEquals(16, list.getAdapter().getItemCount());
        TextView header = (TextView) Screens.child(list, 0).findViewById(R.id.txtcontent);
        assertEquals(View.VISIBLE, header.getVisibility());
        assertEquals("Fresh bhangra songs, newest first.", header.getText().toString());
        // The header is type 0, then the video rows repeat 2, 2, 1: position p is type 1 when (p -
        // 1) % 3 == 2, so positions 3 and 6 are type 1 and the others are type 2.
        int[] types = {0, 2, 2, 1, 2, 2, 1};
        for (int i = 0; i < types.length; i++) {
            assertEquals(types[i], list.getAdapter().getItemViewType(i));
        }
        assertEquals("Bhangra Beat 1", Screens.text(Screens.child(list, 1), R.id.txtTitle));
    }

    @Test
    public void playlistSkipsDeletedAndPrivateVideosAndHidesAnEmptyHeader() {
        // Tile position 2 opens the playlist list, whose header is GONE and which fills 7
        // positions.
        RecyclerView list = (RecyclerView) Screens.openList(2).findViewById(R.id.videosList);
        assertEquals(7, list.getAdapter().getItemCount());
        assertEquals(View.GONE, Screens.child(list, 0).findViewById(R.id.txtcontent).getVisibility());
        // Titles 1 to 3 follow on with no gaps, so no entry that the list skips takes a row
        // between them.
        assertEquals("Sad Melody 1", Screens.text(Screens.child(list, 1), R.id.txtTitle));
        assertEquals("Sad Melody 2", Screens.text(Screens.child(list, 2), R.id.txtTitle));
        assertEquals("Sad Melody 3", Screens.text(Screens.child(list, 3), R.id.txtTitle));
    }

    @Test
    public void failedFirstPageShowsTheAlertWhoseRetryFetchesAgain() {
        // The test expects the list's first page request to fail here and show the connection
        // alert.
        ServerUtillities.apiUrl = "http://localhost:9/youtube/v3/";
        Intent intent = Screens.listIntent(1);
        Screens.waitForLoad(Screens.open(MainActivity.class, intent), R.id.avi);
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Error: Internet connection problem.", shadowOf(alert).getMessage().toString());
        // The URL still fails, so Retry's fetch shows a new alert in place of the clicked one.
        assertNotSame(alert, Screens.retry(alert));
    }

    @Test
    public void scrollingToTheEndAppendsTheNextPageAndAFailedPageKeepsTheList() {
        // The first page loads before the URL is changed, so only the next-page request fails.
        final RecyclerView list = (RecyclerView) Screens.openList(1).findViewById(R.id.videosList);
        ServerUtillities.apiUrl = "http://localhost:9/youtube/v3/";
        // Scrolling to the last position, 15, starts the next-page request; the latest toast text
        // stays null until a toast shows, and that is what the wait polls.
        list.scrollToPosition(15);
        Screens.waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return ShadowToast.getTextOfLatestToast() != null;
            }
        });
        assertEquals("Internet problem, unable to load more videos..", ShadowToast.getTextOfLatestToast());
        assertEquals(16, list.getAdapter().getItemCount());

        ServerUtillities.apiUrl = StubServer.API_URL;
        // Leaves the end and idles before scrolling back to 15, so the next-page request starts
        // again.
        list.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idle();
        list.scrollToPosition(15);
        Screens.waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter().getItemCount() > 16;
            }
        });
        // Three rows are added (16 to 19); position 16 is type 2 because (16 - 1) % 3 == 0, so the
        // 2, 2, 1 pattern carries on across pages.
        assertEquals(19, list.getAdapter().getItemCount());
        assertEquals(2, list.getAdapter().getItemViewType(16));
    }

    /** Taps the first video twice, coming back to the list in between; true where an ad came first. */
    private static boolean[] tapTwice(Intent intent) {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        MainActivity main = controller.get();
        Screens.waitForLoad(main, R.id.avi);
        RecyclerView list = (RecyclerView) main.findViewById(R.id.videosList);
        boolean[] adShown = new boolean[2];
        for (int tap = 0; tap < 2; tap++) {
            Screens.child(list, 1).performClick();
            // No started activity right after the click is taken to mean an interstitial came
            // first; Screens.started then runs the looper until the page is started.
            adShown[tap] = shadowOf(main).peekNextStartedActivity() == null;
            assertEquals(VideoDescriptionActivity.class.getName(), Screens.started(main).getComponent().getClassName());
            // Pausing and resuming stands for coming back to the list from the video page before
            // the second tap.
            controller.pause().resume();
            shadowOf(Looper.getMainLooper()).idle();
        }
        return adShown;
    }

    @Test
    public void videoTapShowsAnInterstitialEverySecondTapOrEveryTapWhenAdsShownClicksIsOne() {
        Intent intent = Screens.listIntent(1);
        boolean[] adShown = tapTwice(intent);
        assertTrue(adShown[0] != adShown[1]);
        // With this static field set to 1, every tap shows an ad.
        AllListsOfCategoriesActivity.isAdShownOnScreen = 1;
        adShown = tapTwice(intent);
        assertTrue(adShown[0] && adShown[1]);
    }

    @Test
    public void backCountsUpUntilAdsShowenBackCountThenShowsAnInterstitialWhoseCloseFinishes() {
        Intent intent = Screens.listIntent(1);
        Utillities.overAllCount = 1;
        MainActivity first = Screens.openList(1);
        first.onBackPressed();
        assertTrue(first.isFinishing());
        // A back press at 1 finishes the screen at once and raises the count to 2.
        assertEquals(2, Utillities.overAllCount);

        final MainActivity second = Screens.open(MainActivity.class, intent);
        Screens.waitForLoad(second, R.id.avi);
        second.onBackPressed();
        // At 2, the back press resets the count to 0 and shows an interstitial instead of
        // finishing.
        assertEquals(0, Utillities.overAllCount);
        assertFalse(second.isFinishing());
        // The screen finishes once the interstitial's close callback, posted to the main looper,
        // has run.
        Screens.waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return second.isFinishing();
            }
        });
        assertTrue(second.isFinishing());
    }

    @Test
    public void bannerFollowsTheAdModeAndFallsBackToFacebookWhenAdMobFails() {
        Intent intent = Screens.listIntent(1);
        Class<?>[] banners = {com.google.android.gms.ads.AdView.class, com.facebook.ads.AdView.class, com.facebook.ads.AdView.class};
        for (int mode = 0; mode < 3; mode++) {
            intent.putExtra("isSingleAdShow", mode);
            // The same intent is reused, so each putExtra replaces the previous mode's values;
            // mode 2's empty id makes the AdMob banner call onAdFailedToLoad, and the Facebook
            // banner is expected in its place.
            intent.putExtra("am_banner", mode == 2 ? "" : "ca-app-pub-0000000000000000/1111111111");
            MainActivity main = Screens.open(MainActivity.class, intent);
            // Banner callbacks are posted to the main looper, so the fallback banner is there only
            // after idling.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(banners[mode], ((LinearLayout) main.findViewById(R.id.adsLayout)).getChildAt(0).getClass());
        }
    }
}
