// Stand-in for the host platform's log: writes to standard error.
package kd.bos.logging;

public class Log {
    private final String name;

    public Log(String name) {
        this.name = name;
    }

    public void info(String message) {
        System.err.println("INFO " + name + ": " + message);
    }

    public void info(String message, Throwable e) {
        info(message + " " + e);
    }
}
