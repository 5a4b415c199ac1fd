/*
 * Exercises the data classes directly on small files written to temporary folders: the layout
 * records, the key data, the list CSV with its formats and sorts, FormatBuff patterns, the two
 * table models with a hidden column, link hit-testing in ExpPanel and card reading in DrawPanel.
 * Each test writes its input with write, builds the object from that path and checks its fields or
 * results; no window is shown.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import java.awt.Color;
import java.awt.Font;
import java.awt.image.BufferedImage;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.Test;

/** The rules that the jobs rest on: the data formats, the sort keys, the table models, the links. */
public class RulesTest {

    /**
     * Writes the text as UTF-8 and returns the path as a string for constructors that take a file
     * name.
     */
    static String write(Path dir, String name, String text) throws Exception {
        Path p = dir.resolve(name);
        Files.write(p, text.getBytes(StandardCharsets.UTF_8));
        return p.toString();
    }

    @Test
    public void layOutRecordKinds() throws Exception {
        Path dir = Files.createTempDirectory("lay");
        // The input holds a comment line, three colour records, two picture records, buttons with
        // and without a tip, a second B1 and a line with no tag.
        LayOut l = new LayOut(write(dir, "Layout.txt", "# comment\n"
                + "<X_AREABK>1,2,3\n<Y_COMBBK>4,5,6\n<STARTUP_BACK>s.png,600,400\n<A_BACK>a.png # note\n"
                + "<B1>i.png,h.png,p.png, 10, 20,80,24\n<B2>i.png,h.png,p.png,1,2,3,4,t.png,5,6,7,8\n"
                + "<B1>other,x,y,0,0,0,0\nno record\n"));
        LayOutRec r = l.FindRec("X_AREABK");
        assertArrayEquals(new int[] {1, 2, 3}, new int[] {r.r, r.g, r.b});
        r = l.FindRec("Y_COMBBK");
        assertArrayEquals(new int[] {4, 5, 6}, new int[] {r.r, r.g, r.b});
        r = l.FindRec("STARTUP_BACK");
        assertEquals("s.png", r.szImg1);
        assertArrayEquals(new int[] {600, 400}, new int[] {r.w, r.h});
        // The text is cut at "#", but the space before it is kept.
        assertEquals("a.png ", l.FindRec("A_BACK").szImg1);
        // With two B1 records, FindRec returns the first; spaces around numbers such as " 10" are
        // accepted.
        r = l.FindRec("B1");
        assertEquals("i.png", r.szImg1);
        assertEquals("p.png", r.szImg3);
        assertArrayEquals(new int[] {10, 20, 80, 24}, new int[] {r.x, r.y, r.w, r.h});
        assertNull(r.szTip);
        r = l.FindRec("B2");
        assertEquals("t.png", r.szTip);
        assertArrayEquals(new int[] {1, 2, 3, 4, 5, 6, 7, 8}, new int[] {r.x, r.y, r.w, r.h, r.tx, r.ty, r.tw, r.th});
        assertNull(l.FindRec("no record"));
        // The seven tagged lines, the second B1 included, are counted; the "#" line and the
        // untagged line are not.
        assertEquals(7, l.nCnt);
    }

    @Test
    public void keyDataLevelsAddressesAndExplanationFiles() throws Exception {
        Path dir = Files.createTempDirectory("key");
        write(dir, "exp.txt", "first\r\n\r\nsecond\r\n");
        KeyData k = new KeyData(write(dir, "KeyDataFile.txt", "<Key 1-0-0>One#URL http://u/1#Goto one.csv\n"
                + "a text of two lines, which is longer than a file name can be,\nso it is kept as it is\n"
                + "<Key 1-2-0>Two#Goto two.csv\nexp.txt\n<Key 1-2-3>Three\nmissing.txt\n"));
        assertEquals(3, k.nCnt);
        // "<Key 1-2-3>" becomes {1, 2, 3}; a key with no "#URL" or "#Goto" part gives "" for it.
        assertArrayEquals(new int[] {1, 2, 3}, k.getRec(2).nKey);
        assertArrayEquals(new int[] {1, 2, 0}, k.getRec(1).nKey);
        assertEquals("One", k.getTitle(0));
        assertEquals("http://u/1", k.getURL(0));
        assertEquals("one.csv", k.getFName(0));
        assertEquals("", k.getURL(1));
        assertEquals("", k.getFName(2));
        // A body that is not a file name is kept as written, newlines included.
        assertEquals("a text of two lines, which is longer than a file name can be,\nso it is kept as it is\n", k.getExp(0));
        // A body naming a file is replaced by its text, with CRLF turned into LF and the blank
        // line dropped; a name with no such file stays as text.
        assertEquals("first\nsecond\n", k.getExp(1));
        assertEquals("missing.txt\n", k.getExp(2));
    }

