/*
 * Pig eval function that returns the length of the first field, which must be a chararray. A null
 * field gives 0, and an empty or null tuple gives null.
 */
package string;

import java.io.IOException;

import org.apache.pig.EvalFunc;
import org.apache.pig.data.DataType;
import org.apache.pig.data.Tuple;
import org.apache.pig.impl.logicalLayer.schema.Schema;

/**
 * Calculate the length (number of characters) of a string.
 */

public class Length extends EvalFunc<Integer> {

	@Override
	public Integer exec(Tuple tuple) throws IOException {
		if (tuple == null || tuple.size() == 0) {
			return null;
		}
		// A field that is not a String throws ClassCastException out of exec.
		final String str = (String) tuple.get(0);
		return new Integer(null == str ? 0 : str.length());
	}

	@Override
	public Schema outputSchema(Schema input) {
		return new Schema(new Schema.FieldSchema(
				getSchemaName("length", input), DataType.INTEGER));
	}

}
