/*
 * Runs a timed multiple-choice quiz screen. onCreate takes the question list from saved state,
 * from the launching intent or from BibleData, wires the views and listeners, draws the first
 * question and starts a countdown of quizMinutes minutes. Each option tap in onClick locks the
 * buttons, colours the correct answer green (and the other buttons blue on a wrong pick), updates
 * the score, advances currentIndex at once and schedules showQuestionOrResult 3.5 seconds later.
 * showQuestionOrResult either fills the buttons for the next question or, once currentIndex equals
 * the list size, cancels the timer and shows a non-cancelable result dialog. The question list,
 * currentIndex, score, optionCount and a single MediaPlayer are shared by these methods;
 * releasePlayer frees the player before each new sound and on destroy.
 */
package com.dalvitra.bible.myquiz;


import androidx.appcompat.app.AlertDialog;

import quiz.QuestionModel;
import quiz.QuizInitRunnable;
import quiz.ResultDialogButtonListener;
import quiz.ResultDialogDismissListener;
import quiz.BackOrVolumeClickListener;
import quiz.ResultCountDownTimer;

import androidx.appcompat.app.ActionBar;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.google.android.material.progressindicator.LinearProgressIndicator;

import com.dalvitra.bible.R;

import app.bible.BibleData;
import app.bible.ui.ListenerFlag;

import androidx.appcompat.app.AppCompatActivity;
import com.dalvitra.bible.DashboardNotification;

import java.util.ArrayList;
import java.util.Objects;

/**
 * The activity is the click listener for the four option buttons and the continue button; the
 * previous and volume icons get their own listener objects built from this activity and a mode
 * number.
 */
public class QuizActivity extends AppCompatActivity implements View.OnClickListener {

    public static final int  DEFAULT_INDEX = 0;
    /**
     * volumeOn starts from "isVolumeOn" in quizVolumeSharePrefs (default true) and gates every
     * sound played in this class.
     */
    public boolean volumeOn, answerLocked = false;;
    /**
     * currentIndex is the question on screen or, during the 3.5 s delay after an answer, already
     * the next one; it runs from 0 up to questions.size(), where the upper value means the result
     * is due. optionCount holds the current question's option count and decides how many buttons
     * are shown and recoloured. score counts exact answer matches.
     */
    public int currentIndex = 0,optionCount = 0, score = 0, pendingCount;
    public String selectedAnswer = "";
    /**
     * Read as a string from quizLevelSharePrefs with default "1" and parsed as an int near the end
     * of onCreate.
     */
    public String quizLevel;
    /**
     * Whole minutes as a string; onCreate sets it to "3" and parses it with Long.parseLong for the
     * timer length.
     */
    public String quizMinutes;
    public ArrayList<QuestionModel> questions;
    public  Button optionAButton;
    public Button optionBButton;
    public Button optionCButton;
    public Button optionDButton;
    public Button continueButton;
    public TextView titleText;
    public LinearProgressIndicator progressBar;
    public TextView questionCounterText;
    public TextView questionText;
    public TextView scoreText;
    public TextView levelText;
    public ImageView previousButton;
    public ImageView volumeButton;
    /**
     * At most one player is held at a time; every sound path calls releasePlayer before assigning
     * a new one.
     */
    public MediaPlayer player;
    public boolean resumed = false;
    public CountDownTimer timer;
    public InterstitialAd adHolder;
    public AdView bannerAdView;
    public FrameLayout adContainer;
    public SharedPreferences dashboardPrefs, volumePrefs;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Any failure in the window setup, including a null action bar caught by requireNonNull,
        // is printed and skipped, so the layout is still set below.
        try {
            ActionBar sab = getSupportActionBar();
            Objects.requireNonNull(sab);
            sab.hide();
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
            requestWindowFeature(Window.FEATURE_NO_TITLE);
        } catch (Exception e) {
            e.printStackTrace();
        }

        setContentView(R.layout.activity_quiz);

        questions = new ArrayList<QuestionModel>();

        quizMinutes = "3";

