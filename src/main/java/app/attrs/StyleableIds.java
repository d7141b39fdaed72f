/*
 * Holds two public static int arrays; any code that reads them by index relies on the listed
 * order.
 */
package app.attrs;

public abstract class StyleableIds {
	public static final int[] ATTRS_PRIMARY = new int[] {
			2130969055,
			2130969405,
	};

	public static final int[] ATTRS_EXTRA = new int[] {
			16842931,
			2130969065,
			2130969066,
			2130969067,
			2130969112,
			2130969121,
			2130969122,
	};
}
