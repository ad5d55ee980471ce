// Stand-in for the runtime-permission library's "go on" callback (no registry serves it).
package task;

/**
 * Work to run once the permission step lets the request go on.
 */
public interface RunnableTask {

    void run();
}
