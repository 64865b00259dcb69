package app.bible.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

/**
 * Fragment with an email field and a password field, plus two buttons.
 */
public class AuthFormFragment extends androidx.fragment.app.r_2 {
    @Override
    public final View z(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        return layoutInflater.inflate(2131427428, viewGroup, false);
    }

    @Override
    public final void J(View view) {
        View view2;
        View.OnClickListener onClickListener;
        final EditText editText = (EditText) view.findViewById(2131231104);
        final EditText editText2 = (EditText) view.findViewById(2131231105);
        // The listener receives both fields so it can read their text only when the button is
        // clicked.
        view.findViewById(2131231415).setOnClickListener(new CredentialsClickListener(this, editText, editText2, 0));
        view2 = view.findViewById(2131231412);
        onClickListener = new MultiActionClickListener(this, 0);
        view2.setOnClickListener(onClickListener);
    }
}