        // On recreation the list comes from the saved state written in onSaveInstanceState, so the
        // same questions are kept instead of loading a new set.
        // The question reached and the score come back with it.
        if (savedInstanceState != null) {
            questions = savedInstanceState.getParcelableArrayList("questionModelList");
            currentIndex = savedInstanceState.getInt("currentIndex");
            score = savedInstanceState.getInt("score");
        } else {
            // The extra is read as Parcelables, so QuestionModel must be Parcelable; a missing
            // list falls back to loadQuestions.
            questions = getIntent().getExtras().getParcelableArrayList("questionModelList");
            if (questions == null) {
                loadQuestions();
            }
        }

        // A second load is tried for a null or empty list; if it is still empty the activity
        // toasts, finishes and returns before any view, listener or timer is set up.
        if (questions == null || questions.isEmpty()) {
            Log.w("QUIZ_DEBUG", "Question list is empty, attempting to reload...");
            loadQuestions();

            if (questions == null || questions.isEmpty()) {
                Toast.makeText(this, "No quiz questions available. Please try again later.", Toast.LENGTH_LONG).show();
                Log.e("QUIZ_DEBUG", "No questions available after reload attempt");
                // Finish the activity since we can't proceed
                finish();
                return;
            } else {
                Log.i("QUIZ_DEBUG", "Questions loaded successfully after reload");
            }
        }

        optionAButton = findViewById(R.id.option_a_button);
        optionBButton = findViewById(R.id.option_b_button);
        optionCButton = findViewById(R.id.option_c_button);
        optionDButton = findViewById(R.id.option_d_button);
        continueButton = findViewById(R.id.continueButton);

        titleText = findViewById(R.id.title_text);
        progressBar = findViewById(R.id.progress_bar);
        questionCounterText = findViewById(R.id.question_counter_text);
        questionText = findViewById(R.id.question_text);
        scoreText = findViewById(R.id.score_text);
        levelText = findViewById(R.id.level_text);
        previousButton = findViewById(R.id.previousButton);

        volumeButton = findViewById(R.id.volumeButton);

        // Both icons use the same listener class, told apart by the second argument: 0 for the
        // previous icon, 1 for the volume icon.
        previousButton.setOnClickListener(new BackOrVolumeClickListener(this,0));
        volumeButton.setOnClickListener(new BackOrVolumeClickListener(this,1));

        optionAButton.setOnClickListener(this);
        optionBButton.setOnClickListener(this);
        optionCButton.setOnClickListener(this);
        optionDButton.setOnClickListener(this);
        continueButton.setOnClickListener(this);

        SharedPreferences pref = getSharedPreferences("quizLevelSharePrefs", Context.MODE_PRIVATE);

        quizLevel = pref.getString("quiz_level", "1");

        // get volume preferences
        volumePrefs = getSharedPreferences("quizVolumeSharePrefs", Context.MODE_PRIVATE);

        volumeOn = volumePrefs.getBoolean("isVolumeOn", true);
        // The icon is set from the stored flag so it matches volumeOn from the first frame.
        if
        (volumeOn) {
            volumeButton.setImageDrawable(getDrawable(R.drawable.volume_up));
        } else {
            volumeButton.setImageDrawable(getDrawable(R.drawable.volume_off));
        }

        levelText.setText("Level : " + quizLevel);
        scoreText.setText("Score : " + score);

