package com.torrevio.mobile;

/**
 * Marks up a word found in a text, see Utils.decorateWord.
 */
public interface StringDecorator {
	String decorate(String word);
}