    static ListData list(String csv) throws Exception {
        Path dir = Files.createTempDirectory("list");
        write(dir, "l.csv", csv);
        // The folder is passed with a trailing "/" and the file name apart.
        return new ListData(dir + "/", "l.csv");
    }

    static String[] col(ListData d, int c) {
        // Index 0 of the result is the heading, since ListData keeps the headings as row 0.
        String[] s = new String[d.nRow];
        for (int i = 0; i < d.nRow; i++) {
            s[i] = d.getName(i, c);
        }
        return s;
    }

    @Test
    public void listDataFormatsPadsAndSorts() throws Exception {
        // "\%ZZ9" after a heading gives its column's format, so 5 is shown as "  5"; the short row
        // "40" gets "" for its missing fields, and nRow counts the heading.
        ListData d = list("件数 \\%ZZ9,名,カード\n5,e,C1\n100,a,C2\n40\n,,C4\n");
        assertEquals(3, d.nCol);
        assertEquals(5, d.nRow);
        assertEquals("件数", d.lrRec[0].szName[0]);
        assertEquals("  5", d.lrRec[1].szFormat[0]);
        assertEquals("", d.getName(3, 2));
        assertEquals("", d.getName(4, 0));
        assertEquals("C4", d.getName(4, 2));

        // The sign sets the direction and the size the 1-based column; the heading stays first,
        // and an empty value sorts below any number: ascending "", 5, 40, 100, descending 100, 40,
        // 5, "".
        d.csort(1);
        assertArrayEquals(new String[] {"件数", "", "5", "40", "100"}, col(d, 0));
        d.csort(-1);
        assertArrayEquals(new String[] {"件数", "100", "40", "5", ""}, col(d, 0));
        d.csort(2);
        assertArrayEquals(new String[] {"名", "", "", "a", "e"}, col(d, 1));
        d.csort(-3);
        assertArrayEquals(new String[] {"カード", "C4", "C2", "C1", ""}, col(d, 2));
    }

    @Test
    public void formatBuffPatterns() {
        // Z turns a leading zero into a space, 9 keeps it, "," is put between digits, "#" keeps
        // the last digits, A right-aligns, C left-aligns, S keeps the whole value and other
        // characters such as "No." are copied.
        assertEquals(" 1,234", new FormatBuff("ZZ,Z99", "1234").toString());
        assertEquals("0012", new FormatBuff("9999", "12").toString());
        assertEquals("  7", new FormatBuff("ZZ9", "007").toString());
        assertEquals("34", new FormatBuff("##", "1234").toString());
        assertEquals(" ab", new FormatBuff("AAA", "ab").toString());
        assertEquals("ab ", new FormatBuff("CCC", "ab").toString());
        assertEquals("abc", new FormatBuff("S", "abc").toString());
        assertEquals("No.  5", new FormatBuff("No.ZZ9", "5").toString());
        // " -d/" names the input's separator: "1/2" is split at "/" and each part fitted to 99,
        // giving 01/02.
        assertEquals("01/02", new FormatBuff("99/99 -d/", "1/2").toString());
        assertEquals("2001-03", new FormatBuff("9999-99 -d.", "2001.3").toString());
    }

