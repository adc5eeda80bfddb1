/*
 * Empty class with no members, so it has no behaviour.
 */
package com.melterio.animation;

class Placeholder {
}
