// Stand-in for Firebase's Provider (s9.b).
package s9;

public interface b_2 {
    Object get();
}
