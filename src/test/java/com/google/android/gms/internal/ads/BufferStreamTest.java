/*
 * Checks that o00 reads a list of heap and direct ByteBuffers in order as one stream, leaves their
 * positions alone, and returns -1 once all are spent or the list is empty.
 */
package com.google.android.gms.internal.ads;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;

public class BufferStreamTest {
    @Test
    public void readsHeapThenDirectBufferThenEnds() {
        // The heap buffer starts one byte into its array; the direct one is read through its address.
        ByteBuffer heap = ByteBuffer.wrap(new byte[] {9, (byte) 200, 1, 2}, 1, 3).slice();
        ByteBuffer direct = ByteBuffer.allocateDirect(3).put(new byte[] {(byte) 250, 5, 6});
        direct.flip();
        o00 stream = new o00(Arrays.asList(heap, direct));
        byte[] bytes = new byte[8];

        // Gives 200 rather than -56, so a single read returns the byte as an unsigned value.
        assertEquals(200, stream.read());
        // Only the two bytes left in the heap buffer come back, though eight were asked for, so a
        // bulk read does not run on into the next buffer.
        assertEquals(2, stream.read(bytes, 0, 8));
        assertArrayEquals(new byte[] {1, 2}, Arrays.copyOf(bytes, 2));
        assertEquals(250, stream.read());
        assertEquals(2, stream.read(bytes, 2, 8));
        assertArrayEquals(new byte[] {5, 6}, Arrays.copyOfRange(bytes, 2, 4));
        assertEquals(0, direct.position());
        assertEquals(-1, stream.read());
        assertEquals(-1, stream.read(bytes, 0, 8));
        assertEquals(-1, new o00(Collections.emptyList()).read());
    }
}
