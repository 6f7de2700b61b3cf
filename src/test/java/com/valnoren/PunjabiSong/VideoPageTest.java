/*
 * Checks the video page (VideoDescriptionActivity) and the player screen (VideoActivity), reached
 * the way the list reaches them, with setUp pointing the app at the stub server. The tests cover
 * the page's text and related videos, the back counter, the alert and Retry while
 * StubServer.youtubeOffline is set, which video and key the player gets, and the slider playlist's
 * paging and pages. Tests that change static state (youtubeOffline, ServerUtillities.apiKey)
 * restore it in finally, so it is reset even when an assertion fails.
 */
package com.valnoren.PunjabiSong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.google.android.youtube.player.YouTubePlayerView;
import com.valnoren.PunjabiSong.utillities.ServerUtillities;
import com.valnoren.PunjabiSong.utillities.Utillities;

import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class VideoPageTest {

    @Before
    public void setUp() throws Exception {
        Screens.useStubServer();
    }

    @Test
    public void videoPageShowsTheVideoListsItsRelatedVideosAndCountsItsBack() {
        // Opens list 1, taps its position 1 (the first video), and waits until the related-videos
        // loading text is hidden.
        VideoDescriptionActivity page = Screens.openVideoPage();
        View screen = page.getWindow().getDecorView();
        assertEquals("Bhangra Beat 1", Screens.text(screen, R.id.videoTitle));
        assertEquals("Dhol and bhangra number 1.", Screens.text(screen, R.id.videoDescription));
        assertEquals(View.VISIBLE, page.findViewById(R.id.relatedVideosTitle).getVisibility());
        RecyclerView related = (RecyclerView) page.findViewById(R.id.relatedVideList);
        assertEquals(5, related.getAdapter().getItemCount());
        assertEquals("Bhangra Beat 2", Screens.text(Screens.child(related, 0), R.id.txtTitle));

        Utillities.overAllCount = 0;
        // One back press at 0 raises the count to 1 and finishes the page at once.
        page.onBackPressed();
        assertEquals(1, Utillities.overAllCount);
        assertTrue(page.isFinishing());
    }

    @Test
    public void networkFailureOnTheVideoPageOffersRetryWhichShowsTheRelatedVideosOnceTheyLoad() {
        // Built while the server is still online, because reaching the page needs the list's
        // fetch.
        Intent intent = Screens.videoPageIntent();
        StubServer.youtubeOffline = true;
        final VideoDescriptionActivity page;
        try {
            page = Screens.open(VideoDescriptionActivity.class, intent);
            Screens.waitForLoad(page, R.id.relatedVideosAniText);
            AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals("Error: Internet connection problem.", shadowOf(alert).getMessage().toString());
            // A Retry while still offline fails again and shows a new alert with the same message.
            alert = Screens.retry(alert);
            assertEquals("Error: Internet connection problem.", shadowOf(alert).getMessage().toString());
            StubServer.youtubeOffline = false;
            // Clicked after going back online, so this fetch succeeds; no alert is waited for.
            alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        } finally {
            StubServer.youtubeOffline = false;
        }
        final RecyclerView related = (RecyclerView) page.findViewById(R.id.relatedVideList);
        Screens.waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return related.getAdapter().getItemCount() > 0;
            }
        });
        assertEquals(5, related.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, related.getVisibility());
    }

    private static String play(Intent intent) {
        VideoActivity video = Screens.open(VideoActivity.class, intent);
        shadowOf(Looper.getMainLooper()).idle();
        // Idling runs the posted initialize callback; loadedVideoId stays null when initialization
        // fails, because loadVideo is then never called.
        return ((YouTubePlayerView) video.findViewById(R.id.youtubePlayerView)).loadedVideoId;
    }

    @Test
    public void thumbnailAndRelatedTapsPlayTheirVideoWithTheCategoryKeyElseTheApiKey() {
        VideoDescriptionActivity page = Screens.openVideoPage();
        Intent thumbnail = Screens.click(page, page.findViewById(R.id.videoIcon));
        assertEquals("bhangra01", thumbnail.getStringExtra("videoId"));
        assertEquals("bhangra01", play(thumbnail));
        Intent related = Screens.click(page, Screens.child((RecyclerView) page.findViewById(R.id.relatedVideList), 0));
        assertEquals("bhangra02", play(related));

        String apiKey = ServerUtillities.apiKey;
        ServerUtillities.apiKey = "";
        try {
            // With the key empty this fails, which shows that the thumbnail intent has no
            // App_YT_KEY and the player falls back to apiKey.
            assertNull(play(thumbnail));
            assertEquals("DEVELOPER_KEY_INVALID", ShadowToast.getTextOfLatestToast());
            // The App_YT_KEY extra is used in place of the empty apiKey, so the video plays again.
            thumbnail.putExtra("App_YT_KEY", "SAD_SONGS_KEY");
            assertEquals("bhangra01", play(thumbnail));
        } finally {
            ServerUtillities.apiKey = apiKey;
        }
    }

    @Test
    public void sliderPlaylistListsMaxRecordsVideosAPageAndOpensTheirPagesWithoutACategoryImage() {
        AllListsOfCategoriesActivity categories = Screens.launch();
        View slider = Screens.child((RecyclerView) categories.findViewById(R.id.categoriesList), 0);
        ViewPager pager = (ViewPager) slider.findViewById(R.id.pager);
        ((View) pager.getAdapter().instantiateItem(pager, 2)).performClick();
        MainActivity main = Screens.open(MainActivity.class, Screens.started(categories));
        Screens.waitForLoad(main, R.id.avi);
        final RecyclerView list = (RecyclerView) main.findViewById(R.id.videosList);
        // One page of the slider's playlist fills 6 positions; scrolling to the last one, 5,
        // fetches the next page and adds 3 (6 to 9).
        assertEquals(6, list.getAdapter().getItemCount());
        list.scrollToPosition(5);
        Screens.waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter().getItemCount() > 6;
            }
        });
        assertEquals(9, list.getAdapter().getItemCount());

        // Scrolls back to the top so that position 1, the first video, is laid out for the click.
        list.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = Screens.click(main, Screens.child(list, 1));
        // The slider list passes no category_image extra, yet the page still sets a drawable on
        // categoryImageView.
        assertNull(intent.getStringExtra("category_image"));
        VideoDescriptionActivity page = Screens.open(VideoDescriptionActivity.class, intent);
        assertEquals("Bhangra Beat 1", Screens.text(page.getWindow().getDecorView(), R.id.videoTitle));
        assertNotNull(((ImageView) page.findViewById(R.id.categoryImageView)).getDrawable());
    }
}
