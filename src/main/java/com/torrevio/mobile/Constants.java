/*
 * Shared constants: a cap of four multiple-choice answers, a wrong-answer vibration length and a
 * deprecated choice font size. It also holds the names of the test, search and data field sets,
 * the keys for menu page, quiz activity type and data subset, and the questions key.
 */
package com.torrevio.mobile;

public final class Constants {
    public static final int    MAX_MULTIPLE_CHOICE_COUNT     = 4;
    @Deprecated
    public static final float  MULTIPLE_CHOICE_FONT_SIZE     = 18f;
    public static final long   WRONG_ANSWER_VIBRO_LENGTH     = 200L;

    public static final String DATASET_TESTFIELDS            = "testfields";
    public static final String DATASET_SEARCHFIELDS          = "searchfields";
    public static final String DATASET_DATAFIELDS            = "datafields";
    public static final String DATASET_DATA                  = "data";

    public static final String MENU_PAGE_KEY                 = "InformationPage";
    public static final String QUIZ_ACTIVITY_TYPE            = "QuizActivityType";
    public static final String DATA_SUBSET_KEY               = "DataSubset";

    public static final String QUESTIONS                     = "questions";
}
