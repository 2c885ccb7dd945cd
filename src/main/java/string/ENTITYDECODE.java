/*
 * Pig eval function that replaces HTML entity references in a string with the characters they
 * stand for. A shared table maps entity names to characters, and a regular expression finds each
 * named or decimal reference. exec rebuilds the string from those matches through
 * Matcher.appendReplacement and appendTail. Unknown names and invalid codes are kept as written,
 * and the result is declared as a chararray.
 */
package string;

import java.io.IOException;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.pig.EvalFunc;
import org.apache.pig.data.DataType;
import org.apache.pig.data.Tuple;
import org.apache.pig.impl.logicalLayer.schema.Schema;

/**
 * Decodes a string containing any HTML entities such as &quot; to the actual
 * character it represents. Escape sequences are allowed, so that, for example,
 * &amp;quot; is decoded as &quot; rather than as a quotation mark.
 */
public class ENTITYDECODE extends EvalFunc<String> {
	/**
	 * Maps an entity name, without the '&' and ';', to its replacement text. Lookups are
	 * case-sensitive, so "Auml" and "auml" are separate keys. The map is static but filled by the
	 * instance initializer below, so every new instance puts the same entries in again.
	 */
	private static HashMap<String, String> entityMap = new HashMap<String, String>();

	{
		// Values go straight into appendReplacement, where '$' and '\' have special meaning, so
		// the entries are kept free of those two characters.
		entityMap.put("lt", "<");
		entityMap.put("gt", ">");
		entityMap.put("amp", "&");
		entityMap.put("quot", "\"");
		entityMap.put("nbsp", "\u00A0");
		entityMap.put("iexcl", "\u00A1");
		entityMap.put("cent", "\u00A2");
		entityMap.put("pound", "\u00A3");
		entityMap.put("curren", "\u00A4");
		entityMap.put("yen", "\u00A5");
		entityMap.put("brvbar", "\u00A6");
		entityMap.put("sect", "\u00A7");
		entityMap.put("uml", "\u00A8");
		entityMap.put("copy", "\u00A9");
		entityMap.put("ordf", "\u00AA");
		entityMap.put("laquo", "\u00AB");
		entityMap.put("not", "\u00AC");
		entityMap.put("shy", "\u00AD");
		entityMap.put("reg", "\u00AE");
		entityMap.put("macr", "\u00AF");
		entityMap.put("deg", "\u00B0");
		entityMap.put("plusmn", "\u00B1");
		entityMap.put("sup2", "\u00B2");
		entityMap.put("sup3", "\u00B3");
		entityMap.put("acute", "\u00B4");
		entityMap.put("micro", "\u00B5");
		entityMap.put("para", "\u00B6");
		entityMap.put("middot", "\u00B7");
		entityMap.put("cedil", "\u00B8");
		entityMap.put("sup1", "\u00B9");
		entityMap.put("ordm", "\u00BA");
		entityMap.put("raquo", "\u00BB");
		entityMap.put("frac14", "\u00BC");
		entityMap.put("frac12", "\u00BD");
		entityMap.put("frac34", "\u00BE");
		entityMap.put("iquest", "\u00BF");
		entityMap.put("Agrave", "\u00C0");
		entityMap.put("Aacute", "\u00C1");
		entityMap.put("Acirc", "\u00C2");
		entityMap.put("Atilde", "\u00C3");
		entityMap.put("Auml", "\u00C4");
		entityMap.put("Aring", "\u00C5");
		entityMap.put("AElig", "\u00C6");
		entityMap.put("Ccedil", "\u00C7");
		entityMap.put("Egrave", "\u00C8");
		entityMap.put("Eacute", "\u00C9");
		entityMap.put("Ecirc", "\u00CA");
		entityMap.put("Euml", "\u00CB");
		entityMap.put("Igrave", "\u00CC");
		entityMap.put("Iacute", "\u00CD");
		entityMap.put("Icirc", "\u00CE");
		entityMap.put("Iuml", "\u00CF");
		entityMap.put("ETH", "\u00D0");
		entityMap.put("Ntilde", "\u00D1");
		entityMap.put("Ograve", "\u00D2");
		entityMap.put("Oacute", "\u00D3");
		entityMap.put("Ocirc", "\u00D4");
		entityMap.put("Otilde", "\u00D5");
		entityMap.put("Ouml", "\u00D6");
		entityMap.put("times", "\u00D7");
		entityMap.put("Oslash", "\u00D8");
		entityMap.put("Ugrave", "\u00D9");
		entityMap.put("Uacute", "\u00DA");
		entityMap.put("Ucirc", "\u00DB");
		entityMap.put("Uuml", "\u00DC");
		entityMap.put("Yacute", "\u00DD");
		entityMap.put("THORN", "\u00DE");
		entityMap.put("agrave", "\u00E0");
		entityMap.put("aacute", "\u00E1");
		entityMap.put("acirc", "\u00E2");
		entityMap.put("atilde", "\u00E3");
		entityMap.put("auml", "\u00E4");
		entityMap.put("aring", "\u00E5");
		entityMap.put("aelig", "\u00E6");
		entityMap.put("ccedil", "\u00E7");
		entityMap.put("egrave", "\u00E8");
		entityMap.put("eacute", "\u00E9");
		entityMap.put("ecirc", "\u00EA");
		entityMap.put("euml", "\u00EB");
		entityMap.put("igrave", "\u00EC");
		entityMap.put("iacute", "\u00ED");
		entityMap.put("icirc", "\u00EE");
		entityMap.put("iuml", "\u00EF");
		entityMap.put("eth", "\u00F0");
		entityMap.put("ntilde", "\u00F1");
		entityMap.put("ograve", "\u00F2");
		entityMap.put("oacute", "\u00F3");
		entityMap.put("ocirc", "\u00F4");
		entityMap.put("otilde", "\u00F5");
		entityMap.put("ouml", "\u00F6");
		entityMap.put("divide", "\u00F7");
		entityMap.put("oslash", "\u00F8");
		entityMap.put("ugrave", "\u00F9");
		entityMap.put("uacute", "\u00FA");
		entityMap.put("ucirc", "\u00FB");
		entityMap.put("uuml", "\u00FC");
		entityMap.put("yacute", "\u00FD");
		entityMap.put("thorn", "\u00FE");
		entityMap.put("yuml", "\u00FF");
		entityMap.put("OElig", "\u0152");
		entityMap.put("oelig", "\u0153");
		entityMap.put("Scaron", "\u0160");
		entityMap.put("scaron", "\u0161");
		entityMap.put("Yuml", "\u0178");
		entityMap.put("circ", "\u02C6");
		entityMap.put("tilde", "\u02DC");
		entityMap.put("ensp", "\u2002");
		entityMap.put("emsp", "\u2003");
		entityMap.put("thinsp", "\u2009");
		entityMap.put("zwnj", "\u200C");
		entityMap.put("zwj", "\u200D");
		entityMap.put("lrm", "\u200E");
		entityMap.put("rlm", "\u200F");
		entityMap.put("ndash", "\u2013");
		entityMap.put("mdash", "\u2014");
		entityMap.put("lsquo", "\u2018");
		entityMap.put("rsquo", "\u2019");
		entityMap.put("sbquo", "\u201A");
		entityMap.put("ldquo", "\u201C");
		entityMap.put("rdquo", "\u201D");
		entityMap.put("bdquo", "\u201E");
		entityMap.put("dagger", "\u2020");
		entityMap.put("Dagger", "\u2021");
		entityMap.put("permil", "\u2030");
		entityMap.put("lsaquo", "\u2039");
		entityMap.put("rsaquo", "\u203A");
		entityMap.put("euro", "\u20AC");
	}

