package struts;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Collects name/value pairs (a value may be a list) for a JSON object, e.g. the cookie values the
 * actions note.
 */

public class JsonBuilder {

	private final Map values = new LinkedHashMap();

	public JsonBuilder add(String name, String value) {
		values.put(name, value);
		return this;
	}

	public JsonBuilder add(String name, String[] value) {
		values.put(name, value);
		return this;
	}
}
