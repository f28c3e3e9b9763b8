/*
 * Signs in with the demo account, then calls MovieServices.getMovieByID three times and waits on
 * the main looper each time until the receiver has filled the shared one-slot array. The first
 * call checks a plain answer. The second plants a session key the server never issued and expects
 * the same call to succeed after a silent new sign-in. The third also plants a refused password
 * and expects the sign-in screen and a signed-out user. The calls must run in this order, because
 * each one relies on the login state the one before it left.
 */
package ge.myvideo.tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import ge.myvideo.tv.Leanback.activities.LoginActivityPrototype;
import ge.myvideo.tv.library.core.A;
import ge.myvideo.tv.library.datatype.Movie;
import ge.myvideo.tv.library.datatype.User;
import ge.myvideo.tv.library.network.myvideo.MovieServices;

public class ServicesTest extends ServerTest {

    /**
     * One-element array, so the lambda receiver can write into it. It is set back to null before a
     * call, so that the wait ends only on the new answer.
     */
    private final Movie[] received = new Movie[1];
    private final MovieServices.MovieReciever receiver = movie -> received[0] = movie;

    @Test
    public void serviceAnswerReachesTheCallerAndAnUnknownSessionIsRenewedForTheSameCallOrSignedOut() {
        // Both callbacks are ignored. The test waits on User.mIsLoggedIn instead to know that the
        // sign-in has finished.
        User.setListener(new User.AuthenricatorListener() {
            public void onSuccess() {
            }

            public void onFail(boolean isNetworkError) {
            }
        });
        User.logIn("demo@videoportal.example", "demo123");
        idleUntil("sign-in", () -> User.mIsLoggedIn);

        MovieServices.getMovieByID("10", receiver);
        idleUntil("the movie", () -> received[0] != null);
        assertEquals("By the Sea", received[0].getTitleOriginal());
        assertFalse(received[0].getActors().isEmpty());

        // A session the server never issued: the request fails, the saved credentials sign in
        // again, and the same request is made with the new session.
        received[0] = null;
        // Only the value under SES_KEY is replaced, so the saved credentials still work for the
        // new sign-in.
        A.getPreferences().edit().putString(User.SES_KEY, "forged-session-key").commit();
        MovieServices.getMovieByID("11", receiver);
        idleUntil("the movie after a new session", () -> received[0] != null);
        assertEquals("By the Sea 2", received[0].getTitleOriginal());
        // The inequality proves the session was replaced. The length check rules out an empty or
        // very short key.
        assertTrue(User.getSessionID().length() >= 5 && !User.getSessionID().equals("forged-session-key"));

        // The same with credentials the server refuses: the user is sent to sign-in.
        A.getPreferences().edit().putString(User.SES_KEY, "forged-session-key").putString(User.USER_PASS, "wrong").commit();
        MovieServices.getMovieByID("12", receiver);
        Intent[] next = new Intent[1];
        // The intent is kept through the assignment inside the condition, because
        // getNextStartedActivity takes it off the queue and would not return it a second time.
        idleUntil("the sign-in screen", () -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertEquals(LoginActivityPrototype.class.getName(), next[0].getComponent().getClassName());
        assertTrue(next[0].getBooleanExtra("autologin_autherror", false));
        assertFalse(User.mIsLoggedIn);
    }
}
