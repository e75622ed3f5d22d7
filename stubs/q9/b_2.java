// Stand-in for Firebase's EventHandler (q9.b).
package q9;

public interface b_2 {
    void a(a_2 event);
}
