/*
 * Dialog button listener that does nothing. onClick dispatches on code to one of eight private
 * methods, and each of them has an empty body, so every code, listed or not, leaves the dialog to
 * its default handling. A shared instance with code 7 is kept in noOp.
 */
package app.bible.ui;

import android.content.DialogInterface;

public final class NoOpClickListener implements DialogInterface.OnClickListener {
    /**
     * Holds no changing state, so this one object can serve any number of dialogs.
     */
    public static final NoOpClickListener noOp = new NoOpClickListener(7);
    public final int code;

    public NoOpClickListener(int code) {
        this.code = code;
    }

    private void noOpForDefault(DialogInterface dialog, int which) {
    }

    private void noOpForCode1(DialogInterface dialog, int which) {
    }

    private void noOpForCode2(DialogInterface dialog, int which) {
    }

    private void noOpForCode3(DialogInterface dialog, int which) {
    }

    private void noOpForCode4(DialogInterface dialog, int which) {
    }

    private void noOpForCode5(DialogInterface dialog, int which) {
    }

    private void noOpForCode6(DialogInterface dialog, int which) {
    }

    private void noOpForCode7(DialogInterface dialog, int which) {
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Codes 1 to 7 go to their own method, and any other code, including 0 or negatives, goes
        // to the default; every path returns without effect.
        switch (code) {
            case 1:
                noOpForCode1(dialog, which);
                break;
            case 2:
                noOpForCode2(dialog, which);
                break;
            case 3:
                noOpForCode3(dialog, which);
                break;
            case 4:
                noOpForCode4(dialog, which);
                break;
            case 5:
                noOpForCode5(dialog, which);
                break;
            case 6:
                noOpForCode6(dialog, which);
                break;
            case 7:
                noOpForCode7(dialog, which);
                break;
            default:
                noOpForDefault(dialog, which);
                break;
        }
    }
}
