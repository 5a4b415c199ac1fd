/*
 * Drives the running program through its Swing components, one test per job: start picture, top
 * menu, selection menu, key tree, explanation links, keyed and full lists, sorting, column widths,
 * column choice, CSV export, printing, card detail and web pages. Each test opens its screen
 * through Ui.top or Ui.start and clicks named buttons. The static helpers read back what is on
 * screen (tree rows, list items, headings, columns, the row-header card names) or send mouse
 * events to a component. Tests that change a data file work on a copy of Data/ from copyData, and
 * the pages asked for are read back from target/browser.log.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Component;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.ScrollPaneConstants;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;

import org.junit.After;
import org.junit.Test;

/** One test a job of ../shared/jobs.md, through the running program on the shipped Data/. */
public class HaccpJobsTest {

    /**
     * The full list's six headings in their default order, with the row-header heading first;
     * job13 compares the column choice screen to it and job14 the first CSV line.
     */
    static final String ALL_HEAD = "文献カード,番号,食品名,調査年,検体数,対象微生物";

    @After
    public void closeWindows() {
        Ui.run(Ui::closeAll);
    }

    /**
     * getRowCount counts only rows now shown, so the children of a collapsed node are not in the
     * result.
     */
    static List<String> rows(JTree t) {
        return Ui.get(() -> {
            List<String> l = new ArrayList<>();
            for (int i = 0; i < t.getRowCount(); i++) {
                l.add(t.getPathForRow(i).getLastPathComponent().toString());
            }
            return l;
        });
    }

    /**
     * Reads every model element, not just the visible ones, and strips each so padding in the
     * display text does not affect comparisons.
     */
    static List<String> items(JList<?> l) {
        return Ui.get(() -> {
            List<String> out = new ArrayList<>();
            for (int i = 0; i < l.getModel().getSize(); i++) {
                out.add(String.valueOf(l.getModel().getElementAt(i)).strip());
            }
            return out;
        });
    }

    /** The list screen's row header, that is, the card names in the shown order. */
    static List<String> cards() {
        // The card names are the model of the JList set as the scroll pane's row-header view; with
        // the row header hidden getRowHeader is null, so cards() can only be used while it is
        // shown.
        JScrollPane sp = Ui.get(() -> (JScrollPane) Ui.app.jScrollPane);
        return items(Ui.get(() -> (JList<?>) sp.getRowHeader().getView()));
    }

    /**
     * The row-header column is not among these names; its heading is on the corner label, as job09
     * checks.
     */
    static List<String> headings() {
        JTable t = Ui.one(JTable.class);
        return Ui.get(() -> {
            List<String> l = new ArrayList<>();
            for (int i = 0; i < t.getColumnCount(); i++) {
                l.add(t.getColumnName(i).strip());
            }
            return l;
        });
    }

    /**
     * Indexes are view indexes, so after a sort the values come back in the shown order; each cell
     * is cast to String.
     */
    static List<String> column(int c) {
        JTable t = Ui.one(JTable.class);
        return Ui.get(() -> {
            List<String> l = new ArrayList<>();
            for (int i = 0; i < t.getRowCount(); i++) {
                l.add((String) t.getValueAt(i, c));
            }
            return l;
        });
    }

    /** Each column heading, and the corner heading, fits its cell: it is drawn whole, with no ellipsis. */
    static void headingsShowWhole() {
        // getHeaderRenderer is null for a column without a renderer of its own, so this check
        // needs every column to have one.
        JTable t = Ui.one(JTable.class);
        JLabel corner = (JLabel) Ui.app.jScrollPane.getCorner(ScrollPaneConstants.UPPER_LEFT_CORNER);
        // A heading counts as cut when its renderer's preferred width is more than the column's
        // width; the names of cut headings become the failure message.
        List<String> cut = Ui.get(() -> {
            List<String> l = new ArrayList<>();
            for (int i = 0; i < t.getColumnCount(); i++) {
                TableColumn c = t.getColumnModel().getColumn(i);
                Component r = c.getHeaderRenderer().getTableCellRendererComponent(t, c.getHeaderValue(), false, false, -1, i);
                if (r.getPreferredSize().width > c.getWidth()) {
                    l.add(t.getColumnName(i));
                }
            }
            // The corner heading is measured against the row header's preferred width in the same
            // way.
            if (corner.getPreferredSize().width > Ui.app.jScrollPane.getRowHeader().getPreferredSize().width) {
                l.add(corner.getText());
            }
            return l;
        });
        assertEquals(List.of(), cut);
    }

