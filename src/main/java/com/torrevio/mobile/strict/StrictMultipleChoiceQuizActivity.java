package com.torrevio.mobile.strict;

import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextPaint;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.torrevio.mobile.Constants;
import com.torrevio.mobile.CoreField;
import com.torrevio.mobile.Element;
import com.torrevio.mobile.R;
import com.torrevio.mobile.SessionData;

import java.util.HashSet;
import java.util.List;

/**
 * A multiple choice quiz activity implementation based on strict layout IDs.
 */
public class StrictMultipleChoiceQuizActivity extends StrictPracticeActivity {

    private View.OnClickListener choiceClickListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A choice is correct when its tag equals the formatted field value. The tag holds the
        // exact answer string set in putChoicesOnMultipleChoicePanel.
        choiceClickListener = new View.OnClickListener() {

            public void onClick(View aButton) {
                SessionData sessionData = getSessionData();
                CoreField field = sessionData.getPracticeField(sessionData.getIndex());

                Element element = dataSource.getElement(sessionData.getId());

                String correctAnswer = String.valueOf(getCoreApp().getFormattedFieldValue(field, element, false));
                TextView clickedText = (TextView) aButton;
                if (correctAnswer.equals(clickedText.getTag())) {
                    correctAnswer(correctAnswer, field, true);
                } else {
                    // Reports the clicked button's visible text as the user's answer.
                    wrongAnswer(String.valueOf(clickedText.getText()), correctAnswer, field, true);
                }
            }
        };

    }

    /**
     * Overridden to inflate layouts for this card.
     */
    @Override
    protected ViewGroup createCard(ViewFlipper flipper, int viewDataResource) {
        ViewGroup card = super.createCard(flipper, viewDataResource);
        ViewGroup answerPanel = (ViewGroup) card.findViewById(getAnswerPanelElementId());
        inflater.inflate(getMultipleChoiceLayoutId(), answerPanel, true);
        return card;
    }

    private int getMultipleChoiceLayoutId() {
        return R.layout.multiple_choice;
    }

    /**
     * Invoked every time a new card is chosen as the current card. Will draw up possible answers and
     * corresponding choice buttons based on the current data and field.
     */
    @Override
    protected void fillCardData(View cardObject, Element element, int index, List<CoreField> allFields) {
        super.fillCardData(cardObject, element, index, allFields);
        CoreField practiceField = (CoreField)cardObject.getTag();
        String[] possibleAnswers = getPossibleAnswers(element, practiceField);

        putChoicesOnMultipleChoicePanel(cardObject, possibleAnswers, element, practiceField);
    }

    /**
     * Puts <code>possibleAnswers</code> into the proper multiple choice answer ids on the answers
     * panel.
     * 
     * @param cardObject
     * @param possibleAnswers
     * @param element
     * @param field
     */
    private void putChoicesOnMultipleChoicePanel(View cardObject,
            String[] possibleAnswers, Element element, CoreField field) {
        LinearLayout decisionModule = (LinearLayout) cardObject
                .findViewById(getDecisionModuleId());
        // Choice rows from the previous element are removed before the new ones are added.
        decisionModule.removeAllViews();

        DisplayMetrics dimensions = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dimensions);

        int displayWidth = dimensions.widthPixels;

        // if landscape, we want the row width of a portrait display

        if (dimensions.widthPixels > dimensions.heightPixels)
            displayWidth = dimensions.widthPixels / 2;

        int originalChoiceCount = getChoiceCount();

        int nAnswersPerRow = getAnswerPerRowCount(possibleAnswers, displayWidth, originalChoiceCount);

        LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // Weight 1 with MATCH_PARENT splits each row evenly between its buttons.
        buttonParams.weight = 1;
        // empty space on the left and right of the button
        buttonParams.setMargins(1, 1, 1, 1);

        LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        rowParams.weight = 1f;

        int i0 = 0;

        // Rows are filled left to right, nAnswersPerRow at a time. The last row holds the
        // remainder, so with 4 choices and 3 per row it gets one button.
        int choiceCount = possibleAnswers.length;
        
        while (i0 < choiceCount) {
            LinearLayout row = new LinearLayout(this);
            for (int iw = 0; iw < nAnswersPerRow && i0 < choiceCount; iw++, i0++) {
                TextView button = (TextView) inflater.inflate(getMultipleChoiceButtonLayout(field),
                        null);
                String answer = possibleAnswers[i0];
                button.setTag(answer);
                button.setText(answer);
                button.setOnClickListener(choiceClickListener);
                row.addView(button, buttonParams);
            }

            decisionModule.addView(row, rowParams);

        }

    }

    /**
     * Returns the number of answers that should be displayed per row given a set of
     * <code>possibleAnswers</code>, the <code>displayWidth</code> in pixels, and the number of
     * choices.
     * 
     * @param possibleAnswers
     * @param displayWidth
     * @param choiceCount
     * @return int
     */
    protected int getAnswerPerRowCount(String[] possibleAnswers, int displayWidth, int choiceCount) {

        int maxWidth = computeMaxAnswerWidth(possibleAnswers);
        int nAnswersPerRow = displayWidth / maxWidth;

        if (nAnswersPerRow == 0) {
            nAnswersPerRow = 1;
        }

        // try to make sure we don't have an off triple
        if (choiceCount % nAnswersPerRow != 0 && choiceCount % (nAnswersPerRow - 1) == 0)
            nAnswersPerRow = nAnswersPerRow - 1;

        return nAnswersPerRow;
    }

    private int getDecisionModuleId() {
        return R.id.multiple_choice_decision_module;
    }

    protected int getMultipleChoiceButtonLayout(CoreField field) {
        return R.layout.multiple_choice_button;
    }

    /**
     * At most 4 choices, and fewer when the session holds fewer elements.
     */
    private int getChoiceCount() {
        return Math.min(Constants.MAX_MULTIPLE_CHOICE_COUNT, getSessionData().getSize());
    }

    /**
     * Formats and returns possible answers for the given <code>element</code> and
     * <code>field</code> for this multiple choice question. The answers in the array are guaranteed
     * to be unique, so there are fewer than the choice count when the session holds fewer
     * different values.
     * 
     * @param element
     * @param field
     * @return {@link String} Array
     */
    private String[] getPossibleAnswers(Element element, CoreField field) {
        int choiceCount = getChoiceCount();
        int[] elementIds = getAllPossibleAnswersIds(element);
        HashSet<String> differentAnswers = new HashSet<String>();
        for (int id : elementIds) {
            differentAnswers.add(getCoreApp().getFormattedFieldValue(field, dataSource.getElement(id), false).toString());
        }
        String answer0 = getCoreApp().getFormattedFieldValue(field, element, false).toString();
        differentAnswers.add(answer0);
        String[] possibleAnswers = new String[Math.min(choiceCount, differentAnswers.size())];
        possibleAnswers[0] = answer0;
        HashSet<String> answerSet = new HashSet<String>();
        answerSet.add(possibleAnswers[0]);
        // Fills no more slots than there are different values, so the draw below always finds a
        // new one.
        for (int ai = 1; ai < possibleAnswers.length; ai++) {
            String answer = null;
            boolean duplicate = true;
            while (duplicate) {
                Element wrongChoice = dataSource.getElement(elementIds[Utils.RGEN.nextInt(elementIds.length)]);
                answer = getCoreApp().getFormattedFieldValue(field, wrongChoice, false)
                        .toString();
                duplicate = answerSet.contains(answer);
            }
            possibleAnswers[ai] = answer;
            answerSet.add(answer);
        }

        // Shuffled so the correct answer does not always appear first.
        Utils.shuffleArray(possibleAnswers);
        return possibleAnswers;
    }

    protected int[] getAllPossibleAnswersIds(Element element) {
        return getSessionData().getData();
    }

    /**
     * Returns the maximum width in pixels required to house the longest string in the
     * <code>answers</code> array.
     * 
     * @param answers
     * @return int
     */
    private int computeMaxAnswerWidth(String[] answers) {
        String maxAnswer = "";
        for (String s : answers) {
            if (maxAnswer.length() < s.length()) {
                maxAnswer = s;
            }
        }

        TextPaint myTextPaint = new TextPaint();
        myTextPaint.setTextSize(18);

        Rect bounds = new Rect();
        myTextPaint.getTextBounds(maxAnswer, 0, maxAnswer.length(), bounds);
        return bounds.width() + 15 * 2;
    }

}
