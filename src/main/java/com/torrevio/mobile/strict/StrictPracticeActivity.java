/*
 * Adds quiz behaviour to the card screen. The session is trimmed to the quiz size when it is
 * created. Each card hides the field being asked and shows a question for it, and subclasses
 * report answers through correctAnswer or wrongAnswer. Each answer is stored by the application,
 * added to the session, and reflected in the header's percent and progress. After the last element
 * the results screen opens and this screen finishes.
 */
package com.torrevio.mobile.strict;

import android.content.Intent;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torrevio.mobile.Action;
import com.torrevio.mobile.Answer;
import com.torrevio.mobile.Constants;
import com.torrevio.mobile.CoreDataActivity;
import com.torrevio.mobile.CoreField;
import com.torrevio.mobile.Element;
import com.torrevio.mobile.R;
import com.torrevio.mobile.SessionData;

import java.util.List;

/**
 * The quiz screen under the answer modes: each card asks for its practice field, which it hides,
 * and the answers are stored and counted in the session.
 */
public abstract class StrictPracticeActivity extends CoreDataActivity {
    /**
     * Tag of the card view that receives the question text; the card layout must contain it, or
     * fillCardData throws.
     */
    private static final String QUESTION_TAG = "question";

    private View statusPanel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewGroup dataLayout = (ViewGroup) findViewById(R.id.data_layout);
        // Appended as the last child of data_layout and hidden until an answer is given with the
        // status shown.
        statusPanel = inflater.inflate(R.layout.answer_results_status_panel, dataLayout, false);
        statusPanel.setVisibility(View.GONE);
        dataLayout.addView(statusPanel);
        statusPanel.findViewById(R.id.next).setOnClickListener(this);
    }

    @Override
    protected SessionData initSessionData(Bundle savedInstanceState) {
        SessionData data = super.initSessionData(savedInstanceState);
        // Trimming runs on every creation, including when a saved session is restored.
        data.trimForQuiz(Utils.getQuizSize(this), getCoreApp());
        return data;
    }

    @Override
    public void onClick(View view) {
        // The application hears every click first. The next button moves on only while the status
        // panel is visible, and it shows the answer panel again before flipping.
        super.onClick(view);
        if (view.getId() == R.id.next && statusPanel.getVisibility() == View.VISIBLE) {
            statusPanel.setVisibility(View.GONE);
            getCurrentCard().findViewById(getAnswerPanelElementId()).setVisibility(View.VISIBLE);
            onNextElement();
        }
    }

    /**
     * Tags the card with its practice field, hides that field and shows the question instead.
     */
    @Override
    protected void fillCardData(View card, Element element, int index, List<CoreField> allFields) {
        CoreField field = getSessionData().getPracticeField(index);
        card.setTag(field);
        super.fillCardData(card, element, index, allFields);
        // Looked up after super.fillCardData, which sets each field's visibility, so the asked
        // field ends up hidden.
        View answerView = card.findViewWithTag(field.getName());
        if (answerView != null) {
            answerView.setVisibility(View.GONE);
        }
        ((TextView) card.findViewWithTag(QUESTION_TAG)).setText(dataSource.getQuestion(getCoreApp(), field, element));
        updateHeader();
    }

    protected void correctAnswer(String answer, CoreField field, boolean showStatus) {
        storeAnswer(answer, field, true);
        moveOn(getString(R.string.correct), showStatus);
    }

    protected void wrongAnswer(String userAnswer, String answer, CoreField field, boolean showStatus) {
        storeAnswer(userAnswer, field, false);
        if (Utils.isVibroMode(this)) {
            ((Vibrator) getSystemService(VIBRATOR_SERVICE)).vibrate(Constants.WRONG_ANSWER_VIBRO_LENGTH);
        }
        // The status shows the correct answer, while the stored answer is the user's.
        moveOn(answer, showStatus);
    }

    private void storeAnswer(String answer, CoreField field, boolean right) {
        SessionData sessionData = getSessionData();
        // The answer goes both to the application, keyed by element id, and into the session,
        // whose counts feed the header and the results.
        getCoreApp().storeAnswer(sessionData.getId(), field, right);
        sessionData.addAnswer(new Answer(sessionData.getId(), field.getName(), answer, right));
        updateHeader();
    }

    /**
     * Shows the status panel with the given text, whose next button moves on, or moves on at once.
     */
    private void moveOn(String status, boolean showStatus) {
        if (showStatus) {
            ((TextView) statusPanel.findViewById(R.id.correct_answer)).setText(status);
            // The answer panel stays hidden while the status shows; the next button in onClick
            // shows it again.
            getCurrentCard().findViewById(getAnswerPanelElementId()).setVisibility(View.GONE);
            statusPanel.setVisibility(View.VISIBLE);
        } else {
            onNextElement();
        }
    }

    private void updateHeader() {
        SessionData sessionData = getSessionData();
        // For example, 3 right of 4 answered gives 100*3/4 = 75 percent. With no answers it shows
        // 0 instead of dividing by zero. Progress shows index plus one over the size, such as
        // "2/10" at index 1.
        int answered = sessionData.getCorrectAnswers() + sessionData.getWrongAnswers();
        ((TextView) findViewById(R.id.correct_percent)).setText(
                (answered == 0 ? 0 : 100 * sessionData.getCorrectAnswers() / answered) + getString(R.string.correct_percent_postfix));
        ((TextView) findViewById(R.id.progress)).setText((sessionData.getIndex() + 1) + "/" + sessionData.getSize());
    }

    /**
     * After the last element the results screen opens with the session and this quiz's type.
     */
    @Override
    public void finishFlip() {
        super.finishFlip();
        Intent intent = new Intent(Utils.getAction(this, Action.SHOW_QUIZ_RESULTS));
        intent.putExtra("data", getSessionData());
        // The concrete quiz class is sent along with the session.
        intent.putExtra(Constants.QUIZ_ACTIVITY_TYPE, getClass());
        startActivity(intent);
        // Finishing takes the quiz off the back stack, so going back from the results does not
        // return to it.
        finish();
    }

    protected int getAnswerPanelElementId() {
        return R.id.answer_panel;
    }

    protected int getUsageTipId() {
        return R.id.usage_tip;
    }

    @Override
    protected int getActivityLayout() {
        return R.layout.practice_activity;
    }

    @Override
    protected int getHeaderLayout() {
        return R.layout.practice_header;
    }

    @Override
    protected int getCardLayout() {
        return R.layout.quiz_card;
    }

    @Override
    protected int getElementLayout() {
        return R.layout.practice_element_layout;
    }
}
