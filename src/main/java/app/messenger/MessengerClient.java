package app.messenger;

import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.Log;

import java.io.Serializable;

/** Talks to a peer Messenger: each value goes as a Message whose Bundle holds it under its name. */
public class MessengerClient {
    public final Channel channel;

    public MessengerClient(Messenger peer) {
        channel = new Channel(peer);
    }

    public static final class Channel {
        private final Messenger peer;

        Channel(Messenger peer) {
            this.peer = peer;
        }

        /** reply, when not null, is the Messenger that receives the peer's answer. */
        public void send(String name, Serializable value, Object reply) {
            Message message = Message.obtain();
            Bundle data = new Bundle();
            data.putSerializable(name, value);
            message.setData(data);
            message.replyTo = (Messenger) reply;
            try {
                peer.send(message);
            } catch (RemoteException e) {
                Log.w("MessengerClient", "Peer is gone, dropped " + name, e);
            }
        }
    }
}
