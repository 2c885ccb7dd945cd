package string;

import java.io.IOException;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.pig.EvalFunc;
import org.apache.pig.data.BagFactory;
import org.apache.pig.data.DataBag;
import org.apache.pig.data.DataType;
import org.apache.pig.data.DefaultBagFactory;
import org.apache.pig.data.DefaultTupleFactory;
import org.apache.pig.data.Tuple;
import org.apache.pig.data.TupleFactory;
import org.apache.pig.impl.logicalLayer.schema.Schema;

/**
 * The Intersection of Words
 * @param String
 * @param String
 * @returns DataBag of the words of the second string that also occur in the first
 * @throws IOException
 *
 * Example: I ran to the ghetto to get away from the lockdown
 *          I ran to the ghetto thinking I could keep my crown
 * 
 * REGISTER udfs.jar 
 * a = LOAD blah
 * b = FOREACH a GENERATE userID, textField1, textField2, WORDSINCOMMON(textField1, textField2);
 * 
 * b.out==>   {(I), (ran), (to), (the), (ghetto), (I)}
 */
public class WORDSINCOMMON extends EvalFunc<DataBag> {
 
    /**
     * The factories are stateless singletons shared by all calls.
     */
    private static final BagFactory g_bf = DefaultBagFactory.getInstance();
    private static final TupleFactory g_tf = DefaultTupleFactory.getInstance();
    
    public DataBag exec(Tuple input) throws IOException {
        
        // Both fields must be chararrays, or the cast throws. A null field gives null.
        String str1 = (String) input.get(0);
        String str2 = (String) input.get(1);
        if (str1 == null || str2 == null) {
            return null;
        }
        
        String regExp = "([A-Za-z0-9\u00c0-\u0259]+)";
        Pattern p = Pattern.compile(regExp); 
        Matcher m = p.matcher(str1);

        // Only the keys matter. The value 1 is a presence marker, and repeated words in the first
        // string collapse to one key.
        HashMap<String, Integer> words1 = new HashMap<String, Integer>();

        // Build the words Map
        while (m.find()) {
             words1.put(m.group(1), 1);
        }

        DataBag output = g_bf.newDefaultBag();
        m = p.matcher(str2);
        // Output follows the order of the second string and keeps its repeats. Matching is
        // case-sensitive, so "The" and "the" differ.
        while (m.find()) {
           if (words1.containsKey(m.group(1))) {
              output.add( g_tf.newTuple(m.group(1)));
           }
        }
        return output;
    }

    @Override
    public Schema outputSchema(Schema input) 
    {  // Builds the output schema, which is a databag containing fieldschemas
      // that contain String 
 
      Schema bag = new Schema
      (new Schema.FieldSchema(null, DataType.CHARARRAY));
      String name = getSchemaName("wordsincommon", input);
 
      try {
        return new Schema(new Schema.FieldSchema(name, bag, DataType.BAG));
      } 
      catch (Exception e) {
        // If building the bag schema fails, no schema is declared.
        return null;
      }
    }
}
