/*
 * Sets up a full-screen quiz screen that shows the stored quiz level and loads the quiz questions
 * into levels. onCreate reads the saved level, then calls reloadLevels, which replaces levels with
 * freshly loaded questions and sets needsReload. Because needsReload stays true, every later
 * onResume, including the first one right after onCreate, loads the questions again.
 */
package com.dalvitra.bible.myquiz;

import app.bible.BibleData;

import quiz.QuizButtonListener;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dalvitra.bible.R;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.Objects;

public class MainActivity extends AppCompatActivity {

    public ArrayList levels = new ArrayList<>();
    public SharedPreferences prefs;
    public String currentLevel;
    public TextView levelText;
    public boolean needsReload = false;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            Objects.requireNonNull(getSupportActionBar()).hide();
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
            // These window calls run inside try, so any exception is only logged and the layout is
            // still set below.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
        }catch (Exception e){
            e.printStackTrace();
        }
        setContentView(R.layout.fragment_quiz);
        // Initialize Views
        ProgressBar progressBar = findViewById(R.id.progressBar);
        levelText = findViewById(R.id.level);
        View back = findViewById(R.id.backButton);
        back.setOnClickListener(new QuizButtonListener(this, 0));

        // Open Levels
        levelText.setOnClickListener(new QuizButtonListener(this, 1));

        // Levels
        prefs = getSharedPreferences("quizLevelSharePrefs", MODE_PRIVATE);
        // Starting level, defaults to 1
        currentLevel = prefs.getString("quiz_level", "1");
        levelText.setText(" Level " + currentLevel + "\u25bc ");

        reloadLevels();
    }

    @Override
    public final void onResume() {
        super.onResume();

        // Check if levels need reloading
        if (needsReload) {
            // Clearing first empties the old list object before the field points to the newly
            // returned one.
            if (!levels.isEmpty()) levels.clear();
            BibleData quizBible = new BibleData(this);
            levels = quizBible.loadQuizQuestions();
        }
    }

    public final void reloadLevels() {
        if (!levels.isEmpty()) levels.clear();
        BibleData quizBible = new BibleData(this);
        levels = quizBible.loadQuizQuestions();
        // Once set, nothing in this class resets it, so each onResume reloads the questions.
        needsReload = true;
    }
}