    static void select(JTree t, int row) {
        Ui.run(() -> t.setSelectionRow(row));
    }

    /**
     * Clicks once at the heading's horizontal middle, 5 pixels below its top; col is a view index.
     */
    static void clickHeading(int col) {
        JTableHeader h = Ui.one(JTable.class).getTableHeader();
        Rectangle r = Ui.get(() -> h.getHeaderRect(col));
        Ui.run(() -> h.dispatchEvent(Ui.mouse(h, MouseEvent.MOUSE_CLICKED, r.x + r.width / 2, r.y + 5, 1)));
    }

    /**
     * With clicks == 2 a double click lands 5 pixels inside the row's first cell; any other value
     * selects the row and presses BUNDISP instead.
     */
    static void openCard(int row, int clicks) {
        JTable t = Ui.one(JTable.class);
        Rectangle r = Ui.get(() -> t.getCellRect(row, 0, true));
        if (clicks == 2) {
            Ui.run(() -> t.dispatchEvent(Ui.mouse(t, MouseEvent.MOUSE_CLICKED, r.x + 5, r.y + 5, 2)));
        } else {
            Ui.run(() -> t.setRowSelectionInterval(row, row));
            Ui.click("BUNDISP");
        }
    }

    /**
     * Polls up to 100 times with 100 ms sleeps, about 10 s in all, until the log has at least n
     * lines; it then returns whatever is there, or an empty list when there is no file, so the
     * caller's assertion reports the shortfall.
     */
    static List<String> browserLog(int n) throws Exception {
        Path p = Path.of("target/browser.log");
        for (int i = 0; i < 100; i++) {
            if (Files.exists(p) && Files.readAllLines(p).size() >= n) {
                break;
            }
            Thread.sleep(100);
        }
        return Files.exists(p) ? Files.readAllLines(p) : List.of();
    }

    /** A copy of the shipped Data/ folder, for a test that changes a file in it. */
    static Path copyData() throws Exception {
        // Only the folder's top-level entries are copied; Files.copy makes a subfolder empty, and
        // listFiles gives null when Data is not a folder.
        Path dir = Files.createTempDirectory("data");
        for (File f : new File("Data").listFiles()) {
            Files.copy(f.toPath(), dir.resolve(f.getName()));
        }
        return dir;
    }

    /** Hides the row header column (文献カード, the first shown) on the list's column choice screen. */
    static void hideRowHeader() {
        // The second JList is the list of shown columns, whose first entry is the row-header
        // column; removing it and pressing OK takes the row header away.
        Ui.click("EST");
        JList right = Ui.all(JList.class).get(1);
        Ui.run(() -> right.setSelectedIndex(0));
        Ui.click("DEL");
        Ui.click("OK");
        assertNull(Ui.app.jScrollPane.getRowHeader());
    }

