/*
 * Pig eval function that returns the character count of the first field's string form, obtained
 * through DataType.toString. Non-string fields are measured too, so 123 gives 3. Conversion errors
 * give null.
 */
package string;

import java.io.IOException;

import org.apache.pig.EvalFunc;
import org.apache.pig.data.DataType;
import org.apache.pig.data.Tuple;
import org.apache.pig.impl.logicalLayer.schema.Schema;

public class LENGTH extends EvalFunc<Integer> {

	@Override
	public Integer exec(Tuple input) throws IOException {
		if (input == null || input.size() < 1) {
			return null;
		}
		try {
			String str = DataType.toString(input.get(0));
			return str.length();
		} catch (Exception e) {
			System.out.println("Can't convert field; error = " + e.getMessage());
			return null;
		}

	}

    @Override
    public Schema outputSchema(Schema input) {
        return new Schema(new Schema.FieldSchema(getSchemaName("length", input), DataType.INTEGER));
    }

}
