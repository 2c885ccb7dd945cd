/*
 * Checks the text UDFs by building an input tuple, calling exec on a new instance and comparing
 * the result. Some UDFs take constructor arguments, such as a regex, a normalization form or
 * option strings, which stay fixed for that instance while exec receives only the text. The base64
 * helper prepares input for base64decode and html2text, which both read their field as Base64.
 */
package string;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static string.Tuples.tuple;

import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.PatternSyntaxException;

import org.apache.pig.data.BagFactory;
import org.junit.Test;

/**
 * The UDFs that rewrite, decode, parse and extract text.
 */
public class TextUdfsTest {

	/**
	 * Uses the standard Base64 alphabet over the UTF-8 bytes, which is the form base64decode and
	 * html2text are fed.
	 */
	private static String base64(String text) throws Exception {
		return Base64.getEncoder().encodeToString(text.getBytes("UTF-8"));
	}

	@Test
	public void entitydecodeDecodesNamedAndNumericEntities() throws Exception {
		// Named entities and the decimal form &#233; both decode to é.
		assertEquals("Caf\u00e9 <b> \u00e9", new ENTITYDECODE().exec(tuple("Caf&eacute; &lt;b&gt; &#233;")));
	}

	@Test
	public void entitydecodeEscapesDollarKeepsUnknownAndDecodesOnce() throws Exception {
		// &#36; becomes a literal dollar sign, the unknown name stays as written, and &amp;quot;
		// loses only its &amp;, leaving &quot;, so decoding makes one pass.
		assertEquals("$5 &unknown; &quot;",
				new ENTITYDECODE().exec(tuple("&#36;5 &unknown; &amp;quot;")));
	}

	@Test
	public void entitydecodeKeepsCodesPastUnicodeUnchanged() throws Exception {
		// 1114112 is one past the highest code point 0x10FFFF, and 99999999999 does not fit an
		// int; both stay as written.
		assertEquals("&#1114112; &#99999999999;",
				new ENTITYDECODE().exec(tuple("&#1114112; &#99999999999;")));
	}

	@Test
	public void nullTextFieldsGiveNull() throws Exception {
		assertNull(new ENTITYDECODE().exec(tuple((Object) null)));
		assertNull(new RegexMatcher("(a)").exec(tuple((Object) null)));
		// One null field is enough for a null result.
		assertNull(new WORDSINCOMMON().exec(tuple("a b", null)));
		assertNull(new base64decode().exec(tuple((Object) null)));
		assertNull(new html2text().exec(tuple((Object) null)));
	}

	@Test
	public void messagedigestGivesUrlSafeBase64OfMd5() throws Exception {
		// The expectation is computed independently: MD5 of the default-charset bytes, then
		// URL-safe Base64, which uses - and _ in place of + and /.
		String expected = Base64.getUrlEncoder().encodeToString(
				MessageDigest.getInstance("MD5").digest("hello?".getBytes()));
		assertEquals(expected, new MESSAGEDIGEST_BASE64().exec(tuple("hello?")));
	}

	@Test
	public void normalizequeryDefaultsLowercaseAndCollapseWhitespace() throws Exception {
		// With no options, the text is trimmed, lowercased and the inner tab becomes one space.
		assertEquals("hello, world", new NORMALIZEQUERY().exec(tuple("  Hello,\tWorld  ")));
	}

	@Test
	public void normalizequeryAppliesOptions() throws Exception {
		NORMALIZEQUERY nq = new NORMALIZEQUERY(new String[] {"uppercase=yes",
				"hack_simple_punctuation_to_whitespace=yes"});
		// The punctuation option turns the apostrophe, comma and question mark into spaces, and
		// the result is trimmed with runs collapsed, giving "FOX S DEN OK".
		assertEquals("FOX S DEN OK", nq.exec(tuple("Fox's den, ok?")));
	}

	@Test
	public void normalizequeryFixesDoubleQuotePossessive() throws Exception {
		// A double quote between a word and s becomes an apostrophe, and the default lowercasing
		// still applies.
		assertEquals("bob's car", new NORMALIZEQUERY(new String[] {"hack_fix_possessives=yes"})
				.exec(tuple("Bob\"s car")));
	}

	@Test
	public void replaceallInsertsGroup() throws Exception {
		// $1 refers to the first group, and every run of digits is wrapped.
		assertEquals("a<1>b<22>", new REPLACEALL().exec(tuple("a1b22", "(\\d+)", "<$1>")));
	}

