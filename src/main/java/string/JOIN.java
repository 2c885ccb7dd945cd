package string;

import java.io.IOException;
import java.util.Iterator;

import org.apache.pig.EvalFunc;
import org.apache.pig.data.DataBag;
import org.apache.pig.data.DataType;
import org.apache.pig.data.Tuple;
import org.apache.pig.impl.logicalLayer.schema.Schema;

/**
 * Joins all the fields after the first into a single string, separated by the
 * delimiter given as the first field. Tuple elements and the tuples in a bag
 * are separated by the delimiter also.
 */
public class JOIN extends EvalFunc<String> {

	/**
	 * This is overwritten by the first field on every call, so its value carries over between
	 * calls on the same instance.
	 */
	private String fieldSeparator = "\t";

	@Override
	public String exec(Tuple input) throws IOException {
		if (input == null || input.size() < 2) {
			return null;
		}
		this.fieldSeparator = (String) input.get(0);
		int inputSize = input.size();
		StringBuilder result = new StringBuilder();
		byte type;
		try {
			for (int i = 1; i < inputSize; i++) {
				Object field = input.get(i);
				type = DataType.findType(field);
				switch (type) {
				// The tuple's own fields are joined with the same separator, so ("-", (a,b), c)
				// gives "a-b-c".
				case DataType.TUPLE:
					result.append(((Tuple) field)
							.toDelimitedString(fieldSeparator));
					break;
				case DataType.BAG:
					DataBag bag = (DataBag) input.get(i);
					Iterator<Tuple> it = bag.iterator();
					while (it.hasNext()) {
						Tuple tuple = it.next();
						result.append(tuple
								.toDelimitedString(fieldSeparator));
						// The separator goes between tuples of the bag but not after the last one.
						// An empty bag adds nothing, but the separator that follows the field is
						// still written.
						if (it.hasNext())
							result.append(fieldSeparator);
					}
					break;
				default:
					// A null field throws here, so the whole result becomes null.
					result.append(field.toString());
				}
				if (i < inputSize - 1)
					result.append(fieldSeparator);
			}
		} catch (Exception e) {
			System.out.println("Can't join tuples in the bag");
			e.printStackTrace();
			return null;
		}

		return result.toString();
	}

    @Override
    public Schema outputSchema(Schema input) {
        return new Schema(new Schema.FieldSchema(getSchemaName("concatsep", input), DataType.CHARARRAY));
    }

}
