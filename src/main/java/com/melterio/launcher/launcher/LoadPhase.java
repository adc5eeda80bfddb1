/*
 * Enumerates three launcher load phases: GL, DB and MAIN.
 */
package com.melterio.launcher.launcher;

public enum LoadPhase
{
  GL, DB, MAIN;
}
