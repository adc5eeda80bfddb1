/*
 * Declares no attribute identifiers; its only member is an empty public constructor.
 */
package com.melterio.launcher;

public final class R$attr {
	public R$attr() {}
}