    @Test
    public void job01Start() throws Exception {
        // "/Type=1" goes to the program with the data folder argument; the main window stays
        // hidden while the start picture is up.
        Ui.start("Data/", "/Type=1");
        RollImage r = Ui.startPicture();
        assertNotNull(r);
        assertEquals(600, r.getWidth());
        assertEquals(400, r.getHeight());
        assertFalse(Ui.app.isShowing());
        // A mouse release on the picture ends it; after that the main window shows and no start
        // picture is left.
        Ui.run(() -> r.dispatchEvent(Ui.mouse(r, MouseEvent.MOUSE_RELEASED, 5, 5, 1)));
        assertTrue(Ui.app.isShowing());
        assertNull(Ui.startPicture());
        // The top menu's five numbered buttons and CLOSE.
        for (String c : new String[] {"1", "2", "3", "4", "5", "CLOSE"}) {
            assertNotNull(c, Ui.button(c));
        }

        // The 60 s timer's call leaves the start picture the same way.
        Ui.start();
        // Calls the timer's handler directly with null instead of waiting for the timer.
        Ui.run(() -> Ui.app.TimerSub(null));
        assertTrue(Ui.app.isShowing());
        assertNotNull(Ui.button("5"));

        // SystemInfo.txt's /Path= names the data folder; an argument overrides it.
        Path dir = copyData();
        // SystemInfo.txt goes into the working folder and is deleted in finally, so later tests
        // never read it.
        File info = new File("SystemInfo.txt");
        try {
            Path lay = dir.resolve("Layout.txt");
            // Drops the MENU_CLOSE record from the copy's Layout.txt, so a top menu without CLOSE
            // shows that the copy was loaded.
            Files.write(lay, Files.readString(lay).replaceAll("<MENU_CLOSE>.*\n", "").getBytes(StandardCharsets.UTF_8));
            Files.write(info.toPath(), ("/Type=2\r\n/Path=" + dir + "/\r\n").getBytes(StandardCharsets.UTF_8));
            // No argument: /Path= picks the copy, so CLOSE is gone; with the "Data/" argument the
            // shipped layout and CLOSE come back.
            Ui.top();
            assertNotNull(Ui.button("5"));
            assertNull(Ui.button("CLOSE"));
            Ui.top("Data/");
            assertNotNull(Ui.button("CLOSE"));
        } finally {
            info.delete();
        }
    }

    /** Runs the program in a child JVM, closes it one way or the other and returns its exit code. */
    static int closeInChild(String how) throws Exception {
        // The child runs Closer with the same class path, and its output goes to this process's
        // console; after 60 s the test fails.
        String java = Path.of(System.getProperty("java.home"), "bin", "java").toString();
        Process p = new ProcessBuilder(java, "-Dfile.encoding=UTF-8", "-cp", System.getProperty("java.class.path"),
                "HaccpJobsTest$Closer", how).inheritIO().start();
        assertTrue("child ended", p.waitFor(60, TimeUnit.SECONDS));
        return p.exitValue();
    }

    /**
     * After asking the program to close, main sleeps 20 s and exits with 3; so exit code 0 shows
     * the program ended the JVM itself within that time.
     */
    public static class Closer {
        public static void main(String[] args) throws Exception {
            Ui.top();
            if (args[0].equals("CLOSE")) {
                Ui.click("CLOSE");
            } else {
                Ui.run(() -> Ui.app.dispatchEvent(new WindowEvent(Ui.app, WindowEvent.WINDOW_CLOSING)));
            }
            Thread.sleep(20000);
            System.exit(3);
        }
    }

    @Test
    public void job02TopMenuAndClose() throws Exception {
        Ui.top();
        // Moves the real pointer to the screen corner and waits, so it is not over a button while
        // enter and exit events are sent.
        java.awt.Robot robot = new java.awt.Robot();
        robot.mouseMove(1, 1);
        robot.waitForIdle();
        for (int i = 1; i <= 5; i++) {
            DrawButton b = Ui.button("" + i);
            List<JLabel> tips = new ArrayList<>();
            for (JLabel l : Ui.all(JLabel.class)) {
                // Tip labels are picked out as the labels placed directly on jBack with a
                // 200-pixel-wide icon; five are expected.
                if (l.getParent() == Ui.app.jBack && l.getIcon() != null && l.getIcon().getIconWidth() == 200) {
                    tips.add(l);
                }
            }
            assertEquals(5, tips.size());
            List<JLabel> hidden = new ArrayList<>();
            for (JLabel l : tips) {
                if (!l.isVisible()) {
                    hidden.add(l);
                }
            }
            // Entering button i must show exactly one of the tips hidden before, at the position
            // asserted for that i; exiting hides it again.
            Ui.run(() -> b.dispatchEvent(Ui.mouse(b, MouseEvent.MOUSE_ENTERED, 5, 5, 0)));
            List<JLabel> shown = new ArrayList<>();
            for (JLabel l : hidden) {
                if (l.isVisible()) {
                    shown.add(l);
                }
            }
            assertEquals(1, shown.size());
            assertEquals(new Point(677, 160 + 70 * i), shown.get(0).getLocation());
            Ui.run(() -> b.dispatchEvent(Ui.mouse(b, MouseEvent.MOUSE_EXITED, 5, 5, 0)));
            assertFalse(shown.get(0).isVisible());
        }
        // Both the CLOSE button and the window's close request must end the program with status 0.
        assertEquals(0, closeInChild("CLOSE"));
        assertEquals(0, closeInChild("WINDOW"));
    }

