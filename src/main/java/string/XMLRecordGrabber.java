/*
 * Pulls out the first XML element whose local name equals the tag in the second field, given XML
 * text in the first field. The text is encoded to UTF-8 bytes and handed to XMLRecordGrabberImpl,
 * and the bytes it returns are decoded back as UTF-8. A missing tag, no match or any exception
 * yields null.
 */
package string;

import java.io.IOException;

import org.apache.pig.EvalFunc;
import org.apache.pig.data.DataType;
import org.apache.pig.data.Tuple;
import org.apache.pig.impl.logicalLayer.schema.Schema;

/**
 * parses input XML and returns a XML record by its tag.
 */

public class XMLRecordGrabber extends EvalFunc<String>{
   
    public String exec(Tuple input) throws IOException {

        if (input == null || input.size() == 0) {
            return null;
        }
        String xmlData = null;
        String tag     = null;

        try {
            xmlData = (String) input.get(0);
            tag     = null;
            // Without a second field there is no element name to look for, so nothing is parsed.
            if(input.size()>1) {
              tag = (String)input.get(1);
            }
            else{
               return null;//if record identifier is not present donot process further
            }
            byte[] xmlDataBytes = xmlData.getBytes("UTF-8");
            XMLRecordGrabberImpl xmltgi = new XMLRecordGrabberImpl(xmlDataBytes,tag);
            byte[] recBytes = xmltgi.grabRecord();
            if( recBytes == null ) {
                return null;
            } else {
               return new String(recBytes, "UTF-8");
            }
        }
        catch (Exception e){
            System.out.println("Can't extract the tag from xmlString ; error = "+e.getMessage());
            return null;
        }
    }

    public Schema outputSchema(Schema input) {
         return new Schema(new Schema.FieldSchema(getSchemaName("XMLRecordGrabber", input), DataType.CHARARRAY));
    }
}
