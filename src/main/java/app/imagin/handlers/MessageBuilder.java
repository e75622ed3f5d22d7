package app.imagin.handlers;

import java.util.ArrayList;

import androidx.appcompat.view.ActionMode;

public final class MessageBuilder {

    /**
     * Appends the list size and then the message to the caller's builder, and passes the resulting
     * text to callback.setTitle.
     */
    public static void appendListSize(ArrayList list, StringBuilder builder, String message, ActionMode callback) {
        builder.append(list.size());
        builder.append(message);
        callback.setTitle(builder.toString());
    }

}
