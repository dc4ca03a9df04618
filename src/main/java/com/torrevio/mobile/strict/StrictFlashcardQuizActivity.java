/*
 * Turns each practice card into a flashcard: a layout with a hint button and a hidden decision
 * module is inflated into the answer panel. Pressing the hint button reveals the decision module
 * showing the stored answer and hides the button. The right and wrong buttons report the result to
 * the parent together with that answer. fillCardData resets this state, so each newly filled card
 * starts with the answer hidden.
 */
package com.torrevio.mobile.strict;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.torrevio.mobile.CoreField;
import com.torrevio.mobile.Element;

import java.util.List;

/**
 * Strictly implements a flashcard-type quiz scenario.
 */
public class StrictFlashcardQuizActivity extends StrictPracticeActivity {

    /**
     * Creates the card with the necessary "Get Hint" button and panel.
     */
    @Override
    protected ViewGroup createCard(ViewFlipper flipper, int viewDataResource) {
        ViewGroup card = super.createCard(flipper, viewDataResource);
        ViewGroup answerPanel = (ViewGroup) card.findViewById(getAnswerPanelElementId());
        inflater.inflate(getFlashCardLayout(), answerPanel, true);
        View getHintButton = card.findViewById(getUsageTipId());
        // The activity listens to all three buttons, and onClick tells them apart by view ID.
        getHintButton.setOnClickListener(this);
        card.findViewById(getWrongId()).setOnClickListener(this);
        card.findViewById(getRightId()).setOnClickListener(this);
        return card;
    }

    @Override
    public void onClick(View aButton) {
        int buttonId = aButton.getId();
        View card = getCurrentCard();
        CoreField field = (CoreField) card.getTag();

        // This is read before the button is identified, so every click, the hint included, looks
        // up the current element's raw string for the card's field.
        String answer = dataSource.getElement(
                getSessionData().getId()).getString(field);

        if (buttonId == getUsageTipId()) {
            ViewGroup answerPanel = (ViewGroup) card.findViewById(getAnswerPanelElementId());
            View decisionModule = answerPanel.findViewById(getDecisionModuleId());
            decisionModule.setVisibility(View.VISIBLE);

            View getHintButton = card.findViewById(getUsageTipId());
            getHintButton.setVisibility(View.GONE);

            TextView answerText = (TextView) decisionModule.findViewById(getAnswerTextId());
            answerText.setText(answer);
        }

        else if (buttonId == getWrongId()) {
            // A flashcard has no typed entry, so an empty string stands for the user's answer.
            wrongAnswer("", answer, field, false);
        } else if (buttonId == getRightId()) {
            correctAnswer(answer, field, false);
        }

        // The parent still receives every click after this, including the right and wrong ones.
        super.onClick(aButton);
    }

    /**
     * Hides the decision module and shows the "Get Hint" button again.
     */
    @Override
    protected void fillCardData(View card, Element element, int index, List<CoreField> allFields) {
        super.fillCardData(card, element, index, allFields);
        ViewGroup answerPanel = (ViewGroup) card.findViewById(getAnswerPanelElementId());
        View decisionModule = answerPanel.findViewById(getDecisionModuleId());
        // These visibilities are reset because revealing the answer leaves the module visible and
        // the hint button gone.
        decisionModule.setVisibility(View.GONE);

        View getHintButton = card.findViewById(getUsageTipId());
        getHintButton.setVisibility(View.VISIBLE);
    }

    protected int getFlashCardLayout() {
        return Utils.getLayoutIdentifier(this, "flashcard");
    }

    protected int getDecisionModuleId() {
        return Utils.getIdentifier(this, "flashcard_decision_module");
    }

    protected int getRightId() {
        return Utils.getIdentifier(this, "right");
    }

    protected int getWrongId() {
        return Utils.getIdentifier(this, "wrong");
    }

    protected int getAnswerTextId() {
        return Utils.getIdentifier(this, "answer_text");
    }
}
