/*
 * Lists the dictionary table's columns with their storage types. A column's name is the constant's
 * own name, and constants declared without a type are TEXT.
 */
package com.torrevio.mobile.dictionary;

import com.torrevio.mobile.CoreField;
import com.torrevio.mobile.FieldType;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public enum DictionaryField implements CoreField {
    word,
    definition,
    part_of_speech,
    prior(FieldType.REAL),
    right(FieldType.INT),
    wrong(FieldType.INT),
    posterior(FieldType.REAL);

    /**
     * All seven fields in declaration order; TEST_FIELDS holds only word.
     */
    public static final List<DictionaryField> DATA_FIELDS = Collections.unmodifiableList(Arrays.asList(DictionaryField.values()));
    public static final List<DictionaryField> TEST_FIELDS = Collections.unmodifiableList(Arrays.asList(word));
    private FieldType type;

    DictionaryField() {
        this(FieldType.TEXT);
    }

    DictionaryField(FieldType type) {
        this.type = type;
    }

    @Override
    public String getName() {
        return toString();
    }

    @Override
    public boolean isLabelless() {
        return false;
    }

    @Override
    public FieldType getType() {
        return type;
    }
}
