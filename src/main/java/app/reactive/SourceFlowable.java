/*
 * Base for operators built on one upstream source; a null source fails right away with
 * NullPointerException.
 */
package app.reactive;

public abstract class SourceFlowable extends f6.c_2 {
    public final f6.c_2 source;

    public SourceFlowable(f6.c_2 source) {
        if (source == null) {
            throw new NullPointerException("source is null");
        }
        this.source = source;
    }
}