    @Test
    public void job03SelectionMenu() {
        Ui.top();
        // Button 1 opens the selection menu; its button 2 opens the key tree with 食肉 selected.
        Ui.click("1");
        assertNotNull(Ui.button("2"));
        Ui.click("2");
        JTree left = Ui.all(JTree.class).get(0);
        assertEquals("食肉", Ui.get(() -> left.getLastSelectedPathComponent().toString()));
        assertEquals(List.of("説明文...", "食鳥肉"), rows(Ui.all(JTree.class).get(1)));
        // The first RETURN goes back to the selection menu, which has no trees; the second reaches
        // the top menu.
        Ui.click("RETURN");
        assertNotNull(Ui.button("PRINT"));
        assertNotNull(Ui.button("1"));
        assertTrue(Ui.all(JTree.class).isEmpty());
        Ui.click("RETURN");
        assertNotNull(Ui.button("CLOSE"));
        Ui.click("1");
        Ui.click("1");
        JTree first = Ui.all(JTree.class).get(0);
        assertEquals("冷凍食品", Ui.get(() -> first.getLastSelectedPathComponent().toString()));
        // MENU reaches the top menu from the key tree and from the selection menu alike.
        Ui.click("MENU");
        assertNotNull(Ui.button("CLOSE"));
        Ui.click("1");
        Ui.click("MENU");
        assertNotNull(Ui.button("CLOSE"));
    }

    @Test
    public void job04PrintSelectionPicture() throws Exception {
        Ui.top();
        Ui.click("1");
        // Ui.print gives a file, which must not be empty.
        assertTrue(Ui.print("PRINT").length() > 0);
    }

    @Test
    public void job05KeyTree() {
        Ui.top();
        Ui.click("2");
        JTree left = Ui.all(JTree.class).get(0);
        // The right tree shows "説明文..." first and then the items under the node selected on the
        // left.
        assertEquals(List.of("冷凍食品", "原材料", "食肉"), rows(left));
        assertEquals(List.of("説明文...", "製造工程"), rows(Ui.all(JTree.class).get(1)));
        select(left, 1);
        assertEquals(List.of("説明文...", "水産物", "農産物"), rows(Ui.all(JTree.class).get(1)));
        select(left, 2);
        assertEquals(List.of("説明文...", "食鳥肉"), rows(Ui.all(JTree.class).get(1)));
        select(left, 1);
        // Row 2 of the right tree under 原材料 is 農産物, and picking it opens its list.
        select(Ui.all(JTree.class).get(1), 2);
        assertEquals(List.of("C002", "C004"), cards());

        // RETURN from the list restores the tree with 原材料 still selected and its items on the
        // right.
        Ui.click("RETURN");
        JTree back = Ui.all(JTree.class).get(0);
        assertEquals(List.of("冷凍食品", "原材料", "食肉"), rows(back));
        assertEquals("原材料", Ui.get(() -> back.getLastSelectedPathComponent().toString()));
        assertEquals(List.of("説明文...", "水産物", "農産物"), rows(Ui.all(JTree.class).get(1)));
        Ui.click("RETURN");
        assertNotNull(Ui.button("CLOSE"));
        Ui.click("2");
        Ui.click("MENU");
        assertNotNull(Ui.button("CLOSE"));
    }

    @Test
    public void job06PrintKeyTree() throws Exception {
        Ui.top("/Type=2");
        Ui.click("2");
        assertTrue(Ui.print("PRINT").length() > 0);
    }

