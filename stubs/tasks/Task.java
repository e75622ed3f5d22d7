// Stand-in for Play services' Task: outcome of an asynchronous call.
package tasks;

public interface Task {
    boolean isSuccessful();

    Object getResult();

    Exception getException();
}
