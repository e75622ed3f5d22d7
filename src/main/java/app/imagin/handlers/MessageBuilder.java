package app.imagin.handlers;

import java.util.ArrayList;

import actions.ResultCallback;

public final class MessageBuilder {

    /**
     * Appends the list size and then the message to the caller's builder, and passes the resulting
     * text to callback.onMessage.
     */
    public static void appendListSize(ArrayList list, StringBuilder builder, String message, ResultCallback callback) {
        builder.append(list.size());
        builder.append(message);
        callback.onMessage(builder.toString());
    }

}
