package app.bufferutil;

import b9.b_2;
import b9.m_2;
import b9.q_2;

public final class BufferUtil {

    public static final byte[] hexDigits;

    static {
        hexDigits = "0123456789abcdef".getBytes(h8.a_2.b);
    }

    // Reads the line ending at the given newline index, dropping a carriage return just before it.
    public static final String readUtf8Line(b_2 buffer, long newline) {
        long skipCount = 1L;
        String line;
        // At index 0 no byte precedes the newline, so only the newline is skipped.
        if (newline > 0L) {
            long beforeNewline = newline - 1L;
            // Byte 13 is a carriage return; it is left out of the line and skipped along with the
            // newline.
            if (buffer.c(beforeNewline) == (byte) 13) {
                line = buffer.g(beforeNewline, h8.a_2.b);
                skipCount = 2L;
            } else {
                line = buffer.g(newline, h8.a_2.b);
            }
        } else {
            line = buffer.g(newline, h8.a_2.b);
        }
        buffer.skip(skipCount);
        return line;
    }

    // Walks the options trie over the buffer's segments. Returns the matched option index,
    // -1 when nothing matches, or -2 when the data ends mid-match and selectTruncated is set.
    public static final int selectPrefix(b_2 buffer, m_2 options, boolean selectTruncated) {
        q_2 head = buffer.b;
        int noMatch = -1;
        if (head == null) {
            return selectTruncated ? -2 : noMatch;
        }
        byte[] data = head.a;
        int pos = head.b;
        int limit = head.c;
        int[] trie = options.c;
        q_2 segment = head;
        int trieIndex = 0;
        int prefixIndex = -1;
        navigateTrie:
        while (true) {
            // Each node begins with scanOrSelect, then an option index that is -1 when no option
            // ends there.
            int afterScanOrSelect = trieIndex + 1;
            int scanOrSelect = trie[trieIndex];
            int nodeStart = afterScanOrSelect + 1;
            int possiblePrefixIndex = trie[afterScanOrSelect];
            // Remembering the last option met lets a later mismatch return the longest matched
            // prefix.
            if (possiblePrefixIndex != -1) {
                prefixIndex = possiblePrefixIndex;
            }
            if (segment == null) {
                break;
            }
            int nextStep;
            int nextPos;
            // Negative means a scan node of -scanOrSelect bytes matched in order, then one next
            // step; for -3 starting at n, the step sits at n+3.
            if (scanOrSelect < 0) {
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
                        segment = segment.f;
                        nextPos = segment.b;
                        data = segment.a;
                        limit = segment.c;
                        // Wrapping back to head means the data is used up; if the scan has not
                        // completed, that is a truncated match.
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
                // Select node: scanOrSelect candidate bytes, then the same number of next steps,
                // paired by position.
                nextPos = pos + 1;
                int current = data[pos] & 0xff;
                int selectLimit = nodeStart + scanOrSelect;
                while (true) {
                    if (nodeStart == selectLimit) {
                        return prefixIndex;
                    }
                    if (current == trie[nodeStart]) {
                        nextStep = trie[nodeStart + scanOrSelect];
                        if (nextPos == limit) {
                            segment = segment.f;
                            nextPos = segment.b;
                            data = segment.a;
                            limit = segment.c;
                            if (segment == head) {
                                segment = null;
                            }
                        }
                        break;
                    }
                    nodeStart++;
                }
            }
            // A non-negative step is the matched option index; a negative step is the next node's
            // trie index, negated.
            if (nextStep >= 0) {
                return nextStep;
            }
            trieIndex = -nextStep;
            pos = nextPos;
        }
        if (selectTruncated) {
            return -2;
        }
        return prefixIndex;
    }
}
