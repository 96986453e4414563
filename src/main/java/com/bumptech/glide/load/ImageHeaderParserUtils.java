/*
 * Runs a list of image header parsers in order against one image source (an InputStream, a
 * ByteBuffer or a file descriptor) and returns the first definite image type or orientation. Each
 * public method wraps its source in a TypeParser or OrientationParser callback, and getFirstType
 * or getFirstOrientation walks the list with it until a parser answers something other than
 * UNKNOWN or -1. After every parser the callback restores the source by resetting the stream,
 * restoring the buffer position or calling rewindAndGet. This way every parser starts reading from
 * the same point, and a later parser runs only when the earlier ones returned no answer.
 */
package com.bumptech.glide.load;

import com.bumptech.glide.load.ImageHeaderParser.ImageType;

import data.FileDescriptorSource;

import pool.ByteArrayPool;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.List;

import resource.MarkSupportingInputStream;

public final class ImageHeaderParserUtils {

    /**
     * Returns -1 for a null stream or when no parser finds an orientation. The stream is marked
     * once and reset after each parser. Streams without mark support are first wrapped in a
     * MarkSupportingInputStream built with arrayPool.
     */
    public static int getOrientation(List<ImageHeaderParser> list, InputStream inputStream, final ByteArrayPool arrayPool) throws IOException {
        if (inputStream == null) {
            return -1;
        } else {
            InputStream markSupportingInputStream = inputStream;
            if (!inputStream.markSupported()) {
                markSupportingInputStream = new MarkSupportingInputStream(inputStream, arrayPool);
            }
            // Each parser may read up to 5 MB before the stream is reset
            markSupportingInputStream.mark(5242880);
            final InputStream stream = markSupportingInputStream;
            return getFirstOrientation(list, new OrientationParser() {
                public int parseOrientation(ImageHeaderParser imageHeaderParser) throws IOException {
                    int orientation;
                    try {
                        orientation = imageHeaderParser.getOrientation(stream, arrayPool);
                    } finally {
                        // Resetting in finally rewinds the stream even when the parser throws; the
                        // exception still propagates and ends the loop, so later parsers are not
                        // tried.
                        stream.reset();
                    }

                    return orientation;
                }
            });
        }
    }

    /**
     * Returns the first result that is not -1; an empty list gives -1. Example: if the parsers
     * would answer -1, 6 and 3, the result is 6 and the third parser is never called.
     */
    private static int getFirstOrientation(List<ImageHeaderParser> list, ImageHeaderParserUtils.OrientationParser orientationParser) throws IOException {
        int i = list.size();

        int j;
        for (j = 0; j < i; ++j) {
            int k = orientationParser.parseOrientation(list.get(j));
            if (k != -1) {
                return k;
            }
        }

        return -1;
    }

    /**
     * Same flow as getOrientation but for the image type; a null stream or no recognising parser
     * gives UNKNOWN.
     */
    public static ImageType getTypeFromStream(List<ImageHeaderParser> list, InputStream inputStream, final ByteArrayPool arrayPool) throws IOException {
        if (inputStream == null) {
            return ImageType.UNKNOWN;
        } else {
            InputStream markSupportingInputStream = inputStream;
            if (!inputStream.markSupported()) {
                markSupportingInputStream = new MarkSupportingInputStream(inputStream, arrayPool);
            }
            // Each parser may read up to 5 MB before the stream is reset
            markSupportingInputStream.mark(5242880);
            final InputStream stream = markSupportingInputStream;
            return getFirstType(list, new ImageHeaderParserUtils.TypeParser() {
                public ImageType parseType(ImageHeaderParser imageHeaderParser) throws IOException {
                    ImageType type;
                    try {
                        type = imageHeaderParser.getType(stream);
                    } finally {
                        stream.reset();
                    }

                    return type;
                }
            });
        }
    }