	@Test(expected = PatternSyntaxException.class)
	public void replaceallWithBadPatternThrows() throws Exception {
		// A malformed pattern makes exec throw rather than return null.
		new REPLACEALL().exec(tuple("abc", "(", "x"));
	}

	@Test
	public void regexmatcherGivesGroupsOfFirstMatch() throws Exception {
		// Only the first match counts, so amy@other is ignored; its groups become the tuple's
		// fields in order, without the whole match.
		assertEquals(tuple("bob", "example"),
				new RegexMatcher("(\\w+)@(\\w+)").exec(tuple("mail bob@example now, amy@other")));
	}

	@Test
	public void unicodenormalizeNamedFormAndDefault() throws Exception {
		assertEquals("e\u0301", new UnicodeNormalize("NFD").exec(tuple("\u00e9")));
		// The default form maps the fi ligature to "fi" and the circled one to "1", compatibility
		// mappings that plain NFC would leave alone.
		assertEquals("fi1", new UnicodeNormalize().exec(tuple("\ufb01\u2460")));
	}

	@Test
	public void urlencodeEncodesUtf8() throws Exception {
		// Space becomes +, & becomes %26 and é becomes its two UTF-8 bytes C3 A9.
		assertEquals("a+b%26c%C3%A9", new URLENCODE().exec(tuple("a b&c\u00e9")));
	}

	@Test
	public void urldecodeDecodesUtf8() throws Exception {
		assertEquals("a b&c\u00e9", new URLDECODE().exec(tuple("a+b%26c%C3%A9")));
	}

	@Test
	public void urlparseSplitsEveryPart() throws Exception {
		String url = "http://u@h.com:8080/p;x=1?q=2&r=3#f";
		Map<String, Object> expected = new HashMap<String, Object>();
		expected.put("url", url);
		expected.put("scheme", "http");
		expected.put("authority", "u@h.com:8080");
		expected.put("userinfo", "u");
		expected.put("host", "h.com");
		// The port is kept as the String "8080", not a number.
		expected.put("port", "8080");
		// The path stops at the semicolon; the text after it goes to params and is also split into
		// paramsFields.
		expected.put("path", "/p");
		expected.put("params", "x=1");
		expected.put("paramsFields", new HashMap<String, Object>(Map.of("x", "1")));
		expected.put("query", "q=2&r=3");
		expected.put("queryFields", new HashMap<String, Object>(Map.of("q", "2", "r", "3")));
		expected.put("fragment", "f");
		assertEquals(expected, new URLPARSE().exec(tuple(url)));
	}

	@Test
	public void wordcountCountsRunsOfLettersAndDigits() throws Exception {
		// The apostrophe splits "can't" into can and t, so with stop there are 3 words.
		assertEquals(Integer.valueOf(3), new WORDCOUNT().exec(tuple("can't stop!")));
	}

	@Test
	public void wordsincommonKeepsOrderAndRepeatsOfSecond() throws Exception {
		// Words of the second text found in the first, kept in the second text's order with
		// repeats, each as a one-field tuple; "by" and "town," are dropped.
		assertEquals(BagFactory.getInstance().newDefaultBag(Arrays.asList(tuple("I"), tuple("ran"),
				tuple("the"), tuple("I"))),
				new WORDSINCOMMON().exec(tuple("I ran to the ghetto", "I ran by the town, I")));
	}

	@Test
	public void xmlrecordgrabberGivesFirstElementWithTag() throws Exception {
		// Only the first b element is returned, with its attributes, and the empty c is skipped.
		assertEquals("<b x=\"1\">t</b>",
				new XMLRecordGrabber().exec(tuple("<a><c/><b x=\"1\">t</b><b>u</b></a>", "b")));
	}

	@Test
	public void xmlrecordgrabberWithoutTagOrMissingTagGivesNull() throws Exception {
		// A missing tag field and a tag that never occurs both give null.
		assertNull(new XMLRecordGrabber().exec(tuple("<a><b/></a>")));
		assertNull(new XMLRecordGrabber().exec(tuple("<a><b/></a>", "z")));
	}

	@Test
	public void base64decodeDecodesText() throws Exception {
		assertEquals("plain text", new base64decode().exec(tuple(base64("plain text"))));
	}

	@Test
	public void html2textRendersDecodedPage() throws Exception {
		// The h1 ends in a blank line with \r\n endings, the inline b merges into its sentence,
		// and trim drops trailing whitespace.
		assertEquals("Title\r\n\r\nSome bold text.",
				new html2text().exec(tuple(base64("<h1>Title</h1><p>Some <b>bold</b> text.</p>"))).trim());
	}
}
