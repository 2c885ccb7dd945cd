/*
 * Returns the text behind a Base64 field. The first field is cast to String, decoded to bytes by
 * Base64.decode, and those bytes are read as UTF-8. An empty tuple or a null field gives null, and
 * outputSchema names the result as a chararray.
 */
package string;

import java.io.IOException;

import net.iharder.Base64;

import org.apache.pig.EvalFunc;
import org.apache.pig.data.DataType;
import org.apache.pig.data.Tuple;
import org.apache.pig.impl.logicalLayer.schema.Schema;

/**
 * Decodes a Base64 field and builds a String from the bytes as UTF-8.
 */
public class base64decode extends EvalFunc<String>{

        public String exec(Tuple input) throws IOException {

            if (input == null || input.size() == 0){
                    return null;
                }
            String decodecontent = "";
            try {
              // A value that is not a String makes the cast throw, which the catch turns into
              // null.
              decodecontent = (String) input.get(0);
            }
            catch (Exception e){
                System.out.println("Can't convert field to a string; error = " + e.getMessage());
                return null;
            }
            if (decodecontent == null) {
                return null;
            }
            return new String(Base64.decode(decodecontent), "UTF-8");
    }

    public Schema outputSchema(Schema input) {
      return new Schema(new Schema.FieldSchema(getSchemaName("base64decode", input), DataType.CHARARRAY));
    }
}
