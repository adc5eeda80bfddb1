/*
 * Gives two boolean resources the identifiers 2131165184 and 2131165185.
 */
package com.melterio.launcher;

public final class R$bool {
	public static final int api11 = 2131165184;
	public static final int config_text_bg = 2131165185;
}
