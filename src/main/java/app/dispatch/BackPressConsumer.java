/*
 * Single-method interface that accepts an o_2 callback object.
 */
package app.dispatch;

import androidx.activity.o_2;

public interface BackPressConsumer {
    void accept(o_2 callback);
}
