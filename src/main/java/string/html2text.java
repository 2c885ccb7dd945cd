/*
 * Turns a Base64-encoded HTML field into plain text. The field is decoded with Base64.decode, the
 * result is parsed by the Jericho Source, and its Renderer gives the text. Empty tuples, null
 * fields and fields that are not Strings give null, and outputSchema declares a chararray named
 * from "html2ext".
 */
package string;

import au.id.jericho.lib.html.Source;

import java.io.IOException;

import net.iharder.Base64;

import org.apache.pig.EvalFunc;
import org.apache.pig.data.DataType;
import org.apache.pig.data.Tuple;
import org.apache.pig.impl.logicalLayer.schema.Schema;

public class html2text extends EvalFunc<String>{

    public String exec(Tuple input) throws IOException {

            if (input == null || input.size() == 0){
                return null;
            }
            String decodecontent = "";
            try {
                // A value that is not a String makes the cast fail, and the catch returns null.
                decodecontent = (String) input.get(0);
            }
            catch (Exception e){
                System.out.println("Can't convert field to a string; error = " + e.getMessage());
                return null;
            }
            if (decodecontent == null) {
                return null;
            }
            // The decoded bytes become a String as UTF-8 before parsing.
            Source source = new Source(new String(Base64.decode(decodecontent), "UTF-8"));
            return source.getRenderer().toString();
        }

        public Schema outputSchema(Schema input) {
            return new Schema(new Schema.FieldSchema(getSchemaName("html2ext", input), DataType.CHARARRAY));
        }
}
