package string;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Properties;

import org.apache.pig.EvalFunc;
import org.apache.pig.backend.hadoop.datastorage.ConfigurationUtil;
import org.apache.pig.backend.hadoop.executionengine.mapReduceLayer.PigMapReduce;
import org.apache.pig.data.DataType;
import org.apache.pig.data.Tuple;
import org.apache.pig.impl.io.FileLocalizer;
import org.apache.pig.impl.logicalLayer.schema.Schema;

/**
 * Takes in a datafield to normalize along with a mapping file name
 * The mapping file is a Property file and is loaded only once during initialization.
 * A:a
 * B:b
 * C:c
 * Outputs the normalized string (with leading and trailing spaces trimmed)
 * a b c
 */
public class ValueNormalization extends EvalFunc<String>
{
    /**
     * Each instance keeps the dictionary its constructor loaded. If none was loaded, exec ends
     * in the catch.
     */
    private Properties dictionary;
        
    public ValueNormalization() {
    }
    
    /**
     * Outside a map-reduce task the file is read locally. Inside one, it is opened through the
     * job's file system settings.
     */
    public ValueNormalization(String dictionaryFileName) throws IOException {
        InputStream  is;
        //check if we running inside hadoop mapreduce
                if(PigMapReduce.sJobConf==null){
                        is = new FileInputStream(dictionaryFileName);
                }else{
                        //running inside hadoop mapreduce so use FSDataInputStream
                        Properties props = ConfigurationUtil.toProperties(PigMapReduce.sJobConf);
                        is = FileLocalizer.openDFSFile(dictionaryFileName, props);
                }
        dictionary = new Properties();
        try {
            dictionary.load(is);
        } finally {
            is.close();
        }
    }

    @Override
    public String exec(Tuple input) throws IOException {
        if (input.size() == 0) {
            return null;
        }
        String normalizedString = "";
        try {
            String stringToNormalize = (String) input.get(0);
            if (stringToNormalize == null) {
                return null;
            }
            // The padding gives the first and last words a space on both sides, so space-bounded
            // keys match them as well. trim() removes it afterwards.
            normalizedString = " "+stringToNormalize+" ";
            // Property enumeration order is unspecified, so a later key may rewrite text that an
            // earlier replacement produced.
            Enumeration keys = dictionary.propertyNames();
            String key = "";
            while( keys.hasMoreElements()) {
                key = (String)keys.nextElement();
                // Each key is used as a regular expression and each value as replacement text, so
                // "$" and "\" in a value are special.
                normalizedString = normalizedString.replaceAll(key,dictionary.getProperty(key));
            }
            normalizedString = normalizedString.trim();
        }
        catch (Exception e) {
            // A non-string field fails the cast and is returned as its toString() without any
            // replacement.
            System.out.println("Can't convert field to a string; field = "+input.get(0));
            normalizedString = input.get(0).toString();
        }
        return normalizedString;
    }

    public Schema outputSchema(Schema input) {
         // The field is named after the lowercased fully qualified class name,
         // "string.valuenormalization".
         return new Schema(new Schema.FieldSchema(getSchemaName(this.getClass().getName().toLowerCase(), input), DataType.CHARARRAY));
    }
}
