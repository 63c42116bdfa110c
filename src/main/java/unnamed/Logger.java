package unnamed;

public final class Logger {

    public static void debug(String tag, String message) {
    }
}
