package unnamed;

import java.awt.Color;
import java.awt.Graphics;
import javax.swing.JLabel;

/* The hoverable item: G marks it (d) while the pointer is over it and runs its action (b) on a click. */
class bk extends JLabel {
    boolean d;
    final Runnable b;

    bk(String text, Runnable b) {
        super(text, CENTER);
        this.b = b;
        addMouseListener(G.create(this));
    }

    @Override
    protected void paintComponent(Graphics g) {
        // The highlight is filled before the label paints its text, so the text stays on top.
        if (d) {
            g.setColor(Color.YELLOW);
            g.fillRect(0, 0, getWidth(), getHeight());
        }
        super.paintComponent(g);
    }
}
