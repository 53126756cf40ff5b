/*
 * Asks each parser in list order for an image's orientation or type and returns the first answer
 * other than the unknown value, which is -1 for orientation and UNKNOWN for type. The stream
 * variants first make the stream markable, wrapping it with the array pool if needed, then mark it
 * and reset after every parser so each one reads from the same start. The buffer variant rewinds
 * instead. A null input, an empty list, or parsers that all report unknown yield the unknown
 * value.
 */
package app.imageheader;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.List;

import com.bumptech.glide.load.ImageHeaderParser;
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;
import com.bumptech.glide.load.resource.bitmap.RecyclableBufferedInputStream;

public final class ImageHeaderParserUtils {
    public static int getOrientation(ArrayPool byteArrayPool, InputStream inputStream, List list) throws IOException {
        int i = -1;
        if (inputStream == null) {
            return -1;
        }
        // Only markable streams can be reset between parsers, so a plain stream is wrapped in a
        // buffered stream backed by the array pool.
        if (!inputStream.markSupported()) {
            inputStream = new RecyclableBufferedInputStream(inputStream, byteArrayPool);
        }
        // The read limit is 5 * 1024 * 1024 bytes; under the InputStream contract, reset may throw
        // IOException if a parser reads past it.
        inputStream.mark(5242880);
        int size = list.size();
        for (int index = 0; index < size; index++) {
            ImageHeaderParser imageHeaderParser = (ImageHeaderParser) list.get(index);
            int orientation;
            try {
                orientation = imageHeaderParser.getOrientation(inputStream, byteArrayPool);
            } finally {
                inputStream.reset();
            }
            // The first known answer wins: if parser A returns -1 and parser B returns 6, A is
            // consulted, the stream is reset, B returns 6 and any later parsers are skipped.
            if (orientation != -1) {
                i = orientation;
                break;
            }
        }
        return i;
    }

    public static ImageHeaderParser.ImageType getType(List<ImageHeaderParser> list, ByteBuffer byteBuffer) throws IOException {
        if (byteBuffer == null) {
            return ImageHeaderParser.ImageType.UNKNOWN;
        }
        int size = list.size();
        for (int index = 0; index < size; index++) {
            ImageHeaderParser imageHeaderParser = list.get(index);
            // The buffer is rewound in the finally block after every parser, including the one
            // whose type is returned, so the caller gets it back at position zero.
            try {
                ImageHeaderParser.ImageType type = imageHeaderParser.getType(byteBuffer);
                if (type != ImageHeaderParser.ImageType.UNKNOWN) {
                    return type;
                }
            } finally {
                ((java.nio.Buffer) byteBuffer).rewind();
            }
        }
        return ImageHeaderParser.ImageType.UNKNOWN;
    }

    /**
     * Same probing as the orientation method, but each parser is asked for the type instead.
     */
    public static ImageHeaderParser.ImageType getType(ArrayPool byteArrayPool, InputStream inputStream, List list) throws IOException {
        if (inputStream == null) {
            return ImageHeaderParser.ImageType.UNKNOWN;
        }
        if (!inputStream.markSupported()) {
            inputStream = new RecyclableBufferedInputStream(inputStream, byteArrayPool);
        }
        inputStream.mark(5242880);
        int size = list.size();
        for (int index = 0; index < size; index++) {
            ImageHeaderParser imageHeaderParser = (ImageHeaderParser) list.get(index);
            try {
                ImageHeaderParser.ImageType type = imageHeaderParser.getType(inputStream);
                if (type != ImageHeaderParser.ImageType.UNKNOWN) {
                    return type;
                }
            } finally {
                inputStream.reset();
            }
        }
        return ImageHeaderParser.ImageType.UNKNOWN;
    }
}
