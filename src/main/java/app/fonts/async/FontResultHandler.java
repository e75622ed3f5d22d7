package app.fonts.async;

/**
 * Stands for androidx.core's package-private CallbackWithHandler, which posts the font runnables
 * of this package; they take it but use none of its members.
 */
public class FontResultHandler {
}