        // Fills the option buttons for the current question; the label lets the empty-list case
        // leave the block before any list access.
        setUpOptions:
        {
            if (questions == null || questions.isEmpty()) {
                Log.w("QUIZ_DEBUG", "Question list empty in firstSetUp, reloading...");
                loadQuestions();

                if (questions == null || questions.isEmpty()) {
                    Toast.makeText(this, "No questions available. Please try again.", Toast.LENGTH_LONG).show();
                    Log.e("QUIZ_DEBUG", "Question list still empty after reload in firstSetUp");
                    finish(); // Close the activity as we can't function without questions
                    break setUpOptions; // Skip the option setup
                }
            }

            // Clamps a stale index back to the first question so the option lookup below cannot go
            // out of range.
            // The score starts again with it.
            if (currentIndex < 0 || currentIndex >= questions.size()) {
                // For example, restored state with currentIndex equal to the list size, as after
                // answering the last question and rotating during the 3.5 s delay, lands here and
                // restarts at question 1 with score 0.
                currentIndex = 0;
                score = 0;
            }

            // Two options hide C and D, three hide D, and any other count shows all four and reads
            // indices 0 to 3, so such a question needs at least four options.
            optionCount = questions.get(currentIndex).options.size();

            if (optionCount == 2) {
                optionAButton.setVisibility(View.VISIBLE);
                optionBButton.setVisibility(View.VISIBLE);
                optionCButton.setVisibility(View.GONE);
                optionDButton.setVisibility(View.GONE);
                optionAButton.setText(questions.get(currentIndex).options.get(0));
                optionBButton.setText(questions.get(currentIndex).options.get(1));

            } else if (optionCount == 3) {

                optionAButton.setVisibility(View.VISIBLE);
                optionBButton.setVisibility(View.VISIBLE);
                optionCButton.setVisibility(View.VISIBLE);
                optionDButton.setVisibility(View.GONE);
                optionAButton.setText(questions.get(currentIndex).options.get(0));
                optionBButton.setText(questions.get(currentIndex).options.get(1));
                optionCButton.setText(questions.get(currentIndex).options.get(2));
            } else {

                optionAButton.setVisibility(View.VISIBLE);
                optionBButton.setVisibility(View.VISIBLE);
                optionCButton.setVisibility(View.VISIBLE);
                optionDButton.setVisibility(View.VISIBLE);
                optionAButton.setText(questions.get(currentIndex).options.get(0));
                optionBButton.setText(questions.get(currentIndex).options.get(1));
                optionCButton.setText(questions.get(currentIndex).options.get(2));
                optionDButton.setText(questions.get(currentIndex).options.get(3));
            }
        }

        // Draws the question text, counter and progress for currentIndex and re-enables the
        // buttons, or shows the result if the index is already at the end.
        showQuestionOrResult();

        long millisForOneMin = 1000L * 60L;
        // For example "3" gives 3 × 60,000 = 180,000 ms; the timer is kept in the field so
        // onDestroy and the result path can cancel it.
        long timerFor = Long.parseLong(quizMinutes) * millisForOneMin;

        timer = new ResultCountDownTimer(this, timerFor).start();

        // Back presses go through the dispatcher to a ListenerFlag built with code 11, tied to
        // this activity's lifecycle.
        ListenerFlag l = new ListenerFlag(this, 11);
        getOnBackPressedDispatcher().addCallback(this, l);

        Runnable adRunnable = new QuizInitRunnable(this, 0);

        // The runnable is run on a new thread rather than on the UI thread.
        new Thread(adRunnable).start();

        // parseInt throws NumberFormatException if a non-numeric level was stored. apply updates
        // the in-memory preferences at once, so the new "quiz" value is already in place when
        // DashboardNotification.update runs.
        int level = Integer.parseInt(quizLevel); // Retrieve from SharedPreferences
        SharedPreferences sharedPreferences = getSharedPreferences("bible_dashboard", MODE_PRIVATE);
        sharedPreferences.edit().putInt("quiz", level).apply();
        
        DashboardNotification.update(this, false);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();

        try {

            // timer is still null when onCreate finished early for lack of questions; the empty
            // catch absorbs that.
            timer.cancel();
        } catch (Exception ex) {

        }

