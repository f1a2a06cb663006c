package pickerview.listener;

import android.view.View;

/** Stand-in (picker library, not served by any registry): hands the caller's own picker layout back for its buttons. */
public interface CustomListener {
    void customLayout(View v);
}
