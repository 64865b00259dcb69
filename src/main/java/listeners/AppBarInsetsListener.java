package listeners;

import android.view.View;

import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

/**
 * Insets for VerseHistory's app bar (kind 15): the bar is padded clear of the status bar and
 * display cutout; the insets pass on to the rest of the screen.
 */
public final class AppBarInsetsListener implements OnApplyWindowInsetsListener {
    public final int kind;

    public AppBarInsetsListener(int kind) {
        this.kind = kind;
    }

    @Override
    public final WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
        Insets bars = insets.getInsets(WindowInsetsCompat.Type.systemBars() | WindowInsetsCompat.Type.displayCutout());
        // The bottom padding is kept. Left, top and right replace the layout's own padding rather
        // than add to it.
        view.setPadding(bars.left, bars.top, bars.right, view.getPaddingBottom());
        return insets;
    }
}
