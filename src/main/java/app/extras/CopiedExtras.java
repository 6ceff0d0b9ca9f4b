/*
 * Creates extras whose map starts as a copy of every entry in a given, non-null BaseExtras.
 */
package app.extras;

import kotlin.jvm.internal.Intrinsics;

public final class CopiedExtras extends BaseExtras {
    public CopiedExtras(BaseExtras baseExtras) {
        Intrinsics.checkNotNullParameter(baseExtras, "initialExtras");
        this.map.putAll(baseExtras.map);
    }
}
