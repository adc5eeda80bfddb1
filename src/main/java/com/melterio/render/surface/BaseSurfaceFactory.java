/*
 * Empty abstract base that leaves both factory methods to subclasses.
 */
package com.melterio.render.surface;

public abstract class BaseSurfaceFactory implements SurfaceFactory {
}
