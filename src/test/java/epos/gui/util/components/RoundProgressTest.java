/*
 * Tests RoundProgress by painting it into offscreen RGB images and counting or comparing pixels,
 * and by checking its value, bounds and color setters. The spinner test overrides timingEvent to
 * record every animation fraction. It then uses those fractions to stop the ring in mid-cycle and
 * to check that a restart continues near where the ring stopped. The indicator and caption tests
 * rely on count, which measures drawn pixels either as anything non-black or as anything non-grey.
 */
package epos.gui.util.components;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.SwingUtilities;

import org.junit.Test;

public class RoundProgressTest {

    private static BufferedImage paint(RoundProgress p) {
        // The component must already have a size. With a zero width or height, the BufferedImage
        // constructor throws IllegalArgumentException.
        BufferedImage img = new BufferedImage(p.getWidth(), p.getHeight(), BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        p.paint(g);
        g.dispose();
        return img;
    }

    private static int[] pixels(BufferedImage img) {
        // Returns all pixels in row-major order, with a scan width equal to the image width, so
        // two paints can be compared with Arrays.equals.
        return img.getRGB(0, 0, img.getWidth(), img.getHeight(), null, 0, img.getWidth());
    }

    /** Counts the pixels in rows from y down that are not black and, if colored, not grey. */
    private static int count(BufferedImage img, int y, boolean colored) {
        int n = 0;
        for (int row = y; row < img.getHeight(); row++) {
            for (int x = 0; x < img.getWidth(); x++) {
                Color c = new Color(img.getRGB(x, row));
                boolean grey = c.getRed() == c.getGreen() && c.getGreen() == c.getBlue();
                // In colored mode, only pixels with unequal channels count. Otherwise, any pixel
                // that is not pure black counts, since an unpainted TYPE_INT_RGB pixel stays
                // black.
                if (colored ? !grey : c.getRGB() != Color.BLACK.getRGB()) {
                    n++;
                }
            }
        }
        return n;
    }

    @Test
    public void spinnerMovesStopsAndResumesFromLastFraction() throws Exception {
        // Fractions are appended by the animation's thread while the test thread polls them, so a
        // copy-on-write list is used to avoid concurrent-modification errors.
        final List<Float> fractions = new CopyOnWriteArrayList<Float>();
        RoundProgress p = new RoundProgress() {
            public void timingEvent(float fraction) {
                fractions.add(fraction);
                super.timingEvent(fraction);
            }
        };
        p.setSize(60, 60);
        int[] before = pixels(paint(p));

        p.start();
        assertTrue(p.isRuning());
        long until = System.currentTimeMillis() + 3000;
        // Repaints every 20ms until the pixels differ from the still frame, and fails after 3
        // seconds.
        while (java.util.Arrays.equals(before, pixels(paint(p)))) {
            if (System.currentTimeMillis() > until) {
                fail("the ring did not move");
            }
            Thread.sleep(20);
        }

        // stop in the middle of a cycle, so a restart from 0 would be told apart
        until = System.currentTimeMillis() + 3000;
        while (true) {
            float last = fractions.get(fractions.size() - 1);
            if (last > 0.3f && last < 0.7f) {
                p.stop();
                break;
            }
            assertTrue(System.currentTimeMillis() < until);
            Thread.sleep(5);
        }
        assertFalse(p.isRuning());
        // The empty task is run on the event thread and waited for, so that events already queued
        // there run before the last fraction is read.
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
            }
        });
        float stoppedAt = fractions.get(fractions.size() - 1);

        fractions.clear();
        p.start();
        until = System.currentTimeMillis() + 3000;
        while (fractions.isEmpty()) {
            assertTrue(System.currentTimeMillis() < until);
            Thread.sleep(5);
        }
        p.stop();
        // The tolerance of 0.15 separates a resume from a restart. For example, a stop at 0.5
        // accepts 0.35 to 0.65, but a restart from 0 fails.
        assertEquals(stoppedAt, fractions.get(0), 0.15f);
    }

    @Test
    public void setValueClampsToZeroAndOne() {
        RoundProgress p = new RoundProgress();
        p.setValue(1.5);
        assertEquals(1.0, p.getValue(), 0);
        p.setValue(-0.5);
        assertEquals(0.0, p.getValue(), 0);
    }

    @Test
    public void boundsRejectAnEmptyRangeAndPullTheValueIn() {
        RoundProgress p = new RoundProgress();
        try {
            p.setMinValue(1.0);
            fail("minimum at the maximum");
        } catch (IllegalArgumentException expected) {
        }
        try {
            p.setMaxValue(0.0);
            fail("maximum at the minimum");
        } catch (IllegalArgumentException expected) {
        }
        p.setValue(0.2);
        // Raising the minimum above the current value of 0.2 pulls the value up to 0.5. Lowering
        // the maximum does the same from above.
        p.setMinValue(0.5);
        assertEquals(0.5, p.getValue(), 0);
        p.setValue(0.9);
        p.setMaxValue(0.7);
        assertEquals(0.7, p.getValue(), 0);
    }

    @Test
    public void elementColorsAboveTheRangeStayWhite() {
        RoundProgress p = new RoundProgress();
        // A light color of 300 is outside 0 to 255, and getColor must still return white.
        p.setLightColor(300);
        assertEquals(Color.WHITE, p.getColor(0, 15));
    }

    /**
     * The indicator uses red and blue, so counting non-grey pixels from row 0 measures the
     * indicator alone, apart from any grey drawing.
     */
    private static int indicator(RoundProgress.ProgressIndicator style, double value) {
        RoundProgress p = new RoundProgress();
        p.setSize(100, 100);
        p.setRadius(15);
        p.setProgressColor1(Color.RED);
        p.setProgressColor2(Color.BLUE);
        p.setProgressStyle(style);
        p.setValue(value);
        return count(paint(p), 0, true);
    }

    @Test
    public void indicatorsPaintInProportionToTheValue() {
        // NONE draws no colored pixels even at a value of 0.8.
        assertEquals(0, indicator(RoundProgress.ProgressIndicator.NONE, 0.8));
        for (RoundProgress.ProgressIndicator style : new RoundProgress.ProgressIndicator[]{
                RoundProgress.ProgressIndicator.CENTER, RoundProgress.ProgressIndicator.OUTER}) {
            int low = indicator(style, 0.25);
            int high = indicator(style, 0.75);
            // Both styles must draw something at 0.25 and draw more at 0.75.
            assertTrue(style + ": " + low + " < " + high, 0 < low && low < high);
        }
    }

    @Test
    public void captionIsDrawnBelowTheRing() {
        RoundProgress p = new RoundProgress();
        p.setSize(100, 100);
        // the default ring reaches 9 + 6 = 15px below the center
        assertEquals(0, count(paint(p), 50 + 17, false));
        p.setText("Loading");
        assertTrue(count(paint(p), 50 + 17, false) > 0);
    }
}
