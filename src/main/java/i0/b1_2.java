/*
 * Wraps the platform WindowInsets held in c and caches its stable insets as a g_2 in k. The cache
 * is filled on the first g call and can be replaced through n.
 */
package i0;

import a0.g_2;

import android.view.WindowInsets;

public class b1_2 extends a1_2 {
    public g_2 k;

    public b1_2(h1_2 insetsWrapper, WindowInsets insets) {
        super(insetsWrapper, insets);
        this.k = null;
    }

    @Override
    public h1_2 b() {
        // The platform returns a copy with the stable insets consumed, and that copy is wrapped as
        // a new h1_2.
        return h1_2.g(this.c.consumeStableInsets(), null);
    }

    @Override
    public h1_2 c() {
        return h1_2.g(this.c.consumeSystemWindowInsets(), null);
    }

    @Override
    public final g_2 g() {
        // Built only once; later calls return the cached value, including one set through n.
        if (this.k == null) {
            WindowInsets windowInsets = this.c;
            this.k = g_2.a(windowInsets.getStableInsetLeft(), windowInsets.getStableInsetTop(), windowInsets.getStableInsetRight(), windowInsets.getStableInsetBottom());
        }
        return this.k;
    }

    @Override
    public boolean j() {
        return this.c.isConsumed();
    }

    @Override
    public void n(g_2 insets) {
        this.k = insets;
    }
}
