/*
 * Renders the category screen as text once the app starts as Screens starts it: the stub server is
 * running, the launcher activity has loaded, and the toolbar title is printed with one line for
 * each adapter position, giving the slider's page count or the tile's title.
 */
package com.valnoren.PunjabiSong;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's start in its host: starts the stub server, launches the launcher activity under
 * Robolectric and prints the category screen. Run with: mvn -B test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        Screens.useStubServer();
        AllListsOfCategoriesActivity activity = Screens.launch();
        Toolbar toolbar = (Toolbar) activity.findViewById(R.id.toolbar);
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.categoriesList);
        StringBuilder screen = new StringBuilder("\n==== " + toolbar.getTitle() + " ====\n");
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // View type 0 is the slider row, which holds a pager; any other type is read as a tile
            // that has a txtTitle view.
            if (list.getAdapter().getItemViewType(i) == 0) {
                ViewPager pager = (ViewPager) Screens.child(list, i).findViewById(R.id.pager);
                screen.append("[slider: ").append(pager.getAdapter().getCount()).append(" pages]\n");
            } else {
                TextView title = (TextView) Screens.child(list, i).findViewById(R.id.txtTitle);
                screen.append("[tile] ").append(title.getText()).append('\n');
            }
        }
        System.out.println(screen);
    }
}
