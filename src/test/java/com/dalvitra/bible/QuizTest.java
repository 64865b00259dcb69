/*
 * Walks through the quiz from start to finish. quizFromDrawer resolves the launcher activity,
 * follows it to the book list, clears any other started activities, and opens the quiz landing
 * screen from the drawer. chooseLevel picks a level from its popup menu, and start presses the
 * landing screen's button to open QuizActivity. An answer is chosen by comparing each option
 * button's text with the current question's answer; answer then runs the main looper 3.5 seconds
 * ahead, past the pause before the next question. This class's own open stores the last
 * ActivityController in lastController, so tests can recreate the activity or read the one left
 * after a Retake.
 */
package com.dalvitra.bible;

import static com.dalvitra.bible.Screens.nextStarted;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.DrawableWrapper;
import android.graphics.drawable.LayerDrawable;
import android.media.MediaPlayer;
import android.os.Looper;
import android.widget.Button;
import android.widget.PopupMenu;

import androidx.core.content.ContextCompat;

import com.dalvitra.bible.myquiz.QuizActivity;
import com.google.android.material.shape.MaterialShapeDrawable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPopupMenu;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import quiz.QuestionModel;

/** J17: the quiz from the drawer, its level, the answers, the score, the timer and the result. */
@RunWith(RobolectricTestRunner.class)
public class QuizTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Set by open. The recreate and Retake checks read the current activity through it.
     */
    private ActivityController<? extends Activity> lastController;

    private <T extends Activity> T open(Intent intent) throws Exception {
        assertNotNull("no activity was started", intent);
        // The component's class is loaded by name, so any started activity can be built from its
        // intent.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup takes the activity through creation until it is resumed and visible.
        lastController = Robolectric.buildActivity(type, intent).setup();
        Screens.settle();
        @SuppressWarnings("unchecked") T result = (T) lastController.get();
        return result;
    }

    /** The quiz's first screen, opened from the drawer of the book list. */
    private com.dalvitra.bible.myquiz.MainActivity quizFromDrawer() throws Exception {
        // Resolving the launcher intent finds the entry activity without naming it.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        ResolveInfo info = app.getPackageManager().resolveActivity(launcher, 0);
        open(launcher.setClassName(app, info.activityInfo.name));
        MainActivity main = open(nextStarted());
        while (nextStarted() != null) ;
        // performIdentifierAction runs the drawer item's handler as a tap would.
        main.navigationView.getMenu().performIdentifierAction(R.id.mybooks, 0);
        return open(nextStarted());
    }

    private static void chooseLevel(com.dalvitra.bible.myquiz.MainActivity quiz, int levelItem) {
        quiz.levelText.performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        popup.getMenu().performIdentifierAction(levelItem, 0);
    }

    private QuizActivity start(com.dalvitra.bible.myquiz.MainActivity quiz) throws Exception {
        // The landing screen's backButton view is what starts QuizActivity in these tests.
        quiz.findViewById(R.id.backButton).performClick();
        return open(nextStarted());
    }

    private static Button option(QuizActivity quiz, boolean right) {
        // With right true this returns the button whose text equals the answer; with right false
        // it returns the first button that does not.
        String answer = quiz.questions.get(quiz.currentIndex).answer;
        for (Button button : new Button[]{quiz.optionAButton, quiz.optionBButton, quiz.optionCButton, quiz.optionDButton}) {
            if (button.getText().toString().equals(answer) == right) return button;
        }
        // Reached only when no button fits the request.
        throw new AssertionError("no such option");
    }

    /** Answers the current question and waits the pause before the next one. */
    private static void answer(QuizActivity quiz, boolean right) {
        option(quiz, right).performClick();
        // 3.5 seconds of looper time covers the pause after an answer, so the next question is
        // shown when this returns.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3500));
    }

    private static String dialogTexts() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog must still be showing, so a dismissed result dialog cannot satisfy the check.
        assertTrue(dialog.isShowing());
        return Screens.texts(dialog.getWindow().getDecorView());
    }

    @Test
    public void levelTwoIsAnsweredScoredAndRetaken() throws Exception {
        com.dalvitra.bible.myquiz.MainActivity landing = quizFromDrawer();
        assertEquals("Level 1▼", landing.levelText.getText().toString().trim());
        chooseLevel(landing, R.id.l2);
        assertEquals("Level 2▼", landing.levelText.getText().toString().trim());

        QuizActivity quiz = start(landing);
        assertEquals("Level : 2", quiz.levelText.getText().toString());
        assertEquals("Question 1/10", quiz.questionCounterText.getText().toString());
        for (int i = 0; i < 10; i++) {
            assertEquals(quiz.questions.get(i).question, quiz.questionText.getText().toString());
            // The first seven answers are right and the last three wrong: 7 of 10, or 70 %.
            answer(quiz, i < 7);
        }
        assertEquals("Score : 7", quiz.scoreText.getText().toString());
        String result = dialogTexts();
        assertTrue(result, result.startsWith("Congrats! You have passed\n70 %\n7 out of 10 are correct"));

        Screens.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Retake").performClick();
        Screens.settle();
        // After Retake the controller is expected to hold a new QuizActivity, which assertNotSame
        // checks.
        QuizActivity again = (QuizActivity) lastController.get();
        assertNotSame(quiz, again);
        assertEquals("Question 1/10", again.questionCounterText.getText().toString());
        assertEquals(0, again.score);
        // The retaken quiz starts again from the same first question.
        assertEquals(quiz.questions.get(0).question, again.questionText.getText().toString());
    }

    @Test
    public void aRotationKeepsTheQuestionAndTheScore() throws Exception {
        QuizActivity quiz = start(quizFromDrawer());
        answer(quiz, true);
        answer(quiz, false);
        // recreate destroys and rebuilds the activity, as a configuration change would. One right
        // and one wrong answer must come back as question 3 with a score of 1.
        lastController.recreate();
        QuizActivity turned = (QuizActivity) lastController.get();
        assertEquals("Question 3/10", turned.questionCounterText.getText().toString());
        assertEquals(quiz.questions.get(2).question, turned.questionText.getText().toString());
        assertEquals("Score : 1", turned.scoreText.getText().toString());
        // The remaining eight right answers make 1 + 8 = 9 of 10, which is 90 %.
        for (int i = 2; i < 10; i++) answer(turned, true);
        assertTrue(dialogTexts(), dialogTexts().startsWith("Congrats! You have passed\n90 %\n9 out of 10 are correct"));
    }

    @Test
    public void aLevelWithoutQuestionsClosesTheQuizWithoutAResult() throws Exception {
        // Level 5 has no questions, and an empty list must end the quiz with no result dialog.
        app.getSharedPreferences("quizLevelSharePrefs", 0).edit().putString("quiz_level", "5").commit();
        QuizActivity quiz = open(new Intent(app, QuizActivity.class).putExtra("questionModelList", new ArrayList<QuestionModel>()));
        assertTrue(quiz.isFinishing());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void aThreeOptionQuestionKeepsNoColourOfTheOneBefore() throws Exception {
        ArrayList<QuestionModel> questions = new ArrayList<>();
        // The first question has four options and the second only three. After the move, buttons A
        // and C must have the same tints, so no answer colour is left behind.
        questions.add(new QuestionModel("Who built the ark?", new ArrayList<>(Arrays.asList("Adam", "Abel", "Noah", "Enoch")), "Noah", "1"));
        questions.add(new QuestionModel("Who was the first man?", new ArrayList<>(Arrays.asList("Adam", "Seth", "Cain")), "Adam", "1"));
        QuizActivity quiz = open(new Intent(app, QuizActivity.class).putExtra("questionModelList", questions));
        answer(quiz, true);
        assertEquals("Question 2/2", quiz.questionCounterText.getText().toString());
        assertEquals(colours(quiz.optionAButton.getBackground()), colours(quiz.optionCButton.getBackground()));
    }

    /** The tints of the shapes that a material button draws as its background. */
    private static String colours(Drawable drawable) {
        // A shape drawable reports its resolved tint as an int; a space keeps consecutive values
        // apart.
        if (drawable instanceof MaterialShapeDrawable) return ((MaterialShapeDrawable) drawable).getResolvedTintColor() + " ";
        // Wrappers are unwrapped, and layer drawables add each layer's tint in order. Any other
        // drawable adds nothing.
        if (drawable instanceof DrawableWrapper) return colours(((DrawableWrapper) drawable).getDrawable());
        String all = "";
        for (int i = 0; drawable instanceof LayerDrawable && i < ((LayerDrawable) drawable).getNumberOfLayers(); i++) {
            all += colours(((LayerDrawable) drawable).getDrawable(i));
        }
        return all;
    }

    @Test
    public void aWrongAnswerScoresNothingAndSixOfTenFails() throws Exception {
        QuizActivity quiz = start(quizFromDrawer());
        Button wrong = option(quiz, false);
        Button right = option(quiz, true);
        wrong.performClick();
        // A wrong answer disables every option until the next question, the right one included.
        assertFalse(right.isEnabled());
        assertEquals(0, quiz.score);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3500));
        assertEquals("Question 2/10", quiz.questionCounterText.getText().toString());
        assertTrue(right.isEnabled());

        // Questions 2 to 10 follow: i from 1 to 6 is right, so six of ten are correct, 60 %, a
        // fail.
        for (int i = 1; i < 10; i++) answer(quiz, i < 7);
        String result = dialogTexts();
        assertTrue(result, result.startsWith("Oops! You have failed\n60 %\n6 out of 10 are correct"));
    }

    @Test
    public void theTimerEndsTheQuizAfterThreeMinutes() throws Exception {
        QuizActivity quiz = start(quizFromDrawer());
        answer(quiz, true);
        answer(quiz, true);
        // The two answers took 7 seconds and 125 more pass here, so 132 of the 180 seconds are
        // gone. The clock then shows about 00:48, in purple.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(125));
        assertTrue(quiz.titleText.getText().toString(), quiz.titleText.getText().toString().matches("00:[0-5][0-9]"));
        assertEquals(ContextCompat.getColor(app, R.color.purple), quiz.titleText.getCurrentTextColor());
        // Another 60 seconds goes past 180, so time runs out with 2 of 10 correct, which is 20 %.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        String result = dialogTexts();
        assertTrue(result, result.startsWith("Oops! Time Out\n20 %\n2 out of 10 are correct"));

        Screens.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Exit").performClick();
        assertTrue(quiz.isFinishing());
    }

    @Test
    public void eachLevelBringsTenQuestionsOfThatLevelOnly() throws Exception {
        com.dalvitra.bible.myquiz.MainActivity landing = quizFromDrawer();
        for (int level = 1; level <= 4; level++) {
            chooseLevel(landing, new int[]{R.id.l1, R.id.l2, R.id.l3, R.id.l4}[level - 1]);
            // Every level must bring exactly ten questions, each with that level's number as its
            // difficulty string.
            assertEquals(10, landing.levels.size());
            for (Object question : landing.levels) {
                assertEquals(String.valueOf(level), ((QuestionModel) question).difficulty);
            }
        }
        // The last level chosen is stored as the string "4".
        assertEquals("4", app.getSharedPreferences("quizLevelSharePrefs", 0).getString("quiz_level", ""));
        QuizActivity quiz = start(landing);
        assertEquals("Level : 4", quiz.levelText.getText().toString());
        assertEquals(landing.levels.size(), quiz.questions.size());
        for (int i = 0; i < quiz.questions.size(); i++) {
            assertEquals(((QuestionModel) landing.levels.get(i)).question, quiz.questions.get(i).question);
        }
    }

    @Test
    public void theVolumeToggleSilencesTheAnswersAndIsKeptAndBackLeavesTheQuiz() throws Exception {
        // The host plays any sound it is given, so the app's placeholder sounds can start.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        QuizActivity quiz = start(quizFromDrawer());
        assertTrue(quiz.volumeOn);
        option(quiz, true).performClick();
        assertTrue(quiz.player.isPlaying());
        // The next answer's sound releases the one before
        MediaPlayer first = quiz.player;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3500));
        option(quiz, false).performClick();
        // END is the shadow player's state after release.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
        quiz.volumeButton.performClick();
        assertFalse(app.getSharedPreferences("quizVolumeSharePrefs", 0).getBoolean("isVolumeOn", true));
        assertEquals(R.drawable.volume_off, shadowOf(quiz.volumeButton.getDrawable()).getCreatedFromResId());
        // The new QuizActivity gets the same extras, so a volume that is off can only come from
        // the stored preference.
        QuizActivity next = open(new Intent(app, QuizActivity.class).putExtras(quiz.getIntent()));
        assertFalse(next.volumeOn);
        option(next, true).performClick();
        // With the volume off, no player is created for an answer.
        assertEquals(null, next.player);

        // Back must finish the quiz directly.
        next.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(next.isFinishing());
    }
}
