/*
 * Click handler for the main screen. Mode 0 starts QuizActivity with the loaded question levels
 * and tries one reload first if none are there. Any other mode opens the level popup, anchored on
 * the level label, and passes item clicks to LevelMenuItemListener.
 */
package quiz;

import android.content.Intent;
import android.widget.PopupMenu;
import android.widget.Toast;

import com.dalvitra.bible.myquiz.MainActivity;
import com.dalvitra.bible.myquiz.QuizActivity;
import com.dalvitra.bible.R;

public final class QuizButtonListener implements android.view.View.OnClickListener {
    public final MainActivity activity;
    public final int mode; // 0 = start quiz, any other value = show level menu.

    public QuizButtonListener(MainActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public void onClick(android.view.View view) {
        if (mode == 0) {
            MainActivity act = activity;
            if (act.levels == null || act.levels.isEmpty()) {
                Toast.makeText(act, "Loading questions...", Toast.LENGTH_SHORT).show();
                act.reloadLevels();

                // If the reload still left levels null or empty, the user is told and no quiz is
                // started.
                if (act.levels == null || act.levels.isEmpty()) {
                    Toast.makeText(act,
                                   "No questions available at the moment please try again later.",
                                   Toast.LENGTH_LONG).show();
                    return;
                }
            }

            Intent quizIntent = new Intent(act, QuizActivity.class);
            // The list goes in as parcelable extras under questionModelList, and the receiving
            // side reads it by that key.
            quizIntent.putParcelableArrayListExtra("questionModelList", act.levels);
            act.startActivity(quizIntent);
        } else {
            MainActivity act = activity;
            PopupMenu popupMenu = new PopupMenu(act.getApplicationContext(), act.levelText);
            popupMenu.inflate(R.menu.level_menu);
            popupMenu.show();
            // The listener is set after show. It still gets clicks, because an item is chosen only
            // later through user input.
            popupMenu.setOnMenuItemClickListener(new LevelMenuItemListener(this));
        }
    }
}
