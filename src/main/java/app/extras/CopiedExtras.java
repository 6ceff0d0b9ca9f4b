package app.extras;

import O5.h_2;

public final class CopiedExtras extends BaseExtras {
    public CopiedExtras(BaseExtras baseExtras) {
        h_2.f("initialExtras", baseExtras);
        this.map.putAll(baseExtras.map);
    }
}
