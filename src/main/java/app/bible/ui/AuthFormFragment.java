package app.bible.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

/**
 * Fragment with an email field and a password field, plus two buttons.
 */
public class AuthFormFragment extends androidx.fragment.app.Fragment {
    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(2131427428, viewGroup, false);
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        View view2;
        View.OnClickListener onClickListener;
        final EditText editText = (EditText) view.findViewById(2131231104);
        final EditText editText2 = (EditText) view.findViewById(2131231105);
        // The listener receives both fields so it can read their text only when the button is
        // clicked.
        view.findViewById(2131231415).setOnClickListener(new ActionClickListener(this, editText, editText2, 0));
        view2 = view.findViewById(2131231412);
        onClickListener = new MultiActionClickListener(this, 0);
        view2.setOnClickListener(onClickListener);
    }
}
