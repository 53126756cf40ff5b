/*
 * Unit checks for app classes reached by package: a per-card state store, a certificate issuer
 * index, okio buffer helpers, the default random source, Glide header-parser helpers and the div
 * renderer's dispatch. Inputs are built by hand. der and cert assemble certificates from DER parts
 * and sign them with fresh EC keys. The header parsers are fakes that answer only on a leading
 * 'G'. Renderer reports which render method reached it by reading the call stack.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.graphics.Path;
import android.graphics.Typeface;
import android.view.View;

import app.bufferutil.BufferUtil;
import app.cardstate.SynchronizedStateStore;
import app.core.CertIssuerIndex;
import app.core.DivRenderer;
import app.imageheader.ImageHeaderParserUtils;
import app.random.RandomBase;

import com.bumptech.glide.load.ImageHeaderParser;
import com.bumptech.glide.load.ImageHeaderParser.ImageType;
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;
import com.bumptech.glide.load.engine.bitmap_recycle.LruArrayPool;

import d7.g_2;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.channels.Channels;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Executor;

import javax.security.auth.x500.X500Principal;

import kotlin.NoWhenBranchMatchedException;

import okio.Buffer;
import okio.ByteString;
import okio.Options;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppLogicTest {
    /**
     * Root and keyed states live apart: the root of "card" is not found as key "root", and a card
     * that never got a root gives null.
     */
    @Test
    public void stateStoreKeepsKeyedAndRootStatesApartPerCard() {
        SynchronizedStateStore store = new SynchronizedStateStore();
        store.setState("card", "k", "a");
        store.setRootState("card", "root");
        store.setState("other", "k", "b");
        assertEquals("a", store.getState("card", "k"));
        assertEquals("root", store.getRootState("card"));
        assertEquals("b", store.getState("other", "k"));
        assertNull(store.getRootState("other"));
        assertNull(store.getState("card", "root"));
    }

    /**
     * Wraps the joined parts as one DER element: tag byte, length, body. The length is a single
     * byte up to 127, 0x81 plus one byte up to 255, and 0x82 plus two bytes above that. A 300-byte
     * body gives 82 01 2C, since write keeps only the low 8 bits of each int.
     */
    private static byte[] der(int tag, byte[]... parts) throws IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        for (byte[] part : parts) {
            body.write(part);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(tag);
        if (body.size() > 255) {
            out.write(0x82);
            out.write(body.size() >> 8);
        } else if (body.size() > 127) {
            out.write(0x81);
        }
        out.write(body.size());
        body.writeTo(out);
        return out.toByteArray();
    }

    /** A v1 certificate signed with SHA256withECDSA, built from DER parts. */
    private static X509Certificate cert(String subject, KeyPair subjectKeys, String issuer, KeyPair issuerKeys) throws Exception {
        // The same algorithm identifier goes inside the signed part and after it, as X.509
        // requires the two to match.
        byte[] alg = der(0x30, new byte[] {6, 8, 0x2A, (byte) 0x86, 0x48, (byte) 0xCE, 0x3D, 4, 3, 2});
        // One time serves as both bounds of the validity.
        byte[] time = der(0x17, "250101000000Z".getBytes("US-ASCII"));
        // There is no version field, so the certificate is v1. Then come serial 1, the algorithm,
        // issuer, validity, subject and the key's SubjectPublicKeyInfo encoding, in the order
        // X.509 lays them out.
        byte[] tbs = der(0x30, der(2, new byte[] {1}), alg, new X500Principal(issuer).getEncoded(), der(0x30, time, time),
                new X500Principal(subject).getEncoded(), subjectKeys.getPublic().getEncoded());
        Signature signature = Signature.getInstance("SHA256withECDSA");
        signature.initSign(issuerKeys.getPrivate());
        signature.update(tbs);
        // The signature goes in a BIT STRING whose first byte, 0, says no bits are unused.
        byte[] cert = der(0x30, tbs, alg, der(3, new byte[] {0}, signature.sign()));
        return (X509Certificate) CertificateFactory.getInstance("X.509").generateCertificate(new ByteArrayInputStream(cert));
    }

    @Test
    public void certIssuerIndexFindsTheSigningCa() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("EC");
        KeyPair oldKeys = generator.generateKeyPair();
        KeyPair newKeys = generator.generateKeyPair();
        KeyPair leafKeys = generator.generateKeyPair();
        // Both CAs carry the same name and differ only in key, so a match must rest on the
        // signature, not on the name alone.
        X509Certificate oldCa = cert("CN=CA", oldKeys, "CN=CA", oldKeys);
        X509Certificate newCa = cert("CN=CA", newKeys, "CN=CA", newKeys);
        CertIssuerIndex index = new CertIssuerIndex(oldCa, newCa);
        // The leaf is signed with the new key, so newCa must win over oldCa.
        assertSame(newCa, index.findIssuer(cert("CN=leaf", leafKeys, "CN=CA", newKeys)));
        // A leaf naming an issuer the index does not hold gets null.
        assertNull(index.findIssuer(cert("CN=leaf", leafKeys, "CN=Other", newKeys)));
        // Equality and hashCode follow the certificates held: the same two give equal indexes,
        // while one of them alone does not.
        assertEquals(index, new CertIssuerIndex(oldCa, newCa));
        assertEquals(index.hashCode(), new CertIssuerIndex(oldCa, newCa).hashCode());
        assertNotEquals(index, new CertIssuerIndex(oldCa));
    }

    @Test
    public void bufferUtilReadsLinesAndSelectsPrefixes() throws Exception {
        // The lines begin with an empty one, and one of them ends in CRLF.
        Buffer lines = new Buffer().writeUtf8("\nab\ncd\r\nef");
        // Each call reads up to the newline at the index it is given and drops that newline. The
        // first line is empty, and for "cd\r\n" the CR is dropped too, leaving "cd".
        assertEquals("", BufferUtil.readUtf8Line(lines, lines.indexOf((byte) '\n')));
        assertEquals("ab", BufferUtil.readUtf8Line(lines, lines.indexOf((byte) '\n')));
        assertEquals("cd", BufferUtil.readUtf8Line(lines, lines.indexOf((byte) '\n')));
        // The last line has no newline, so it is read as the rest of the buffer.
        assertEquals("ef", lines.readUtf8());

        // Options are reported by index: "abcd" is 0, "ab" is 1, "a" is 2.
        Options options = Options.of(ByteString.encodeUtf8("abcd"), ByteString.encodeUtf8("ab"), ByteString.encodeUtf8("a"));
        // The longest option that fits wins: "abcde" starts with "abcd", so the answer is 0.
        assertEquals(0, BufferUtil.selectPrefix(new Buffer().writeUtf8("abcde"), options, false));
        // "abcx" fails "abcd" at x and falls back to the longest full match, "ab".
        assertEquals(1, BufferUtil.selectPrefix(new Buffer().writeUtf8("abcx"), options, false));
        assertEquals(-1, BufferUtil.selectPrefix(new Buffer().writeUtf8("xyz"), options, false));
        // With selectTruncated false, running out after "abc" gives the longest full match, 1.
        // With true it gives -2, because more bytes could still complete "abcd"; an empty buffer
        // gives -2 as well.
        assertEquals(1, BufferUtil.selectPrefix(new Buffer().writeUtf8("abc"), options, false));
        assertEquals(-2, BufferUtil.selectPrefix(new Buffer().writeUtf8("abc"), options, true));
        assertEquals(-2, BufferUtil.selectPrefix(new Buffer(), options, true));
        // The data starts at the last byte of one segment and goes on in the next.
        char[] filler = new char[8191];
        // 8191 is one byte short of okio's 8192-byte segment, so after the skip "a" is the first
        // segment's last byte and "bcd" sits in the next one.
        Arrays.fill(filler, '-');
        Buffer split = new Buffer().writeUtf8(new String(filler)).writeUtf8("abcd");
        split.skip(8191);
        assertEquals(0, BufferUtil.selectPrefix(split, options, false));
    }

    @Test
    public void defaultRandomStaysInRange() {
        // A hundred draws from nextInt(3) must all lie in 0..2, and a bound of 0 or -1 must throw.
        for (int i = 0; i < 100; i++) {
            int value = RandomBase.DEFAULT.nextInt(3);
            assertTrue(value >= 0 && value < 3);
        }
        assertThrows(IllegalArgumentException.class, () -> RandomBase.DEFAULT.nextInt(0));
        assertThrows(IllegalArgumentException.class, () -> RandomBase.DEFAULT.nextInt(-1));
    }

    /** Answers when the first byte it reads is 'G'. */
    private static final class Parser implements ImageHeaderParser {
        /**
         * Returned only when the first byte read is 'G'; otherwise the answer is UNKNOWN or -1.
         */
        final ImageType type;
        final int orientation;

        Parser(ImageType type, int orientation) {
            this.type = type;
            this.orientation = orientation;
        }

        public ImageType getType(InputStream is) throws IOException {
            // Reading consumes the byte, so a later parser sees 'I' unless the caller resets the
            // stream between parsers.
            return is.read() == 'G' ? type : ImageType.UNKNOWN;
        }

        public ImageType getType(ByteBuffer bb) {
            // get() moves the buffer's position, so the ByteBuffer path must rewind between
            // parsers too.
            return bb.get() == 'G' ? type : ImageType.UNKNOWN;
        }

        public int getOrientation(InputStream is, ArrayPool pool) throws IOException {
            return is.read() == 'G' ? orientation : -1;
        }

        /**
         * Always -1; the test asks for orientation only through a stream.
         */
        public int getOrientation(ByteBuffer bb, ArrayPool pool) {
            return -1;
        }
    }

    @Test
    public void imageHeaderParsersAskedInOrderOnAResetStream() throws Exception {
        // The first parser answers UNKNOWN and -1, so the helpers must go on. The second answers
        // GIF and 6, and the third, PNG, must never be reached. Without a rewind between parsers
        // the second would read 'I' and fail as well.
        List<ImageHeaderParser> parsers = Arrays.asList(new Parser(ImageType.UNKNOWN, -1), new Parser(ImageType.GIF, 6), new Parser(ImageType.PNG, 3));
        byte[] gif = "GIF".getBytes("US-ASCII");
        ArrayPool pool = new LruArrayPool();
        assertEquals(ImageType.GIF, ImageHeaderParserUtils.getType(pool, new ByteArrayInputStream(gif), parsers));
        assertEquals(ImageType.GIF, ImageHeaderParserUtils.getType(parsers, ByteBuffer.wrap(gif)));
        // A stream without mark support is wrapped so it can be reset.
        assertEquals(6, ImageHeaderParserUtils.getOrientation(pool, Channels.newInputStream(Channels.newChannel(new ByteArrayInputStream(gif))), parsers));
        // A null stream or buffer gives UNKNOWN or -1 outright.
        assertEquals(ImageType.UNKNOWN, ImageHeaderParserUtils.getType(pool, null, parsers));
        assertEquals(ImageType.UNKNOWN, ImageHeaderParserUtils.getType(parsers, null));
        assertEquals(-1, ImageHeaderParserUtils.getOrientation(pool, null, parsers));
    }

    /** resolveDiv answers with the name of the method that called it. */
    private static class Renderer extends DivRenderer {
        public Object resolveDiv(g_2 div, a7.d_2 resolver) {
            // Frame 0 is resolveDiv itself, so frame 1 names its caller.
            return new Throwable().getStackTrace()[1].getMethodName();
        }

        /**
         * Overridden to answer with its own name, so the grid kind is checked by reaching this
         * method.
         */
        public Object renderGrid(g_2.f_2 data, a7.d_2 resolver) {
            return "renderGrid";
        }

        public void bindView(t5.r_2 view) { }
        public void fetchImage(h3.s_2 request, h3.i_2 options) { }
        public void cancelRequest(h3.b_2 request) { }
        public h3.u createTask(h3.s_2 request, h3.i_2 options) { return null; }
        public h3.u submitTask(Executor executor, h3.d_2 task) { return null; }
        public List filterItems(String query, List items) { return null; }
        public String getDescription() { return null; }
        public Exception getError() { return null; }
        public Path createRoundedPath(float left, float top, float right, float bottom) { return null; }
        public Object getData() { return null; }
        public boolean isLoaded() { return false; }
        public boolean isEnabled() { return false; }
        public com.google.android.material.carousel.a_2 createCarouselLayout(p3.a_2 carousel, View child) { return null; }
        public void setLayoutMode(int mode) { }
        public void applyFont(Typeface typeface, boolean flag) { }
    }

    /**
     * Each kind must land on its own render method, whose name resolveDiv reports. The last five
     * kinds yield "renderDiv", so resolveDiv is reached straight from renderDiv for them.
     */
    @Test
    public void renderDivDispatchesEachKind() {
        Renderer renderer = new Renderer();
        a7.d_2 resolver = new a7.d_2();
        Object[][] cases = {
            {new g_2.p_2(), "renderContainer"}, {new g_2.g_3(), "renderImage"}, {new g_2.e_2(), "renderColumn"},
            {new g_2.l(), "renderSeparator"}, {new g_2.b_2(), "renderBlock"}, {new g_2.f_2(), "renderGrid"},
            {new g_2.d_2(), "renderRow"}, {new g_2.j_2(), "renderText"}, {new g_2.o_2(), "renderTabs"},
            {new g_2.n_2(), "renderState"}, {new g_2.c_2(), "renderCard"}, {new g_2.h_2(), "renderDiv"},
            {new g_2.m_2(), "renderDiv"}, {new g_2.i_2(), "renderDiv"}, {new g_2.k_2(), "renderDiv"}, {new g_2.q_2(), "renderDiv"},
        };
        for (Object[] c : cases) {
            assertEquals(c[1], renderer.renderDiv((g_2) c[0], resolver));
        }
        // An anonymous subclass matches no branch, so the Kotlin when throws
        // NoWhenBranchMatchedException.
        assertThrows(NoWhenBranchMatchedException.class, () -> renderer.renderDiv(new g_2() { }, resolver));
    }
}
