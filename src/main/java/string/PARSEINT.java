/*
 * A Pig UDF that reads the first field as text and parses it as a signed decimal int, returning
 * null when there is no field or the text does not parse.
 */
package string;

import java.io.IOException;

import org.apache.pig.EvalFunc;
import org.apache.pig.data.DataType;
import org.apache.pig.data.Tuple;
import org.apache.pig.impl.logicalLayer.schema.Schema;

public class PARSEINT extends EvalFunc<Integer> {

    public Integer exec(Tuple input) throws IOException {
        if (input == null || input.size() < 1) return null;
        try {
            String strtoconvert = DataType.toString(input.get(0));
            // Surrounding spaces, a decimal such as "1.5", or a value past int range such as
            // "3000000000" all throw here and end as null.
            return Integer.parseInt(strtoconvert);
        } catch (Exception e) {
            System.out.println("Can't convert access field; error = "+e.getMessage());
            return null;
        }
    }

    public Schema outputSchema(Schema input) {
        return new Schema(new Schema.FieldSchema(getSchemaName("parseint", input), DataType.INTEGER));
    }
}