    /**
     * The buffer position is restored after each parser, so every parser starts at the same
     * position.
     */
    public static ImageType getTypeFromBuffer(List<ImageHeaderParser> list, final ByteBuffer byteBuffer) throws IOException {
        return byteBuffer == null ? ImageType.UNKNOWN : getFirstType(list, new ImageHeaderParserUtils.TypeParser() {
            public ImageType parseType(ImageHeaderParser imageHeaderParser) throws IOException {
                // Saved before the parser runs because a parser's relative reads advance the
                // position; the finally block puts it back.
                int position = byteBuffer.position();
                try {
                    return imageHeaderParser.getType(byteBuffer);
                } finally {
                    byteBuffer.position(position);
                }
            }
        });
    }

    /**
     * Returns the first type other than UNKNOWN; an empty list gives UNKNOWN without calling the
     * callback.
     */
    private static ImageType getFirstType(List<ImageHeaderParser> list, ImageHeaderParserUtils.TypeParser typeParser) throws IOException {
        int i = list.size();

        for (int j = 0; j < i; ++j) {
            ImageType type = typeParser.parseType(list.get(j));
            if (type != ImageType.UNKNOWN) {
                return type;
            }
        }

        return ImageType.UNKNOWN;
    }

    /**
     * Each parser gets a new FileInputStream on the descriptor, so no mark or reset is needed. The
     * wrapper is closed after each parser, and a failure to close is swallowed so it cannot
     * replace the parser's result or exception.
     */
    public static int getOrientationFromDescriptor(List<ImageHeaderParser> list, final FileDescriptorSource fileDescriptorSource, final ByteArrayPool arrayPool) throws IOException {
        return getFirstOrientation(list, new OrientationParser() {
            public int parseOrientation(ImageHeaderParser imageHeaderParser) throws IOException {
                MarkSupportingInputStream markSupportingInputStream = null;

                int orientation;
                try {
                    markSupportingInputStream = new MarkSupportingInputStream(new FileInputStream(fileDescriptorSource.rewindAndGet().getFileDescriptor()), arrayPool);
                    orientation = imageHeaderParser.getOrientation(markSupportingInputStream, arrayPool);
                } finally {
                    if (markSupportingInputStream != null) {
                        try {
                            markSupportingInputStream.close();
                        } catch (IOException ignored) {
                        }
                    }

                    // Called again after the parser, in finally, so rewindAndGet runs even when
                    // parsing throws.
                    fileDescriptorSource.rewindAndGet();
                }

                return orientation;
            }
        });
    }

    /**
     * Type counterpart of getOrientationFromDescriptor, with the same per-parser stream opening,
     * closing and rewinding.
     */
    public static ImageType getTypeFromDescriptor(List<ImageHeaderParser> list, final FileDescriptorSource fileDescriptorSource, final ByteArrayPool arrayPool) throws IOException {
        return getFirstType(list, new ImageHeaderParserUtils.TypeParser() {
            public ImageType parseType(ImageHeaderParser imageHeaderParser) throws IOException {
                MarkSupportingInputStream markSupportingInputStream = null;

                ImageType type;
                try {
                    markSupportingInputStream = new MarkSupportingInputStream(new FileInputStream(fileDescriptorSource.rewindAndGet().getFileDescriptor()), arrayPool);
                    type = imageHeaderParser.getType(markSupportingInputStream);
                } finally {
                    if (markSupportingInputStream != null) {
                        try {
                            markSupportingInputStream.close();
                        } catch (IOException ignored) {
                        }
                    }

                    fileDescriptorSource.rewindAndGet();
                }

                return type;
            }
        });
    }

    /**
     * Lets getFirstType try one parser without knowing which kind of source it reads; UNKNOWN
     * means no answer.
     */
    private interface TypeParser {
        ImageType parseType(ImageHeaderParser imageHeaderParser) throws IOException;
    }

    /**
     * Orientation counterpart of TypeParser, where -1 means no answer.
     */
    private interface OrientationParser {
        int parseOrientation(ImageHeaderParser imageHeaderParser) throws IOException;
    }
}