    /** The first point of the explanation drawn in the link colour. */
    static Point firstLinkPoint(ExpPanel p) {
        // Paints the panel into an off-screen image and scans it row by row, left to right; the
        // first exactly blue pixel is returned, or null if there is none.
        return Ui.get(() -> {
            BufferedImage img = new BufferedImage(p.getWidth(), p.getHeight(), BufferedImage.TYPE_INT_RGB);
            p.paint(img.getGraphics());
            for (int y = 0; y < img.getHeight(); y++) {
                for (int x = 0; x < img.getWidth(); x++) {
                    // getRGB of blue is 0xff0000ff, and taking away 0xff000000 leaves 0x0000ff,
                    // the pixel value with its alpha masked off.
                    if ((img.getRGB(x, y) & 0xffffff) == Color.blue.getRGB() - 0xff000000) {
                        return new Point(x, y);
                    }
                }
            }
            return null;
        });
    }

    @Test
    public void job07Explanation() {
        Ui.top();
        Ui.click("2");
        // Row 0, "説明文...", shows the explanation panel instead of a list.
        select(Ui.all(JTree.class).get(1), 0);
        ExpPanel p = Ui.one(ExpPanel.class);
        assertNotNull(p);
        Point link = firstLinkPoint(p);
        assertNotNull(link);
        // Clicking the link's first blue pixel replaces the panel with its list, and the third
        // combo box shows 水産物; RETURN comes back to the panel.
        Ui.run(() -> p.dispatchEvent(Ui.mouse(p, MouseEvent.MOUSE_CLICKED, link.x, link.y, 1)));
        assertNull(Ui.one(ExpPanel.class));
        assertEquals(List.of("C001", "C003", "C099"), cards());
        List<JComboBox> combos = Ui.all(JComboBox.class);
        assertEquals("水産物", combos.get(2).getSelectedItem());
        Ui.click("RETURN");
        assertNotNull(Ui.one(ExpPanel.class));
        Ui.click("RETURN");
        assertEquals(List.of("冷凍食品", "原材料", "食肉"), rows(Ui.all(JTree.class).get(0)));
        select(Ui.all(JTree.class).get(1), 0);
        Ui.click("MENU");
        assertNotNull(Ui.button("CLOSE"));
    }

    @Test
    public void job08PrintExplanation() throws Exception {
        Ui.top();
        Ui.click("2");
        select(Ui.all(JTree.class).get(1), 0);
        assertTrue(Ui.print("PRINT").length() > 0);
    }

    @Test
    public void job09KeyedList() {
        Ui.top();
        Ui.click("2");
        // Row 1 of the right tree is 製造工程 under 冷凍食品; the combo boxes start on the same keys.
        select(Ui.all(JTree.class).get(1), 1);
        assertEquals(List.of("番号", "食品名", "調査年", "検体数", "対象微生物"), headings());
        assertEquals(List.of("C004", "C099", "C001"), cards());
        JScrollPane sp = Ui.app.jScrollPane;
        assertEquals("文献カード",
                ((JLabel) sp.getCorner(ScrollPaneConstants.UPPER_LEFT_CORNER)).getText().strip());
        headingsShowWhole();
        List<JComboBox> combos = Ui.all(JComboBox.class);
        assertEquals("冷凍食品", combos.get(0).getSelectedItem());
        assertEquals("製造工程", combos.get(1).getSelectedItem());
        // The third combo box stays hidden while the second one shows 製造工程.
        assertFalse(combos.get(2).isVisible());

        // Choosing entry 0 of the second box shows the third with two entries; its entry 1 gives
        // the same two cards job05 reaches through the tree.
        Ui.run(() -> combos.get(1).setSelectedIndex(0));
        assertTrue(combos.get(2).isVisible());
        assertEquals(2, combos.get(2).getItemCount());
        Ui.run(() -> combos.get(2).setSelectedIndex(1));
        Ui.click("REFER");
        assertEquals(List.of("C002", "C004"), cards());

        // Changing the first box resets the second to that key's first item; C005 is listed twice.
        Ui.run(() -> combos.get(0).setSelectedIndex(1));
        assertEquals("食鳥肉", combos.get(1).getSelectedItem());
        Ui.click("REFER");
        assertEquals(List.of("C005", "C099", "C005"), cards());

        Ui.run(() -> combos.get(0).setSelectedIndex(0));
        assertEquals("原材料", combos.get(1).getSelectedItem());
        assertTrue(combos.get(2).isVisible());
        assertEquals(2, combos.get(2).getItemCount());
        assertEquals("農産物", combos.get(2).getItemAt(1));
        Ui.click("REFER");
        assertEquals(List.of("C001", "C003", "C099"), cards());
    }

