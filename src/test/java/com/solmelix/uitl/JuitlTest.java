package com.solmelix.uitl;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class JuitlTest {

    @Test
    public void keywordMustBeChineseCharactersWithoutSymbols() {
        assertTrue(Juitl.isChinese("春眠不觉晓"));
        assertFalse(Juitl.isContentSymbol("春眠不觉晓"));

        assertFalse(Juitl.isChinese("春眠a"));
        assertFalse(Juitl.isChinese("春 眠"));
        assertFalse(Juitl.isChinese("春眠1"));
        assertFalse(Juitl.isChinese(""));

        // Chinese punctuation passes the first check and is caught by the second.
        assertTrue(Juitl.isChinese("春眠，晓"));
        assertTrue(Juitl.isContentSymbol("春眠，晓"));
        assertTrue(Juitl.isContentSymbol("春眠!"));
        assertTrue(Juitl.isContentSymbol("春眠～"));
    }
}
