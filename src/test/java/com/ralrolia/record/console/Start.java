package com.ralrolia.record.console;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/** The app's start: runs the console under Robolectric, the Android host. Argument: a session file (else stdin). */
public final class Start {
    public static void main(String[] args) {
        if (args.length > 0) {
            System.setProperty("console.input", args[0]);
        }
        Result result = new JUnitCore().run(StartConsole.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
