package com.valnoren.PunjabiSong;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.valnoren.PunjabiSong.utillities.ServerUtillities;

import java.time.Duration;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import stubserver.StubServer;

/** Starts the stub server and the app's screens as the app starts them, and waits on them. */
final class Screens {

    private Screens() {
    }

    /** Points the app at the stub server, as StartApp does. */
    static void useStubServer() throws Exception {
        StubServer.start();
        ServerUtillities.apiUrl = StubServer.API_URL;
        ServerUtillities.videoThumbUrl = StubServer.THUMB_URL;
    }

    /** The launcher activity, started with the intent the system sends. */
    static AllListsOfCategoriesActivity launch() {
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        AllListsOfCategoriesActivity activity = open(AllListsOfCategoriesActivity.class, intent);
        waitForLoad(activity, R.id.avi);
        return activity;
    }

    static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Runs the main looper until the screen hides its loading indicator, as it does once loaded. */
    static void waitForLoad(Activity activity, int indicatorId) {
        final View indicator = activity.findViewById(indicatorId);
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return indicator.getVisibility() == View.GONE;
            }
        });
    }

    /** Runs the main looper until condition holds or 10 s pass. */
    static void waitUntil(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 10000;
        try {
            while (!condition.call() && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
                Thread.sleep(10);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Taps the tile at position and opens the video list it starts. */
    static MainActivity openList(int position) {
        MainActivity main = open(MainActivity.class, listIntent(position));
        waitForLoad(main, R.id.avi);
        return main;
    }

    /** The intent a tap on the tile at position starts. */
    static Intent listIntent(int position) {
        AllListsOfCategoriesActivity categories = launch();
        RecyclerView grid = (RecyclerView) categories.findViewById(R.id.categoriesList);
        return click(categories, child(grid, position));
    }

    /** Opens the search category's first video's page, as the list opens it. */
    static VideoDescriptionActivity openVideoPage() {
        VideoDescriptionActivity page = open(VideoDescriptionActivity.class, videoPageIntent());
        waitForLoad(page, R.id.relatedVideosAniText);
        return page;
    }

    /** The intent a tap on the search category's first video starts. */
    static Intent videoPageIntent() {
        MainActivity main = openList(1);
        return click(main, child((RecyclerView) main.findViewById(R.id.videosList), 1));
    }

    /** Clicks view and returns the intent the screen starts, once any interstitial is closed. */
    static Intent click(Activity activity, View view) {
        view.performClick();
        return started(activity);
    }

    /** Waits for the intent the screen starts and returns it. */
    static Intent started(final Activity activity) {
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return shadowOf(activity).peekNextStartedActivity() != null;
            }
        });
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Clicks the alert's Retry and returns the alert that the next attempt shows. */
    static AlertDialog retry(final AlertDialog alert) {
        alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return ShadowAlertDialog.getLatestAlertDialog() != alert;
            }
        });
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** The list's child at position, laid out. */
    static View child(RecyclerView list, int position) {
        return list.getLayoutManager().findViewByPosition(position);
    }
}
