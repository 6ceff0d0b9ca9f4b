/*
 * Stand-in for an internal of Google Mobile Ads (not served here; ads never load): the collected
 * signals of an ad click, by name.
 */
package signals;

import java.util.LinkedHashMap;
import java.util.Map;

public class SignalTarget {
    public final Map<String, String> signals = new LinkedHashMap<>();
}
