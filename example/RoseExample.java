/*
 * Registers the Rose delegate classes with UIManager for seven component kinds. Then, on the event
 * thread, it builds one frame that uses each of them: a menu bar with a nested submenu, a toggle
 * button, a split pane holding a tree and a text area, and a right-click popup on the text. The
 * scroll bars around the text are always shown. Menu choices and toggle changes are printed to
 * standard output.
 */
import javax.swing.*;
import javax.swing.tree.DefaultMutableTreeNode;
import java.awt.BorderLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/** One frame whose menus, toggle button, scroll bars and tree are drawn by the Rose delegates. */
public class RoseExample {
    public static void main(String[] args) {
        // Each id becomes a key such as "MenuBarUI", and its value is the class name of the
        // matching Rose delegate.
        String[] ids = {"MenuBar", "Menu", "MenuItem", "PopupMenu", "ScrollBar", "ToggleButton", "Tree"};
        for (String id : ids) {
            UIManager.put(id + "UI", "com.sun.java.swing.rose.Rose" + id + "UI");
        }
        // The mapping is in place before any component exists, so every component built in show
        // takes the Rose delegates. Building the frame on the event thread keeps all Swing work
        // there.
        SwingUtilities.invokeLater(RoseExample::show);
    }

    static JMenuItem item(String name) {
        JMenuItem item = new JMenuItem(name);
        item.addActionListener(e -> System.out.println(name + " chosen"));
        return item;
    }

    /**
     * Each child is either a String, which is wrapped as a new leaf, or a node that is already
     * built and is added as it is. Any other object fails the cast with a ClassCastException.
     */
    static DefaultMutableTreeNode folder(String name, Object... children) {
        DefaultMutableTreeNode folder = new DefaultMutableTreeNode(name);
        for (Object child : children) {
            folder.add(child instanceof String ? new DefaultMutableTreeNode(child) : (DefaultMutableTreeNode) child);
        }
        return folder;
    }

    static void show() {
        JMenu file = new JMenu("File"), recent = new JMenu("Recent"), edit = new JMenu("Edit");
        file.add(item("Open"));
        file.add(item("Save"));
        recent.add(item("notes.txt"));
        file.add(recent);
        edit.add(item("Copy"));
        edit.add(item("Paste"));
        JMenuBar bar = new JMenuBar();
        bar.add(file);
        bar.add(edit);

        JToggleButton bold = new JToggleButton("Bold");
        // The listener reads isSelected after the click has toggled the button, so it prints the
        // new state.
        bold.addActionListener(e -> System.out.println("Bold " + (bold.isSelected() ? "on" : "off")));

        JTextArea text = new JTextArea();
        // Forty long lines let both the vertical and the horizontal scroll bar move.
        for (int i = 1; i <= 40; i++) {
            text.append("Line " + i + " of a text wide enough to need the horizontal scroll bar of this frame,"
                + " in the Rose look and feel\n");
        }
        // Appending on the event thread leaves the caret, and with it the view, at the end of the
        // text, so the caret is moved back to the start.
        text.setCaretPosition(0);
        JPopupMenu popup = new JPopupMenu();
        popup.add(item("Cut"));
        popup.add(item("Select all"));
        text.addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent e) {
                // Only a right-button press opens the popup, at the point of the press.
                if (SwingUtilities.isRightMouseButton(e)) popup.show(text, e.getX(), e.getY());
            }
        });

        // The tree is project, holding src (Main.java, Util.java), docs (guide.txt) and the leaf
        // README.
        JTree tree = new JTree(folder("project", folder("src", "Main.java", "Util.java"),
                                      folder("docs", "guide.txt"), "README"));
        JFrame frame = new JFrame("Rose");
        frame.setJMenuBar(bar);
        frame.add(bold, BorderLayout.NORTH);
        // The ALWAYS policies show both Rose scroll bars even when the text would fit.
        JSplitPane split = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, new JScrollPane(tree), new JScrollPane(text,
            ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS, ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS));
        split.setDividerLocation(150);
        frame.add(split);
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        frame.setSize(640, 420);
        frame.setVisible(true);
    }
}
