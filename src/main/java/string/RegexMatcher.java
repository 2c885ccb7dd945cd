package string;

import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.pig.EvalFunc;
import org.apache.pig.data.DataType;
import org.apache.pig.data.DefaultTupleFactory;
import org.apache.pig.data.Tuple;
import org.apache.pig.impl.logicalLayer.schema.Schema;

// Extract substrings using a regular expression.
//
// Assumes a pattern/regular expression, compiles it once (at the beginning), and caches it.
// Then, on the dataset, apply the regexp (using the java.util.regex.Matcher
// class) and return a Tuple containing all matched groups.

public class RegexMatcher extends EvalFunc<Tuple> {

    /**
     * Compiled once in the constructor and reused for every row.
     */
    private Pattern pattern;

    public RegexMatcher(String patternString) {
        pattern = Pattern.compile(patternString);
    }

    public Tuple exec(Tuple in) throws IOException {
        if (in == null || in.size() == 0) return null;

        String input;
        try {
            // The field must already be a chararray; any other type fails the cast and the row
            // yields null, as does a null field.
            input = (String)in.get(0);
        } catch (Exception e) {
            System.out.println("Can't convert field to a string; error = "+e.getMessage());
            return null;
        }
        if (input == null) return null;

        Tuple output = DefaultTupleFactory.getInstance().newTuple();

        Matcher matcher = pattern.matcher(input);
        // Only the first match is used. With no match the result is an empty tuple, not null.
        if (matcher.find()) {
            // Groups are numbered from 1, so the whole match (group 0) is left out. A group that
            // took no part appends null.
            for (int i = 1; i <= matcher.groupCount(); i++) {
                output.append(matcher.group(i));
            }
        }

        return output;
    }

    public Schema outputSchema(Schema input) {
        return new Schema(new Schema.FieldSchema(getSchemaName("regexmatcher", input), DataType.TUPLE));
    }

    // For debugging, do something like
    // pig -x local -e "c = load '/etc/group';\
    //             d = foreach c generate string.RegexMatcher('([a-z]+):') as result;\
    //             describe d; dump d"

    public static void main(String[] args) throws IOException {
        // Test "hard-coded" case
        Tuple in = DefaultTupleFactory.getInstance().newTuple();
        in.append("preXYZpost");
        // Lazy group: "preXYZpost" yields the tuple (XYZ).
        RegexMatcher regexMatcher = new RegexMatcher("pre(.*?)post");
        Tuple out = regexMatcher.exec(in);
        System.out.println(out);
    }
}
