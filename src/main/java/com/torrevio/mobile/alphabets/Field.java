/*
 * Lists the data fields of an alphabet element, each with a storage type: ord is an integer, and
 * every other constant defaults to text through the no-argument constructor. getName returns the
 * constant's own name, which card code uses as a view tag, and no field shows a label.
 */
package com.torrevio.mobile.alphabets;

import com.torrevio.mobile.CoreField;
import com.torrevio.mobile.FieldType;

public enum Field implements CoreField {
        alphabet,
        en_name,
        lower_case,
        ord (FieldType.INT),
        upper_case,
        no_case,
        notes,
        image;

        private FieldType type;

        Field() {
            this(FieldType.TEXT);
        }

        Field(FieldType type) {
            this.type = type;
        }

        @Override
        public String getName() {
            return toString();
        }

        @Override
        public FieldType getType() {
            return type;
        }

        @Override
        public boolean isLabelless() {
            return true;
        }
    }
