/*
 * Checks that a ByteColor and four short channels store the same four floats, kept on the 0 to 255
 * scale, so 255 is stored as 255.
 */
package com.melterio.mesh;

import static org.junit.Assert.assertEquals;

import com.melterio.math.ByteColor;

import org.junit.Test;

public class ColorBufferTest {

    @Test
    public void byteColorChannelsAreStoredAs0To255() {
        ColorBuffer colors = new ColorBuffer(2);
        colors.add(new ByteColor(255, 128, 0, 255));
        colors.add((short) 255, (short) 128, (short) 0, (short) 255);
        for (int i = 0; i < 4; i++) {
            assertEquals(colors.getBuffer().get(4 + i), colors.getBuffer().get(i), 0f);
        }
        assertEquals(255f, colors.getBuffer().get(0), 0f);
    }
}
