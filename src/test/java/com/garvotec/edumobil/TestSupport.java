/*
 * start prepares what a logged-in screen needs: a running stub and saved preferences. It then
 * builds the activity through its lifecycle, which starts its background load. waitUntil then
 * advances the paused main looper in steps until the test's condition holds, so results posted
 * from background threads reach the views.
 */
package com.garvotec.edumobil;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

import com.garvotec.edumobil.types.Constants;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.concurrent.Callable;

import schoolapi.SchoolApiStub;

/** Starts a screen as Android would, after the login saved the profile, against the API stand-in. */
public class TestSupport {

    public static <T extends AppCompatActivity> T start(Class<T> screen, String tokenId, String extraName, String extraValue) throws Exception {
        // The stub starts only on the first call, so every start can call it without harm.
        SchoolApiStub.start();
        // commit writes synchronously, so the token and domain are stored before the activity
        // below is created.
        RuntimeEnvironment.getApplication().getSharedPreferences(Constants.PREFERENCE_FILENAME, 0).edit()
                .putString("TokenID", tokenId).putString("Domain", "ataturkkoleji").commit();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        if (extraName != null) {
            intent.putExtra(extraName, extraValue);
        }
        // setup takes the activity through create, start, postCreate, resume and visible, so
        // loading has begun when it returns.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Runs the main looper, letting background tasks finish, until the condition holds. */
    public static void waitUntil(Callable<Boolean> condition) throws Exception {
        // There are at most 1000 rounds. Each round gives the looper 20 ms of clock time and
        // sleeps 25 ms of real time, so HTTP threads can finish; the limit is about 25 seconds of
        // real waiting before the test fails.
        for (int i = 0; i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.call()) {
                return;
            }
            Thread.sleep(25);
        }
        fail("timed out");
    }
}
