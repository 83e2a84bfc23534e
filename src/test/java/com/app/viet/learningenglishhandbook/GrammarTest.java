/*
 * Drives the grammar screens under Robolectric and checks them against the fixed database content
 * the tests expect: three categories, their rule lists and rule texts, the favourite star, the
 * recents tree and the search box. Each test opens the grammar screen fresh and follows taps into
 * the rules and detail screens. It then reads rows back from the grammar screen's own pages, so an
 * action in a child screen is expected to show in the parent's lists without reopening it. The
 * favorite helper reads the database directly, so each star is checked in storage as well as in
 * the list.
 */
package com.app.viet.learningenglishhandbook;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;

import androidx.viewpager.widget.ViewPager;

import com.app.viet.Data.grammar;
import com.app.viet.Data.recent_grammar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GrammarTest {
    /**
     * True when any category the favourites query returns has this CatID; the argument 1 passed to
     * the query is kept as it stands. An empty result gives false.
     */
    private static boolean favorite(int catId) {
        for (grammar g : appInfo.db.getGrammar_ListFavorite(1))
            if (g.CatID == catId) return true;
        return false;
    }

    @Test
    public void categoryOpensItsRulesAndARuleItsText() throws Exception {
        Activity_Grammar screen = App.open(App.GRAMMAR, Activity_Grammar.class);
        // The pager is expected to open on page 1, which the calls below use as the page listing
        // all categories.
        assertEquals(1, ((ViewPager) screen.findViewById(R.id.viewpager)).getCurrentItem());
        ListView all = App.list(screen, 1);
        assertEquals(3, App.count(all));
        assertEquals("Present Simple", App.text(App.row(all, 0), R.id.text_title));

        App.tap(all, 0);
        Activity_Rules rules = App.next(Activity_Rules.class);
        assertEquals("Present Simple", App.text(rules, R.id.txtTitle));
        ListView list = rules.findViewById(R.id.lstList);
        assertEquals(3, App.count(list));
        assertEquals("Present Simple: habits, routines and facts", App.text(App.row(list, 0), R.id.text_title));
        assertEquals("Form: I work, you work, she works", App.text(App.row(list, 1), R.id.text_title));

        App.tap(list, 0); // the heading opens nothing
        App.tap(list, 1);
        Activity_Detail_Text detail = App.next(Activity_Detail_Text.class);
        assertEquals("Form", App.text(detail, R.id.txtTitle));
        assertEquals("Use the base verb; add -s or -es after he, she and it.\n\nShe works in a bank.",
                App.text(detail, R.id.txtContent).trim());
    }

    @Test
    public void starInRulesSavesFavouriteAndFavoriteTabFollows() throws Exception {
        Activity_Grammar screen = App.open(App.GRAMMAR, Activity_Grammar.class);
        // One favourite exists before any tap. Row 1 of the All page is category 2, as favorite(2)
        // below shows, so starring it moves this count to 2 and unstarring back to 1.
        assertEquals(1, App.count(App.list(screen, 2)));
        App.tap(App.list(screen, 1), 1);
        Activity_Rules rules = App.next(Activity_Rules.class);

        // The star sits in the rules screen, yet the grammar screen's favourite page is expected
        // to follow at once, with no reopen.
        App.tap(rules.findViewById(R.id.imgb_favorite));
        assertEquals(true, favorite(2));
        assertEquals(2, App.count(App.list(screen, 2)));

        App.tap(rules.findViewById(R.id.imgb_favorite));
        assertEquals(false, favorite(2));
        assertEquals(1, App.count(App.list(screen, 2)));
    }

    @Test
    public void favoriteDeleteUnstarsTheCategory() throws Exception {
        Activity_Grammar screen = App.open(App.GRAMMAR, Activity_Grammar.class);
        ListView favorites = App.list(screen, 2);
        // Deleting from the favourite page both empties the page and clears the stored flag.
        // Starring again from the rules screen sets it back, so both paths act on the same flag.
        App.tap(App.row(favorites, 0).findViewById(R.id.img_cmd));
        assertEquals(0, App.count(favorites));
        assertEquals(false, favorite(1));
        App.tap(App.list(screen, 1), 0);
        App.tap(App.next(Activity_Rules.class).findViewById(R.id.imgb_favorite));
        assertEquals(true, favorite(1));
    }

    @Test
    public void recentsReopenWhatWasReadAndDeleteIsSaved() throws Exception {
        Activity_Grammar screen = App.open(App.GRAMMAR, Activity_Grammar.class);
        // Opens Articles (row 2) with no rule, then the rule "Negatives" of row 0. This makes
        // Present Simple with a rule the newest recent, and Articles the older one without.
        App.tap(App.list(screen, 1), 2);
        App.next(Activity_Rules.class);
        App.tap(App.list(screen, 1), 0);
        App.tap(App.next(Activity_Rules.class).findViewById(R.id.lstList), 2);
        App.next(Activity_Detail_Text.class);

        // Recents sit on page 0 as one flat list: row 0 is the TODAY header, row 1 the newest
        // entry, row 2 the one before.
        ExpandableListView recents = App.tab(screen, 0).findViewById(R.id.lvExp);
        assertEquals("TODAY", App.text(App.row(recents, 0), R.id.textGroupHeader));
        View newest = App.row(recents, 1);
        assertEquals("Present Simple", App.text(newest, R.id.text_title));
        assertEquals("Negatives", App.text(newest, R.id.text_detail));
        // An entry opened without a rule keeps its detail line GONE instead of showing an empty
        // line.
        assertEquals(View.GONE, App.row(recents, 2).findViewById(R.id.text_detail).getVisibility());

        // A child that remembers a rule reopens the detail text; one without a rule reopens the
        // category's rule list.
        App.tapChild(recents, 0, 0);
        assertEquals("Negatives", App.text(App.next(Activity_Detail_Text.class), R.id.txtTitle));
        App.tapChild(recents, 0, 1);
        assertEquals("Articles", App.text(App.next(Activity_Rules.class), R.id.txtTitle));

        screen = App.open(App.GRAMMAR, Activity_Grammar.class);
        recents = App.tab(screen, 0).findViewById(R.id.lvExp);
        // After a fresh open, group 0 is expected to hold exactly the stored entries, so the tree
        // is rebuilt from storage on each open.
        int saved = appInfo.readRecentGrammar(RuntimeEnvironment.getApplication(), appInfo.prefRecents.VIET_SE_GRAMMAR).size();
        assertEquals(saved, recents.getExpandableListAdapter().getChildrenCount(0));
        // Deleting a row must also shrink storage by one, with a Present Simple entry still last
        // in the stored list.
        App.tap(App.row(recents, 1).findViewById(R.id.img_cmd));
        List<recent_grammar> left = appInfo.readRecentGrammar(RuntimeEnvironment.getApplication(), appInfo.prefRecents.VIET_SE_GRAMMAR);
        assertEquals(saved - 1, left.size());
        assertEquals("Present Simple", left.get(left.size() - 1).grammar.CatName);
    }

    @Test
    public void searchNarrowsAllTabs() throws Exception {
        Activity_Grammar screen = App.open(App.GRAMMAR, Activity_Grammar.class);
        App.tap(App.list(screen, 1), 1);
        App.next(Activity_Rules.class);
        // The query "simple" matches "Present Simple" despite the case difference, and it filters
        // all three pages at once: 2 categories, 1 favourite, 1 recents group.
        App.tap(screen.findViewById(R.id.imgb_search));
        ((EditText) screen.findViewById(R.id.txtSearch)).setText("simple");
        assertEquals(2, App.count(App.list(screen, 1)));
        assertEquals(1, App.count(App.list(screen, 2)));
        ExpandableListView recents = App.tab(screen, 0).findViewById(R.id.lvExp);
        assertEquals(1, recents.getExpandableListAdapter().getGroupCount());

        ((EditText) screen.findViewById(R.id.txtSearch)).setText("articles");
        assertEquals(1, App.count(App.list(screen, 1)));
        assertEquals(0, App.count(App.list(screen, 2)));
        assertEquals(0, recents.getExpandableListAdapter().getGroupCount());

        // Back clears the filter, and the All page returns to all 3 categories.
        App.tap(screen.findViewById(R.id.imgb_back));
        assertEquals(3, App.count(App.list(screen, 1)));
    }
}
