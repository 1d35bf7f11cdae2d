// Stand-in for the server service of blankj's utilcode MessengerUtils (not on Maven Central): it keeps the client
// Messengers by id and relays each payload message to all of them; its binder is a MessageDispatchHandler.
package com.blankj.utilcode.util;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.Log;

import app.recorder.MessageDispatchHandler;

import java.util.concurrent.ConcurrentHashMap;

public class MessengerUtils$ServerService extends Service {
    /** The "what" of a payload message. */
    public static int d = 2;

    public final ConcurrentHashMap<Integer, Messenger> a = new ConcurrentHashMap<>();

    @Override
    public IBinder onBind(Intent intent) {
        return new Messenger(new MessageDispatchHandler(this, 2)).getBinder();
    }

    /** Sends a copy of msg to every registered client. */
    public void a(Message msg) {
        for (Messenger client : a.values()) {
            try {
                client.send(Message.obtain(msg));
            } catch (RemoteException e) {
                Log.e("MessengerUtils", "send to client failed", e);
            }
        }
    }
}
