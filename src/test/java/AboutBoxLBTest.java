/*
 * Checks that pressing the about panel's OK button, on the event thread while its driver frame is
 * shown, hides the panel and calls every registered listener in the order it was added.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;

public class AboutBoxLBTest {

    @Test
    public void driverFrameOkHidesThePanelAndTellsEachListener() throws Exception {
        AboutBoxLB.DriverFrame frame = new AboutBoxLB.DriverFrame();
        try {
            // The cast fails unless the driver frame's first child is the about panel.
            AboutBoxLB about = (AboutBoxLB) frame.getComponent(0);
            List<String> heard = new ArrayList<>();
            about.addActionListener(event -> heard.add("first " + event.getActionCommand()));
            about.addActionListener(event -> heard.add("second " + event.getActionCommand()));
            frame.setVisible(true);

            GameHarness.press(about.btnOK);
            assertFalse(about.isVisible());
            assertEquals(List.of("first AboutClose", "second AboutClose"), heard);
        }
        finally {
            // Disposed in finally so a failed assertion still closes the window.
            frame.dispose();
        }
    }
}
