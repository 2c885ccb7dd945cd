/*
 * Splits a URL string into its standard parts with three anchored patterns run in turn, each
 * applied to the remainder left in the previous pattern's last group. A fourth pattern then splits
 * the params and query parts into field-to-value maps. exec returns all the parts in one map, and
 * outputSchema declares that result as a single map field.
 */
package string;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.pig.EvalFunc;
import org.apache.pig.data.DataType;
import org.apache.pig.data.Tuple;
import org.apache.pig.impl.logicalLayer.schema.Schema;

public class URLPARSE extends EvalFunc<Map<String, Object>>
{
    
    // Return empty string if the parameter is null, or else return it,
    // e.g. null ==> "", "abc" ==> "abc"
    private static String strOrNullStr(String s)
    {
        if (s == null) {
            return "";
        }
        else {
            return s;
        }
    }

    private static Pattern	scheme_rest				= Pattern.compile("^(([A-Za-z][A-Za-z0-9.+-]*):)?(.*)$");
    private static Pattern	authority_rest			= Pattern.compile("^((//)?((([^@:/]+)@)?([^:/]+)(:([0-9]+))?))(.*)$");
    /**
     * "/p;a=1?q=2#f" gives path "/p", params "a=1", query "q=2" and fragment "f".
     */
    private static Pattern	path_params_query_fragment	= Pattern.compile("^(/?[^;?#]*)?(;([^?#]*))?(\\?([^#]*))?(#(.*))?$");
    /**
     * Each find takes one field=value pair plus the run of '&' after it. A piece without '=' is
     * skipped and a value may be empty, so "a&b=2&c=" gives b=2 and c empty.
     */
    private static Pattern  field_value_pairs = Pattern.compile("(([^=&]+)=([^=&]*))&*");

    
     @Override
        public Map<String, Object> exec(Tuple input) throws IOException
         {
             if (input == null || input.size() == 0) {
        return null;
    }
    String url;
    try{
    
    // A conversion failure is printed and yields null.
    url=DataType.toString(input.get(0));

    }
    catch(Exception e){
        System.out.println("Can't convert field to a string; error = "+e.getMessage());
        return null;
     }

    HashMap<String, Object> output = new HashMap<String, Object>();

    String scheme = "",authority = "", userinfo = "", host = "", port = "", path = "";
    String params = "", query = "", fragment = "", rest = "";

    if (url == null) {        // return null if url field is null
        return null;
    }

    // find matches
    Matcher m = scheme_rest.matcher(url);
    // Each later pattern runs only if the earlier one matched; otherwise its fields keep the empty
    // defaults.
    if (m.find()) {
        // group gives null for an optional group that did not take part, so every output stays a
        // string.
        scheme = strOrNullStr(m.group(2));
        rest = strOrNullStr(m.group(3));
        
        m = authority_rest.matcher(rest);
        if (m.find()) {
            authority = strOrNullStr(m.group(3));
            userinfo = strOrNullStr(m.group(5));
            host = strOrNullStr(m.group(6));
            port = strOrNullStr(m.group(8));
            rest = strOrNullStr(m.group(9));
            
            m = path_params_query_fragment.matcher(rest);
            if (m.find()) {
                path = strOrNullStr(m.group(1));
                params = strOrNullStr(m.group(3));
                query = strOrNullStr(m.group(5));
                fragment = strOrNullStr(m.group(7));
            }
        }
    }

    // Populate the paramsFields Hash Map: 
    HashMap<String,Object> paramsFieldsMap = new HashMap<String,Object>();
        m = field_value_pairs.matcher(params);
        while (m.find()) {
            String field = strOrNullStr(m.group(2));
            String value = strOrNullStr(m.group(3));
            // A repeated field keeps its last value.
            paramsFieldsMap.put(field,value);
}

    // Populate the queryFieldsMap Hash Map: 
    HashMap<String,Object> queryFieldsMap = new HashMap<String,Object>();
        m = field_value_pairs.matcher(query);
        while (m.find()) {
            String field = strOrNullStr(m.group(2));
            String value = strOrNullStr(m.group(3));
            queryFieldsMap.put(field,value);
        }


    // Populate and return the output hash map: 
    output.put("url", url);
    output.put("scheme", scheme);
    output.put("authority", authority);
    output.put("userinfo", userinfo);
    output.put("host", host);
    output.put("port", port);
    output.put("path", path);
    output.put("params", params);
    // The maps are nested, and they are empty when there are no pairs.
    output.put("paramsFields", paramsFieldsMap);
    output.put("query", query);
    output.put("queryFields", queryFieldsMap);
    output.put("fragment", fragment);

    return output;
}


    public Schema outputSchema(Schema input) {
            // return a map of URL information
        return new Schema(new Schema.FieldSchema(getSchemaName("urlparse", input), DataType.MAP));
    }
    

}
