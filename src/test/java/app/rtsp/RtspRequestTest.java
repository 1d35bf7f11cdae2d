package app.rtsp;

import static org.junit.Assert.*;

import android.app.Activity;
import android.graphics.*;
import client.RequestMessage;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.PluginRegistry;
import java.io.IOException;
import java.util.*;
import java.util.concurrent.CountDownLatch;
import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

@RunWith(RobolectricTestRunner.class)
public class RtspRequestTest {
    @Test
    public void buildsAndParsesHeaders() {
        RtspRequest request = new RtspRequest("agent/1", "ab12", 3);
        request.addHeader(" cseq ", "\u0001 4 ");
        request.addHeaders(List.of("transport: RTP/AVP", "Session: 12:ab", "no colon here"));
        Map<?, ?> headers = (Map<?, ?>) ((i1.g) request.getPayload()).b;
        assertEquals("[User-Agent, CSeq, Session, Transport]", headers.keySet().toString());
        RequestMessage message = request.newParser();
        assertEquals(List.of("3", "4"), message.headers.get("CSeq"));
        assertEquals("12:ab", message.getValue("session"));
    }

    private static w0.V_2 loader(long[] next, long end, List<Long> log) {
        return new w0.V_2() {
            public long getBufferedPositionUs() { return end; }
            public long getNextLoadPositionUs() { return next[0]; }
            public boolean isLoading() { return next[0] != Long.MIN_VALUE; }
            public void reevaluateBuffer(long positionUs) { log.add(positionUs); }
            public boolean m(long positionUs) {
                if (next[0] == Long.MIN_VALUE) return false;
                next[0] = next[0] + 100 >= end ? Long.MIN_VALUE : next[0] + 100;
                return true;
            }
        };
    }

    @Test
    public void compositeLoaderAdvancesTheEarliestLoaders() {
        List<Long> log = new ArrayList<>();
        RtspRequest loaders = new RtspRequest(new w0.V_2[] {loader(new long[] {100}, 300, log),
                loader(new long[] {Long.MIN_VALUE}, Long.MIN_VALUE, log), loader(new long[] {200}, 250, log)});
        assertEquals(250, loaders.getBufferedPositionUs());
        assertEquals(100, loaders.getNextLoadPositionUs());
        assertTrue(loaders.m(0));
        assertFalse(loaders.isLoading());
        assertFalse(loaders.m(0));
        loaders.reevaluateBuffer(42);
        assertEquals(List.of(42L, 42L, 42L), log);
        assertEquals(Long.MIN_VALUE, new RtspRequest(new w0.V_2[0]).getBufferedPositionUs());
    }

    @Test
    public void latchesSinkActivityAndHolderRoles() throws Exception {
        RtspRequest[] latches = {new RtspRequest(0), new RtspRequest(1), new RtspRequest(2)};
        latches[0].onSuccess("ok");
        latches[1].A(new IOException());
        latches[2].r();
        for (RtspRequest latch : latches) assertEquals(0, ((CountDownLatch) latch.getPayload()).getCount());
        SinkHolder holder = new SinkHolder();
        EventChannel.EventSink sink = new EventChannel.EventSink() {
            @Override
            public void success(Object event) {
            }

            @Override
            public void error(String errorCode, String errorMessage, Object errorDetails) {
            }
        };
        new RtspRequest(holder).onListen(null, sink);
        assertSame(sink, holder.getSink());
        new RtspRequest(holder).onCancel(null);
        assertNull(holder.getSink());

        Activity activity = Robolectric.buildActivity(Activity.class).get();
        ActivityPluginBinding binding = new ActivityPluginBinding(activity);
        assertSame(activity, new RtspRequest(binding).j());
        PluginRegistry.ActivityResultListener listener = new PluginRegistry.ActivityResultListener() {};
        new RtspRequest(binding).x(listener);
        assertEquals(List.of(listener), binding.listeners);

        assertSame(L0.K_2.e, new RtspRequest(new y0.y_2()).y(new L0.I_2() {}, new IOException(), 3));
        i1.g billing = new i1.g(1);
        billing.b = new a3.n_2();
        ((a3.n_2) billing.b).a = "v";
        assertEquals("v", ((r1.l_2) new RtspRequest((Object) billing).b_3()).value);
        assertTrue(new RtspRequest(RtspRequest.createDefault()).getResponse().backing instanceof TreeMap);
        List<?> entries = (List<?>) new RtspRequest(new JSONArray("[{\"productId\":\"p\"}, 5]")).getPayload();
        assertEquals("p", ((o.g) entries.get(0)).json.getString("productId"));
        assertEquals(1, entries.size());
    }
}
