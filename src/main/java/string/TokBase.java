/*
 * A shared base for the tokenizing UDFs. The constructors fix the token count and the separator
 * character. The static split methods cut the first field of a tuple at that separator, and a
 * second field, when present, can override it. tuple_schema describes a result tuple of m_ntoks
 * chararray fields.
 */
package string;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.pig.EvalFunc;
import org.apache.pig.data.BagFactory;
import org.apache.pig.data.DataType;
import org.apache.pig.data.DefaultBagFactory;
import org.apache.pig.data.DefaultTupleFactory;
import org.apache.pig.data.Tuple;
import org.apache.pig.data.TupleFactory;
import org.apache.pig.impl.logicalLayer.schema.Schema;

// This is simply a place from which to hang utility functions. It
// doesn't do much because it does not implement any specific exec().
public abstract class TokBase<T> extends EvalFunc<T>
{
    /**
     * The tuple and bag factories are shared by all instances and used to build results.
     */
    public static final TupleFactory g_tf = DefaultTupleFactory.getInstance();
    public static final BagFactory   g_bf = DefaultBagFactory.getInstance();

    /**
     * Tab is the separator used whenever none is given or the given one is null or empty.
     */
    protected static final char g_def_sep = '\t';
    /**
     * The token count; zero or less means no fixed count, so tuple_schema declares a tuple with no
     * field list.
     */
    protected final int         m_ntoks;
    protected final char        m_sep;

    protected TokBase(int ntoks, char sep) {
        m_ntoks = ntoks;
        m_sep = sep;
    }

    public TokBase(int ntoks) {
        this(ntoks, g_def_sep);
    }

    /**
     * String constructors let Pig pass arguments as text; a non-numeric count throws
     * NumberFormatException.
     */
    public TokBase(String ntoks) {
        this(Integer.parseInt(ntoks));
    }

    /**
     * The separator goes through str2char, so it may be a single character such as "," or an
     * escape such as "\x2c".
     */
    public TokBase(String ntoks, String sep) {
        this(Integer.parseInt(ntoks), str2char(sep));
    }

    public Schema.FieldSchema tuple_schema(Schema input) throws IOException
    {
        if (0 >= m_ntoks) {
            // With no fixed count, the field is named from the class name through getSchemaName.
            final String name = getSchemaName(getClass().getName(), input);
            return new Schema.FieldSchema(name, DataType.TUPLE);
        } else {
            Schema tpl = new Schema();
            // Field names take the first input field's alias, or "token" if it has none: alias
            // "line" with m_ntoks 3 gives line_0, line_1 and line_2.
            final String alias = (null == input.getField(0).alias)
                ? "token" : input.getField(0).alias;
            final StringBuilder sb = new StringBuilder(alias);
            sb.append('_');
            // sblen marks the end of the "alias_" prefix, so each pass cuts the builder back to it
            // before adding the index.
            final int sblen = sb.length();
            for (int i = 0;; ++i) {
                if (i == m_ntoks) break;
                sb.setLength(sblen);
                sb.append(i);
                tpl.add(new Schema.FieldSchema(sb.toString(), DataType.CHARARRAY));
            }
            return new Schema.FieldSchema(null, tpl, DataType.TUPLE);
        }
    }

    public static List<String> split(Tuple input) throws IOException {
        return split(input, g_def_sep, 0);
    }

    public static List<String> split(Tuple input, char sep, int limit) throws IOException {
        // A null or null-flagged tuple, an empty tuple and a null first field all give null, not
        // an empty list.
        if (null == input || input.isNull()) return null;
        final int nargs = input.size();
        if (0 == nargs) return null;
        // The first field must already be a String; any other type throws ClassCastException to
        // the caller.
        final String str = (String) input.get(0);
        if (null == str) return null;
        if (1 != nargs) {
            // A second field replaces the separator, with sep kept as the fallback when that field
            // is null or empty; fields after the second are not read.
            sep = str2char((String) input.get(1), sep);
        }
        final ArrayList<String> toks = new ArrayList<String>();
        split(toks, str, sep, limit);
        return toks;
    }

    public static void split(List<String> list, String str, char sep) {
        split(list, str, sep, 0);
    }

    public static void main(String[] args) {
        List<String> tokens = new ArrayList<String>();
        // The tokens are discarded, and the printed substring is empty.
        split(tokens, "2.", '.', 2);
        System.out.println("1".substring(1));
    }


    /**
     * Example for "a\tb\tc\td": limit 2 gives [a, b] and drops the rest, and limit 0 gives four
     * tokens. Limit 1 gives [a], or the whole string when no separator is found. Empty input gives
     * [""].
     */
    public static void split(List<String> list, String str, char sep, int limit) {
        // limit > 0: at most limit separators are consumed
        // limit <= 0: split at every separator
        int lim = (0 >= limit) ? Integer.MAX_VALUE : limit;

        // off is the start of the token being scanned, and it moves one past each separator found.
        int off = 0;
        for (;;) {
            if (1 > lim) {
                break;
            }
            if (0 < lim) {
                --lim;
            }
            final int end = str.indexOf(sep, off);
            if (-1 == end) {
                break;
            }
            // Adjacent separators yield empty tokens: "a\t\tb" gives [a, "", b], and "a\t" gives
            // [a, ""].
            list.add(str.substring(off, end));
            off = end + 1;
        }
        // The unsplit tail is kept only while fewer than limit tokens were taken.
        if (limit <= 0 || list.size() < limit) {
            list.add(str.substring(off));
        }
    }
    
    /**
     * Falls back to tab for a null or empty string.
     */
    public static char str2char(String str) {
        return str2char(str, g_def_sep);
    }

    public static char str2char(String str, char ch) {
        // A null or empty string returns the fallback, and a single character returns itself.
        if (null != str) {
            final int len = str.length();
            if (0 != len) {
                ch = str.charAt(0);
                if (1 != len) {
                    if ('\\' != ch) {
                        // Any string longer than one character must begin with a backslash.
                        throw new RuntimeException("Multi-character string: " + str);
                    }
                    // A single character after the backslash is read as a decimal code
                    int off = 1;
                    int base = 10;
                    if (2 != len) {
                        switch (str.charAt(1)) {
                          // A zero after the backslash reads the rest as octal: "\011" gives
                          // character 9, a tab.
                          case '0':   // octal
                            off += 1;
                            base = 8;
                            break;
                          // A second backslash returns a backslash at once, and any characters
                          // after it are not read.
                          case '\\':
                            ch = '\\';
                            return ch;
                          case 't':
                            ch = '\t';
                            return ch;
                          case 'u':
                          case 'x':
                            off += 1;
                            base = 16;
                            break;
                          default:
                            // Any other second character in a string of three or more characters
                            // is rejected.
                            throw new RuntimeException("Unknown character escape: " + str);
                        }
                    }
                    // The parsed number is cast to char; digits that do not parse in the chosen
                    // base throw NumberFormatException.
                    ch = (char) Integer.parseInt(str.substring(off), base);
                }
            }
        }
        return ch;
    }
}
