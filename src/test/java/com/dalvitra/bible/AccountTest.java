/*
 * Drives the account screens under Robolectric against the process-wide FirebaseAuth instance.
 * Each test reaches a screen through the drawer or a direct intent, types into its fields and
 * clicks buttons found by their label, then opens the next screen from the intent the previous one
 * started. Assertions read the current user, the latest toast and whether a screen is finishing.
 * Because FirebaseAuth is shared by the whole test process, the after-test hook signs out so that
 * every test begins with no user.
 */
package com.dalvitra.bible;

import static com.dalvitra.bible.Screens.open;
import static com.dalvitra.bible.Screens.nextStarted;
import static com.dalvitra.bible.Screens.launch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import app.bible.BibleData;

import com.google.firebase.auth.FirebaseAuth;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** J24 (sign-in): the account screens from the drawer's "My Account". */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * A user signed in by one test would otherwise carry into the next and change where "My
     * Account" leads: signed in, it opens UserProfile rather than LoginActivity.
     */
    @After
    public void signOut() {
        FirebaseAuth.getInstance().signOut();
    }

    /**
     * The view is looked up by its text anywhere under the decor view. The label is the assertion
     * message, so a missing button fails with its name rather than with a NullPointerException on
     * the click. Settling afterwards lets the work the click posted run before the caller checks
     * results.
     */
    private static void click(Activity activity, String text) throws Exception {
        View view = Screens.withText(activity.getWindow().getDecorView(), text);
        assertNotNull(text, view);
        view.performClick();
        Screens.settle();
    }

    /**
     * The cast means an id that does not belong to an EditText fails with a ClassCastException.
     */
    private static void type(Activity activity, int field, String text) {
        ((EditText) activity.findViewById(field)).setText(text);
    }

    @Test
    public void createAnAccountSignInAndSignOut() throws Exception {
        MainActivity main = launch();
        main.navigationView.getMenu().performIdentifierAction(R.id.my_account, 0);
        // The controller is kept, not only the activity, so the login screen can be paused and
        // stopped while the create-account screen is in front and later restarted, as a back stack
        // would do.
        ActivityController<LoginActivity> loginScreen = Robolectric.buildActivity(LoginActivity.class, nextStarted()).setup();
        LoginActivity login = loginScreen.get();

        click(login, "Create an account");
        loginScreen.pause().stop();
        CreateAccountActivity create = open(nextStarted());
        type(create, R.id.create_email_input, "ruth@example.org");
        type(create, R.id.create_password_input, "moab1234");
        type(create, R.id.confirm_password_input, "moab1234");
        click(create, "Create account");
        // Creating the account finishes that screen but leaves nobody signed in. The user must
        // still sign in, and the login screen shows the verification notice once it is resumed.
        assertTrue(create.isFinishing());
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        // The notice is checked only after restart and resume, so it appears when the login screen
        // comes back to the front.
        loginScreen.restart().resume();
        assertTrue(Screens.texts(login.getWindow().getDecorView()).contains("Verification email has been sent check your email inbox"));

        type(login, R.id.email_input, "ruth@example.org");
        type(login, R.id.password_input, "moab1234");
        click(login, "Sign in");
        assertEquals("Signed in successfully", ShadowToast.getTextOfLatestToast());
        assertTrue(login.isFinishing());
        // Signing in finishes the login screen and starts a new main screen. Its drawer is the one
        // used next.
        main = open(nextStarted());

        // Now that someone is signed in, the same drawer item leads to the profile screen, which
        // shows the signed-in email.
        main.navigationView.getMenu().performIdentifierAction(R.id.my_account, 0);
        Screens.settle();
        UserProfile profile = open(nextStarted());
        assertTrue(Screens.texts(profile.getWindow().getDecorView()).contains("ruth@example.org"));
        click(profile, "Sign out");
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        assertEquals("Signed out successfully", ShadowToast.getTextOfLatestToast());
        assertTrue(profile.isFinishing());
    }

    @Test
    public void aWrongPasswordAndTheUnsuccessfulGoogleSignInLeaveTheUserSignedOut() throws Exception {
        // Creating the user also signs it in, so it is signed out again before the wrong password
        // is tried.
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("naomi@example.org", "bethlehem");
        FirebaseAuth.getInstance().signOut();
        LoginActivity login = open(new Intent(app, LoginActivity.class));
        type(login, R.id.email_input, "naomi@example.org");
        type(login, R.id.password_input, "jericho1");
        click(login, "Sign in");
        // The toast carries the authentication error's message, and the sign-in button stays
        // visible so the user can try again.
        assertEquals("The password is invalid or the user does not have a password.", ShadowToast.getTextOfLatestToast());
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        assertTrue(login.findViewById(R.id.sign_in_button).isShown());

        // Clicking shows the progress view and starts an activity for a result. That result is
        // answered with RESULT_OK and an empty intent that holds no account.
        click(login, "Sign in with Google");
        assertTrue(login.findViewById(R.id.reset_progress).isShown());
        Intent signIn = shadowOf(login).getNextStartedActivityForResult().intent;
        shadowOf(login).receiveResult(signIn, Activity.RESULT_OK, new Intent());
        Screens.settle();
        // With no account in the result, the progress view hides, the button is enabled again,
        // nobody is signed in and the screen stays open.
        assertFalse(login.findViewById(R.id.reset_progress).isShown());
        assertTrue(login.findViewById(R.id.sign_in_button).isEnabled());
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        assertFalse(login.isFinishing());
    }

    @Test
    public void theDeviceAccountIsAddedAndTheMainScreenOpens() throws Exception {
        // Opened before the main screen ever ran in this process (as the account settings open
        // it), the login screen offers the device account
        BibleData.openedFromMain = false;
        LoginActivity login = open(new Intent(app, LoginActivity.class));
        login.findViewById(R.id.google_sign_in).performClick();
        // Exactly one account of this type must be on the device after the click. A second add
        // would make the count 2.
        assertEquals(1, AccountManager.get(login).getAccountsByType("com.dalvitra.bibleID").length);
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(login.isFinishing());
    }
}