    @Test
    public void job10AllList() {
        Ui.top();
        Ui.click("3");
        // The full list has no key combo boxes and no REFER button.
        assertTrue(Ui.all(JComboBox.class).isEmpty());
        assertNull(Ui.button("REFER"));
        assertEquals(List.of("C001", "C002", "C003", "C004", "C005", "C006", "C007", "C099"), cards());
        assertEquals("冷凍むきエビ", column(1).get(0));
        headingsShowWhole();
        Ui.click("RETURN");
        assertNotNull(Ui.button("CLOSE"));
    }

    @Test
    public void job11Sort() {
        Ui.top();
        Ui.click("3");
        clickHeading(3);
        // Sorted as numbers, not text: as text "16" would come before "8". A second click reverses
        // the order.
        assertEquals(List.of("8", "16", "30", "45", "80", "120", "250", "300"), column(3));
        clickHeading(3);
        assertEquals(List.of("300", "250", "120", "80", "45", "30", "16", "8"), column(3));
        assertEquals("C099", cards().get(0));
        JLabel corner = (JLabel) Ui.app.jScrollPane.getCorner(ScrollPaneConstants.UPPER_LEFT_CORNER);
        // Clicking the corner heading goes back to card-name order.
        Ui.run(() -> corner.dispatchEvent(Ui.mouse(corner, MouseEvent.MOUSE_CLICKED, 5, 5, 1)));
        assertEquals(List.of("C001", "C002", "C003", "C004", "C005", "C006", "C007", "C099"), cards());
        clickHeading(1);
        assertEquals("鶏もも肉", column(1).get(7));
    }

    static int width(int col) {
        JTable t = Ui.one(JTable.class);
        return Ui.get(() -> t.getColumnModel().getColumn(col).getPreferredWidth());
    }

    @Test
    public void job12ColumnWidths() {
        Ui.top();
        Ui.click("3");
        JTable before = Ui.one(JTable.class);
        int w = width(1);
        JTableHeader h = before.getTableHeader();
        Rectangle r = Ui.get(() -> h.getHeaderRect(1));
        // The press is on the heading's last pixel, its right edge, and the drag moves 60 pixels
        // in two steps of 30.
        int x = r.x + r.width - 1;
        Ui.run(() -> h.dispatchEvent(Ui.mouse(h, MouseEvent.MOUSE_PRESSED, x, 5, 1)));
        Ui.run(() -> h.dispatchEvent(Ui.mouse(h, MouseEvent.MOUSE_DRAGGED, x + 30, 5, 0)));
        Ui.run(() -> h.dispatchEvent(Ui.mouse(h, MouseEvent.MOUSE_DRAGGED, x + 60, 5, 0)));
        Ui.run(() -> { });
        Ui.run(() -> h.dispatchEvent(Ui.mouse(h, MouseEvent.MOUSE_RELEASED, x + 60, 5, 1)));
        // After the drag the screen holds a new JTable carrying the new width, and the width is
        // kept when the list is opened again.
        assertNotSame(before, Ui.one(JTable.class));
        assertEquals(w + 60, width(1));

        Ui.click("MENU");
        Ui.click("3");
        assertEquals(w + 60, width(1));
        Ui.click("DEFAULT");
        // After DEFAULT a width is the heading's padded length times 18: "食品名" with six padding
        // characters is 9 long, 162; "番号" with two is 4 long, 72.
        assertEquals("食品名　　　　　 ".length() * 18, width(1));
        assertEquals("番号　 ".length() * 18, width(0));
    }

