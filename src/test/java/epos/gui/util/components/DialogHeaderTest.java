/*
 * Tests that DialogHeader fills its form-layout cells from its Type defaults or from the
 * constructor arguments, scales wide body images, and paints a vertical gradient. Each test builds
 * a fresh header and then looks up labels by their grid cell through the cell helper, without
 * using any component references. The icon helper unwraps a label's ImageIcon, so assertSame can
 * check that the exact Image instance passed in or taken from the Type is shown.
 */
package epos.gui.util.components;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.BufferedImage;

import javax.swing.ImageIcon;
import javax.swing.JLabel;

import org.junit.Test;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

public class DialogHeaderTest {

    /** The label placed in the given layout cell. */
    private static JLabel cell(DialogHeader header, int column, int row) {
        // The cast assumes DialogHeader uses a JGoodies FormLayout. Otherwise this throws
        // ClassCastException before any cell is searched.
        FormLayout layout = (FormLayout) header.getLayout();
        for (Component c : header.getComponents()) {
            CellConstraints cc = layout.getConstraints(c);
            // CellConstraints grid positions are 1-based. The instanceof check skips non-label
            // components that share a cell.
            if (c instanceof JLabel && cc.gridX == column && cc.gridY == row) {
                return (JLabel) c;
            }
        }
        // Throwing here makes a missing cell fail the test with its coordinates, instead of
        // returning null and causing a NullPointerException later.
        throw new AssertionError("no label at " + column + "," + row);
    }

    private static Image icon(JLabel label) {
        // This assumes the label's icon is an ImageIcon. A null icon or another Icon type fails
        // here rather than in the assertion.
        return ((ImageIcon) label.getIcon()).getImage();
    }

    @Test
    public void headerShowsTheTypeDefaultsOrWhatIsPassed() {
        DialogHeader header = new DialogHeader(DialogHeader.Type.WARNING);
        assertEquals("Warning", header.getHeadLine());
        assertSame(DialogHeader.Type.WARNING.getImage(), icon(cell(header, 1, 1)));
        // without a header image, fish.png (64x64) is shown
        assertEquals(64, cell(header, 5, 1).getIcon().getIconWidth());

        Image body = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
        Image top = new BufferedImage(40, 20, BufferedImage.TYPE_INT_RGB);
        header = new DialogHeader(DialogHeader.Type.ERROR, "Head", "Body", body, top);
        assertEquals("Head", header.getHeadLine());
        assertEquals("Body", header.getBody());
        assertSame(body, icon(cell(header, 1, 1)));
        assertSame(top, icon(cell(header, 5, 1)));

        // Passing null for the headline and body yields empty strings, not null.
        header = new DialogHeader(DialogHeader.Type.QUESTION, null, null);
        assertEquals("", header.getHeadLine());
        assertEquals("", header.getBody());
    }

    @Test
    public void setTypeAppliesDefaultsOnlyOnChange() {
        DialogHeader header = new DialogHeader(DialogHeader.Type.INFO, "Custom");
        // Re-setting the same type must keep the custom headline. Only a real change, such as INFO
        // to ERROR, restores the type's default headline and image.
        header.setType(DialogHeader.Type.INFO);
        assertEquals("Custom", header.getHeadLine());
        header.setType(DialogHeader.Type.ERROR);
        assertEquals("Error", header.getHeadLine());
        assertSame(DialogHeader.Type.ERROR.getImage(), icon(cell(header, 1, 1)));
    }

    @Test
    public void wideBodyImageIsScaledAndWiderColumnMovesTheBody() {
        DialogHeader header = new DialogHeader(DialogHeader.Type.INFO, "Head", "Body");
        header.setBodyImage(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB));
        ImageIcon scaled = (ImageIcon) cell(header, 1, 1).getIcon();
        // The 64x48 image is halved to 32x24, so the aspect ratio is kept.
        assertEquals(32, scaled.getIconWidth());
        assertEquals(24, scaled.getIconHeight());

        header.setSize(400, 150);
        header.doLayout();
        int x = cell(header, 3, 3).getX();
        header.setBodyImageWidth(100);
        header.doLayout();
        // The expected shift of 68 is 100 minus the 32px scaled width checked above.
        assertEquals(x + 68, cell(header, 3, 3).getX());
    }

    @Test
    public void paintsALightToDarkGradient() {
        DialogHeader header = new DialogHeader(DialogHeader.Type.INFO);
        header.setSize(300, 100);
        BufferedImage img = new BufferedImage(300, 100, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        header.paint(g);
        g.dispose();
        // Only the red channel is compared, at rows 1 and 98, just inside the 100px height. A
        // lighter top gives a higher value.
        int top = new Color(img.getRGB(1, 1)).getRed();
        int bottom = new Color(img.getRGB(1, 98)).getRed();
        assertTrue(top + " > " + bottom, top > bottom);
    }
}
