/*
 * Declares the quiz session contract: an ordered list of element ids walked with a cursor, cut
 * down once into a quiz, timed between start and stop, and scored through the answers recorded for
 * it.
 */
package com.torrevio.mobile;

import java.io.Serializable;
import java.util.Set;

public interface SessionData extends Serializable {

    public void trimForQuiz(int quizSize, CoreApplication<CoreField> coreApplication);

    public void start();

    public void stop();

    public long getTimeRequired();

    public int getId();

    public int getIndex();

    public int getSize();

    public int next();

    public int getNextId();

    public int previous();

    public int getPreviousId();

    public long getStartTime();

    public boolean hasNextElement();

    public boolean hasPreviousElement();

    public int getCorrectAnswers();

    public int getWrongAnswers();

    public Set<Answer> getAnswers();

    public CoreField getPracticeField(int index);

    public void addAnswer(Answer answer);

    /**
     * Exposes the id sequence that getId, next and previous index into.
     */
    public int[] getData();

}
