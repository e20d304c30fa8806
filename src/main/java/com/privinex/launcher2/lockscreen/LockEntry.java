/*
 * Plain holder pairing an integer code with a display label.
 */
package com.privinex.launcher2.lockscreen;

public final class LockEntry {
	public int code;
	public String label;
	public LockEntry(int prmCode, String prmLabel){
		code = prmCode;
		label = prmLabel;
	}
}
