package string;

import java.io.IOException;

import org.apache.pig.EvalFunc;
import org.apache.pig.data.DataType;
import org.apache.pig.data.Tuple;
import org.apache.pig.impl.logicalLayer.schema.Schema;

public class SUBSTRING extends EvalFunc<String> {

    public String exec(Tuple input) throws IOException {
        if (input == null || input.size() == 0) return null;
        String result = null;
        try {
            String str = DataType.toString(input.get(0));
            // More than three fields leaves result null.
            if (input.size() == 1) {
                // If just given a string, return it
                result = str;
            } else if (input.size() == 2) {
                // If given a string plus one argument, extract to end
                int beginindex = DataType.toInteger(input.get(1));
                // An index outside 0..length, or a non-numeric index, throws. The catch turns that
                // into null.
                result = str.substring(beginindex);
            } else if (input.size() == 3) {
                // If given a string and begin and end index, extract section
                int beginindex = DataType.toInteger(input.get(1));
                int endindex = DataType.toInteger(input.get(2));
                // Begin is inclusive and end exclusive: "hello" with 1 and 3 gives "el". Begin
                // greater than end throws, and the row yields null.
                result = str.substring(beginindex, endindex);
            }
            return result;
        } catch (Exception e) {
            System.out.println("Can't extract field; error = "+e.getMessage());
            return null;
        }
    }

    public Schema outputSchema(Schema input) {
        return new Schema(new Schema.FieldSchema(getSchemaName("substring", input), DataType.CHARARRAY));
    }
}
