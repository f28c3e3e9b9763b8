package ge.myvideo.tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.leanback.widget.ListRow;
import androidx.leanback.widget.ObjectAdapter;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

import ge.myvideo.tv.Leanback.activities.LauncherActivity;
import ge.myvideo.tv.Leanback.activities.LoginActivityPrototype;
import ge.myvideo.tv.Leanback.fragments.LauncherFragment;

public class SignInTest extends ServerTest {

    @Test
    public void signInOpensHomeWithRowsFromTheServer() {
        LoginActivityPrototype login = Robolectric.buildActivity(LoginActivityPrototype.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16));
        idleUntil("the sign-in form", () -> login.findViewById(R.id.loginForm).getVisibility() == View.VISIBLE);
        ((EditText) login.findViewById(R.id.etEmail)).setText("demo@videoportal.example");
        ((EditText) login.findViewById(R.id.etPassword)).setText("demo123");
        login.findViewById(R.id.btLogin).performClick();
        Intent[] next = new Intent[1];
        idleUntil("the home screen", () -> (next[0] = shadowOf(login).getNextStartedActivity()) != null);
        assertEquals(LauncherActivity.class.getName(), next[0].getComponent().getClassName());
        LauncherActivity home = Robolectric.buildActivity(LauncherActivity.class, next[0]).setup().get();
        LauncherFragment launcher = (LauncherFragment) home.getFragmentManager().findFragmentById(R.id.launcher_fragment);
        idleUntil("the dashboard rows", () -> launcher.getAdapter().size() > 2);
        ObjectAdapter rows = launcher.getAdapter();
        assertEquals(7, rows.size());
        assertEquals("ახალი ფილმები", ((ListRow) rows.get(3)).getHeaderItem().getName());
    }
}
