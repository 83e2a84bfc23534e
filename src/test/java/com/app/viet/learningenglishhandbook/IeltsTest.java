/*
 * Exercises the IELTS listening screens: the units screen with its pages of units, conversations
 * and favourites, the per-unit list of conversations, and the test screen with questions,
 * transcript, playback and a favourite star. Tests reach a test screen through openTest, which
 * taps unit 1 and then its first conversation. They then inspect that screen's pages, or return to
 * the units screen's pages to see whether the change carried over. Some tests write rows into the
 * database, recycle a row view or recreate the activity, to check that answers, questions and
 * favourites come from kept state rather than from whatever a view last showed.
 */
package com.app.viet.learningenglishhandbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class IeltsTest {
    /** Opens the first conversation of unit 1 from the Units tab. */
    private static Activity_IELTS_Unit_Test_Detail openTest(Activity_IELTS_Units units) {
        App.tap(App.list(units, 1), 0);
        App.tap(App.next(Activity_IELTS_Unit_Test.class).findViewById(R.id.lstList), 0);
        return App.next(Activity_IELTS_Unit_Test_Detail.class);
    }

    @Test
    public void unitOpensItsConversationsAndAConversationItsTest() throws Exception {
        Activity_IELTS_Units units = App.open(App.IELTS, Activity_IELTS_Units.class);
        // The pager opens on page 1 (units). Page 2 lists 3 conversations and page 3 the
        // favourites.
        assertEquals(1, ((ViewPager) units.findViewById(R.id.viewpager)).getCurrentItem());
        ListView list = App.list(units, 1);
        assertEquals(2, App.count(list));
        assertEquals("Unit 2: Travel", App.text(App.row(list, 1), R.id.text_title));
        assertEquals("Tours, tickets and timetables", App.text(App.row(list, 1), R.id.text_des));
        assertEquals(3, App.count(App.list(units, 2)));

        App.tap(App.list(units, 1), 1);
        Activity_IELTS_Unit_Test unit = App.next(Activity_IELTS_Unit_Test.class);
        assertEquals("Unit 2: Travel", App.text(unit, R.id.txtTitle));
        ListView conversations = unit.findViewById(R.id.lstList);
        assertEquals(1, App.count(conversations));
        App.tap(conversations, 0);
        assertEquals("Conversation 3", App.text(App.next(Activity_IELTS_Unit_Test_Detail.class), R.id.txtTitle));
    }

    @Test
    public void checkMarksTheOptionsAndShowsEachKey() throws Exception {
        Activity_IELTS_Unit_Test_Detail detail = openTest(App.open(App.IELTS, Activity_IELTS_Units.class));
        View page = App.tab(detail, 0);
        ListView questions = page.findViewById(R.id.lstQuestion);
        View choice = App.row(questions, 0);
        // Row 0 is a choice question: before checking, only its option group shows, and the
        // typed-answer part and the key stay hidden.
        assertEquals(View.VISIBLE, choice.findViewById(R.id.view_Ques_P).getVisibility());
        assertEquals(View.GONE, choice.findViewById(R.id.view_Ques_T).getVisibility());
        assertEquals(View.GONE, choice.findViewById(R.id.text_key).getVisibility());
        RadioGroup options = choice.findViewById(R.id.mRadioGroup);
        assertEquals(3, options.getChildCount());
        // Picks the first option; the key below is "B", so this choice is the wrong one.
        App.tap(options.getChildAt(0));

        View typed = App.row(questions, 1);
        assertEquals(View.VISIBLE, typed.findViewById(R.id.view_Ques_T).getVisibility());
        EditText answer = typed.findViewById(R.id.text_answer);
        // The answer is entered between gaining and losing focus. The check and later rebinds read
        // it back, so it is expected to be kept when focus leaves.
        answer.requestFocus();
        answer.setText("100");
        answer.clearFocus();

        App.tap(page.findViewById(R.id.cmdCheckAnswer));
        // Rows are fetched again after the check so the assertions read the views as they are now
        // bound.
        choice = App.row(questions, 0);
        options = choice.findViewById(R.id.mRadioGroup);
        assertTrue(((RadioButton) options.getChildAt(0)).isChecked());
        // With the first option picked and key "B": index 0 turns red as a wrong pick, index 1
        // green as the key, and index 2 stays black.
        assertEquals(Color.RED, ((RadioButton) options.getChildAt(0)).getCurrentTextColor());
        assertEquals(Color.GREEN, ((RadioButton) options.getChildAt(1)).getCurrentTextColor());
        assertEquals(Color.BLACK, ((RadioButton) options.getChildAt(2)).getCurrentTextColor());
        assertEquals("B", App.text(choice, R.id.text_key));
        assertEquals(View.VISIBLE, choice.findViewById(R.id.text_key).getVisibility());
        typed = App.row(questions, 1);
        assertEquals("100", App.text(typed, R.id.text_answer));
        // A typed answer stays as entered ("100"), and the key ("120") is shown next to it for
        // comparison.
        assertEquals("120", App.text(typed, R.id.text_key));
    }

    @Test
    public void aRecycledAnswerRowShowsItsOwnQuestionsAnswer() throws Exception {
        Activity_IELTS_Units units = App.open(App.IELTS, Activity_IELTS_Units.class);
        // Adds a third question to conversation 1, a typed one asking for a floor, before the test
        // screen opens so its list has three rows.
        appInfo.db.getWritableDatabase().execSQL("INSERT INTO listen_ques VALUES (?, ?, ?, ?, ?)",
                new Object[]{7, 1, "T", "The flat is on floor ____", "2"});
        ListView questions = App.tab(openTest(units), 0).findViewById(R.id.lstQuestion);
        View typed = App.row(questions, 1);
        EditText answer = typed.findViewById(R.id.text_answer);
        answer.requestFocus();
        answer.setText("100");
        answer.clearFocus();

        // Handing row 1's view back as the convertView for position 2 imitates list recycling.
        // Position 2 must show an empty answer and position 1 must get "100" back, so answers are
        // kept per position outside the views.
        View recycled = questions.getAdapter().getView(2, typed, questions);
        assertEquals("", App.text(recycled, R.id.text_answer));
        assertEquals("100", App.text(questions.getAdapter().getView(1, recycled, questions), R.id.text_answer));
    }

    @Test
    public void aTestTheSystemRecreatesKeepsItsQuestions() throws Exception {
        App.tap(App.list(App.open(App.IELTS, Activity_IELTS_Units.class), 1), 0);
        App.tap(App.next(Activity_IELTS_Unit_Test.class).findViewById(R.id.lstList), 0);
        App.idle();
        // The test screen is built from the started intent with a controller so it can be
        // recreated. After play is tapped, recreation must still show conversation 1's 2
        // questions.
        ActivityController<Activity_IELTS_Unit_Test_Detail> detail = Robolectric.buildActivity(Activity_IELTS_Unit_Test_Detail.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        App.tap(detail.get().findViewById(R.id.imgb_playconversation));
        detail.recreate();
        assertEquals(2, App.count(App.tab(detail.get(), 0).findViewById(R.id.lstQuestion)));
    }

    @Test
    public void transcriptPlayAndFavourite() throws Exception {
        Activity_IELTS_Units units = App.open(App.IELTS, Activity_IELTS_Units.class);
        Activity_IELTS_Unit_Test_Detail detail = openTest(units);
        // Page 1 holds the transcript, one speaker per line.
        assertTrue(App.text(App.tab(detail, 1), R.id.txtTranscript).startsWith("Agent: Good morning, Homes Agency.\nStudent:"));

        App.tap(detail.findViewById(R.id.imgb_playconversation));
        // Play is expected to start the audio for conversation 1 at its streaming address.
        assertTrue(App.playing("http://localhost:8765/audio/ielts/con1.wav"));

        App.tap(detail.findViewById(R.id.imgb_favorite)); // before the Favorite tab was ever shown
        // The star writes favorite = 1 to the database. The favourites page, though never shown,
        // must then match the database count, so it is built from the database and not from an
        // earlier copy.
        assertEquals(1, appInfo.db.get_Con(1).favorite);
        assertEquals(appInfo.db.get_Cons_Favorite().size(), App.count(App.list(units, 3)));
        // Removing row 0 clears conversation 1's flag and leaves 1 row, so one other conversation
        // was already a favourite.
        App.tap(App.row(App.list(units, 3), 0).findViewById(R.id.img_cmd));
        assertEquals(0, appInfo.db.get_Con(1).favorite);
        assertEquals(1, App.count(App.list(units, 3)));
    }

    @Test
    public void recentsListTheTestsOpenedAndReopenThem() throws Exception {
        Activity_IELTS_Units units = App.open(App.IELTS, Activity_IELTS_Units.class);
        openTest(units);
        ExpandableListView recents = App.tab(units, 0).findViewById(R.id.lvExp);
        // Opening a test adds it to recents: row 0 is the TODAY header, row 1 the conversation
        // just opened.
        assertEquals("TODAY", App.text(App.row(recents, 0), R.id.textGroupHeader));
        assertEquals("Conversation 1", App.text(App.row(recents, 1), R.id.text_title));
        App.tapChild(recents, 0, 0);
        assertEquals("Conversation 1", App.text(App.next(Activity_IELTS_Unit_Test_Detail.class), R.id.txtTitle));
    }

    @Test
    public void searchNarrowsTheTabs() throws Exception {
        Activity_IELTS_Units units = App.open(App.IELTS, Activity_IELTS_Units.class);
        App.tap(units.findViewById(R.id.imgb_search));
        ((EditText) units.findViewById(R.id.txtSearch)).setText("travel");
        // "travel" keeps unit 2. Its conversation 3 matches though its title lacks the word, so
        // conversations are filtered by more than their title, and no favourite matches.
        assertEquals(1, App.count(App.list(units, 1)));
        assertEquals("Conversation 3", App.text(App.row(App.list(units, 2), 0), R.id.text_title));
        assertEquals(1, App.count(App.list(units, 2)));
        assertEquals(0, App.count(App.list(units, 3)));

        ((EditText) units.findViewById(R.id.txtSearch)).setText("accommodation");
        // Under "accommodation" the favourites page shows conversation 2; deleting it clears its
        // flag. After the search is cleared the page stays empty, so the removal held once the
        // full list was rebuilt.
        App.tap(App.row(App.list(units, 3), 0).findViewById(R.id.img_cmd));
        assertEquals(0, appInfo.db.get_Con(2).favorite);
        App.tap(units.findViewById(R.id.imgb_delete));
        assertEquals(0, App.count(App.list(units, 3)));
    }
}
