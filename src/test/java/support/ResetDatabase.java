package support;

import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;

/** Recreates the test database before the first test of a run, before any test holds a connection. */
public class ResetDatabase extends RunListener {

    @Override
    public void testRunStarted(Description description) throws ClassNotFoundException {
        // Loading Fixture runs its static block, which recreates the database once per JVM.
        Class.forName("support.Fixture");
    }
}
