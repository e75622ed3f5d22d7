// Stand-in for Play services' Continuation.
package tasks;

public interface Continuation {
    Object runTask(Task task);
}
