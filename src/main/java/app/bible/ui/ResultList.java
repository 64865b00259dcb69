/*
 * Wraps an untyped ArrayList, storing the reference passed in as is.
 */
package app.bible.ui;

import java.util.ArrayList;

public final class ResultList {
    public final ArrayList items;

    public ResultList(ArrayList items) {
        this.items = items;
    }
}
