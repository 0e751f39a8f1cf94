/*
 * Drives a bk item with synthetic mouse events and checks three results: its mark flag d, which
 * components asked to be repainted, and how often its action ran. Setup installs a recording
 * RepaintManager before building the item, then clears the list so that any requests made during
 * construction don't count.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import javax.swing.JComponent;
import javax.swing.RepaintManager;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class GTest {
    final List<JComponent> repainted = new ArrayList<>();
    final AtomicInteger runs = new AtomicInteger();
    bk item;

    @BeforeEach
    void setUp() {
        // The override records the component and never calls super, so repaint requests show up in
        // repainted at once, with no painting and no visible window.
        RepaintManager.setCurrentManager(new RepaintManager() {
            @Override
            public void addDirtyRegion(JComponent c, int x, int y, int w, int h) {
                repainted.add(c);
            }
        });
        item = new bk("Close", runs::incrementAndGet);
        repainted.clear();
    }

    /**
     * dispatchEvent hands the event straight to the item's listeners on the calling thread, at
     * position (1,1) with a click count of 1.
     */
    void send(int id) {
        item.dispatchEvent(new MouseEvent(item, id, 0, 0, 1, 1, 1, false));
    }

    @Test
    void pointingMarksTheItemAndRepaintsIt() {
        send(MouseEvent.MOUSE_ENTERED);
        assertTrue(item.d);
        assertEquals(List.of(item), repainted);
    }

    @Test
    void leavingClearsTheMarkAndRepaints() {
        send(MouseEvent.MOUSE_ENTERED);
        // Cleared after entering, so only the repaint caused by exiting is checked.
        repainted.clear();
        send(MouseEvent.MOUSE_EXITED);
        assertFalse(item.d);
        assertEquals(List.of(item), repainted);
    }

    @Test
    void eachClickRunsTheAction() {
        // Two clicks must give a count of 2, so the action runs once for each click.
        send(MouseEvent.MOUSE_CLICKED);
        send(MouseEvent.MOUSE_CLICKED);
        assertEquals(2, runs.get());
    }
}
