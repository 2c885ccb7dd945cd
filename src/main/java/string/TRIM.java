/*
 * A Pig UDF that strips leading and trailing whitespace from a chararray in the first field.
 */
package string;

import java.io.IOException;

import org.apache.pig.EvalFunc;
import org.apache.pig.data.DataType;
import org.apache.pig.data.Tuple;
import org.apache.pig.impl.logicalLayer.schema.Schema;

public class TRIM extends EvalFunc<String> {

    public String exec(Tuple input) throws IOException {
        if (input == null || input.size() < 1) return null;
        try {
            // A null field or a field that is not already a String throws here or on trim, and the
            // catch turns that into null.
            String str = (String)input.get(0);
            return str.trim();
        } catch (Exception e) {
            System.out.println("Can't convert field; error = "+e.getMessage());
            return null;
        }
    }

    public Schema outputSchema(Schema input) {
        return new Schema(new Schema.FieldSchema(getSchemaName("trim", input), DataType.CHARARRAY));
    }
}
