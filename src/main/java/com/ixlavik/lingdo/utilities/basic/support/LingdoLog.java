/*
 * Forwards log messages to android.util.Log at the info, debug, warn and error levels, and writes
 * nothing unless the shared flag AppConfig.enabled is true. Every tag is prefixed with "Lingdo",
 * so a caller tag of "Net" is written as "LingdoNet". Overloads for object messages skip null
 * silently. Primitive overloads turn the value into text by concatenating it with an empty string.
 */
package com.ixlavik.lingdo.utilities.basic.support;

import android.util.Log;

import com.ixlavik.lingdo.utilities.basic.config.AppConfig;

public final class LingdoLog {
	private static final String TAG = "Lingdo";

	/**
	 * Private, so the class is used only through its static methods.
	 */
	private LingdoLog() {
	}

	public static void info(String tag, CharSequence msg) {
		if ((AppConfig.enabled) && (msg != null)) {
			// The flag is read on each call, so changing AppConfig.enabled at run time takes
			// effect with the next message.
			Log.i("Lingdo" + tag, msg.toString());
		}
	}

	public static void info(String tag, Character msg) {
		if ((AppConfig.enabled) && (msg != null)) {
			Log.i("Lingdo" + tag, msg.toString());
		}
	}

	public static void info(String tag, boolean msg) {
		if (AppConfig.enabled) {
			// Concatenation renders true as "true", and an int such as 42 as "42".
			Log.i("Lingdo" + tag, msg + "");
		}
	}

	public static void info(String tag, char msg) {
		if (AppConfig.enabled) {
			// A char concatenates as the character itself, so 'A' logs "A" rather than its numeric
			// code.
			Log.i("Lingdo" + tag, msg + "");
		}
	}

	public static void info(String tag, byte[] msg) {
		if ((AppConfig.enabled) && (msg != null)) {
			// The bytes are decoded with the platform default charset before logging.
			Log.i("Lingdo" + tag, new String(msg));
		}
	}

	public static void info(String tag, int msg) {
		if (AppConfig.enabled) {
			Log.i("Lingdo" + tag, msg + "");
		}
	}

	public static void debug(String tag, CharSequence msg) {
		if ((AppConfig.enabled) && (msg != null)) {
			Log.d("Lingdo" + tag, msg.toString());
		}
	}

	public static void debug(String tag, Character msg) {
		if ((AppConfig.enabled) && (msg != null)) {
			Log.d("Lingdo" + tag, msg.toString());
		}
	}

	public static void debug(String tag, boolean msg) {
		if (AppConfig.enabled) {
			Log.d("Lingdo" + tag, msg + "");
		}
	}

	public static void debug(String tag, char msg) {
		if (AppConfig.enabled) {
			Log.d("Lingdo" + tag, msg + "");
		}
	}

	public static void debug(String tag, byte[] msg) {
		if ((AppConfig.enabled) && (msg != null)) {
			Log.d("Lingdo" + tag, new String(msg));
		}
	}

	public static void debug(String tag, int msg) {
		if (AppConfig.enabled) {
			Log.d("Lingdo" + tag, msg + "");
		}
	}

	public static void warn(String tag, CharSequence msg) {
		if ((AppConfig.enabled) && (msg != null)) {
			Log.w("Lingdo" + tag, msg.toString());
		}
	}

	public static void warn(String tag, Character msg) {
		if ((AppConfig.enabled) && (msg != null)) {
			Log.w("Lingdo" + tag, msg.toString());
		}
	}

	public static void warn(String tag, boolean msg) {
		if (AppConfig.enabled) {
			Log.w("Lingdo" + tag, msg + "");
		}
	}

	public static void warn(String tag, char msg) {
		if (AppConfig.enabled) {
			Log.w("Lingdo" + tag, msg + "");
		}
	}

	public static void warn(String tag, byte[] msg) {
		if ((AppConfig.enabled) && (msg != null)) {
			Log.w("Lingdo" + tag, new String(msg));
		}
	}

	public static void warn(String tag, int msg) {
		if (AppConfig.enabled) {
			Log.w("Lingdo" + tag, msg + "");
		}
	}

	public static void error(String tag, Character msg) {
		if ((AppConfig.enabled) && (msg != null)) {
			Log.e("Lingdo" + tag, msg.toString());
		}
	}

	public static void error(String tag, CharSequence msg) {
		if ((AppConfig.enabled) && (msg != null)) {
			Log.e("Lingdo" + tag, msg.toString());
		}
	}

	public static void error(String tag, boolean msg) {
		if (AppConfig.enabled) {
			Log.e("Lingdo" + tag, msg + "");
		}
	}

	public static void error(String tag, char msg) {
		if (AppConfig.enabled) {
			Log.e("Lingdo" + tag, msg + "");
		}
	}

	public static void error(String tag, byte[] msg) {
		if ((AppConfig.enabled) && (msg != null)) {
			Log.e("Lingdo" + tag, new String(msg));
		}
	}

	public static void error(String tag, int msg) {
		if (AppConfig.enabled) {
			Log.e("Lingdo" + tag, msg + "");
		}
	}

	/**
	 * Only this overload passes a Throwable, whose stack trace Log.e appends to the message; a
	 * null msg skips the call even when tr is set.
	 */
	public static void error(String tag, String msg, Throwable tr) {
		if ((AppConfig.enabled) && (msg != null)) {
			Log.e("Lingdo" + tag, msg, tr);
		}
	}
}
