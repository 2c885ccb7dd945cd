/*
 * A Pig UDF that URL-decodes the first field with URLDecoder. The character set comes from the
 * second field only when the tuple has exactly two fields, and UTF-8 is used otherwise.
 */
package string;

import java.io.IOException;
import java.net.URLDecoder;

import org.apache.pig.EvalFunc;
import org.apache.pig.data.DataType;
import org.apache.pig.data.Tuple;
import org.apache.pig.impl.logicalLayer.schema.Schema;

public class URLDECODE extends EvalFunc<String> {

    public String exec(Tuple input) throws IOException {
        if (input == null || input.size() == 0) return null;
        String str, encoding;
        try {
            str = DataType.toString(input.get(0));
            if (str == null) return null;
            if (input.size() == 2) {
                encoding = DataType.toString(input.get(1));
                if (encoding == null) { encoding = "UTF-8"; }
            } else {
                encoding = "UTF-8";
            }
        } catch (Exception e) {
            System.out.println("Can't convert field to a string; error = "+e.getMessage());
            return null;
        }
        String result;
        try {
            // "a+b%41" decodes to "a bA". A malformed escape such as "%zz" throws
            // IllegalArgumentException, and the input is returned unchanged. An unknown character
            // set name throws UnsupportedEncodingException, an IOException that leaves exec.
            result = URLDecoder.decode(str, encoding);
        } catch (IllegalArgumentException e) {
            result = str;
        }
        return result;
    }

    public Schema outputSchema(Schema input) {
        return new Schema(new Schema.FieldSchema(getSchemaName("urldecode", input), DataType.CHARARRAY));
    }
}