        // Stops any sound still playing so the player is not left held after the activity is gone.
        releasePlayer();

    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps the same question list, the question reached and the score across recreation.
        outState.putParcelableArrayList("questionModelList", questions);
        outState.putInt("currentIndex", currentIndex);
        outState.putInt("score", score);
    }

    /**
     * Plays the pass sound only when volume is on, releasing the previous player first so two
     * players never overlap.
     */
    public final void playPassSound() {
        if (volumeOn) {
            try {
                releasePlayer();
                player = MediaPlayer.create(this, R.raw.won_quiz_sound);

                if (player.isPlaying()) {
                    player.stop();
                    player.release();
                    player = MediaPlayer.create(this, R.raw.alert_sound);
                }

                player.start();

            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Set on every resume; nothing in this class resets it.
        resumed = true;
    }

    @Override
    public void onClick(View v) {

        // Resets the visible buttons to the primary colour on every click, the continue button
        // included, so a continue tap only clears the colouring.
        if (optionCount == 2) {
            optionAButton.setBackgroundColor(getResources().getColor(R.color.primary));
            optionBButton.setBackgroundColor(getResources().getColor(R.color.primary));
        } else if (optionCount == 3) {

            optionAButton.setBackgroundColor(getResources().getColor(R.color.primary));
            optionBButton.setBackgroundColor(getResources().getColor(R.color.primary));
            optionCButton.setBackgroundColor(getResources().getColor(R.color.primary));

        } else {
            optionAButton.setBackgroundColor(getResources().getColor(R.color.primary));
            optionBButton.setBackgroundColor(getResources().getColor(R.color.primary));
            optionCButton.setBackgroundColor(getResources().getColor(R.color.primary));
            optionDButton.setBackgroundColor(getResources().getColor(R.color.primary));
        }

        // Only option buttons get past this check, so the cast below applies to option buttons.
        if (v.getId() != R.id.continueButton) {

            // The answer is the button's displayed text, compared against the question's answer
            // string.
            selectedAnswer = ((Button) v).getText().toString();

            if (!selectedAnswer.isEmpty()) {

                try {
                    // All buttons are disabled so a second tap cannot score the same question
                    // again; showQuestionOrResult re-enables them after the delay.
                    optionAButton.setEnabled(false);
                } catch (Exception ignored) {
                }

                try {
                    optionBButton.setEnabled(false);
                } catch (Exception ignored) {
                }
                try {
                    optionCButton.setEnabled(false);
                } catch (Exception ignored) {
                }

                try {
                    optionDButton.setEnabled(false);
                } catch (Exception ignored) {
                }

                // Scoring below compares with equals, so case must match exactly, while
                // highlightCorrectAnswer matches ignoring case.
                String correctAnswer = questions.get(currentIndex).answer;

                if (selectedAnswer.equals(correctAnswer)) {

                    highlightCorrectAnswer(correctAnswer);

                   if(volumeOn) {
                       try {
                           releasePlayer();
                           player = MediaPlayer.create(this, R.raw.right_answer);

                           if (player.isPlaying()) {
                               player.stop();
                               player.release();

                               player = MediaPlayer.create(this, R.raw.alert_sound);
                           }

                           player.start();

                       } catch (Exception exc) {
                           exc.printStackTrace();
                       }
                   }

                    // The pre-increment makes the log show the new score, e.g. 4 after a fourth
                    // correct answer.
                    Log.i("Score of quiz", String.valueOf(++score));

                    scoreText.setText("Score : " + score);

                    // The index moves on at once, so state saved during the delay already points
                    // at the next question.
                    currentIndex++;

                    // The 3500 ms delay keeps the green highlight visible; new Handler() binds to
                    // the calling thread's looper, here the main thread that delivered the click.
                    new Handler().postDelayed(this::showQuestionOrResult, 3500);

                } else {

                   if(volumeOn) {
                       try {
                           releasePlayer();
                           player = MediaPlayer.create(this, R.raw.wrong_answer);

                           if (player.isPlaying()) {
                               player.stop();
                               player.release();

                               player = MediaPlayer.create(this, R.raw.alert_sound);
                           }

                           player.start();

                       } catch (Exception exc) {
                           exc.printStackTrace();
                       }
                   }

                    // The correct button turns green, then every button whose text differs from
                    // the answer turns blue, hidden ones included, so the wrong pick shows blue.
                    highlightCorrectAnswer(correctAnswer);

                    try {
                        if (!correctAnswer.equalsIgnoreCase(optionAButton.getText().toString())) {
                            optionAButton.setBackgroundColor(getResources().getColor(R.color.primaryBlue));
                        }
                    } catch (Exception ignored) {

                    }

                    try {

                        if (!correctAnswer.equalsIgnoreCase(optionBButton.getText().toString())) {
                            optionBButton.setBackgroundColor(getResources().getColor(R.color.primaryBlue));
                        }
                    } catch (Exception ignored) {

                    }

                    try {

                        if (!correctAnswer.equalsIgnoreCase(optionCButton.getText().toString())) {
                            optionCButton.setBackgroundColor(getResources().getColor(R.color.primaryBlue));
                        }
                    } catch (Exception ignored) {

                    }

                    try {
                        if (!correctAnswer.equalsIgnoreCase(optionDButton.getText().toString())) {
                            optionDButton.setBackgroundColor(getResources().getColor(R.color.primaryBlue));
                        }
                    } catch (Exception ignored) {

                    }

                    // Same advance and delay as the correct branch, so a wrong answer also moves
                    // on and is not retried.
                    currentIndex++;

                    new Handler().postDelayed(this::showQuestionOrResult, 3500);
                }
            } else {
                Toast.makeText(getApplicationContext(), "Please select answer to continue", Toast.LENGTH_SHORT).show();
            }

        }

    }

    /**
     * Called once from onCreate and then through the delayed post after each answer;
     * selectedAnswer is cleared on every call.
     */
    public final void showQuestionOrResult() {

        selectedAnswer = "";

        // Equality marks the end: with 10 questions, the delayed call after the tenth answer sees
        // currentIndex 10.
        if (currentIndex == questions.size()) {
            try {
                // The result path stops the countdown so it cannot run on after the dialog
                // appears; any exception from cancel is ignored.
                timer.cancel();
            } catch (Exception ex) {

            }

            int questionCount = questions.size();

            float mScore = (float) score;

            float totalQuestions = (float) questionCount;

            // Float division then truncation: 7 of 10 gives 70, and 2 of 3 gives 66.
            int percentage = (int) ((mScore / totalQuestions) * 100);

            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(QuizActivity.this, R.style.BlueDialog);

            ViewGroup viewGroup = findViewById(android.R.id.content);

            View dialogView = LayoutInflater.from(QuizActivity.this).inflate(R.layout.result_dialog, viewGroup, false);

            // Initialize views
            Button backButton = dialogView.findViewById(R.id.back_button);
            Button retakeButton = dialogView.findViewById(R.id.retake_quiz_button);
            TextView percentTitleText = dialogView.findViewById(R.id.percent_title_text);
            TextView textViewPercent = dialogView.findViewById(R.id.textViewPercent);
            TextView numCorrectText = dialogView.findViewById(R.id.num_correct_text);
            CircularProgressIndicator progressIndicatorCircular = dialogView.findViewById(R.id.progress_indicator_circular);
            Button share = dialogView.findViewById(R.id.shareButton);

            // Set data
            progressIndicatorCircular.setProgress(percentage);
            textViewPercent.setText(percentage + " %");
            // The threshold is strictly greater than 60, so 6 of 10 (60 %) counts as failed and
            // plays no sound.
            if (percentage > 60) {
                percentTitleText.setText("Congrats! You have passed");
                percentTitleText.setTextColor(Color.GREEN);

                playPassSound();
            } else {
                percentTitleText.setText("Oops! You have failed");
                percentTitleText.setTextColor(Color.RED);

            }
            numCorrectText.setText(score + " out of " + questionCount + " are correct");

            // Set the custom view on the dialog builder
            alertDialogBuilder.setView(dialogView);

            // Create and show the AlertDialog
            AlertDialog dialog = alertDialogBuilder.create();
            // Not cancelable, so the back key and outside taps do not close it; its buttons and
            // the dismiss listener handle leaving.
            dialog.setCancelable(false);
            dialog.setOnDismissListener(new ResultDialogDismissListener(QuizActivity.this,1));

            backButton.setOnClickListener(new ResultDialogButtonListener(QuizActivity.this,dialog,2));
            retakeButton.setOnClickListener(new ResultDialogButtonListener(QuizActivity.this,dialog,3));
            share.setOnClickListener(new ResultDialogButtonListener(QuizActivity.this,dialog,4));

            try {
                // show can throw when the window is no longer usable; the failure is swallowed and
                // the method returns.
                dialog.show();
            } catch (Exception ignored) {
                return;
            }

        } else {
            try {
                // Re-enables the buttons that onClick disabled; each call has its own try so one
                // failure does not stop the others.
                optionAButton.setEnabled(true);
            } catch (Exception ignored) {

            }

            try {
                optionBButton.setEnabled(true);
            } catch (Exception ignored) {
            }

            try {
                optionCButton.setEnabled(true);
            } catch (Exception ignored) {
            }

            try {
                optionDButton.setEnabled(true);
            } catch (Exception ignored) {
            }

            optionCount = questions.get(currentIndex).options.size();

            QuestionModel m = questions.get(currentIndex);

            // The counter is 1-based: index 0 of 10 shows "Question 1/10".
            questionCounterText.setText("Question " + (currentIndex + 1) + "/" + questions.size());

            float current = currentIndex;
            float total = questions.size();

            // Progress counts questions finished before this one: index 3 of 10 gives 30, and it
            // never reaches 100 while a question is shown.
            progressBar.setProgress((int) ((current / total) * 100));

            questionText.setText(m.question);

            // The two-option branch does not touch A and B visibility; they stay as onCreate left
            // them, while C and D are hidden again.
            if (optionCount == 2) {
                optionAButton.setBackgroundColor(getResources().getColor(R.color.primary));
                optionBButton.setBackgroundColor(getResources().getColor(R.color.primary));

                optionAButton.setText(questions.get(currentIndex).options.get(0));
                optionBButton.setText(questions.get(currentIndex).options.get(1));

                optionCButton.setVisibility(View.GONE);
                optionDButton.setVisibility(View.GONE);

            } else if (optionCount == 3) {

                optionCButton.setVisibility(View.VISIBLE);

                optionAButton.setBackgroundColor(getResources().getColor(R.color.primary));
                optionBButton.setBackgroundColor(getResources().getColor(R.color.primary));
                optionCButton.setBackgroundColor(getResources().getColor(R.color.primary));

                optionAButton.setText(questions.get(currentIndex).options.get(0));
                optionBButton.setText(questions.get(currentIndex).options.get(1));
                optionCButton.setText(questions.get(currentIndex).options.get(2));

                optionDButton.setVisibility(View.GONE);
            } else {
                optionCButton.setVisibility(View.VISIBLE);
                optionDButton.setVisibility(View.VISIBLE);

                optionAButton.setBackgroundColor(getResources().getColor(R.color.primary));
                optionBButton.setBackgroundColor(getResources().getColor(R.color.primary));
                optionCButton.setBackgroundColor(getResources().getColor(R.color.primary));
                optionDButton.setBackgroundColor(getResources().getColor(R.color.primary));

                optionAButton.setText(questions.get(currentIndex).options.get(0));
                optionBButton.setText(questions.get(currentIndex).options.get(1));
                optionCButton.setText(questions.get(currentIndex).options.get(2));
                optionDButton.setText(questions.get(currentIndex).options.get(3));
            }

        }

    }

    /**
     * Turns green each button whose text equals the answer ignoring case; each check has its own
     * try so one failing button does not skip the rest.
     */
    public final void highlightCorrectAnswer(String correctAnswer) {

        try {

            if (correctAnswer.equalsIgnoreCase(optionAButton.getText().toString())) {
                optionAButton.setBackgroundColor(getResources().getColor(R.color.primaryGreen));
            }
        } catch (Exception ignored) {

        }

        try {

            if (correctAnswer.equalsIgnoreCase(optionBButton.getText().toString())) {
                optionBButton.setBackgroundColor(getResources().getColor(R.color.primaryGreen));
            }
        } catch (Exception ignored) {

        }

        try {

            if (correctAnswer.equalsIgnoreCase(optionCButton.getText().toString())) {
                optionCButton.setBackgroundColor(getResources().getColor(R.color.primaryGreen));
            }
        } catch (Exception ignored) {

        }

        try {
            if (correctAnswer.equalsIgnoreCase(optionDButton.getText().toString())) {
                optionDButton.setBackgroundColor(getResources().getColor(R.color.primaryGreen));
            }
        } catch (Exception ignored) {

        }

    }

    /**
     * Empties any existing list and then replaces the reference with a fresh list from BibleData;
     * callers check the result for null or empty.
     */
    public final void loadQuestions() {
        if (questions != null && !questions.isEmpty()) {
            questions.clear();
        }

        questions = new BibleData(this).loadQuizQuestions();

    }

    /**
     * Releases the player stored in the field; each new sound calls this before it replaces the
     * player.
     */
    public final void releasePlayer() {
        // Setting the field to null after stop and release makes repeated calls, such as the one
        // in onDestroy, do nothing.
        try {
            if (player != null) {
                player.stop();
                player.release();
                player = null;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

}
