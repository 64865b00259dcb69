/*
 * Handles picks in the level popup menu that QuizButtonListener opens. Each of the four items
 * shows a toast. If the picked level differs from the current one, it stores the level as a string
 * on the main activity, saves it under quiz_level, updates the level label and reloads levels. The
 * four branches are the same apart from the digit, and any other item is left unhandled.
 */
package quiz;

import android.content.SharedPreferences;
import android.widget.PopupMenu;
import android.widget.Toast;

import com.dalvitra.bible.R;

public final class LevelMenuItemListener implements PopupMenu.OnMenuItemClickListener {
    public final QuizButtonListener parent;

    public LevelMenuItemListener(QuizButtonListener parent) {
        this.parent = parent;
    }

    @Override
    public boolean onMenuItemClick(android.view.MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.l1) {
            Toast.makeText(parent.activity.getApplicationContext(), "Level 1", Toast.LENGTH_SHORT).show();
            // Picking the level already in use only shows the toast, with no save or reload.
            // currentLevel must be non-null here, or equals throws.
            if (parent.activity.currentLevel.equals("1") == false) {
                parent.activity.currentLevel = "1";
                // The field is set first and then saved, so the choice survives a restart.
                // reloadLevels runs last, after the label and state are updated.
                SharedPreferences.Editor editor = parent.activity.prefs.edit();
                editor.putString("quiz_level", parent.activity.currentLevel);
                editor.apply();
                parent.activity.levelText.setText(" Level 1▼ ");
                parent.activity.reloadLevels();
            }
            // Returning true marks the click as consumed.
            return true;
        }

        if (id == R.id.l2) {
            Toast.makeText(parent.activity.getApplicationContext(), "Level 2", Toast.LENGTH_SHORT).show();
            if (parent.activity.currentLevel.equals("2") == false) {
                parent.activity.currentLevel = "2";
                SharedPreferences.Editor editor = parent.activity.prefs.edit();
                editor.putString("quiz_level", parent.activity.currentLevel);
                editor.apply();
                parent.activity.levelText.setText(" Level 2▼ ");
                parent.activity.reloadLevels();
            }
            return true;
        }

        if (id == R.id.l3) {
            Toast.makeText(parent.activity.getApplicationContext(), "Level 3", Toast.LENGTH_SHORT).show();
            if (parent.activity.currentLevel.equals("3") == false) {
                parent.activity.currentLevel = "3";
                SharedPreferences.Editor editor = parent.activity.prefs.edit();
                editor.putString("quiz_level", parent.activity.currentLevel);
                editor.apply();
                parent.activity.levelText.setText(" Level 3▼ ");
                parent.activity.reloadLevels();
            }
            return true;
        }

        if (id == R.id.l4) {
            Toast.makeText(parent.activity.getApplicationContext(), "Level 4", Toast.LENGTH_SHORT).show();
            if (parent.activity.currentLevel.equals("4") == false) {
                parent.activity.currentLevel = "4";
                SharedPreferences.Editor editor = parent.activity.prefs.edit();
                editor.putString("quiz_level", parent.activity.currentLevel);
                editor.apply();
                parent.activity.levelText.setText(" Level 4▼ ");
                parent.activity.reloadLevels();
            }
            return true;
        }

        // Any other item id is not handled, so false is returned.
        return false;
    }
}
