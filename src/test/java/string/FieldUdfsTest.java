/*
 * Checks the field-level Pig UDFs by building an input tuple with Tuples.tuple, calling exec on a
 * fresh UDF instance and comparing the returned value. No state is shared between cases, and the
 * last test gathers the inputs that are expected to yield null rather than throw.
 */
package string;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static string.Tuples.tuple;

import java.util.Arrays;

import org.apache.pig.data.BagFactory;
import org.apache.pig.data.DataBag;
import org.junit.Test;

/**
 * The UDFs that combine, convert and measure plain fields.
 */
public class FieldUdfsTest {

	@Test
	public void coalesceGivesFirstNonNullFieldAsText() throws Exception {
		// The leading null is skipped and the Integer 5 comes back as the String "5", so the
		// result is text even when the chosen field is a number.
		assertEquals("5", new COALESCE().exec(tuple(null, 5, "x")));
	}

	@Test
	public void concatsepJoinsFieldsWithFirstField() throws Exception {
		// Field 0 is the separator, not a value, and the Integer 1 is joined by its text, giving
		// a-1-c.
		assertEquals("a-1-c", new CONCATSEP().exec(tuple("-", "a", 1, "c")));
	}

	@Test
	public void containsKeepsOnlySubstringMatches() throws Exception {
		assertTrue(new CONTAINS().exec(tuple("pig latin", "latin")));
		assertFalse(new CONTAINS().exec(tuple("pig latin", "cow")));
		// A null text field yields false, not null.
		assertFalse(new CONTAINS().exec(tuple(null, "cow")));
	}

	@Test
	public void formatAppliesFormatToRemainingFields() throws Exception {
		// Field 0 is the format and the rest fill it in order: "a" for %s, 3 for %d, and 1.5
		// printed as 1.50 under %.2f.
		assertEquals("a=3 1.50", new FORMAT().exec(tuple("%s=%d %.2f", "a", 3, 1.5)));
	}

	@Test
	public void formatfloatingFormatsDouble() throws Exception {
		// 3.14159 rounds to 3.142, which is five characters, so the zero flag pads it to width
		// eight with three leading zeros.
		assertEquals("0003.142", new FORMATFLOATING().exec(tuple("%08.3f", 3.14159)));
	}

	@Test
	public void joinFlattensFieldsTuplesAndBags() throws Exception {
		// The bag's two tuples contribute d, then e and f, after the nested tuple's b and c, so
		// all nesting flattens in field order.
		DataBag bag = BagFactory.getInstance().newDefaultBag(
				Arrays.asList(tuple("d"), tuple("e", "f")));
		assertEquals("a-b-c-d-e-f", new JOIN().exec(tuple("-", "a", tuple("b", "c"), bag)));
	}

	@Test
	public void lengthCountsTextFormOfAnyField() throws Exception {
		assertEquals(Integer.valueOf(3), new LENGTH().exec(tuple(123)));
	}

	@Test
	public void lengthOfChararrayCountsNullAsZero() throws Exception {
		// The precomposed é counts once, giving 5, and a null field gives 0 rather than the null
		// other UDFs return.
		assertEquals(Integer.valueOf(5), new Length().exec(tuple("h\u00e9llo")));
		assertEquals(Integer.valueOf(0), new Length().exec(tuple((Object) null)));
	}

	@Test
	public void parseintParsesText() throws Exception {
		assertEquals(Integer.valueOf(42), new PARSEINT().exec(tuple("42")));
	}

	@Test
	public void parselongParsesText() throws Exception {
		// 9000000000 exceeds Integer.MAX_VALUE, so this only passes if the text is parsed as a
		// long.
		assertEquals(Long.valueOf(9000000000L), new PARSELONG().exec(tuple("9000000000")));
	}

	@Test
	public void substringTakesBeginAndEnd() throws Exception {
		// Begin is inclusive and end exclusive: indices 1 and 3 of "hello" give "el".
		assertEquals("el", new SUBSTRING().exec(tuple("hello", 1, 3)));
	}

	@Test
	public void tolowercaseLowersText() throws Exception {
		assertEquals("mixed 1", new TOLOWERCASE().exec(tuple("MiXeD 1")));
	}

	@Test
	public void trimStripsBothEnds() throws Exception {
		assertEquals("a b", new TRIM().exec(tuple("  a b \t")));
	}

	@Test
	public void typesListsClassOfEveryField() throws Exception {
		// The expected text is "Arity=" with the field count, then each field's bracketed index
		// and its Class's toString; a null field prints "null" instead of a class.
		assertEquals("Arity=2, [0]class java.lang.String, [1]class java.lang.Integer",
				new TYPES().exec(tuple("a", 1)));
		assertEquals("Arity=1, [0]null", new TYPES().exec(tuple((Object) null)));
	}

	@Test
	public void fieldsThatDoNotConvertGiveNull() throws Exception {
		// "3.5" is not an integer, begin 9 lies past the end of "hello", the format has two %s for
		// one argument, and the Integer 3 is given to %f; each case gives null.
		assertNull(new PARSEINT().exec(tuple("3.5")));
		assertNull(new SUBSTRING().exec(tuple("hello", 9)));
		assertNull(new FORMAT().exec(tuple("%s %s", "a")));
		assertNull(new FORMATFLOATING().exec(tuple("%.2f", 3)));
	}
}
