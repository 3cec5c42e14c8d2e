package me.pqpo.aipoet.core;

/**
 * Replacement for AiPoet's UnmappedWordException (not served here): a keyword character that the
 * poem maker cannot place.
 */
public class UnmappedWordException extends Exception {

    public UnmappedWordException(String word) {
        super(word);
    }
}