    @Test
    public void job13ColumnChoice() {
        Ui.top();
        Ui.click("3");
        Ui.click("EST");
        List<JList> lists = Ui.all(JList.class);
        JList left = lists.get(0);
        JList right = lists.get(1);
        // The left list starts empty and the right holds all six headings; DEL moves the selected
        // right entry, here 食品名, to the left.
        assertEquals(List.of(), items(left));
        assertEquals(Arrays.asList(ALL_HEAD.split(",")), items(right));
        Ui.run(() -> right.setSelectedIndex(2));
        Ui.click("DEL");
        assertEquals(List.of("食品名"), items(left));
        // After DEL the right list is 文献カード, 番号, 調査年, 検体数, 対象微生物, so index 3 is 検体数; PREMOV moves
        // it up one place and two NXTMOVs move it to the end.
        Ui.run(() -> right.setSelectedIndex(3));
        Ui.click("PREMOV");
        assertEquals(List.of("文献カード", "番号", "検体数", "調査年", "対象微生物"), items(right));
        Ui.click("NXTMOV");
        Ui.click("NXTMOV");
        assertEquals(List.of("文献カード", "番号", "調査年", "対象微生物", "検体数"), items(right));
        // ADD puts 食品名 back at the end of the right list; removing 文献カード then takes the row header
        // away.
        Ui.run(() -> left.setSelectedIndex(0));
        Ui.click("ADD");
        Ui.run(() -> right.setSelectedIndex(0));
        Ui.click("DEL");
        Ui.click("OK");
        assertEquals(List.of("番号", "調査年", "対象微生物", "検体数", "食品名"), headings());
        assertNull(Ui.app.jScrollPane.getRowHeader());

        Ui.click("EST");
        // ALLADD restores all six in default order, 文献カード first; CANCEL then keeps the headings
        // chosen before.
        Ui.click("ALLDEL");
        assertEquals(List.of(), items(Ui.all(JList.class).get(1)));
        Ui.click("ALLADD");
        assertEquals(6, items(Ui.all(JList.class).get(1)).size());
        assertEquals("文献カード", items(Ui.all(JList.class).get(1)).get(0));
        Ui.click("CANCEL");
        assertEquals(List.of("番号", "調査年", "対象微生物", "検体数", "食品名"), headings());
        Ui.click("EST");
        Ui.click("MENU");
        assertNotNull(Ui.button("CLOSE"));
    }

    /** Exports the list through [CSV] and its save dialog, and reads the file back. */
    static List<String> export(Path dir, String name) throws Exception {
        Ui.clickLater("CSV");
        java.awt.Dialog d = Ui.dialog();
        List<JFileChooser> l = new ArrayList<>();
        Ui.run(() -> Ui.walk(d, JFileChooser.class, l));
        JFileChooser chooser = l.get(0);
        Ui.run(() -> {
            // The name has no extension; the file read back has ".csv" added.
            chooser.setSelectedFile(new File(dir.toFile(), name));
            chooser.approveSelection();
        });
        Ui.run(() -> { });
        return Files.readAllLines(dir.resolve(name + ".csv"));
    }

    @Test
    public void job14CsvExport() throws Exception {
        Ui.top();
        Ui.click("3");
        // Sorted by 検体数, so the first data line is the row with 8; one heading line and eight rows
        // make 9.
        clickHeading(3);
        Path dir = Files.createTempDirectory("csv");
        List<String> lines = export(dir, "out");
        assertEquals(ALL_HEAD, lines.get(0));
        assertEquals("C004,4,冷凍コロッケ,1999,8,黄色ブドウ球菌", lines.get(1));
        assertEquals(9, lines.size());

        // With the row header hidden, every line leaves its value out, the heading as the rows.
        hideRowHeader();
        lines = export(dir, "hidden");
        assertEquals(ALL_HEAD.replace("文献カード", ""), lines.get(0));
        assertEquals(",4,冷凍コロッケ,1999,8,黄色ブドウ球菌", lines.get(1));
    }

