/*
 * A Pig UDF that returns the first field as lower-case text, or null when the tuple is empty, the
 * field converts to null, or the conversion fails.
 */
package string;

import java.io.IOException;

import org.apache.pig.EvalFunc;
import org.apache.pig.data.DataType;
import org.apache.pig.data.Tuple;
import org.apache.pig.impl.logicalLayer.schema.Schema;

public class TOLOWERCASE extends EvalFunc<String> {

    public String exec(Tuple input) throws IOException {
        if (input == null || input.size() == 0) return null;
        try {
            String str = DataType.toString(input.get(0));
            if (str == null) {
                return null;
            } else {
                // String.toLowerCase() with no argument applies the case rules of the JVM's
                // default locale.
                return str.toLowerCase();
            }
        } catch (Exception e) {
            System.out.println("Can't convert field to a string; error = "+e.getMessage());
            return null;
        }
    }

    public Schema outputSchema(Schema input) {
        return new Schema(new Schema.FieldSchema(getSchemaName("tolowercase", input), DataType.CHARARRAY));
    }
}
