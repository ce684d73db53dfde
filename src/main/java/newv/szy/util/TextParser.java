/*
 * Turns the servers' plain-text answers into maps and access-point lists. Both read key=value
 * pairs through parsePairs and differ only in the separator.
 */
package newv.szy.util;

import com.utility.WifiAccessPoint;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

public class TextParser {

	/** Reads a command server answer: key=value pairs joined by '@'. */
	public static Map<String, String> parseResponse(String text) {
		// For example, "result=0@msg=ok" gives {result=0, msg=ok}.
		return parsePairs(text, "@");
	}

	/** Reads a camera's access points, one a line in the form "-ssid=..&-wktype=..". */
	public static LinkedList<WifiAccessPoint> parseWifiList(String text) {
		LinkedList<WifiAccessPoint> list = new LinkedList<WifiAccessPoint>();
		// Each line is parsed on its own, and lines without an -ssid field are dropped.
		for (String line : text.split("\n")) {
			Map<String, String> fields = parsePairs(line, "&");
			if (fields.containsKey("-ssid")) {
				list.add(new WifiAccessPoint(fields.get("-ssid"), fields.get("-wktype")));
			}
		}
		return list;
	}

	private static Map<String, String> parsePairs(String text, String separator) {
		Map<String, String> map = new HashMap<String, String>();
		// The whole text given is trimmed, which also removes a line's trailing \r. The separator
		// is a regex, in which '@' and '&' have no special meaning.
		for (String pair : text.trim().split(separator)) {
			int eq = pair.indexOf('=');
			// Splitting at the first '=' keeps any later ones in the value, so "k=a=b" maps k to
			// "a=b". Pairs without '=' or with an empty key are skipped, and a repeated key keeps
			// its last value.
			if (eq > 0) {
				map.put(pair.substring(0, eq), pair.substring(eq + 1));
			}
		}
		return map;
	}
}
