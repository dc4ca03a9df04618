/*
 * Holds one quiz session over an array of element ids. trimForQuiz shuffles the ids, keeps at most
 * quizSize of them whose element has the practice field requested for it, and stores that field
 * beside each kept id at the same position. A cursor then walks the trimmed array: next and
 * previous return -1 at either end without moving. addAnswer counts right and wrong answers.
 * Elapsed time is read from the uptime clock between start and stop. The answer set and test
 * fields are created only inside trimForQuiz, so addAnswer, getAnswers and getPracticeField depend
 * on it having run first.
 */
package com.torrevio.mobile;

import android.os.SystemClock;

import com.torrevio.mobile.strict.Utils;

import java.io.Serializable;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class SessionDataImpl implements Serializable, SessionData {

    private static final long serialVersionUID = -1524360740142960551L;
    private int index = 0;
    private long startTime = 0;
    private long stopTime = 0;
    private int correctAnswers = 0;
    private int wrongAnswers = 0;
    private Set<Answer> answers;
    private int[] data;
    private CoreField[] testFields;
    /**
     * Makes trimForQuiz run only once; later calls keep the selection already made.
     */
    private boolean trimmed;

    public SessionDataImpl(int[] data) {
        this.data = data;
    }

    public void trimForQuiz(int quizSize, CoreApplication<CoreField> coreApplication) {
        if (!trimmed) {
            Utils.shuffleArray(data);
            Map<Integer, CoreField> quizData = new HashMap<Integer, CoreField>();
            int i = 0;
            DataSource dataSource = coreApplication.getDataSource();
            while (i < data.length && quizData.size() < quizSize) {
                Element element = dataSource.getElement(data[i]);
                // The field is requested again for each candidate and stored with it, so each kept
                // id is paired with the field it was checked against.
                CoreField practiceField = Utils.getPracticeField(coreApplication);
                if (element.has(practiceField)) {
                    quizData.put(data[i], practiceField);
                }
                i++;
            }

            // HashMap key order is unspecified; the array is shuffled again once it is filled.
            data = new int[quizData.size()];

            i = 0;
            for (Integer id : quizData.keySet()) {
                data[i++] = id;
            }

            Utils.shuffleArray(data);
            answers = new HashSet<Answer>();
            testFields = new CoreField[data.length];
            for (int j = 0; j < data.length; j++) {
                testFields[j] = quizData.get(data[j]);
            }
            trimmed = true;
        }
    }

    public void start() {
        // Only the first call sets the start, so calling start again on a resumed session keeps
        // the original time.
        if (startTime <= 0)
            startTime = SystemClock.elapsedRealtime();
    }

    public void stop() {
        stopTime = SystemClock.elapsedRealtime();
    }

    public long getTimeRequired() {
        // With a start at 5000 ms and a stop at 8000 ms this gives 3000; before stop is called it
        // is 0 - startTime.
        return stopTime - startTime;
    }

    public int getId() {
        // Throws ArrayIndexOutOfBoundsException if trimming kept no ids.
        return data[index];
    }

    public int getIndex() {
        return index;
    }

    public int getSize() {
        return data.length;
    }

    public int next() {
        if (hasNextElement())
            index++;
        else
            return -1;
        return data[index];
    }

    public int getNextId() {
        if (hasNextElement())
            return data[index + 1];
        else
            return -1;
    }

    public int previous() {
        if (hasPreviousElement())
            index--;
        else
            return -1;
        return data[index];
    }

    public int getPreviousId() {
        if (hasPreviousElement())
            return data[index - 1];
        else
            return -1;
    }

    public long getStartTime() {
        return startTime;
    }

    public boolean hasNextElement() {
        // For an empty array this tests index < -1, which is false.
        return index < data.length - 1;
    }

    public boolean hasPreviousElement() {
        return index > 0;
    }

    public int getCorrectAnswers() {
        return correctAnswers;
    }

    public int getWrongAnswers() {
        return wrongAnswers;
    }

    public Set<Answer> getAnswers() {
        return Collections.unmodifiableSet(answers);
    }

    public CoreField getPracticeField(int index) {
        return testFields[index];
    }

    public void addAnswer(Answer answer) {
        if (answer.isRight()) {
            correctAnswers++;
        } else {
            wrongAnswers++;
        }
        answers.add(answer);
    }

    public int[] getData() {
        return data;
    }
}
