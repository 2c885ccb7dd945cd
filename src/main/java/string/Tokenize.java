/*
 * A Pig UDF that splits the first field at every separator and packs the tokens, in order, into a
 * bag of tuples holding m_ntoks tokens each. The last tuple is left with null fields when the
 * tokens do not fill it.
 */
package string;

import java.io.IOException;
import java.util.List;

import org.apache.pig.data.DataBag;
import org.apache.pig.data.DataType;
import org.apache.pig.data.Tuple;
import org.apache.pig.impl.logicalLayer.schema.Schema;

public class Tokenize
    extends TokBase<DataBag>
{
    public Tokenize(int ntoks, char sep) {
        super(ntoks, sep);
        // The count is checked after super has stored it, so a count of zero or less fails
        // construction.
        if (0 >= ntoks) {
            throw new IllegalArgumentException("number of tokens per tuple not positive: " + ntoks);
        }
    }

    public Tokenize(int ntoks) {
        this(ntoks, g_def_sep);
    }

    public Tokenize() {
        this(1);
    }

    public Tokenize(String ntoks) {
        this(Integer.parseInt(ntoks));
    }

    public Tokenize(String ntoks, String sep) {
        this(Integer.parseInt(ntoks), str2char(sep));
    }

    public DataBag exec(Tuple input) throws IOException 
    {
        // The limit is always 0 here, so every separator splits whatever m_ntoks is.
        final List<String> toks = split(input, m_sep, 0);

        if (null == toks) return null;

        final int ntoks = toks.size();
        final DataBag output = g_bf.newDefaultBag();
        // i advances inside the inner loop, one per token stored: tokens [a, b, c, d, e] with
        // m_ntoks 2 give (a, b), (c, d), (e, null).
        for (int i = 0; i < ntoks;) {
            // A tuple from newTuple(m_ntoks) starts with m_ntoks null fields, so an unfilled tail
            // stays null.
            final Tuple tuple = g_tf.newTuple(m_ntoks);
            output.add(tuple);
            for (int j = 0; j < m_ntoks; ++j, ++i) {
                if (i == ntoks) {
                    break;
                }
                tuple.set(j, toks.get(i));
            }
        }
        return output;
    }

    public Schema outputSchema(Schema input) {
        try {
            Schema tpl = new Schema(tuple_schema(input));
            // The bag's schema wraps the tuple schema, which is why two-level access is flagged.
            tpl.setTwoLevelAccessRequired(true);
            final String name = getSchemaName(getClass().getName(), input);
            return new Schema(new Schema.FieldSchema(name, tpl, DataType.BAG));
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }
}
