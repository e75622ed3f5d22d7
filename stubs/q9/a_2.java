// Stand-in for Firebase's Event (q9.a).
package q9;

public class a_2 {
}
