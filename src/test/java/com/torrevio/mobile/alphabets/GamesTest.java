/*
 * Robolectric tests of the quiz modes reached through Games on the Greek alphabet: multiple
 * choice, flashcards and fill-in-the-blank, plus the results screen's try-again and review
 * buttons. Each test stores ANSWER_MODE, launches home, clicks Games and picks Greek; the stored
 * mode decides which quiz class comes back. The right answer is read from the data source by the
 * current session id, then cards are answered right or wrong on purpose. The tests then check the
 * results percentage, the timing row, the stored answers and the user level. The Greek data is
 * expected to hold four letters.
 */
package com.torrevio.mobile.alphabets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.torrevio.mobile.AnswersDatabaseAdapter;
import com.torrevio.mobile.AppTestCase;
import com.torrevio.mobile.Preference;
import com.torrevio.mobile.dictionary.ResultsActivity;
import com.torrevio.mobile.strict.StrictBrowseActivity;
import com.torrevio.mobile.strict.StrictFillInBlankQuizActivity;
import com.torrevio.mobile.strict.StrictFlashcardQuizActivity;
import com.torrevio.mobile.strict.StrictMultipleChoiceQuizActivity;
import com.torrevio.mobile.strict.StrictPracticeActivity;
import com.torrevio.mobile.strict.Utils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.junit.Test;

public class GamesTest extends AppTestCase {

    /**
     * The answer mode is stored before launching, because it picks the screen the picker opens. T
     * is unchecked, so a mismatch fails with ClassCastException at the caller's assignment.
     */
    private static <T extends Activity> T games(String answerMode, String alphabet) {
        Utils.storeStringPreference(Preference.ANSWER_MODE, app(), answerMode);
        return pick(click(launch(), R.id.games), R.id.selector, alphabet);
    }

