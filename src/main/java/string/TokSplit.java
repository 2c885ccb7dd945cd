/*
 * A Pig UDF that splits the first field into a tuple of tokens. With a positive count it takes
 * exactly that many fields, dropping the rest of the text and padding short results with nulls;
 * with count 0, the default, it keeps every token.
 */
package string;

import java.io.IOException;
import java.util.List;

import org.apache.pig.data.Tuple;
import org.apache.pig.impl.logicalLayer.schema.Schema;

public class TokSplit
    extends TokBase<Tuple>
{
    public TokSplit(int ntoks, char sep) {
        super(ntoks, sep);
    }

    public TokSplit(int ntoks) {
        this(ntoks, g_def_sep);
    }

    public TokSplit() {
        this(0);
    }

    public TokSplit(String ntoks) {
        this(Integer.parseInt(ntoks));
    }

    public TokSplit(String ntoks, String sep) {
        this(Integer.parseInt(ntoks), str2char(sep));
    }

    public Tuple exec(Tuple input) throws IOException 
    {
        // With m_ntoks 3, "a\tb\tc\td" gives [a, b, c] and drops "d", while "a\tb" gives [a, b].
        final List<String> toks = split(input, m_sep, m_ntoks);
        if (null == toks) return null;
        // Short results are padded with nulls, so "a\tb" becomes (a, b, null) and the tuple length
        // always matches the schema.
        for (int need = m_ntoks - toks.size(); 0 < need; --need) {
            toks.add(null);
        }
        // The list becomes the tuple's storage directly.
        return g_tf.newTupleNoCopy(toks);
    }
    
    public Schema outputSchema(Schema input) {
        try {
            return new Schema(tuple_schema(input));
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }
}
