/*
 * Exposes one shared static IntKey constant, built once with the value 19.
 */
package app.config;

import app.keys.IntKey;

public final class AppConstants {

	public static final IntKey constant = new IntKey(19);
}
