/*
 * Empty class with only a public no-argument constructor.
 */
package com.renrolin.gesture;

public class Placeholder
{

    public Placeholder()
    {
    }

}
