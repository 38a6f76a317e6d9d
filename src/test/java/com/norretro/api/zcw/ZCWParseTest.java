/*
 * Builds small courseware files byte by byte in a temporary folder and parses them with ZCWParse.
 * Each file is the ASCII mark ZCW10, a version byte, a length-prefixed header of tagged fields,
 * then attachments, each a length-prefixed run of tagged entries: name MC, format FM, contents NR.
 * The header is DES-sealed in the first test and written unsealed in the second. The first test
 * checks header fields and the sessions read from an XML attachment. The second checks that an
 * unknown entry inside one attachment does not throw off the reading of the next.
 */
package com.norretro.api.zcw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A courseware file with a DES-encoded header and a session XML attachment, parsed back. */
@RunWith(RobolectricTestRunner.class)
public class ZCWParseTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Writes one header field: the tag's ASCII bytes (four letters in every call here), a
     * big-endian int byte count, then the UTF-8 value; "7" under KCBH becomes K C B H, 00 00 00
     * 01, '7'.
     */
    private static void field(DataOutputStream out, String tag, String value) throws Exception {
        byte[] v = value.getBytes(StandardCharsets.UTF_8);
        out.write(tag.getBytes(StandardCharsets.US_ASCII));
        out.writeInt(v.length);
        out.write(v);
    }

    /**
     * Same layout for attachment entries, whose names here are two letters, so each entry costs 2
     * + 4 framing bytes plus its payload.
     */
    private static void tag(DataOutputStream out, String name, byte[] payload) throws Exception {
        out.write(name.getBytes(StandardCharsets.US_ASCII));
        out.writeInt(payload.length);
        out.write(payload);
    }

    @Test
    public void parsesHeaderAndSessions() throws Exception {
        ByteArrayOutputStream head = new ByteArrayOutputStream();
        DataOutputStream h = new DataOutputStream(head);
        field(h, "KJBH", "cw-001");
        field(h, "KJMC", "Unit 1 Greetings");
        field(h, "KCBH", "7");
        field(h, "FCRC", "1");
        byte[] sealed = new DESCodec().encrypt(head.toByteArray(), "YOUR_DES_KEY_HERE".getBytes("utf-8"));

        byte[] xml = ("<ZZCW Version=\"1\"><session id=\"1\" type=\"pic\" mediaurl=\"http://media.example/a.mp3\">"
                + "<richtxt><text src=\"Hello\" size=\"18\"/></richtxt></session>"
                + "<session id=\"2\" type=\"video\"/></ZZCW>").getBytes(StandardCharsets.UTF_8);
        byte[] name = "sessions.xml".getBytes(StandardCharsets.UTF_8);
        byte[] format = "xml".getBytes(StandardCharsets.UTF_8);

        File file = tmp.newFile("unit1.zcw");
        DataOutputStream out = new DataOutputStream(new FileOutputStream(file));
        out.write("ZCW10".getBytes(StandardCharsets.US_ASCII));
        out.writeByte(1);
        // 10 + sealed.length is the byte offset just past the sealed block, since the mark, the
        // version byte and this int take 5 + 1 + 4 = 10 bytes.
        out.writeInt(10 + sealed.length);
        out.write(sealed);
        // The attachment length counts its own 4-byte int, three entries of 6 framing bytes each,
        // and the payloads: 12 for sessions.xml, 3 for xml, and the XML itself.
        out.writeInt(4 + 3 * 6 + name.length + format.length + xml.length);
        tag(out, "MC", name);
        tag(out, "FM", format);
        tag(out, "NR", xml);
        out.close();

        CourseWare cw = new ZCWParse().Parse(file.getPath(), false);

        assertNotNull(cw);
        assertEquals(1, cw.getiMainVer());
        assertEquals("cw-001", cw.getiCwId());
        assertEquals("Unit 1 Greetings", cw.getiCwName());
        assertEquals(7, cw.getiCId());
        assertEquals(1, cw.getiFeeFlag());
        // Two session elements give two sessions; the second, with no children, still counts.
        assertEquals(2, cw.getiSessionList().size());
        Session first = (Session) cw.getiSessionList().get(0);
        assertEquals("pic", first.getiType());
        assertEquals("Hello", ((TextTag) ((RichTxtScreen) first.getiScreen()).iTagList.get(0)).iTextSrc);
        assertEquals("video", ((Session) cw.getiSessionList().get(1)).getiType());
        // Only the first session has a mediaurl attribute, matching the count of 1.
        assertEquals(1, cw.getiMediaUrlNum());
    }

    /** A tag the reader does not know, between known tags of an attachment, leaves the next attachment readable. */
    @Test
    public void unknownTagDoesNotShiftTheNextAttachment() throws Exception {
        ByteArrayOutputStream head = new ByteArrayOutputStream();
        field(new DataOutputStream(head), "KJMC", "Unit 2");
        byte[] xml = "<ZZCW Version=\"1\"><session id=\"1\" type=\"video\"/></ZZCW>".getBytes(StandardCharsets.UTF_8);

        File file = tmp.newFile("unit2.zcw");
        DataOutputStream out = new DataOutputStream(new FileOutputStream(file));
        out.write("ZCW10".getBytes(StandardCharsets.US_ASCII));
        out.writeByte(0);
        // head.size() is read after field has written into it, so 10 + head.size() again points
        // just past the header.
        out.writeInt(10 + head.size());
        out.write(head.toByteArray());
        // 4 + 18 framing bytes plus a.png (5), abc (3) and png (3) make 33; the length includes
        // the unknown XX entry, so the next attachment's int sits exactly 33 bytes on.
        out.writeInt(4 + 3 * 6 + 5 + 3 + 3);
        tag(out, "MC", "a.png".getBytes(StandardCharsets.UTF_8));
        tag(out, "XX", "abc".getBytes(StandardCharsets.UTF_8));
        tag(out, "FM", "png".getBytes(StandardCharsets.UTF_8));
        // 4 + 18 framing bytes plus sessions.xml (12), xml (3) and the XML payload.
        out.writeInt(4 + 3 * 6 + 12 + 3 + xml.length);
        tag(out, "MC", "sessions.xml".getBytes(StandardCharsets.UTF_8));
        tag(out, "FM", "xml".getBytes(StandardCharsets.UTF_8));
        tag(out, "NR", xml);
        out.close();

        CourseWare cw = new ZCWParse().Parse(file.getPath(), false);

        assertEquals("Unit 2", cw.getiCwName());
        // Both attachments come back: the image one with its unknown entry, and the XML one whose
        // single session is read.
        assertEquals(2, cw.getiAttachment().size());
        assertEquals(1, cw.getiSessionList().size());
    }
}
