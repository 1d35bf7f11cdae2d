package app.recorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import androidx.concurrent.futures.CallbackToFutureAdapter;
import androidx.work.BackoffPolicy;
import androidx.work.ListenableWorker;

import app.plugin.LogHelper;

import audioplayer.ResultFunction;

import com.talreria.amplituda.exceptions.AmplitudaException;

import config.LimitProvider;

import dev.fluttercommunity.workmanager.BackgroundWorker;

import io.flutter.plugin.common.MethodChannel;

import java.util.concurrent.Future;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import workmanager.BackoffPolicyTaskConfig;
import workmanager.ByTag;
import workmanager.WorkResultCallback;

/** The shell's small public parts (SHELL-46, 49..52). */
@RunWith(RobolectricTestRunner.class)
public class ShellPartsTest {
    static class Recorded implements MethodChannel.Result {
        final StringBuilder log = new StringBuilder();
        public void success(Object result) { log.append("success:").append(result).append(';'); }
        public void error(String code, String message, Object details) { log.append("error:").append(code).append('/').append(message).append('/').append(details).append(';'); }
        public void notImplemented() { log.append("notImplemented;"); }
    }

    private static Object workResult(java.util.function.Consumer<WorkResultCallback> reply) throws Exception {
        BackgroundWorker worker = new BackgroundWorker();
        Future<Object> future = CallbackToFutureAdapter.getFuture(c -> { worker.f = c; return null; });
        reply.accept(new WorkResultCallback(worker));
        return future.get();
    }

    @Test
    public void workResultCallbackMapsDartRepliesToWorkResults() throws Exception {
        assertTrue(workResult(c -> c.success(true)) instanceof ListenableWorker.Result.Success);
        assertTrue(workResult(c -> c.success(false)) instanceof ListenableWorker.Result.Retry);
        assertTrue(workResult(c -> c.success(null)) instanceof ListenableWorker.Result.Retry);
        assertTrue(workResult(c -> c.error("E", "m", null)) instanceof ListenableWorker.Result.Failure);
        assertTrue(workResult(WorkResultCallback::notImplemented) instanceof ListenableWorker.Result.Failure);
    }

    @Test
    public void resultFunctionsAreEqualForTheSameResult() {
        Recorded a = new Recorded();
        assertEquals(new ResultFunction(a), new ResultFunction(a));
        assertEquals(new ResultFunction(a).hashCode(), new ResultFunction(a).hashCode());
        assertNotEquals(new ResultFunction(a), new ResultFunction(new Recorded()));
        assertNotEquals(new ResultFunction(a), "x");
    }

    @Test
    public void logHelperChecksAndLogs() {
        StringBuilder sb = LogHelper.buildMessage("tag", "tag", "other", "other", "content ");
        assertEquals("content ", sb.toString());
        NullPointerException e = assertThrows(NullPointerException.class, () -> LogHelper.buildMessage("t", "tag", null, "other", "c"));
        assertTrue(e.getMessage(), e.getMessage().contains("other"));
        LogHelper.logError(sb, "failed", "ShellTag");
        assertEquals("content failed", ShadowLog.getLogsForTag("ShellTag").get(0).msg);
    }

    @Test
    public void valuesOfConfigWorkAndExceptions() {
        assertEquals(33554432, (int) LimitProvider.INSTANCE.invoke());
        assertEquals(10000, new BackoffPolicyTaskConfig(BackoffPolicy.LINEAR, 5000, 10000).getBackoffDelay());
        assertEquals(20000, new BackoffPolicyTaskConfig(BackoffPolicy.LINEAR, 20000, 10000).getBackoffDelay());
        assertEquals(new BackoffPolicyTaskConfig(BackoffPolicy.EXPONENTIAL, 1, 2), new BackoffPolicyTaskConfig(BackoffPolicy.EXPONENTIAL, 1, 2));
        assertNotEquals(new BackoffPolicyTaskConfig(BackoffPolicy.EXPONENTIAL, 1, 2), new BackoffPolicyTaskConfig(BackoffPolicy.LINEAR, 1, 2));
        assertEquals(new ByTag("sync"), new ByTag("sync"));
        assertNotEquals(new ByTag("sync"), new ByTag("upload"));
        assertEquals(1, new AmplitudaException().getCode());
        assertEquals("Something went wrong!\nRead Amplituda doc here: https://github.com/lincollincol/Amplituda", new AmplitudaException().getMessage());
        assertEquals(7, new AmplitudaException("bad", 7).getCode());
    }
}
