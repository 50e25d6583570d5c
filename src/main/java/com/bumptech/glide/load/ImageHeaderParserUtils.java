/*
 * Asks a list of ImageHeaderParsers, in list order, for an image's type or orientation and returns
 * the first definite answer, UNKNOWN or -1 meaning no answer. Each public method adapts its source
 * to a TypeReader or OrientationReader and hands it to a shared loop. Stream sources are marked
 * once and reset after every parser, file-descriptor sources get a new stream per parser, and byte
 * buffers are passed as they are.
 */
package com.bumptech.glide.load;

import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;

import com.bumptech.glide.load.resource.bitmap.RecyclableBufferedInputStream;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.List;

import com.bumptech.glide.load.data.ParcelFileDescriptorRewinder;

public final class ImageHeaderParserUtils {
  /**
   * Lets getTypeInternal query parsers without knowing whether the source is a stream, buffer or
   * descriptor.
   */
  private interface TypeReader {
    ImageHeaderParser.ImageType getType(ImageHeaderParser parser) throws IOException;
  }

  private interface OrientationReader {
    int getOrientation(ImageHeaderParser parser) throws IOException;
  }

  /**
   * Returns the first result other than -1 from the parsers' getOrientation call. A null stream, an empty list,
   * or no parser answering gives -1.
   */
  public static int getOrientation(List<ImageHeaderParser> list, final InputStream inputStream, final ArrayPool arrayPool) throws IOException {
        if (inputStream == null) {
            return -1;
        }
        InputStream stream = inputStream;
        // mark and reset need support from the stream, so streams lacking it are wrapped in a
        // RecyclableBufferedInputStream that borrows its buffer from arrayPool.
        if (!inputStream.markSupported()) {
            stream = new RecyclableBufferedInputStream(inputStream, arrayPool);
        }
        final InputStream markStream = stream;
        // Each parser reads from the marked position and the stream is reset afterwards.
        markStream.mark(5242880);
        return getOrientationInternal(list, new OrientationReader(){

            @Override
            public int getOrientation(ImageHeaderParser imageHeaderParser) throws IOException {
                try {
                    return imageHeaderParser.getOrientation(markStream, arrayPool);
                }
                finally {
                    // Resetting in finally returns the stream to the mark after each parser,
                    // whether it answered or threw.
                    markStream.reset();
                }
            }
        });
    }

  /**
   * Stops at the first result other than -1: results -1, 6, 3 return 6 and the third parser never
   * runs. An empty list returns -1.
   */
  private static int getOrientationInternal(List<ImageHeaderParser> list, OrientationReader intParserCallback) throws IOException {
        int size = list.size();
        int index = 0;
        while (index < size) {
            int parse = intParserCallback.getOrientation(list.get(index));
            if (parse != -1) {
                return parse;
            }
            index++;
        }
        return -1;
    }

  /**
   * Same mark-and-reset scheme as the stream getOrientation; a null stream gives UNKNOWN without
   * asking any parser.
   */
  public static ImageHeaderParser.ImageType getType(List<ImageHeaderParser> list, final InputStream inputStream, final ArrayPool arrayPool) throws IOException {
    if (inputStream == null) {
      return ImageHeaderParser.ImageType.UNKNOWN;
    }
    InputStream stream = inputStream;
    if (!inputStream.markSupported()) {
      stream = new RecyclableBufferedInputStream(inputStream, arrayPool);
    }
        // The mark limit of 5242880 bytes (5 × 1024 × 1024) is how far parsers may read before
        // reset is no longer guaranteed to return to the mark.
        stream.mark(5242880);
        final InputStream markStream = stream;
        return getTypeInternal(list, new TypeReader() {

            @Override
            public ImageHeaderParser.ImageType getType(ImageHeaderParser imageHeaderParser) throws IOException {
                try {
                    return imageHeaderParser.getType(markStream);
                }
                finally {
                    markStream.reset();
                }
            }
        });
    }

  /**
   * The same buffer object goes to every parser; nothing here rewinds it between them.
   */
  public static ImageHeaderParser.ImageType getType(List<ImageHeaderParser> list, final ByteBuffer byteBuffer) throws IOException {
    if (byteBuffer == null) {
      return ImageHeaderParser.ImageType.UNKNOWN;
    }
    return getTypeInternal(list, new TypeReader() {

      @Override
      public ImageHeaderParser.ImageType getType(ImageHeaderParser imageHeaderParser) throws IOException {
        return imageHeaderParser.getType(byteBuffer);
      }
    });
  }

  /**
   * Returns the first type other than UNKNOWN, or UNKNOWN when the list is empty or no parser
   * knows the data.
   */
  private static ImageHeaderParser.ImageType getTypeInternal(List<ImageHeaderParser> list, TypeReader imageTypeParserCallback) throws IOException {
        int size = list.size();
        int index = 0;
        while (index < size) {
            ImageHeaderParser.ImageType imageType = imageTypeParserCallback.getType(list.get(index));
            if (imageType != ImageHeaderParser.ImageType.UNKNOWN) {
                return imageType;
            }
            ++index;
        }
        return ImageHeaderParser.ImageType.UNKNOWN;
    }

  /**
   * Each parser gets its own stream on the descriptor returned by the rewinder's rewindAndGet(). The stream
   * is closed and rewindAndGet() is called again before the next parser runs.
   */
  public static int getOrientation(List<ImageHeaderParser> list, final ParcelFileDescriptorRewinder fileDescriptorRewinder, final ArrayPool arrayPool) throws IOException {
    return getOrientationInternal(list, new OrientationReader() {

      @Override
      public int getOrientation(ImageHeaderParser imageHeaderParser) throws IOException {
        InputStream stream = null;
        try {
          // A fresh stream over the descriptor from rewindAndGet is built for each parser, so no
          // mark limit applies here.
          stream = new RecyclableBufferedInputStream(new FileInputStream(fileDescriptorRewinder.rewindAndGet().getFileDescriptor()), arrayPool);
          return imageHeaderParser.getOrientation(stream, arrayPool);
        } finally {
          if (stream != null) {
            try {
              stream.close();
            } catch (IOException e) {
              // Closing failures are ignored.
            }
          }
          fileDescriptorRewinder.rewindAndGet();
        }
      }
    });
  }

  /**
   * Works like the descriptor variant of getOrientation; arrayPool only supplies the wrapping
   * stream's buffer.
   */
  public static ImageHeaderParser.ImageType getType(List<ImageHeaderParser> list, final ParcelFileDescriptorRewinder fileDescriptorRewinder, final ArrayPool arrayPool) throws IOException {
    return getTypeInternal(list, new TypeReader() {

      @Override
      public ImageHeaderParser.ImageType getType(ImageHeaderParser imageHeaderParser) throws IOException {
        InputStream stream = null;
        try {
          stream = new RecyclableBufferedInputStream(new FileInputStream(fileDescriptorRewinder.rewindAndGet().getFileDescriptor()), arrayPool);
          return imageHeaderParser.getType(stream);
        } finally {
          if (stream != null) {
            try {
              stream.close();
            } catch (IOException e) {
              // Closing failures are ignored.
            }
          }
          // Closing and rewinding happen in finally, so they run even when the parser throws.
          fileDescriptorRewinder.rewindAndGet();
        }
      }
    });
  }
}