    @Test
    public void job15PrintList() throws Exception {
        Ui.top();
        Ui.click("2");
        select(Ui.all(JTree.class).get(1), 1);
        assertTrue(Ui.print("PRINT").length() > 0);

        // 200 rows take three pages down; with the row header hidden, each row still starts at
        // the margin, and pages two and three print their headings.
        Path dir = copyData();
        // Keeps only AllList.csv's heading line and appends 200 copies of one record in the copy.
        List<String> rows = new ArrayList<>(Files.readAllLines(dir.resolve("AllList.csv")).subList(0, 1));
        for (int i = 1; i <= 200; i++) {
            rows.add(i + ",冷凍むきエビ,1998,120,腸炎ビブリオ,C001");
        }
        Files.write(dir.resolve("AllList.csv"), rows);
        Ui.top(dir + "/");
        Ui.click("3");
        hideRowHeader();
        // ISO_8859_1 turns each byte into one char, so the PDF's binary parts cannot break the
        // text.
        String pdf = new String(Files.readAllBytes(Ui.print("PRINT").toPath()), StandardCharsets.ISO_8859_1);
        // "/Type /Page" not followed by "s" skips the "/Pages" node; split with -1 keeps trailing
        // pieces, so the count is the length less one.
        assertEquals(3, pdf.split("/Type\\s*/Page[^s]", -1).length - 1);
    }

    @Test
    public void job16CardDetail() {
        Ui.top();
        Ui.click("3");
        // Row 0 is opened through BUNDISP; the card has jump buttons up to 2 but not 3.
        openCard(0, 1);
        DrawPanel p = Ui.one(DrawPanel.class);
        assertNotNull(p);
        assertEquals("https://www.example.jp/haccp/cards/C001.html", Ui.one(JTextField.class).getText());
        assertNotNull(Ui.button("2"));
        assertNull(Ui.button("3"));
        // Button 1 scrolls to getPos(1), below the top; button 2 goes further and 0 back to the
        // top.
        Ui.click("1");
        int v = Ui.get(() -> Ui.app.jScrollPane.getVerticalScrollBar().getValue());
        assertTrue(v > 0);
        assertEquals(p.getPos(1), v);
        Ui.click("2");
        assertTrue(Ui.get(() -> Ui.app.jScrollPane.getVerticalScrollBar().getValue()) > v);
        Ui.click("0");
        assertEquals(0, (int) Ui.get(() -> Ui.app.jScrollPane.getVerticalScrollBar().getValue()));
        JRadioButton big = Ui.all(JRadioButton.class).get(2);
        // The third radio button must make the panel 53 * 22 pixels wide.
        Ui.run(big::doClick);
        assertEquals(53 * 22, Ui.get(() -> p.getPreferredSize().width).intValue());
        // RETURN goes back to the list with the opened row still selected.
        Ui.click("RETURN");
        assertEquals(0, Ui.one(JTable.class).getSelectedRow());

        // A double click on row 7 opens no card panel; on row 1 it does, and that card's PUBMED
        // button is disabled.
        openCard(7, 2);
        assertNull(Ui.one(DrawPanel.class));
        openCard(1, 2);
        assertNotNull(Ui.one(DrawPanel.class));
        assertFalse(Ui.button("PUBMED").isEnabled());
        Ui.click("MENU");
        assertNotNull(Ui.button("CLOSE"));
    }

    @Test
    public void job17PrintCard() throws Exception {
        Ui.top();
        Ui.click("3");
        openCard(0, 1);
        assertTrue(Ui.print("PRINT").length() > 0);
    }

    @Test
    public void job18WebPages() throws Exception {
        // Deleting the log first lets browserLog count only this test's pages.
        Files.deleteIfExists(Path.of("target/browser.log"));
        Ui.top();
        Ui.click("4");
        // Buttons 4 and 5 each add one line, the local page, in click order.
        assertEquals(List.of("Data/link.html"), browserLog(1));
        Ui.click("5");
        assertEquals(List.of("Data/link.html", "Data/yougo.html"), browserLog(2));
        Ui.click("3");
        openCard(0, 1);
        Ui.click("GO");
        assertEquals("https://www.example.jp/haccp/cards/C001.html", browserLog(3).get(2));
        Ui.click("PUBMED");
        assertEquals("https://pubmed.ncbi.nlm.nih.gov/9000001/", browserLog(4).get(3));
        JTextField url = Ui.one(JTextField.class);
        // GO with an empty field must add no line: after the next GO the log holds five lines, not
        // six.
        Ui.run(() -> url.setText(""));
        Ui.click("GO");
        Ui.run(() -> url.setText("https://www.example.jp/other"));
        Ui.click("GO");
        assertEquals("https://www.example.jp/other", browserLog(5).get(4));
        assertEquals(5, browserLog(5).size());
    }
}