    @Test
    public void tableModelsWithAHiddenColumn() throws Exception {
        ListData d = list("a,b,c,card\n1,2,3,X\n4,5,6,Y\n");
        // nPos hides column a with -1, shows c then b, and puts card, whose column becomes the row
        // header, at 3.
        d.lrRec[0].nPos = new int[] {-1, 1, 0, 3};
        NotEditModel m = new NotEditModel(d);
        assertEquals(2, m.getColumnCount());
        assertEquals(2, m.getRowCount());
        assertEquals("c", m.getColumnName(0));
        assertEquals("b", m.getColumnName(1));
        // Model row 1 is ListData row 2, since row 0 holds the headings; setValueAt writes into
        // the ListData.
        assertEquals("6", m.getValueAt(1, 0));
        assertEquals("2", m.getValueAt(0, 1));
        assertEquals(String.class, m.getColumnClass(0));
        m.setValueAt("9", 0, 0);
        assertEquals("9", d.getName(1, 2));

        FixedModel f = new FixedModel(d);
        assertEquals(2, f.getSize());
        assertEquals("Y", f.getElementAt(1));

        // An empty ListData gives no rows, an empty column name and an empty row header.
        ListData empty = new ListData();
        assertEquals(0, new NotEditModel(empty).getRowCount());
        assertEquals("", new NotEditModel(empty).getColumnName(0));
        assertEquals(0, new FixedModel(empty).getSize());
    }

    @Test
    public void expPanelMapsALinkToItsKeys() {
        // "\S" opens a link and "\E" closes it, with its key after "#"; before any size or paint,
        // no point finds a link.
        ExpPanel p = new ExpPanel("前\\S一つ目#1-2-3\\E後\nその次の行の\\S二つ目#2-0-0\\E\n", "t");
        assertNull(p.getKeyAtPoint(60, 10));
        p.setSize(600, 200);
        p.setFont(new Font("Dialog", Font.PLAIN, 18));
        BufferedImage img = new BufferedImage(600, 200, BufferedImage.TYPE_INT_RGB);
        p.paint(img.getGraphics());
        int[] first = null;
        int[] second = null;
        // Each link is many blue pixels; the second is taken only on a line more than 22 pixels
        // below the first.
        for (int y = 0; y < 200; y++) {
            for (int x = 0; x < 600; x++) {
                if ((img.getRGB(x, y) & 0xffffff) == (Color.blue.getRGB() & 0xffffff)) {
                    if (first == null) {
                        first = new int[] {x, y};
                    } else if (second == null && y > first[1] + 22) {
                        second = new int[] {x, y};
                    }
                }
            }
        }
        assertNotNull(second);
        assertArrayEquals(new int[] {1, 2, 3}, p.getKeyAtPoint(first[0], first[1]).keys);
        assertArrayEquals(new int[] {2, 0, 0}, p.getKeyAtPoint(second[0], second[1]).keys);
        // A point at the left margin or far below the text finds no link.
        assertNull(p.getKeyAtPoint(2, first[1]));
        assertNull(p.getKeyAtPoint(2, second[1]));
        assertNull(p.getKeyAtPoint(first[0], 190));
    }

    @Test
    public void drawPanelReadsACard() throws Exception {
        Path dir = Files.createTempDirectory("card");
        String card = write(dir, "C.txt", "lead\n<ITEM2>\npurpose\n<LIST\nf1.png\n<LIST\nf2.png\n"
                + "<URL>\nhttp://a/\n<PUBMED>\nhttp://p/\n");
        // Two <LIST blocks give nList 2; a card without <PUBMED> gives "", and getPos past the
        // last item gives 0.
        DrawPanel p = new DrawPanel(card, dir + "/");
        assertEquals(2, p.nList);
        assertEquals("http://a/", p.getURL());
        assertEquals("http://p/", p.getPUB());
        assertEquals(0, p.getPos(3));
        assertEquals("", new DrawPanel(write(dir, "D.txt", "lead\n<URL>\nhttp://b/\n"), dir + "/").getPUB());

        // An item tag without a number sends its lines to the lead text; figures past ten are left out.
        StringBuilder many = new StringBuilder("lead\n<ITEM>\n<ITEMx>more\n");
        for (int i = 0; i < 12; i++) {
            many.append("<LIST\nf1.png\n");
        }
        p = new DrawPanel(write(dir, "E.txt", many + "<URL>\nhttp://e/\n"), dir + "/");
        // Of the twelve figures only ten are kept, and the <URL> after them is still read.
        assertEquals(10, p.nList);
        assertEquals("http://e/", p.getURL());
    }
}