	/**
	 * Group 3 holds a named entity (a letter, then letters or digits) and group 4 a decimal
	 * character code. Hex forms such as "&#x41;" do not match and are left as they are.
	 */
	private Pattern entityPattern = Pattern
			.compile("(&(([A-Za-z][A-Za-z0-9]*)|#([0-9]+));)");

	@Override
	public String exec(Tuple input) throws IOException {
		if (input == null || input.size() == 0) {
			return null;
		}
		String str;
		// A field that is not a chararray fails the cast; the error is printed and null is
		// returned instead of being thrown.
		try {
			// Get the input string
			str = (String) input.get(0);
		} catch (Exception e) {
			System.out.println("Can't convert field to a string; error = "
					+ e.getMessage());
			return null;
		}
		// A null field yields null, not an empty string.
		if (str == null) {
			return null;
		}

		StringBuffer sb = new StringBuffer();
		Matcher m = entityPattern.matcher(str);
		// Each match is replaced once and the output is never scanned again, so "&amp;lt;" becomes
		// "&lt;" and not "<". Text between matches is copied by appendReplacement.
		while (m.find()) {
			// For "&eacute;", group 3 is "eacute" and the map gives 'é'. An unknown name such as
			// "&foo;" is written back as group 0. Group 0 can be used as replacement text as it
			// stands, because the pattern admits no '$' or '\'.
			if (m.group(3) != null) {
				String decodedEntity = entityMap.get(m.group(3));
				if (decodedEntity != null) {
					m.appendReplacement(sb, decodedEntity);
				} else {
					m.appendReplacement(sb, m.group(0));
				}
			} else if (m.group(4) != null) {
				// For example, "&#233;" gives code 233, which is 'é'. Codes from 65536 up produce
				// a surrogate pair of two chars. Codes past U+10FFFF, or too long for an int, are
				// written back unchanged.
				int code;
				String decodedEntity;
				try {
					// NumberFormatException from parseInt is a subclass of
					// IllegalArgumentException, so this one catch handles both oversized numbers
					// and code points that toChars rejects.
					code = Integer.parseInt(m.group(4));
					decodedEntity = new String(Character.toChars(code));
				} catch (IllegalArgumentException e) {
					m.appendReplacement(sb, m.group(0));
					// Goes on to the next match, so the escaping and the append below are skipped
					// and the unchanged text is written only once.
					continue;
				}
				// '$' and '\' are special in replacement strings
				if (code == '$')
					decodedEntity = "\\$";
				else if (code == '\\')
					decodedEntity = "\\\\";
				// For example, "&#36;" gives code 36, which is '$'; it is turned into "\$" above
				// and comes out as a literal '$'.
				m.appendReplacement(sb, decodedEntity);
			} else {
				m.appendReplacement(sb, m.group(0));
			}
		}
		// Copies the text after the last match; for input with no entities, this copies the whole
		// string.
		m.appendTail(sb);
		return sb.toString();
	}

	@Override
	public Schema outputSchema(Schema input) {
		// The output field name comes from getSchemaName, built from "entitydecode" and the input
		// schema.
		return new Schema(new Schema.FieldSchema(getSchemaName("entitydecode",
				input), DataType.CHARARRAY));
	}
}
