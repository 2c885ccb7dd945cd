package string;

import java.util.Arrays;

import org.apache.pig.data.Tuple;
import org.apache.pig.data.TupleFactory;

/**
 * Builds the input tuples that Pig hands to exec.
 */
class Tuples {

	static Tuple tuple(Object... fields) {
		return TupleFactory.getInstance().newTuple(Arrays.asList(fields));
	}
}
