package com.torrevio.mobile.dictionary;

import android.content.ContentValues;

import com.torrevio.mobile.CommonFields;
import com.torrevio.mobile.DataSource;
import com.torrevio.mobile.Element;
import com.torrevio.mobile.ElementReader;

import java.io.BufferedReader;
import java.io.IOException;

/**
 * Reads a file made up of lines of elements each made up of comma separated values: id,word,prior,part_of_speech,definition<br/>
 * A single element can have several definitions, each a phrase or sentence and they are separated by a comma. Therefore, the 5th
 * item should be joined with the items that follow it (in case of split by the comma separators) and then stored as a single value.<br/>
 */
public class CsvElementReader implements ElementReader {
    private BufferedReader reader;

private DataSource dataSource;

    public CsvElementReader(BufferedReader reader, DataSource ds) {
        this.reader = reader;
dataSource=ds;
    }

    /**
     * Returns one row per line, or null once input runs out, after closing the reader. An
     * IOException also yields null, so a read failure ends the import like end of input.
     */
    @Override
    public ContentValues readElement() {
        ContentValues result = null;
        try {
            String line = reader.readLine();
            if (line != null) {
                // Splitting on every comma also splits the definition, so it may span args[4] and
                // beyond.
                String[] values = line.split(",");
                result = buildRow(values);
            } else {
                reader.close();
            }
        } catch (IOException e) {
        }
        return result;
    }

    /**
     * Needs at least five fields; fewer throws ArrayIndexOutOfBoundsException.
     */
    private ContentValues buildRow(String[] args) {
        ContentValues row = new ContentValues();
         row.put(CommonFields.id.getName(), args[0]);
        row.put(DictionaryField.word.getName(), args[1]);
        row.put(DictionaryField.part_of_speech.getName(), args[3]);

        // Only a split definition is rejoined and trimmed by one character at each end:
        // 7,cat,0.5,n,"a pet, a feline" gives a pet, a feline. A definition without commas keeps
        // its quotes.
        if (args.length > 5) {
            for (int i = 5; i < args.length; i++) {
                args[4] += "," + args[i];
            }
            // strips the enclosing quotes of the joined definition
            args[4] = args[4].substring(1, args[4].length() - 1);
        }
        row.put(DictionaryField.definition.getName(), args[4]);
        // A non-numeric prior throws NumberFormatException, which readElement does not catch.
        Double priorValue=Double.valueOf(args[2]);
        row.put(DictionaryField.prior.getName(), priorValue);
        Integer elementId=row.getAsInteger(CommonFields.id.getName());
        // A stored word keeps its posterior and counts, so reimporting does not reset progress; a
        // new word starts with posterior equal to prior.
        if (!dataSource.exists(elementId)) {
            row.put(DictionaryField.posterior.getName(), priorValue);
            row.put(DictionaryField.right.getName(), 0);
            row.put(DictionaryField.wrong.getName(), 0);
        } else {
            Element e=dataSource.getElement(elementId);
            row.put(DictionaryField.posterior.getName(),e.getDouble(DictionaryField.posterior));
            row.put(DictionaryField.right.getName(), e.getInt(DictionaryField.right));
            row.put(DictionaryField.wrong.getName(),  e.getInt(DictionaryField.wrong));
        }
        return row;
    }
}
