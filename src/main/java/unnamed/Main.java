package unnamed;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

/* The program's start: a window holding one item, whose action closes the window. */
public class Main {
    public static void main(String[] args) {
        // Swing components must be created and shown on the event dispatch thread.
        SwingUtilities.invokeLater(() -> {
            JFrame frame = new JFrame("Program");
            // Closing the window disposes it, the same end the item's action reaches.
            frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
            frame.add(new bk("Close", frame::dispose));
            frame.setSize(240, 120);
            frame.setVisible(true);
        });
    }
}
