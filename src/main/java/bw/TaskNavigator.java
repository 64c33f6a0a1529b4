package bw;

/**
 * Remembers what to do once the user has logged in: 10002 opens the info-flow article that the
 * login screen was given.
 */
public class TaskNavigator {
    public static final int OPEN_ARTICLE = 10002;
    private static final TaskNavigator INSTANCE = new TaskNavigator();
    private int requestCode;

    public static TaskNavigator getInstance() {
        return INSTANCE;
    }

    public void setRequestCode(int requestCode) {
        this.requestCode = requestCode;
    }

    public int getRequestCode() {
        return requestCode;
    }
}
