/*
 * Pig eval function that joins fields 1 onward, each converted to a string, with the string form
 * of field 0 placed between them, and declares a chararray result.
 */
package string;

import java.io.IOException;

import org.apache.pig.EvalFunc;
import org.apache.pig.data.DataType;
import org.apache.pig.data.Tuple;
import org.apache.pig.impl.logicalLayer.schema.Schema;

/**
 * Custom UDF to concatenate any number of values separated by a separator,
 * which is given as the first field.
 * 
 */

public class CONCATSEP extends EvalFunc<String> {

	@Override
	public String exec(Tuple input) throws IOException {
		if (input == null || input.size() == 0) {
			return null;
		}
		StringBuilder result = new StringBuilder();
		try {
			// If the separator or any later field cannot be converted, the catch below prints the
			// error and returns null rather than a partial string.
			String separator = DataType.toString(input.get(0));
			if (input.size() > 1) {
				result.append(DataType.toString(input.get(1)));
			}
			// The separator is appended before each field from index 2 on, so ("-", a, b, c) gives
			// "a-b-c". A tuple holding only the separator gives an empty string.
			for (int i = 2; i < input.size(); i++) {
				result.append(separator);
				result.append(DataType.toString(input.get(i)));
			}
		} catch (Exception e) {
			System.out.println("Can't convert field to a string; error = "
					+ e.getMessage());
			return null;
		}

		return result.toString();
	}

	@Override
	public Schema outputSchema(Schema input) {
		return new Schema(new Schema.FieldSchema(getSchemaName("concatsep",
				input), DataType.CHARARRAY));
	}

}
