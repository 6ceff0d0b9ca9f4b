/*
 * Stand-in for AndroidX Lifecycle ViewModel 2.5 (CreationExtras; the served ViewModel library is
 * older): the extra values given to a ViewModel factory, by key.
 */
package app.extras;

import java.util.LinkedHashMap;
import java.util.Map;

public abstract class BaseExtras {
    public final Map<Object, Object> map = new LinkedHashMap<>();
}
