package androidx.fragment.app;

/** The outcome of a continuation: its result (a_3) and its error (b) (SdkHelper.continueWithResult). */
public final class e_2 {
    public Object a_3;
    public Object b;
}
