package d6;

/** App helper under a short name: joins a log text and a value. */
public final class j_2 {

    private j_2() {
    }

    public static String n(String text, Object value) {
        return text + value;
    }
}
