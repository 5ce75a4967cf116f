package app.bootstrap;

/**
 * The code's own strings are hidden behind these two calls. This class decodes nothing and holds
 * no plain text: each call returns what it is given, so every hidden string stays as it is written.
 */
public final class NativeBridge {

	public static String decode(String s) {
		return s;
	}

	public static String spu(String s) {
		return s;
	}
}
