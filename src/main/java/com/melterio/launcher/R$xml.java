/*
 * Gives the single XML resource, senior_settings, the identifier 2131034112.
 */
package com.melterio.launcher;

public final class R$xml {
	public static final int senior_settings = 2131034112;
}
