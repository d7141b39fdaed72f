package h7;

import java.io.IOException;

import kotlin.jvm.functions.Function0;

import app.io.p_2;
import app.io.u_2;

// e selects the work: 0 invokes f as a Function0, 1 writes through f's y and reports an IOException back to f.
public final class b_2 extends a_2 {
    public final Object f;

    public final int e;

    @Override
    public final long a() {
        switch (this.e) {
            case 0:
                ((Function0) this.f).invoke();
                return -1L;
            default:
                u_2 owner = (u_2) this.f;
                try {
                    owner.y.X(2, 0, false);
                    return -1L;
                } catch (IOException e) {
                    owner.J(e);
                    return -1L;
                }
        }
    }

    public b_2(p_2 block, String name) {
        super(name, true);
        this.e = 0;
        this.f = block;
    }

    public b_2(String name, u_2 owner) {
        super(name, true);
        this.e = 1;
        this.f = owner;
    }
}
