/*
 * A Pig UDF that reads the first field as text and parses it as a signed decimal long, returning
 * null when there is no field or the text does not parse.
 */
package string;

import java.io.IOException;

import org.apache.pig.EvalFunc;
import org.apache.pig.data.DataType;
import org.apache.pig.data.Tuple;
import org.apache.pig.impl.logicalLayer.schema.Schema;

public class PARSELONG extends EvalFunc<Long> {

    public Long exec(Tuple input) throws IOException {
        if (input == null || input.size() < 1) return null;
        try {
            String strtoconvert = DataType.toString(input.get(0));
            // Surrounding spaces, a decimal such as "2.0", or a value past long range all throw
            // here and end as null.
            return Long.parseLong(strtoconvert);
        } catch (Exception e) {
            System.out.println("Can't convert access field; error = "+e.getMessage());
            return null;
        }
    }

    public Schema outputSchema(Schema input) {
        return new Schema(new Schema.FieldSchema(getSchemaName("parselong", input), DataType.LONG));
    }
}