    /**
     * Looks up the current card's element by session id and returns its English name, the text a
     * right answer must match.
     */
    private static String answer(StrictPracticeActivity quiz) {
        return app().getDataSource().getElement(quiz.getSessionData().getId()).getString(Field.en_name);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Flattens the decision module's rows of buttons into one list, row by row; every module child
     * must be a ViewGroup and every row child a TextView.
     */
    private static List<TextView> choices(View card) {
        List<TextView> result = new ArrayList<TextView>();
        ViewGroup module = (ViewGroup) card.findViewById(R.id.multiple_choice_decision_module);
        for (int r = 0; r < module.getChildCount(); r++) {
            ViewGroup row = (ViewGroup) module.getChildAt(r);
            for (int b = 0; b < row.getChildCount(); b++) {
                result.add((TextView) row.getChildAt(b));
            }
        }
        return result;
    }

    /**
     * Each card asks the question, shows the letter and hides the answer.
     */
    private static void assertAsks(StrictPracticeActivity quiz) {
        View card = quiz.getCurrentCard();
        assertEquals("What is the name of this Greek letter?",
                ((TextView) card.findViewWithTag("question")).getText().toString());
        assertEquals(View.VISIBLE, card.findViewWithTag(Field.upper_case.getName()).getVisibility());
        assertEquals(View.GONE, card.findViewWithTag(Field.en_name.getName()).getVisibility());
    }

    @Test
    public void multipleChoiceQuizEndsOnTheResults() {
        StrictMultipleChoiceQuizActivity quiz = games("MultipleChoice", "Greek");
        assertEquals(4, quiz.getSessionData().getSize());
        for (int i = 0; i < 4; i++) {
            assertAsks(quiz);
            String answer = answer(quiz);
            List<TextView> choices = choices(quiz.getCurrentCard());
            assertEquals(4, choices.size());
            for (TextView choice : choices) {
                // Comparison binds tighter than ==, so this reads (i < 3) == matches. It picks the
                // right choice on the first three cards and any wrong one on the fourth.
                if (i < 3 == answer.equals(choice.getText().toString())) {
                    click(choice);
                    break;
                }
            }
            // After a wrong answer the feedback shows the right name instead of "Correct".
            assertEquals(i < 3 ? "Correct" : answer, text(quiz, R.id.correct_answer));
            click(quiz.findViewById(R.id.next));
        }
        ResultsActivity results = start(sent(quiz));
        // 3 of 4 right gives 75%. The time row stays hidden without the TIMER setting that the
        // flashcard test turns on.
        assertEquals("75%", text(results, R.id.correct_percentage));
        assertEquals(View.GONE, results.findViewById(R.id.time_elapsed_row).getVisibility());
        AnswersDatabaseAdapter answers = new AnswersDatabaseAdapter(app());
        answers.openToRead();
        // Each of the four answers is expected to be stored as one row.
        assertEquals(4, answers.getAllAnswers().getCount());
        answers.close();
    }

    @Test
    public void twoLettersSharingANameAreOfferedAsOneChoice() {
        // Once a second letter is also named Alpha, the quiz is expected to offer three different
        // names instead of four choices with a duplicate.
        renameLetter(2, "Alpha");
        StrictMultipleChoiceQuizActivity quiz = games("MultipleChoice", "Greek");
        List<String> offered = new ArrayList<String>();
        for (TextView choice : choices(quiz.getCurrentCard())) {
            offered.add(choice.getText().toString());
        }
        assertEquals(3, new HashSet<String>(offered).size());
        assertEquals(3, offered.size());
    }

    @Test
    public void flashcardsAreGradedByTheUser() {
        // TIMER is turned on so the results screen shows the elapsed time.
        Utils.storeBooleanPreference(Preference.TIMER.toString(), app(), true);
        StrictFlashcardQuizActivity quiz = games("Flashcard", "Greek");
        for (int i = 0; i < 4; i++) {
            assertAsks(quiz);
            View card = quiz.getCurrentCard();
            // The grading buttons stay hidden until the tip is clicked, which reveals the answer.
            assertEquals(View.GONE, card.findViewById(R.id.flashcard_decision_module).getVisibility());
            click(card.findViewById(R.id.usage_tip));
            assertEquals(answer(quiz), ((TextView) card.findViewById(R.id.answer_text)).getText().toString());
            // The first card is graded wrong and the other three right: 3 of 4 gives 75%.
            click(card.findViewById(i == 0 ? R.id.wrong : R.id.right));
        }
        ResultsActivity results = start(sent(quiz));
        assertEquals("75%", text(results, R.id.correct_percentage));
        assertEquals(View.VISIBLE, results.findViewById(R.id.time_elapsed_row).getVisibility());
        // Only the prefix is checked, because the exact time depends on how long the run takes.
        assertTrue(text(results, R.id.time_elapsed).startsWith("Time: 00:0"));
    }

    /**
     * The box is found by resource name through getIdentifier. Enter submits the answer, and idle
     * runs the posted handling before the caller checks the feedback.
     */
    private static void type(StrictPracticeActivity quiz, String text) {
        EditText box = (EditText) quiz.getCurrentCard().findViewById(Utils.getIdentifier(quiz, "answer_box"));
        box.setText(text);
        box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        idle();
    }

    @Test
    public void fillInTheBlankIgnoresCaseAndAWrongAnswerVibrates() {
        Utils.storeBooleanPreference(Preference.VIBRATE_MODE.toString(), app(), true);
        StrictFillInBlankQuizActivity quiz = games("FillInTheBlank", "Greek");
        Vibrator vibrator = (Vibrator) quiz.getSystemService(Context.VIBRATOR_SERVICE);
        assertAsks(quiz);
        // An upper-case right answer still counts, and the vibrator stays off.
        type(quiz, answer(quiz).toUpperCase());
        assertEquals("Correct", text(quiz, R.id.correct_answer));
        assertFalse(shadowOf(vibrator).isVibrating());
        click(quiz.findViewById(R.id.next));
        String answer = answer(quiz);
        // An empty answer is wrong: the feedback shows the right name, and the vibrator runs
        // because VIBRATE_MODE is on.
        type(quiz, "");
        assertEquals(answer, text(quiz, R.id.correct_answer));
        assertTrue(shadowOf(vibrator).isVibrating());
        click(quiz.findViewById(R.id.next));
        type(quiz, "nonsense");
        click(quiz.findViewById(R.id.next));
        // Cards 3 and 4 are answered wrong and then right in lower case, giving 2 of 4.
        type(quiz, answer(quiz).toLowerCase());
        click(quiz.findViewById(R.id.next));
        ResultsActivity results = start(sent(quiz));
        // 2 of 4 right gives 50%.
        assertEquals("50%", text(results, R.id.correct_percentage));
        // the level moves with the score: 0.7 + 0.1 * (0.5 - 0.7)
        assertEquals(0.68f, Utils.getFloatPreference(Preference.USER_LEVEL, app()), 0.0001f);
        // The stored label follows the new level: 0.68 is expected to read as Hard.
        assertEquals("Hard", Utils.getStringPreference(Preference.USER_LEVEL_LABEL, app()));
    }

    @Test
    public void tryAgainStartsTheSameQuizAndReviewBrowsesTheWrongAnswers() {
        // QUIZ_SIZE is a string preference; "2" limits the quiz to two cards.
        Utils.storeStringPreference(Preference.QUIZ_SIZE, app(), "2");
        StrictFlashcardQuizActivity quiz = games("Flashcard", "Greek");
        assertEquals(2, quiz.getSessionData().getSize());
        // Read before answering: this first card is graded wrong, so review should show only this
        // letter.
        String missed = answer(quiz);
        click(quiz.getCurrentCard().findViewById(R.id.usage_tip));
        click(quiz.getCurrentCard().findViewById(R.id.wrong));
        click(quiz.getCurrentCard().findViewById(R.id.usage_tip));
        click(quiz.getCurrentCard().findViewById(R.id.right));
        // The results intent is kept so that a second results screen can be started after
        // try-again closes the first.
        Intent showResults = sent(quiz);
        ResultsActivity results = start(showResults);

        // Try again is expected to open a new quiz of the same size with no answers counted, and
        // to finish the results screen.
        StrictFlashcardQuizActivity again = click(results, Utils.getIdentifier(results, "try_again"));
        assertNotEquals(quiz, again);
        assertEquals(2, again.getSessionData().getSize());
        assertEquals(0, again.getSessionData().getCorrectAnswers() + again.getSessionData().getWrongAnswers());
        assertTrue(results.isFinishing());

        results = start(showResults);
        // Review is expected to browse only the one wrongly answered letter.
        StrictBrowseActivity review = click(results, Utils.getIdentifier(results, "review"));
        assertEquals(1, review.getSessionData().getSize());
        assertEquals(missed, ((TextView) review.getCurrentCard().findViewWithTag(Field.en_name.getName())).getText().toString());
    }
}
