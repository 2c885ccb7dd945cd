package string;

import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.pig.EvalFunc;
import org.apache.pig.data.DataByteArray;
import org.apache.pig.data.DataType;
import org.apache.pig.data.Tuple;
import org.apache.pig.impl.logicalLayer.schema.Schema;

/**
 * Normalize a query string using lowercase, no punctuation, etc. This ensures that more
 * "similar" queries map onto the same element.
 */

public class NORMALIZEQUERY extends EvalFunc<String> {
    private Boolean uppercase = false; // trivial
    private Boolean lowercase = true; // trivial
    private Boolean normalize_whitespace = true; // eliminates non-printant characters
    private Boolean trim_whitespace = true; // trivial
    private Boolean remove_redundant_whitespace = true; // trivial
    private Boolean hack_keep_possessives = false; // map "'s" onto a different symbol.
                                                   // To remove possessives use
    // hack_simple_punctuation_to_whitespace = true
    private Boolean hack_keep_double_quotes = false; // map '"' onto a different symbol
    private Boolean hack_fix_domain = false; // try to guess domains
    private Boolean hack_fix_possessives = false; // treat a double quote before "s" as a possessive
    private Boolean hack_simple_punctuation_to_whitespace = false; // convert the
                                                                   // following punctuation to
                                                                   // whitespace: ? , ; " - + & '
    private Boolean hack_remove_people_directives = false; // remove city:, state:, first:, last:
    private Boolean hack_some_periods_to_whitespace = false; // Yet more period hacks (for names)

    public NORMALIZEQUERY() {
    }

    public NORMALIZEQUERY(String[] options) {
        // Some crazy regexps needed to be case insensitive and intelligent about boolean names
        Pattern optpattern = Pattern.compile("([A-Za-z0-9_]+) *= *([A-Za-z0-9_]+)");
        for (int i = 0; i < options.length; ++i) {
            Matcher m = optpattern.matcher(options[i]);
            while (m.find()) {
                String name = m.group(1);
                String value = m.group(2);
                Boolean bvalue = toBoolean(value);
                name = name.toLowerCase();
                if (name.equals("uppercase")) {
                    uppercase = bvalue;
                } else if (name.equals("lowercase")) {
                    lowercase = bvalue;
                } else if (name.equals("normalize_whitespace")) {
                    normalize_whitespace = bvalue;
                } else if (name.equals("trim_whitespace")) {
                    trim_whitespace = bvalue;
                } else if (name.equals("remove_redundant_whitespace")) {
                    remove_redundant_whitespace = bvalue;
                } else if (name.equals("hack_keep_possessives")) {
                    hack_keep_possessives = bvalue;
                } else if (name.equals("hack_keep_double_quotes")) {
                    hack_keep_double_quotes = bvalue;
                } else if (name.equals("hack_fix_domain")) {
                    hack_fix_domain = bvalue;
                } else if (name.equals("hack_fix_possessives")) {
                    hack_fix_possessives = bvalue;
                } else if (name.equals("hack_simple_punctuation_to_whitespace")) {
                    hack_simple_punctuation_to_whitespace = bvalue;
                } else if (name.equals("hack_some_periods_to_whitespace")) {
                    hack_some_periods_to_whitespace = bvalue;
                } else if (name.equals("hack_remove_people_directives")) {
                    hack_remove_people_directives = bvalue;
                } else {
                    System.out.println("NORMALIZEQUERY: unknown option: \"" + name + "\"");
                }
            }
        }
    }

    // Boolean interpretation of options string that's case independent
    private static Boolean toBoolean(String value) {
        if (value == null) {
            return false;
        }
        String v = value.toLowerCase();
        if (v.equals("true") || v.equals("1") || v.equals("yes") || v.equals("on") || v.equals("y")) {
            return true;
        } else if (v.equals("false") || v.equals("0") || v.equals("no") || v.equals("off")
                   || v.equals("n")) {
            return false;
        } else if (v.equals("")) {
            return false;
        }
        return true;
    }

    public String exec(Tuple input) throws IOException {
        if (input == null || input.size() == 0) {
            return null;
        }
        try {
            Object arg1 = input.get(0);
            if (arg1 == null) {
                return null;
            }
            byte arg1type = DataType.findType(arg1);
            String str = null;
            switch (arg1type) {
                case DataType.BOOLEAN:
                    str = ((Boolean) arg1).booleanValue() ? new String("1") : new String("0");
                    break;
                case DataType.INTEGER:
                    str = ((Integer) arg1).toString();
                    break;
                case DataType.LONG:
                    str = ((Long) arg1).toString();
                    break;
                case DataType.FLOAT:
                    str = ((Float) arg1).toString();
                    break;
                case DataType.DOUBLE:
                    str = ((Double) arg1).toString();
                    break;
                case DataType.BYTEARRAY:
                    str = ((DataByteArray) arg1).toString();
                    break;
                case DataType.CHARARRAY:
                    str = (String) arg1;
                    break;
                case DataType.BAG:
                case DataType.TUPLE:
                case DataType.MAP:
                default:
                    str = null;
                    break;
            }
            if (str == null) {
                return null;
            }
            if (lowercase) {
                str = str.toLowerCase();
            }
            if (normalize_whitespace) {
                str = str.replaceAll("[\\u0000-\\u0020]", " ");
            }
            if (hack_keep_possessives) {
                str = str.replaceAll("'s", "<POSSESSIVE>");
            }
            if (hack_keep_double_quotes) {
                str = str.replaceAll("\"", "<DOUBLEQUOTE>");
            }
            if (hack_fix_domain) {
                str = str.replaceFirst("\\bww+ *[.,;] *", "www.");
                str = str.replaceFirst(" *[.,;] *[com]{3}", ".com");
            }
            if (hack_fix_possessives) {
                // Like "'s" itself, this is kept through the punctuation hack only with
                // hack_keep_possessives.
                str = str.replaceAll("\\b\"s", hack_keep_possessives ? "<POSSESSIVE>" : "'s");
            }
            if (hack_remove_people_directives) {
                str = str.replaceAll("first:", " ");
                str = str.replaceAll("last:", " ");
                str = str.replaceAll("city:", " ");
                str = str.replaceAll("state:", " ");
            }
            if (hack_simple_punctuation_to_whitespace) {
                str = str.replaceAll("[\"',;&?+-]", " ");
            }
            if (hack_some_periods_to_whitespace) {
                str = str.replaceAll(" +\\.+", " "); // space period ->space
                str = str.replaceAll("\\.+ +", " "); // period space -> space
                str = str.replaceAll("\\.+$", " "); // trailing period
                str = str.replaceAll("^\\.+", " "); // leading period
            }
            if (hack_keep_double_quotes) {
                str = str.replaceAll("<DOUBLEQUOTE>", "\"");
            }
            if (hack_keep_possessives) {
                str = str.replaceAll("<POSSESSIVE>", "'s");
            }
            if (remove_redundant_whitespace) {
                str = str.replaceAll(" +", " ");
            }
            if (trim_whitespace) {
                str = str.trim();
            }
            if (uppercase) {
                str = str.toUpperCase();
            }
            return str;
        } catch (Exception e) {
            System.out.println("Can't convert field to a string; error = " + e.getMessage());
            throw (IOException) e;
        }
    }

    public Schema outputSchema(Schema input) {
        return new Schema(new Schema.FieldSchema(getSchemaName("normalizequery", input),
                                          DataType.CHARARRAY));
    }
}
