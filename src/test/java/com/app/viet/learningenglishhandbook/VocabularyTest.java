/*
 * Exercises the vocabulary screens: a three-level category tree whose headers expand into nested
 * lists, word rows that open into details with favourite, note and listen controls, a recents tree
 * grouped by day, and a search box that filters every page. Helpers find the tree on page 1 and
 * the nested level-2 list under an open header by its flat position. They can also star the one
 * word left on page 2 after a search. Several tests change a word in one place and read it back
 * from the database, from another page or after reopening the screen, so these views are expected
 * to share state through the database.
 */
package com.app.viet.learningenglishhandbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.app.viet.Data.recent_cate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VocabularyTest {
    private static ExpandableListView tree(ActivityVocabulary_Cate cate) {
        // Page 1 of the category screen holds the top-level tree.
        return App.tab(cate, 1).findViewById(R.id.lvExp);
    }

    /** The category2 list under an open category1 header. */
    private static ExpandableListView level2(ExpandableListView tree, int header) {
        // Child 0 of the header maps to one flat row, and that row's view is itself an
        // ExpandableListView holding every level-2 category. It exists only while the header is
        // expanded.
        return (ExpandableListView) App.row(tree, tree.getFlatListPosition(ExpandableListView.getPackedPositionForChild(header, 0)));
    }

    /** Taps the category1 header at a position and returns the category2 list it opens. */
    private static ExpandableListView category2(ExpandableListView tree, int header) {
        // The tap expands the header; a second tap on the same header, as further down, collapses
        // it.
        App.tap(tree, header);
        return level2(tree, header);
    }

    /** Stars or unstars the only word that the All tab shows. */
    private static void star(ActivityVocabulary_Cate cate) {
        // Expanding the row first reveals the detail area where the star button sits.
        View word = App.row(App.list(cate, 2), 0);
        App.tap(word.findViewById(R.id.view_vocabulary));
        App.tap(word.findViewById(R.id.cmdFavorite));
    }

    @Test
    public void categoryTreeOpensWordsOfSubcategory() throws Exception {
        ActivityVocabulary_Cate cate = App.open(App.VOCABULARY, ActivityVocabulary_Cate.class);
        ExpandableListView tree = tree(cate);
        // Two top categories. Under "Everyday Life" sit "Food", which has a level 3, and "Family",
        // which has none.
        assertEquals(2, tree.getExpandableListAdapter().getGroupCount());
        assertEquals("Everyday Life", App.text(App.row(tree, 0), R.id.lblListHeader));

        ExpandableListView level2 = category2(tree, 0);
        assertEquals("Food", App.text(App.row(level2, 0), R.id.lblListHeader));
        assertEquals("Family", App.text(App.row(level2, 1), R.id.lblListHeader));

        App.tap(level2, 1); // Family has no level 3
        ActivityVocabulary family = App.next(ActivityVocabulary.class);
        assertEquals("Family", App.text(family, R.id.txtTitle));
        ListView all = App.list(family, 0);
        assertEquals("brother", App.text(App.row(all, 0), R.id.text_vocabulary));
        assertEquals("mother", App.text(App.row(all, 1), R.id.text_vocabulary));
        // Family's page 0 lists its words in order, and page 1 holds one entry.
        assertEquals(1, App.count(App.list(family, 1)));

        App.tap(level2, 0); // Food expands to its level 3
        App.tapChild(level2, 0, 0);
        ActivityVocabulary fruit = App.next(ActivityVocabulary.class);
        assertEquals("Fruit", App.text(fruit, R.id.txtTitle));
        // Fruit, a level-3 category under Food, holds 2 words.
        assertEquals(2, App.count(App.list(fruit, 0)));

        App.tap(tree, 0);
        App.tap(category2(tree, 1), 1); // School opens its level 3
        // Toggling header 0 again must not lose state in header 1's nested list: School stays
        // expanded there, so level-2 expansion is expected to be kept per header.
        App.tap(tree, 0);
        assertTrue(level2(tree, 1).isGroupExpanded(1));
    }

    @Test
    public void reopeningListsEachCategoryOnce() throws Exception {
        // Opening the screen a second time must not add the categories again: still 2 headers, and
        // 2 level-2 rows under header 1.
        App.open(App.VOCABULARY, ActivityVocabulary_Cate.class);
        ExpandableListView tree = tree(App.open(App.VOCABULARY, ActivityVocabulary_Cate.class));
        assertEquals(2, tree.getExpandableListAdapter().getGroupCount());
        assertEquals(2, App.count(category2(tree, 1)));
    }

    @Test
    public void wordRowExpandsToItsDetail() throws Exception {
        ActivityVocabulary_Cate cate = App.open(App.VOCABULARY, ActivityVocabulary_Cate.class);
        View apple = App.row(App.list(cate, 2), 0);
        App.tap(apple.findViewById(R.id.view_vocabulary));
        assertEquals(View.VISIBLE, apple.findViewById(R.id.view_vocabulary_detail).getVisibility());
        // The path lists one level per line, each lower level prefixed "->" and indented with
        // non-breaking spaces, three for level 3.
        assertEquals("Everyday Life\n->Food\n\u00a0\u00a0\u00a0->Fruit", App.text(apple, R.id.text_category));
        assertTrue(App.text(apple, R.id.text_content).contains("a round fruit"));
        assertEquals(View.VISIBLE, apple.findViewById(R.id.imgVocabulary).getVisibility());
        // A word without a note shows "type your note ...".
        assertEquals("type your note ...", App.text(apple, R.id.text_note));

        App.tap(apple.findViewById(R.id.view_vocabulary));
        assertEquals(View.GONE, apple.findViewById(R.id.view_vocabulary_detail).getVisibility());
    }

    @Test
    public void starTogglesFavouriteInDatabaseAndTabs() throws Exception {
        ActivityVocabulary_Cate cate = App.open(App.VOCABULARY, ActivityVocabulary_Cate.class);
        // Banana is row 1 and word id 2. Once starred it becomes row 3 of the 4 favourites, so it
        // is added after the three already starred.
        View banana = App.row(App.list(cate, 2), 1);
        App.tap(banana.findViewById(R.id.view_vocabulary));
        App.tap(banana.findViewById(R.id.cmdFavorite));
        assertEquals(1, appInfo.db.get_Vocabulary(2)._favourite);
        ListView favorite = App.list(cate, 3);
        assertEquals(4, App.count(favorite));

        View favBanana = App.row(favorite, 3);
        assertEquals("banana", App.text(favBanana, R.id.text_vocabulary));
        App.tap(favBanana.findViewById(R.id.view_vocabulary));
        // Unstarring from the favourites page clears the database flag and takes the page back to
        // 3.
        App.tap(favBanana.findViewById(R.id.cmdFavorite));
        assertEquals(0, appInfo.db.get_Vocabulary(2)._favourite);
        assertEquals(3, App.count(favorite));
    }

    @Test
    public void noteIsSavedWhenItLosesFocus() throws Exception {
        ActivityVocabulary_Cate cate = App.open(App.VOCABULARY, ActivityVocabulary_Cate.class);
        View apple = App.row(App.list(cate, 2), 0);
        App.tap(apple.findViewById(R.id.view_vocabulary));
        EditText note = apple.findViewById(R.id.text_note);
        // The note is saved when focus leaves, and trimmed: "  crunchy " is stored as "crunchy".
        // Reopening the screen shows the stored value.
        note.requestFocus();
        note.setText("  crunchy ");
        note.clearFocus();
        assertEquals("crunchy", appInfo.db.get_Vocabulary(1)._note);

        cate = App.open(App.VOCABULARY, ActivityVocabulary_Cate.class);
        assertEquals("crunchy", App.text(App.row(App.list(cate, 2), 0), R.id.text_note));
    }

    @Test
    public void listenPlaysTheWordAndRecentsOpenItsDetail() throws Exception {
        ActivityVocabulary_Cate cate = App.open(App.VOCABULARY, ActivityVocabulary_Cate.class);
        // Listen is expected to place a media fragment in v_Media and to add the word to recents.
        App.tap(App.row(App.list(cate, 2), 0).findViewById(R.id.cmdListen));
        assertNotNull(cate.getSupportFragmentManager().findFragmentById(R.id.v_Media));
        // Row 1 of the favourites page is "deadline"; listening to it makes it the newest recent,
        // above apple.
        App.tap(App.row(App.list(cate, 3), 1).findViewById(R.id.cmdListen));

        ExpandableListView recents = App.tab(cate, 0).findViewById(R.id.lvExp);
        assertEquals("TODAY", App.text(App.row(recents, 0), R.id.textGroupHeader));
        assertEquals("deadline", App.text(App.row(recents, 1), R.id.text_title));
        assertEquals("apple", App.text(App.row(recents, 2), R.id.text_title));

        // Child 1 of today's group is apple, so its detail screen opens with content and image.
        App.tapChild(recents, 0, 1);
        ActivityVocabulary_Text detail = App.next(ActivityVocabulary_Text.class);
        assertEquals("apple", App.text(detail, R.id.txtTitle));
        assertTrue(App.text(detail, R.id.text_content).contains("a round fruit"));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.imgVocabulary).getVisibility());

        // Apple was a favourite, so the star unsets it and the favourites page drops from 3 to 2.
        App.tap(detail.findViewById(R.id.imgb_favorite));
        assertEquals(0, appInfo.db.get_Vocabulary(1)._favourite);
        assertEquals(2, App.count(App.list(cate, 3)));

        App.tap(detail.findViewById(R.id.imgb_playconversation));
        assertNotNull(detail.getSupportFragmentManager().findFragmentById(R.id.v_Media));

        EditText note = detail.findViewById(R.id.text_note);
        note.requestFocus();
        note.setText("red or green");
        note.clearFocus();
        assertEquals("red or green", appInfo.db.get_Vocabulary(1)._note);

        note.requestFocus();
        // A newline and angle brackets must survive a save and a reopen unchanged, so the note is
        // shown as plain text and not read as markup.
        note.setText("red\n<or> green");
        note.clearFocus();
        App.tapChild(recents, 0, 1);
        assertEquals("red\n<or> green", App.text(App.next(ActivityVocabulary_Text.class), R.id.text_note));
    }

    @Test
    public void recentsGroupByDayNewestFirstAndDeleteIsSaved() throws Exception {
        recent_cate old = new recent_cate(9, "history", "", "", appInfo.prefRecents.VIET_SE_VOCABULARY);
        // Three days is 3 × 24 × 60 × 60 × 1000 = 259,200,000 ms, which puts this entry in its own
        // older group below TODAY.
        old.ReadDate = new Date(System.currentTimeMillis() - 3L * 24 * 60 * 60 * 1000);
        appInfo.saveRecentCategory(RuntimeEnvironment.getApplication(), appInfo.prefRecents.VIET_SE_VOCABULARY, new ArrayList<>(Arrays.asList(old)));

        ActivityVocabulary_Cate cate = App.open(App.VOCABULARY, ActivityVocabulary_Cate.class);
        App.tap(App.row(App.list(cate, 2), 0).findViewById(R.id.cmdListen));
        ExpandableListView recents = App.tab(cate, 0).findViewById(R.id.lvExp);
        assertEquals("TODAY", App.text(App.row(recents, 0), R.id.textGroupHeader));
        // The older group's header is the entry's date string upper-cased. The flat rows are 0
        // TODAY, 1 apple, 2 the old date, 3 history.
        assertEquals(old.getStringDate().toUpperCase(), App.text(App.row(recents, 2), R.id.textGroupHeader));

        // Deleting the "history" row rewrites storage, leaving only apple.
        App.tap(App.row(recents, 3).findViewById(R.id.img_cmd));
        List<recent_cate> saved = appInfo.readRecentCategory(cate, appInfo.prefRecents.VIET_SE_VOCABULARY);
        assertEquals(1, saved.size());
        assertEquals("apple", saved.get(0).sTitle);
    }

    @Test
    public void searchNarrowsEveryTabAndClearRestoresThem() throws Exception {
        ActivityVocabulary_Cate cate = App.open(App.VOCABULARY, ActivityVocabulary_Cate.class);
        App.tap(cate.findViewById(R.id.imgb_search));
        // The search button shows the search bar (r_search).
        assertEquals(View.VISIBLE, cate.findViewById(R.id.r_search).getVisibility());
        EditText search = cate.findViewById(R.id.txtSearch);

        search.setText("fruit");
        ExpandableListView tree = tree(cate);
        // "fruit" keeps one top header, because a level-3 category matches, but no word, since
        // words are filtered by their own text.
        assertEquals(1, tree.getExpandableListAdapter().getGroupCount());
        assertEquals(0, App.count(App.list(cate, 2)));

        search.setText("app");
        // "app" leaves apple on the All page and, because apple is starred, one row on the
        // favourites page.
        assertEquals(1, App.count(App.list(cate, 2)));
        assertEquals(1, App.count(App.list(cate, 3)));

        App.tap(cate.findViewById(R.id.imgb_delete));
        // Clearing the query restores all 12 words.
        assertEquals(12, App.count(App.list(cate, 2)));

        search.setText("school"); // a category2 that matches keeps its level 3
        App.tapChild(level2(tree(cate), 0), 0, 0);
        // Under "school", child 0 of School's nested list is Subjects, which holds 2 words.
        ActivityVocabulary subjects = App.next(ActivityVocabulary.class);
        assertEquals("Subjects", App.text(subjects, R.id.txtTitle));
        assertEquals(2, App.count(App.list(subjects, 0)));

        search.setText("ban");
        star(cate);
        // "ban" leaves only banana; starring it makes it the first filtered favourite.
        assertEquals("banana", App.text(App.row(App.list(cate, 3), 0), R.id.text_vocabulary));
        search.setText("mo");
        // "mo" leaves word 5, which is already a favourite, so the star unsets it and the filtered
        // favourites page empties.
        star(cate);
        assertEquals(0, appInfo.db.get_Vocabulary(5)._favourite);
        assertEquals(0, App.count(App.list(cate, 3)));
        App.tap(cate.findViewById(R.id.imgb_delete));
        // After clearing, the favourites page again matches the database count.
        assertEquals(appInfo.db.get_Vocabulary_Favorite().size(), App.count(App.list(cate, 3)));

        search.setText("app");
        // Back hides the search bar, shows r_home and drops the "app" filter, so all 12 words and
        // both headers return.
        App.tap(cate.findViewById(R.id.imgb_back));
        assertEquals(View.VISIBLE, cate.findViewById(R.id.r_home).getVisibility());
        assertEquals(12, App.count(App.list(cate, 2)));
        assertEquals(2, tree(cate).getExpandableListAdapter().getGroupCount());
    }
}
