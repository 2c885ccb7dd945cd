package string;

import java.io.IOException;
import java.text.Normalizer;

import org.apache.pig.EvalFunc;
import org.apache.pig.data.DataType;
import org.apache.pig.data.Tuple;
import org.apache.pig.impl.logicalLayer.schema.Schema;

/**
 * Take in a string with Unicode characters, and returns a string with the non-ASCII
 * characters replaced with their normalized form: 
 * - Get rid of the weird characters in a standard way
 * - Useful for normalizing to NFC Form C, in which accents characters are encoded in a single codepoint
 */
public class UnicodeNormalize extends EvalFunc<String>
{
    /**
     * NFKC is kept when the constructor argument is null or not one of the four names.
     */
    private Normalizer.Form form = Normalizer.Form.NFKC;
    
    /**
     * Constructor for the UnicodeNormalize function. Pass up to one argument: 
     * <code>NFD</code> for Canonical Decomposition;
     * <code>NFC</code> for Canonical Decomposition, followed by Canonical Composition;
     * <code>NFKD</code> for Compatibility Decomposition; or
     * <code>NFKC</code> for Compatibility Decomposition, followed by Canonical Composition.
     *
     * If no arguments are passed, the default is <code>NFKC</code>.
     */

    public UnicodeNormalize() {
    }

    /**
     * Names are compared case-sensitively, so "nfc" leaves the form at NFKC.
     */
    public UnicodeNormalize(String form) {
        if ("NFD".equals(form)) {
            this.form = Normalizer.Form.NFD;
        }
        if ("NFC".equals(form)) {
            this.form = Normalizer.Form.NFC;
        }
        if ("NFKD".equals(form)) {
            this.form = Normalizer.Form.NFKD;
        }
        if ("NFKC".equals(form)) {
            this.form = Normalizer.Form.NFKC;
        }
    }

    public String exec(Tuple input) throws IOException
    {
        if (input == null || input.size() == 0) {
            return null;
        }
        String result = null;

        try {
            String text = null;
            // Non-string fields are normalized through toString(). A null field throws here and
            // yields null.
            if (input.get(0) instanceof String) {
               text = (String) input.get(0);
            } else {
               text = input.get(0).toString();
            }
            // For example, NFC composes "e" plus a combining acute accent into the single code
            // point "é".
            result = Normalizer.normalize(text, this.form);
        }
        catch (Exception e) {
            // Any failure is printed and gives null instead of failing the job.
            e.printStackTrace();
            return null;
        }
        return result;
    }

    public Schema outputSchema(Schema input)
    {
        return new Schema(new Schema.FieldSchema(getSchemaName("normalized", input), DataType.CHARARRAY));
    }
}
