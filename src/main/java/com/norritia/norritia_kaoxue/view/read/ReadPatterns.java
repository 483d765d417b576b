/*
 * Builds the reading-markup regular expressions from six base strings and exposes each of them
 * again under several alias names.
 */
package com.norritia.norritia_kaoxue.view.read;

/**
 * Regular expressions for the markup of reading texts: a word may carry its id as "word[12]" or
 * "word[12-1]" (the part after the dash is a flag or repeat count), "###" pairs enclose underlined
 * text, runs of underscores are blanks, and parenthesised notes are shown small.
 */
public class ReadPatterns {

	/** An English word, with inner apostrophes or hyphens. */
	public static final String WORD = "[A-Za-z]+(?:['’-][A-Za-z]+)*";
	/** The id marker that follows a word. */
	public static final String WORD_ID = "\\[\\d+(?:-\\d+)?\\]";
	/** A word in rendered text, with the translation that may follow it. */
	public static final String MARKED_WORD = WORD + "(?:[^\\x00-\\x7F\\s（）()]+)?";
	/** A note in parentheses, half or full width. */
	public static final String HINT = "[(（][^()（）]*[)）]";
	/** Id markers and "###" underline delimiters, both removed from shown text. */
	public static final String WORD_MARKUP = "###|" + WORD_ID;
	/** A blank: two or more underscores, possibly around a filled-in answer. */
	public static final String BLANK = "_+[^_\\s]*_+";

	/**
	 * Aliases: each one holds exactly the same string as the base constant assigned to it.
	 */
	public static final String WORD_PREFIX = WORD;
	public static final String INDEX_PATTERN = WORD_ID;
	public static final String MARKER_PATTERN = MARKED_WORD;
	public static final String SMALL_PATTERN = HINT;

	/**
	 * Same strings again under camel-case names; for example wordIdPattern matches "[12]" and
	 * "[12-1]", and displayWordPattern matches "apple苹果" as one token.
	 */
	public static final String wordPattern = WORD;
	public static final String wordIdPattern = WORD_ID;
	public static final String displayWordPattern = MARKED_WORD;
	public static final String footnotePattern = HINT;

	/**
	 * Replacing matches of this with "" strips both kinds of markup; for example "###run[12-1]###"
	 * becomes "run".
	 */
	public static final String MARKUP_REGEX = WORD_MARKUP;
	/**
	 * Despite its name, WORD_PATTERN holds the blank pattern, so it matches underscore runs such
	 * as "__" or "___cat___" and not words.
	 */
	public static final String WORD_PATTERN = BLANK;
	public static final String blankPattern = BLANK;
}
