// Stand-in for the ShowCaseView "GuideView" tutorial overlay (com.github.mreram:showcaseview), which is
// not served here. This is NOT the real library: a plain overlay with the title and text.
package smartdevelop.ir.eram.showcaseviewlib.listener;

import android.view.View;

public interface GuideListener {
    void onDismiss(View view);
}
