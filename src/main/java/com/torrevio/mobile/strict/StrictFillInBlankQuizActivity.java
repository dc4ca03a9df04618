/*
 * Turns each practice card into a fill-in-the-blank question. An answer box layout is inflated
 * into the card's answer panel, cleared when the card is filled, focused after each flip, and
 * graded when Enter is pressed. handleInput compares the typed text with the formatted value of
 * the field stored as the card's tag and reports a correct or wrong answer to the parent. Layout
 * and view IDs are looked up by resource name on each call.
 */
package com.torrevio.mobile.strict;

import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ViewFlipper;

import com.torrevio.mobile.CoreField;
import com.torrevio.mobile.Element;

import java.util.List;

/**
 * Strictly implements a fill-in-the-blank type quiz scenario.
 */
public class StrictFillInBlankQuizActivity extends StrictPracticeActivity implements View.OnKeyListener {

    /**
     * Creates the card with the necessary answer panel and answer box.
     */
    @Override
    protected ViewGroup createCard(ViewFlipper flipper, int viewDataResource) {
        ViewGroup card = super.createCard(flipper, viewDataResource);
        ViewGroup answerPanel = (ViewGroup)card.findViewById(getAnswerPanelId());
        // Passing true attaches the inflated layout to answerPanel, which is why the answer box
        // can be found inside the panel on the next line.
        inflater.inflate(getAnswerPanelLayout(), answerPanel, true);
        EditText answerBox = (EditText) answerPanel.findViewById(getAnswerBoxId());
        // The activity itself listens to the box's keys, so onKey can grade the entry.
        answerBox.setOnKeyListener(this);
        return card;
    }

    /**
     * Clears the answer box in the answer panel.
     */
    @Override
    protected void fillCardData(View card, Element element, int index, List<CoreField> allFields) {
        super.fillCardData(card, element, index, allFields);
        EditText answerBox = (EditText)card.findViewById(getAnswerBoxId());
        // Emptying the box means each filled card starts with no answer in it.
        answerBox.setText("");
    }

    /**
     * Focuses the answer box of the current card.
     */
    @Override
    protected void doPostFlipStuff() {
        super.doPostFlipStuff();
        View currentCard = getCurrentCard();
        EditText ansBox = (EditText)currentCard.findViewById(getAnswerBoxId());
        ansBox.requestFocus();
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.view.View$OnKeyListener#onKey(android.view.View, int, android.view.KeyEvent)
     */
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        boolean result = false;
        // Only the key-down of Enter grades the entry, so the matching key-up does not grade it a
        // second time; other keys return false and are left to the EditText for normal typing.
        if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
            handleInput();
            result = true;
        }
        return result;
    }

    /**
     * Executes the appropriate logic for the users new entry.
     */
    protected void handleInput() {
        View card = getCurrentCard();
        EditText answerBox = (EditText) card.findViewById(getAnswerBoxId());
        String userAns = answerBox.getText().toString();
        CoreField field = (CoreField) card.getTag();
        Element element = dataSource.getElement(getSessionData().getId());
        String answer = getCoreApp().getFormattedFieldValue(field, element, false).toString();

        // Lower-casing both sides makes the match ignore case, so "Paris" typed as "paris" counts
        // as correct; no trimming is done, so a trailing space makes the answer wrong.
        if (answer.toLowerCase().equals(userAns.toLowerCase())) {
            correctAnswer(answer, field, true);
        } else {
            wrongAnswer(userAns, answer, field, true);
        }
    }


    private int getAnswerPanelLayout() {
        return Utils.getLayoutIdentifier(this, "fill_in_blank");
    }

    private int getAnswerPanelId() {
        return Utils.getIdentifier(this, "answer_panel");
    }

    private int getAnswerBoxId() {
        return Utils.getIdentifier(this, "answer_box");
    }


}
