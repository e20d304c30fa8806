package com.privinex.launcher2.newsfeed.utils;

import android.util.Log;

/**
 * ログユーティリティクラス<br>
 * <br>
 * このクラスのstaticメソッドを使用することでログ出力を制御できる。<br>
 * ログの出力制御はメンバ変数「isEnable」の値をtrue/falseとすることで切り替えることを想定。
 * 
 */
public class LogUtils {

	/** ログ出力フラグ */
	private static boolean isEnable = false;

	/**
	 * INFOログを出力する<br>
	 * 
	 * メンバ変数「isEnable」が有効の時のみ出力する.<br>
	 * 
	 * @param msg
	 *            出力メッセージ
	 * @param tag
	 *            出力タグ
	 */
	public static void logI(final String msg, final String tag) {
		// Nothing in this class sets isEnable to true, so every log method here does nothing
		// unless the initializer changes.
		if (isEnable) {

			// The message comes first and the tag second, the reverse of android.util.Log.
			Log.i(tag, msg);
		}
	}

	/**
	 * INFOログを出力する<br>
	 * 
	 * メンバ変数「isEnable」が有効の時のみ出力する.<br>
	 * 
	 * @param msg
	 *            出力メッセージ
	 * @param subClassName
	 *            サブクラス名(subClassName#methodName)
	 * @param tag
	 *            出力タグ
	 */
	public static void logI(final String msg, final String subClassName,
			final String tag) {
		if (isEnable) {

			// Output is "subClassName msg", e.g. "Foo#bar loaded".
			Log.i(tag, subClassName + " " + msg);
		}
	}

	/**
	 * DEBUGログを出力する<br>
	 * 
	 * メンバ変数「isEnable」が有効の時のみ出力する.<br>
	 * 
	 * @param msg
	 *            出力メッセージ
	 * @param tag
	 *            出力タグ
	 */
	public static void logD(final String msg, final String tag) {
		if (isEnable) {

			Log.d(tag, msg);
		}
	}

	/**
	 * DEBUGログを出力する<br>
	 * 
	 * メンバ変数「isEnable」が有効の時のみ出力する.<br>
	 * 
	 * @param msg
	 *            出力メッセージ
	 * @param subClassName
	 *            サブクラス名(subClassName#methodName)
	 * @param tag
	 *            出力タグ
	 */
	public static void logD(final String msg, final String subClassName,
			final String tag) {

		if (isEnable) {

			Log.d(tag, subClassName + " " + msg);
		}
	}

	/**
	 * ERRORログを出力する<br>
	 * 
	 * メンバ変数「isEnable」が有効の時のみ出力する.<br>
	 * 
	 * @param msg
	 *            出力メッセージ
	 * @param tag
	 *            出力タグ
	 */
	public static void logE(final String msg, final String tag) {
		if (isEnable) {

			Log.e(tag, msg);
		}
	}

	/**
	 * ERRORログを出力する<br>
	 * 
	 * メンバ変数「isEnable」が有効の時のみ出力する.<br>
	 * 
	 * @param msg
	 *            出力メッセージ
	 * @param subClassName
	 *            サブクラス名(subClassName#methodName)
	 * @param tag
	 *            出力タグ
	 */
	public static void logE(final String msg, final String subClassName,
			final String tag) {
		if (isEnable) {
			Log.e(tag, subClassName + " " + msg);
		}
	}
}
