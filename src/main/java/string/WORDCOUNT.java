package string;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.pig.EvalFunc;
import org.apache.pig.FuncSpec;
import org.apache.pig.data.DataType;
import org.apache.pig.data.Tuple;
import org.apache.pig.impl.logicalLayer.FrontendException;
import org.apache.pig.impl.logicalLayer.schema.Schema;

/**
 * Word Count
 * Pass in a string and return the number of words.
 *      WORDCOUNT(String) ==> integer
 *
 * REGISTER p1.jar
 * b = FOREACH a GENERATE memberID, WORDCOUNT(prodName);
 */
public class WORDCOUNT extends EvalFunc<Integer>
{

    @Override
    public Integer exec(Tuple input) throws IOException {
        
        // The cast needs a chararray. getArgToFuncMapping makes Pig cast other types first.
        String str = (String) input.get(0);
        if (str == null) {
            return null;
        }

        //  This matches ASCII letters and digits, as well as the characters
        //  in Unicode range 00C0-0259 (e.g. Latin capital letter A with ring above)
        String regExp = "[A-Za-z0-9\u00c0-\u0259]+";
        // A word is each maximal run of these characters. For example, "can't stop" counts 3:
        // "can", "t" and "stop".
        Pattern pattern = Pattern.compile(regExp);
        Matcher m = pattern.matcher(str);

        int matchcount = 0;
        while (m.find()) {
            matchcount++;
        }
        // An empty string, or one with only punctuation, gives 0.
        return new Integer(matchcount);
    }


    @Override
    public Schema outputSchema(Schema input) {
        return new Schema(new Schema.FieldSchema("wordcount", DataType.INTEGER));
    }

    /**
     * A single chararray mapping lets Pig insert a cast for other input types.
     */
    @Override  // Enforce a chararray input field:
    public List<FuncSpec> getArgToFuncMapping() throws FrontendException
    {
        List<FuncSpec> funcList = new ArrayList<FuncSpec>();
        funcList.add(new FuncSpec(this.getClass().getName(),
                                      new Schema(new Schema.FieldSchema(null, DataType.CHARARRAY))));
        return funcList;
    }
    
}
