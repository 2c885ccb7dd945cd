/*
 * A Pig UDF for inspecting input: it reports the number of fields and the Java class of each field
 * as one line of text.
 */
package string;

import java.io.IOException;

import org.apache.pig.EvalFunc;
import org.apache.pig.data.DataType;
import org.apache.pig.data.Tuple;
import org.apache.pig.impl.logicalLayer.schema.Schema;

public class TYPES extends EvalFunc<String> {

    public String exec(Tuple input) throws IOException {
        if (input == null || input.size() == 0) return null;
        StringBuilder sb = new StringBuilder(1049);
        sb.append("Arity=");
        sb.append(input.size());
        for (int i = 0; i < input.size(); ++i) {
            Object field;
            try {
                field = input.get(i);
            } catch (Exception e) {
                // If any field cannot be read, the text built so far is dropped and the whole row
                // yields null.
                return null;
            }
            sb.append(", [");
            sb.append(i);
            sb.append("]");
            // Two fields give, for example, "Arity=2, [0]class java.lang.String, [1]class
            // java.lang.Integer".
            // A null field is reported as "null".
            sb.append(field == null ? "null" : field.getClass());
        }
        return sb.toString();
    }

    public Schema outputSchema(Schema input) {
        return new Schema(new Schema.FieldSchema(getSchemaName("types", input), DataType.CHARARRAY));
    }
}
