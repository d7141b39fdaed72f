package h;

/**
 * App helper under a short name: writes SQL placeholders (the call-log deletes bind one value per
 * id).
 */
public final class e_2 {

    private e_2() {
    }

    /** Appends count "?" placeholders separated by commas: 3 gives "?,?,?". */
    public static void d(StringBuilder builder, int count) {
        for (int i = 0; i < count; i++) {
            builder.append('?');
            if (i < count - 1) builder.append(',');
        }
    }
}
