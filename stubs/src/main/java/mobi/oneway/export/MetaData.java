// Stand-in for the ad SDK's metadata: commit logs the category and its values as one JSON line.
package mobi.oneway.export;

import android.util.Log;

import org.json.JSONObject;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public class MetaData {
    private String category;
    private final Map<String, Object> values = new LinkedHashMap<String, Object>();

    public void setCategory(String category) {
        this.category = category;
    }

    public void set(String key, Object value) {
        values.put(key, value);
    }

    public void commit() {
        Log.i("MetaData", new JSONObject(Collections.singletonMap(category, values)).toString());
    }
}
