package app.reactive;

/**
 * Table de correspondance des constantes de f6.a_2 vers les indices de cas de switch.
 */
public abstract class BackpressureStrategyMap {
    /**
     * Sized to every constant. Entries for constants missing at runtime stay 0, which a switch
     * treats as its default branch.
     */
    public static final int[] $SwitchMap$f6$a_2 = new int[f6.a_2.values().length];

    static {
        try {
            $SwitchMap$f6$a_2[f6.a_2.MISSING.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$f6$a_2[f6.a_2.ERROR.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$f6$a_2[f6.a_2.DROP.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$f6$a_2[f6.a_2.LATEST.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
    }
}
