/*
 * Pig eval function that hashes the string form of the first field with MD5 and returns the digest
 * as URL-safe Base64. One MessageDigest is created per instance and reset before each use. A null
 * field or any error gives null.
 */
package string;

import java.io.IOException;
import java.security.MessageDigest;

import net.iharder.Base64;

import org.apache.pig.EvalFunc;
import org.apache.pig.data.DataType;
import org.apache.pig.data.Tuple;
import org.apache.pig.impl.logicalLayer.schema.Schema;

/**
 * Provides an interface to MD5 through Java MessageDigest, returning the
 * digest as URL-safe Base64.
 */
public class MESSAGEDIGEST_BASE64 extends EvalFunc<String> {

	private MessageDigest md;

	public MESSAGEDIGEST_BASE64() {
		try {
			// If MD5 cannot be obtained, md stays null, and each exec call then ends in the catch
			// below and returns null.
			this.md = MessageDigest.getInstance("MD5");
		} catch (Exception e) {
			System.out.println("MessageDigest error: " + e.getMessage());
		}
	}

	@Override
	public String exec(Tuple input) throws IOException {
		if (input == null || input.size() < 1) {
			return null;
		}
		try {
			if (input.get(0) == null) {
				return null;
			}
			String str = DataType.toString(input.get(0));
			byte[] data = str.getBytes();
			md.reset();
			// The 16 digest bytes encode to 24 characters, with '-' and '_' in place of '+' and
			// '/'.
			return Base64.encodeBytes(md.digest(data),
					Base64.URL_SAFE);
		} catch (Exception e) {
			System.out.println("MESSAGEDIGEST_BASE64: Can't convert field; error = "
					+ e.getMessage());
			return null;
		}
	}

	@Override
	public Schema outputSchema(Schema input) {
		return new Schema(new Schema.FieldSchema(getSchemaName("messagedigest",
				input), DataType.CHARARRAY));
	}

}
