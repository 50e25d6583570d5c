/*
 * Exercises ImageHeaderParserUtils, which asks each parser in a list in turn for an image type or
 * an EXIF orientation and takes the first known answer. One parser may consume bytes before giving
 * up, so the next parser must receive the stream from its start, even when the stream cannot mark
 * and reset. The tests feed such streams on purpose. Empty parser lists and null inputs fall back
 * to ImageType.UNKNOWN and orientation -1.
 */
package com.bumptech.glide.load;

import static org.junit.Assert.assertEquals;

import com.bumptech.glide.load.ImageHeaderParser.ImageType;
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;
import com.bumptech.glide.load.engine.bitmap_recycle.LruArrayPool;
import com.bumptech.glide.load.resource.bitmap.DefaultImageHeaderParser;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HeaderParsersTest {
    private static final byte[] PNG = {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 26, '\n', 0, 0, 0, 13,
            'I', 'H', 'D', 'R', 0, 0, 0, 1, 0, 0, 0, 1, 8, 2, 0, 0, 0};
    // A JPEG whose EXIF segment holds orientation 6.
    private static final byte[] JPEG = {(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xE1, 0, 34,
            'E', 'x', 'i', 'f', 0, 0, 'M', 'M', 0, 42, 0, 0, 0, 8, 0, 1,
            1, 0x12, 0, 3, 0, 0, 0, 1, 0, 6, 0, 0, 0, 0, 0, 0, (byte) 0xFF, (byte) 0xD9};
    /**
     * This one pool is passed to the stream-based calls, which may borrow byte arrays from it.
     */
    private final ArrayPool pool = new LruArrayPool();

    private static InputStream unmarkable(byte[] bytes) {
        ByteArrayInputStream in = new ByteArrayInputStream(bytes);
        // Overrides only read(), so markSupported() stays false and mark and reset are
        // unavailable, and any rewinding must come from the utils.
        return new InputStream() {
            @Override
            public int read() {
                return in.read();
            }
        };
    }

    @Test
    public void laterParserReadsFromTheStart() throws IOException {
        // The first parser reads on and gives up; the next must still see the header.
        ImageHeaderParser reader = new ImageHeaderParser() {
            // Skipping eight bytes consumes the start of the header before the parser returns
            // UNKNOWN, so a later parser can only succeed if the stream is rewound.
            public ImageType getType(InputStream is) throws IOException {
                is.skip(8);
                return ImageType.UNKNOWN;
            }
            // The ByteBuffer variants read nothing and only decline.
            public ImageType getType(ByteBuffer buffer) {
                return ImageType.UNKNOWN;
            }
            public int getOrientation(InputStream is, ArrayPool arrayPool) throws IOException {
                is.skip(8);
                return -1;
            }
            public int getOrientation(ByteBuffer buffer, ArrayPool arrayPool) {
                return -1;
            }
        };
        List<ImageHeaderParser> parsers = Arrays.asList(reader, new DefaultImageHeaderParser());
        // Each call gets a fresh stream, because the stream from the previous call has already
        // been consumed.
        assertEquals(ImageType.PNG, ImageHeaderParserUtils.getType(parsers, unmarkable(PNG), pool));
        assertEquals(ImageType.JPEG, ImageHeaderParserUtils.getType(parsers, unmarkable(JPEG), pool));
        assertEquals(ImageType.JPEG, ImageHeaderParserUtils.getType(parsers, ByteBuffer.wrap(JPEG)));
        // Orientation takes the same path: the first parser returns -1, and the default parser
        // then reads 6 from the EXIF segment.
        assertEquals(6, ImageHeaderParserUtils.getOrientation(parsers, unmarkable(JPEG), pool));
    }

    @Test
    public void noParserOrNoStreamIsUnknown() throws IOException {
        List<ImageHeaderParser> none = Collections.emptyList();
        List<ImageHeaderParser> parsers = Collections.singletonList(new DefaultImageHeaderParser());
        assertEquals(ImageType.UNKNOWN, ImageHeaderParserUtils.getType(none, unmarkable(PNG), pool));
        // Null streams and null buffers yield UNKNOWN without throwing.
        assertEquals(ImageType.UNKNOWN, ImageHeaderParserUtils.getType(parsers, (InputStream) null, pool));
        assertEquals(ImageType.UNKNOWN, ImageHeaderParserUtils.getType(parsers, null));
        assertEquals(-1, ImageHeaderParserUtils.getOrientation(none, unmarkable(JPEG), pool));
        assertEquals(-1, ImageHeaderParserUtils.getOrientation(parsers, (InputStream) null, pool));
    }
}
