/*
 * Reads an okio Buffer through its segment internals. readUtf8Line takes the UTF-8 line that ends
 * at a newline index the caller has already found, and consumes the line ending too. selectPrefix
 * matches the buffer's leading bytes against an Options trie without consuming them. It walks the
 * circular segment list in step with the trie, tracking the position, the current segment and the
 * last option completed as a prefix. hexDigits maps a nibble to its lowercase hex digit byte.
 */
package app.bufferutil;

import java.io.EOFException;

import kotlin.text.Charsets;

import okio.Buffer;
import okio.Options;
import okio.Segment;

public final class BufferUtil {

    /**
     * Indexed by a value from 0 to 15, so hexDigits[10] is the byte for 'a'.
     */
    public static final byte[] hexDigits;

    static {
        hexDigits = "0123456789abcdef".getBytes(Charsets.UTF_8);
    }

    // Reads the line ending at the given newline index, dropping a carriage return just before it.
    public static final String readUtf8Line(Buffer buffer, long newline) throws EOFException {
        // newline must index a byte held in the buffer. For the bytes a, b, CR, LF with newline 3,
        // byte 2 is 13, so "ab" is read and two bytes are skipped. For a, b, LF with newline 2,
        // "ab" is read and one byte is skipped. A newline of 0 gives an empty line.
        long skipCount = 1L;
        String line;
        if (newline > 0L) {
            long beforeNewline = newline - 1L;
            if (buffer.getByte(beforeNewline) == (byte) 13) {
                line = buffer.readString(beforeNewline, Charsets.UTF_8);
                skipCount = 2L;
            } else {
                line = buffer.readString(newline, Charsets.UTF_8);
            }
        } else {
            line = buffer.readString(newline, Charsets.UTF_8);
        }
        buffer.skip(skipCount);
        return line;
    }

    // Walks the options trie over the buffer's segments. Returns the matched option index,
    // -1 when nothing matches, or -2 when the data ends mid-match and selectTruncated is set.
    public static final int selectPrefix(Buffer buffer, Options options, boolean selectTruncated) {
        Segment head = buffer.head;
        int noMatch = -1;
        // An empty buffer has no bytes to match, so it counts as truncated.
        if (head == null) {
            return selectTruncated ? -2 : noMatch;
        }
        byte[] data = head.data;
        int pos = head.pos;
        int limit = head.limit;
        // Each node is trie[i], then trie[i+1], then its bytes and steps. trie[i] is -n for a scan
        // of n bytes, or n for a select over n bytes. trie[i+1] is the option completed there, or
        // -1. A step of 0 or more is an option index; a negative step is minus the next node's
        // index.
        int[] trie = options.getTrie$okio();
        Segment segment = head;
        int trieIndex = 0;
        int prefixIndex = -1;
        navigateTrie:
        while (true) {
            int afterScanOrSelect = trieIndex + 1;
            int scanOrSelect = trie[trieIndex];
            int nodeStart = afterScanOrSelect + 1;
            int possiblePrefixIndex = trie[afterScanOrSelect];
            if (possiblePrefixIndex != -1) {
                prefixIndex = possiblePrefixIndex;
            }
            if (segment == null) {
                break;
            }
            int nextStep;
            int nextPos;
            if (scanOrSelect < 0) {
                // For example, scanOrSelect -3 at nodeStart 10 puts the bytes at 10..12 and the
                // single next step at 13.
                int trieLimit = scanOrSelect * -1 + nodeStart;
                while (true) {
                    nextPos = pos + 1;
                    int current = data[pos] & 0xff;
                    int nextTrieIndex = nodeStart + 1;
                    if (current != trie[nodeStart]) {
                        return prefixIndex;
                    }
                    boolean scanComplete = nextTrieIndex == trieLimit;
                    if (nextPos == limit) {
                        segment = segment.next;
                        nextPos = segment.pos;
                        data = segment.data;
                        limit = segment.limit;
                        // The segments form a ring, so coming back to head means the data has
                        // ended. Mid-scan that is truncation; at the end of a scan it is handled
                        // at the next node.
                        if (segment == head) {
                            if (!scanComplete) {
                                break navigateTrie;
                            }
                            segment = null;
                        }
                    }
                    if (scanComplete) {
                        nextStep = trie[nextTrieIndex];
                        break;
                    }
                    pos = nextPos;
                    nodeStart = nextTrieIndex;
                }
            } else {
                nextPos = pos + 1;
                int current = data[pos] & 0xff;
                int selectLimit = nodeStart + scanOrSelect;
                while (true) {
                    if (nodeStart == selectLimit) {
                        return prefixIndex;
                    }
                    if (current == trie[nodeStart]) {
                        // Steps sit n slots after their bytes: with n 3 and bytes at 20..22, a
                        // match at 21 reads trie[24].
                        nextStep = trie[nodeStart + scanOrSelect];
                        if (nextPos == limit) {
                            segment = segment.next;
                            nextPos = segment.pos;
                            data = segment.data;
                            limit = segment.limit;
                            if (segment == head) {
                                segment = null;
                            }
                        }
                        break;
                    }
                    nodeStart++;
                }
            }
            if (nextStep >= 0) {
                return nextStep;
            }
            trieIndex = -nextStep;
            pos = nextPos;
        }
        // Reached only when the data runs out before a final step.
        if (selectTruncated) {
            return -2;
        }
        return prefixIndex;
    }
}
