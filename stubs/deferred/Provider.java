// Stand-in for Firebase's Provider.
package deferred;

public interface Provider {
    Object get();
}
