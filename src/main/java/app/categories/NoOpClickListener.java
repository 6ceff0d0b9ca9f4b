package app.categories;

import android.view.View;

// Listener that intercepts clicks but does nothing
public final class NoOpClickListener implements View.OnClickListener {

    @Override
    public final void onClick(View v) {
        // noop
    }
}
