/*
 * Pig filter function that keeps a row when the first string field contains the second as a
 * substring.
 */
package string;

import java.io.IOException;

import org.apache.pig.FilterFunc;
import org.apache.pig.data.DataType;
import org.apache.pig.data.Tuple;
import org.apache.pig.impl.logicalLayer.schema.Schema;

public class CONTAINS extends FilterFunc {

	@Override
	public Boolean exec(Tuple input) throws IOException {
		final String str1 = (String) input.get(0);
		final String str2 = (String) input.get(1);
		// A null field matches nothing, so the row is dropped.
		if (str1 == null || str2 == null) {
			return false;
		}
		// An empty second string matches any non-null first string, since String.contains returns
		// true for it.
		return new Boolean(str1.contains(str2));
	}

	@Override
	public Schema outputSchema(Schema input) {
		return new Schema(new Schema.FieldSchema("contains", DataType.BOOLEAN));
	}

}
