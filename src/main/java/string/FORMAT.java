package string;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Formatter;
import java.util.Locale;

import org.apache.pig.EvalFunc;
import org.apache.pig.data.DataType;
import org.apache.pig.data.Tuple;
import org.apache.pig.impl.logicalLayer.schema.Schema;

/*
 * Formats the remaining fields with the format string given as the first field.
 */
public class FORMAT extends EvalFunc<String> {

	@Override
	public String exec(Tuple input) throws IOException {
		if (input == null || input.size() < 1) {
			return null;
		}
		StringBuilder sb = new StringBuilder();
		// Locale.US fixes the decimal point and grouping characters, so "%.2f" of 1.5 always gives
		// "1.50" whatever the default locale is.
		Formatter formatter = new Formatter(sb, Locale.US);
		String format = (String) input.get(0);
		// the arguments corresponding to the format string
		ArrayList<Object> args = new ArrayList<Object>();
		try {
			// With only the format field present, the format is applied with no arguments.
			for (int i = 1; i < input.size(); ++i) {
				args.add(input.get(i));
			}
			// A conversion that has no matching argument, or an argument of the wrong type,
			// throws; the catch then returns null.
			formatter.format(format, args.toArray());
		} catch (Exception e) {
			System.out.println("Cannot format string; error = "
					+ e.getMessage());
			return null;
		}
		return sb.toString();
	}

    @Override
    public Schema outputSchema(Schema input) {
        // Construct a schema for the output data item
        return new Schema(new Schema.FieldSchema(getSchemaName("format", input), DataType.CHARARRAY));
    }

}
