/*
 * Robolectric tests of the conversation screens against the app's data: the tabs, the detail lines
 * with their bubbles and audio, favourites, recents and search. Each test opens Conversations from
 * the main menu; tab 0 holds recents, tab 1 all conversations and tab 2 favourites, as the indexes
 * below use them. Row taps start Activity_Conversation_detail, which App.next builds from the
 * started intent. The list screen stays alive meanwhile, so its tabs are read again afterwards to
 * see what the detail screen saved.
 */
package com.app.viet.learningenglishhandbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;

import androidx.viewpager.widget.ViewPager;

import com.app.viet.Data.conversation;
import com.app.viet.Data.recent_cate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ConversationTest {
    /**
     * Base URL of conversation audio; each test appends the file name the app should play.
     */
    private static final String AUDIO = "http://localhost:8765/audio/conversation/";

    private static int bubble(View line) {
        // The resource id of a line's bubble background, which the detail screen chooses per
        // speaker.
        return shadowOf(line.findViewById(R.id.text_Content).getBackground()).getCreatedFromResId();
    }

    @Test
    public void conversationShowsItsLinesWithASpeakerBubbleEachAndPlays() throws Exception {
        Activity_Conversation screen = App.open(App.CONVERSATIONS, Activity_Conversation.class);
        // The screen opens on the all-conversations tab, index 1, rather than on recents.
        assertEquals(1, ((ViewPager) screen.findViewById(R.id.viewpager)).getCurrentItem());
        ListView all = App.list(screen, 1);
        assertEquals(3, App.count(all));
        assertEquals("Asking for Directions", App.text(App.row(all, 2), R.id.text_title));
        assertEquals("Travel", App.text(App.row(all, 2), R.id.text_detail));

        App.tap(all, 2);
        Activity_Conversation_detail detail = App.next(Activity_Conversation_detail.class);
        assertEquals("Asking for Directions", App.text(detail, R.id.txtTitle));
        ListView lines = detail.findViewById(R.id.lstList);
        assertEquals(3, App.count(lines));
        View first = App.row(lines, 0);
        assertEquals("Lisa", App.text(first, R.id.text_Person));
        assertEquals("Excuse me, where is the train station?", App.text(first, R.id.text_Content));
        assertEquals(R.drawable.conversation0, bubble(first));
        assertEquals(R.drawable.conversation1, bubble(App.row(lines, 1)));
        assertEquals(R.drawable.conversation2, bubble(App.row(lines, 2)));

        App.tap(detail.findViewById(R.id.imgb_playconversation));
        assertTrue(App.playing(AUDIO + "3_0.wav"));
        App.tap(App.row(lines, 1).findViewById(R.id.v_Sentence));
        assertTrue(App.playing(AUDIO + "3_2.wav"));
    }

    @Test
    public void aSpeakerKeepsTheSameBubble() throws Exception {
        Activity_Conversation screen = App.open(App.CONVERSATIONS, Activity_Conversation.class);
        App.tap(App.list(screen, 1), 0);
        ListView lines = App.next(Activity_Conversation_detail.class).findViewById(R.id.lstList);
        assertEquals(R.drawable.conversation0, bubble(App.row(lines, 2)));
        assertEquals(R.drawable.conversation1, bubble(App.row(lines, 3)));
    }

    @Test
    public void starSavesFavouriteAndFavoriteDeleteUnstars() throws Exception {
        Activity_Conversation screen = App.open(App.CONVERSATIONS, Activity_Conversation.class);
        // This view is captured before the star tap and checked again after the unstar, so the tab
        // must update its existing adapter.
        ListView favorites = App.list(screen, 2);
        assertEquals(1, App.count(favorites));
        App.tap(App.list(screen, 1), 0);
        App.tap(App.next(Activity_Conversation_detail.class).findViewById(R.id.imgb_favorite));
        // The star writes favorite = 1 to the database for conversation 1, the first row of the
        // all tab.
        assertEquals(1, appInfo.db.getConversation_byID(1).favorite);
        assertEquals(2, App.count(App.list(screen, 2)));

        // The img_cmd button on a favourites row unstars it; the database, the favourites count
        // and the all tab's item all return to 0.
        App.tap(App.row(favorites, 0).findViewById(R.id.img_cmd));
        assertEquals(0, appInfo.db.getConversation_byID(1).favorite);
        assertEquals(1, App.count(favorites));
        assertEquals(0, ((conversation) App.list(screen, 1).getItemAtPosition(0)).favorite);
    }

    @Test
    public void recentsReopenConversationsAndDeleteIsSaved() throws Exception {
        Activity_Conversation screen = App.open(App.CONVERSATIONS, Activity_Conversation.class);
        // Opening two conversations puts both under today's header, with the later one, Booking a
        // Hotel Room, as the first child.
        App.tap(App.list(screen, 1), 0);
        App.next(Activity_Conversation_detail.class);
        App.tap(App.list(screen, 1), 1);
        App.next(Activity_Conversation_detail.class);

        ExpandableListView recents = App.tab(screen, 0).findViewById(R.id.lvExp);
        assertEquals("TODAY", App.text(App.row(recents, 0), R.id.textGroupHeader));
        assertEquals("Booking a Hotel Room", App.text(App.row(recents, 1), R.id.text_title));
        App.tapChild(recents, 0, 1);
        assertEquals("At the Restaurant", App.text(App.next(Activity_Conversation_detail.class), R.id.txtTitle));

        // Deleting that recent must reach the stored recents, which then hold two entries with At
        // the Restaurant first.
        App.tap(App.row(recents, 1).findViewById(R.id.img_cmd));
        List<recent_cate> saved = appInfo.readRecentCategory(screen, appInfo.prefRecents.VIET_SE_CONVERSATION);
        assertEquals(2, saved.size());
        assertEquals("At the Restaurant", saved.get(0).sTitle);
    }

    @Test
    public void searchNarrowsTheTabsByTitle() throws Exception {
        Activity_Conversation screen = App.open(App.CONVERSATIONS, Activity_Conversation.class);
        App.tap(screen.findViewById(R.id.imgb_search));
        EditText search = screen.findViewById(R.id.txtSearch);
        // The search filters as the text changes; restaurant leaves that conversation alone in the
        // all tab, where it is then starred.
        search.setText("restaurant");
        App.tap(App.list(screen, 1), 0);
        App.tap(App.next(Activity_Conversation_detail.class).findViewById(R.id.imgb_favorite));
        // Room matches one conversation in the all tab and one in favourites, and no recent group,
        // since the only recent is At the Restaurant.
        search.setText("room");
        assertEquals(1, App.count(App.list(screen, 1)));
        assertEquals(1, App.count(App.list(screen, 2)));
        ExpandableListView recents = App.tab(screen, 0).findViewById(R.id.lvExp);
        assertEquals(0, recents.getExpandableListAdapter().getGroupCount());

        // Clearing the search restores all three conversations, the single TODAY group and every
        // favourite in the database.
        App.tap(screen.findViewById(R.id.imgb_delete));
        assertEquals(3, App.count(App.list(screen, 1)));
        assertEquals(1, recents.getExpandableListAdapter().getGroupCount());
        assertEquals(appInfo.db.getConversation_favorite().size(), App.count(App.list(screen, 2)));

        search.setText("restaurant");
        // Unstarring from the filtered favourites must still hold once the search is cleared, so
        // the favourites tab matches the database count.
        App.tap(App.row(App.list(screen, 2), 0).findViewById(R.id.img_cmd));
        assertEquals(0, appInfo.db.getConversation_byID(1).favorite);
        App.tap(screen.findViewById(R.id.imgb_delete));
        assertEquals(appInfo.db.getConversation_favorite().size(), App.count(App.list(screen, 2)));
    }
}
