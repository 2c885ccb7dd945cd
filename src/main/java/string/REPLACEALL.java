/*
 * A Pig UDF that applies a regular expression from the second field to the text in the first field
 * and replaces every match with the text in the third field.
 */
package string;

import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.pig.EvalFunc;
import org.apache.pig.data.DataType;
import org.apache.pig.data.Tuple;
import org.apache.pig.impl.logicalLayer.schema.Schema;

public class REPLACEALL extends EvalFunc<String> {

    public String exec(Tuple input) throws IOException {
        if (input == null || input.size() < 3) return null;
        String str, pattern, replacement;
        try {
            str = DataType.toString(input.get(0));
            // An empty or null subject returns null, not "", before the pattern and replacement
            // are read. A null pattern or replacement returns null as well.
            if (str == null || str.length() == 0) { return null; }
            pattern = DataType.toString(input.get(1));
            replacement = DataType.toString(input.get(2));
            if (pattern == null || replacement == null) { return null; }
        } catch (Exception e) {
            System.out.println("Can't convert field to a string; error = "+e.getMessage());
            return null;
        }
        // The pattern is compiled again on each call, and a malformed pattern throws here outside
        // the try block, so it leaves exec as an exception rather than a null result.
        Pattern p = Pattern.compile(pattern);
        Matcher m = p.matcher(str);
        // The replacement follows Matcher syntax, so "$n" inserts group n: "ab-cd" with pattern
        // "(\w+)-(\w+)" and replacement "$2 $1" gives "cd ab".
        return m.replaceAll(replacement);
    }

    public Schema outputSchema(Schema input) {
        return new Schema(new Schema.FieldSchema(getSchemaName("replaceall", input), DataType.CHARARRAY));
    }
}
