import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

/** Drives the running program as a user does: its start, its buttons, its dialogs. */
class Ui {
    static Haccp app;

    static {
        // MouseEvent's class set-up takes the toolkit's lock; done here, before any window shows, it
        // cannot meet the toolkit thread's first mouse event halfway, which deadlocks the two.
        MouseEvent.getMouseModifiersText(0);
    }

    static void run(Runnable r) {
        try {
            SwingUtilities.invokeAndWait(r);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    static <T> T get(Callable<T> c) {
        AtomicReference<T> v = new AtomicReference<>();
        run(() -> {
            try {
                v.set(c.call());
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        return v.get();
    }

    /** Runs Haccp.main and returns with the start picture showing. */
    static Haccp start(String... args) {
        run(() -> {
            closeAll();
            Haccp.main(args);
        });
        for (Frame f : Frame.getFrames()) {
            if (f instanceof Haccp && f.isDisplayable()) {
                app = (Haccp) f;
            }
        }
        return app;
    }

    /** Disposes every window, on the event thread. */
    static void closeAll() {
        for (Window w : Window.getWindows()) {
            w.dispose();
        }
    }

    static RollImage startPicture() {
        for (Window w : Window.getWindows()) {
            if (w instanceof RollImage && w.isShowing()) {
                return (RollImage) w;
            }
        }
        return null;
    }

    /** Starts the program and clicks the start picture away: the top menu shows. */
    static Haccp top(String... args) {
        start(args);
        RollImage r = startPicture();
        assertNotNull("start picture", r);
        run(() -> r.dispatchEvent(mouse(r, MouseEvent.MOUSE_RELEASED, 10, 10, 1)));
        return app;
    }

    static MouseEvent mouse(Component c, int id, int x, int y, int clicks) {
        return new MouseEvent(c, id, System.currentTimeMillis(), 0, x, y, clicks, false, MouseEvent.BUTTON1);
    }

    /** Every component of the type on the current screen, in the order they were added. */
    static <T> List<T> all(Class<T> type) {
        List<T> out = new ArrayList<>();
        run(() -> walk(app.getContentPane(), type, out));
        return out;
    }

    static <T> void walk(Container c, Class<T> type, List<T> out) {
        for (Component k : c.getComponents()) {
            if (type.isInstance(k)) {
                out.add(type.cast(k));
            }
            if (k instanceof Container) {
                walk((Container) k, type, out);
            }
        }
    }

    static <T> T one(Class<T> type) {
        List<T> l = all(type);
        return l.isEmpty() ? null : l.get(0);
    }

    static DrawButton button(String cmd) {
        for (DrawButton b : all(DrawButton.class)) {
            if (cmd.equals(b.szCmd)) {
                return b;
            }
        }
        return null;
    }

    /** A click on the screen's button with this command; DrawButton's own listener runs first. */
    static void click(String cmd) {
        DrawButton b = button(cmd);
        assertNotNull("button " + cmd, b);
        run(() -> b.dispatchEvent(mouse(b, MouseEvent.MOUSE_CLICKED, 5, 5, 1)));
    }

    /** Clicks without waiting, for buttons that open a modal dialog. */
    static void clickLater(String cmd) {
        DrawButton b = button(cmd);
        assertNotNull("button " + cmd, b);
        SwingUtilities.invokeLater(() -> b.dispatchEvent(mouse(b, MouseEvent.MOUSE_CLICKED, 5, 5, 1)));
    }

    static Dialog dialog() throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            for (Window w : Window.getWindows()) {
                if (w instanceof Dialog && w.isShowing()) {
                    Thread.sleep(300);
                    return (Dialog) w;
                }
            }
            Thread.sleep(100);
        }
        fail("no dialog");
        return null;
    }

    static void press(Container c, String text) {
        List<AbstractButton> l = new ArrayList<>();
        run(() -> walk(c, AbstractButton.class, l));
        for (AbstractButton b : l) {
            if (text.equals(b.getText())) {
                SwingUtilities.invokeLater(b::doClick);
                return;
            }
        }
        fail("no button " + text);
    }

    static File[] pdfs() {
        File[] l = new File(System.getProperty("user.home"), "PDF").listFiles((d, n) -> n.endsWith(".pdf"));
        return l == null ? new File[0] : l;
    }

    /** Clicks the print button, presses Print in the dialog and returns the PDF that cups-pdf writes. */
    static File print(String cmd) throws InterruptedException {
        List<File> before = List.of(pdfs());
        clickLater(cmd);
        press(dialog(), "Print");
        for (int i = 0; i < 600; i++) {
            for (File f : pdfs()) {
                if (!before.contains(f) && f.length() > 0) {
                    // cups-pdf writes the file page by page: wait until its size holds.
                    for (long n = 0; n != f.length(); Thread.sleep(500)) {
                        n = f.length();
                    }
                    return f;
                }
            }
            Thread.sleep(100);
        }
        fail("no PDF from " + cmd);
        return null;
    }
}
