/*
 * Pig eval function that returns the first non-null field of the input tuple as a string. It
 * returns null when the tuple is empty or holds only nulls, and wraps runtime errors in an
 * ExecException with code 2103.
 */
package string;

import java.io.IOException;

import org.apache.pig.EvalFunc;
import org.apache.pig.PigException;
import org.apache.pig.backend.executionengine.ExecException;
import org.apache.pig.data.Tuple;

public class COALESCE extends EvalFunc<String> {

	public String exec(Tuple input) throws IOException {
		try {
			if (input.size() == 0)
				return null;

			String curr = null;
			// The loop stops at the first non-null field, so (null, 5, "a") gives "5".
			for (int i = 0; curr == null && i < input.size(); i++) {
				if (input.get(i) != null) {
					curr = input.get(i).toString();
				}
			}
			return curr;
		} catch (RuntimeException exp) {
			int errCode = 2103;
			String msg = "Problem while finding the COALESCE of set of string.";
			throw new ExecException(msg, errCode, PigException.BUG, exp);
		}
	}

}
