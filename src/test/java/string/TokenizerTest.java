/*
 * Checks TokSplit and Tokenize, both built from a token count and a default separator, and
 * TokBase.str2char, which turns an escape string into one char.
 */
package string;

import static org.junit.Assert.assertEquals;
import static string.Tuples.tuple;

import java.util.Arrays;

import org.apache.pig.data.BagFactory;
import org.junit.Test;

/**
 * TokSplit, Tokenize and the TokBase rules they rest on.
 */
public class TokenizerTest {

	@Test
	public void toksplitGivesAtMostCountTokensPaddedWithNulls() throws Exception {
		TokSplit ts = new TokSplit("2", " ");
		// With count 2, the third token w1 is dropped.
		assertEquals(tuple("k1", "v1"), ts.exec(tuple("k1 v1 w1")));
		// A short input is padded with null up to the count.
		assertEquals(tuple("k3", null), ts.exec(tuple("k3")));
	}

	@Test
	public void tokenizePacksCountTokensPerTuple() throws Exception {
		// Tokens are packed count at a time into tuples of a bag, and the last tuple is padded
		// with null.
		assertEquals(BagFactory.getInstance().newDefaultBag(
				Arrays.asList(tuple("a", "b"), tuple("c", null))),
				new Tokenize("2", ",").exec(tuple("a,b,c")));
	}

	@Test
	public void secondFieldSetsSeparatorForThatRow() throws Exception {
		// The ";" field replaces "," for this call only, so "b,c" stays one token.
		assertEquals(tuple("a", "b,c"), new TokSplit("2", ",").exec(tuple("a;b,c", ";")));
	}

	@Test
	public void str2charReadsDecimalOctalAndHexEscapes() {
		// The escape reads \9 as decimal, \011 as octal and \x41 as hex.
		assertEquals('\t', TokBase.str2char("\\9"));
		assertEquals('\t', TokBase.str2char("\\011"));
		assertEquals('A', TokBase.str2char("\\x41"));
	}

	@Test(expected = RuntimeException.class)
	public void str2charRejectsMultiCharacterString() {
		// Two plain characters without a backslash cannot form one char, so it throws.
		TokBase.str2char("ab");
	}
}
