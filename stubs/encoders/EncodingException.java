// Stand-in for Firebase encoders' EncodingException.
package encoders;

public class EncodingException extends Exception {
    public EncodingException(String message) {
        super(message);
    }
}
