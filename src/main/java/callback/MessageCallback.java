/*
 * Handler callback that declines every message, so the handler's own handleMessage always runs.
 * kind is stored but never read.
 */
package callback;

import android.os.Handler;
import android.os.Message;

/**
 * Handler callback that handles no message itself, so each goes on to the handler's own
 * handleMessage.
 */
public final class MessageCallback implements Handler.Callback {
    public final int kind;

    public MessageCallback(int kind) {
        this.kind = kind;
    }

    @Override
    public boolean handleMessage(Message message) {
        // Returning false tells Handler the message is not handled here, so it goes on to
        // handleMessage.
        return false;
    }
}
