/*
 * Pig eval function that formats field 1, which must be a Double, using the java.util.Formatter
 * pattern in field 0. For example, "%.2f" with 3.14159 gives "3.14". Fewer than two fields, a
 * field of another type, or a bad pattern all give null.
 */
package string;

import java.io.IOException;
import java.util.Formatter;
import java.util.Locale;

import org.apache.pig.EvalFunc;
import org.apache.pig.data.DataType;
import org.apache.pig.data.Tuple;
import org.apache.pig.impl.logicalLayer.schema.Schema;

/**
 * Formats a floating point number with the given format string.
 */
public class FORMATFLOATING extends EvalFunc<String> {

	@Override
	public String exec(Tuple input) throws IOException {
		if (input == null || input.size() < 2) {
			return null;
		}
		StringBuilder sb = new StringBuilder();
		// Locale.US makes '.' the decimal separator whatever the default locale of the JVM.
		Formatter formatter = new Formatter(sb, Locale.US);
		String format;
		Double number;
		try {
			format = (String) input.get(0);
			number = (Double) input.get(1);
			formatter.format(format, number);
		} catch (Exception e) {
			System.out.println("Can't convert access field; error = "
					+ e.getMessage());
			return null;
		}
		return sb.toString();
	}

    @Override
    public Schema outputSchema(Schema input) {
        // Construct a schema for the output data item
        return new Schema(new Schema.FieldSchema(getSchemaName("formatfloating", input), DataType.CHARARRAY));
    }

}
