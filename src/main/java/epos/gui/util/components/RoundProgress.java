package epos.gui.util.components;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.Arc2D;
import java.awt.geom.Area;
import java.awt.geom.RoundRectangle2D;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.jdesktop.animation.timing.Animator;
import org.jdesktop.animation.timing.TimingTarget;

/**
 * Spinner of `elements` shapes arranged on a circle, with shading that moves one position per
 * animation step. It is driven by an Animator through TimingTarget and can draw a progress
 * indicator and a caption below the ring.
 */
public class RoundProgress extends JComponent implements TimingTarget {

    // actual step (animation)
    protected int step = 0;
    // elements in the circle
    protected int elements = 15;
    // shape
    protected Shape shape = new RoundRectangle2D.Double(0, 0, 2, 9, 10, 4);
    // radius
    protected double radius = 6;
    // default light color
    protected int lightColor = 255;
    // default dark color
    protected int darkColor = 0;
    /**
     * animation controller
     */
    private Animator controller = null;
    /**
     * Animation speed in ms
     */
    protected int animationSpeed = 500;
    /**
     * The last animation fraction; start() resumes from it, so a restart continues where stop()
     * left off.
     */
    private float fraction = 0;

    // working value
    private double value = 0.0;
    /**
     * setValue clamps to 0..1 on its own; only setMinValue and setMaxValue pull value into these
     * bounds.
     */
    protected double minValue = 0;
    protected double maxValue = 1.0;
    // current progress style
    protected ProgressIndicator progressStyle = ProgressIndicator.NONE;
    // used for progress indicator
    protected Color progressColor1 = Color.GRAY.brighter();
    protected Color progressColor2 = Color.DARK_GRAY;
    protected String text;


    /**
     * Default Constructor
     */
    public RoundProgress() {
    }

    public RoundProgress(String text) {
        setText(text);
    }


    public void paintComponent(Graphics g) {
        super.paintComponent(g);      // paint all defaults
        render(g);
    }


    // rendering progress
    private void render(Graphics g) {
        // A copy of the graphics takes the rotations, so the indicator and the caption below draw
        // on the unrotated g.
        Graphics2D g2d = (Graphics2D) g.create();

        g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

        Rectangle visBound = getVisibleRect();

        // first fill the complete component to avoid true color
        if (isOpaque()) {
            g2d.setColor(getBackground());
            g2d.fill(visBound);
        }


        double cX = visBound.getCenterX();
        double cY = visBound.getCenterY();

        // Rotating half a turn moves the shape placed below the center to above it, so the first
        // element starts at the top.
        g2d.rotate(Math.PI, cX, cY);

        // The shape's origin is moved to `radius` below the center; every element is this one
        // shape rotated about the center.
        final Shape sh = AffineTransform.getTranslateInstance(cX, cY + radius).createTransformedShape(shape);

        // With the default 15 elements, each step is 2π/15, i.e. 24 degrees.
        final double angle = 2 * Math.PI / elements;          //calculate the angle 'step'

        // Offsetting the whole ring by step*angle moves the light-to-dark run one slot per
        // animation step.
        g2d.rotate(angle * step, cX, cY);

        for (int i = 0; i < elements; i++) {
            final Color color = getColor(i, elements);
            g2d.setColor(color);
            // Rotating before each fill puts element i at (step + i + 1) * angle.
            g2d.rotate(angle, cX, cY);
            g2d.fill(sh);
        }

        g2d.dispose();

        // render progress indicator
        if (progressStyle != ProgressIndicator.NONE) {
            progressStyle.render(g, this);
        }

        if (text != null) {
            // f is the larger shape side plus radius (defaults: 9 + 6 = 15). The text baseline
            // goes f + font size + 4 below the center, so it clears the ring.
            int f = (int) (Math.max(shape.getBounds().height, shape.getBounds().width) + radius);
            g.drawString(text, (int) (cX - (SwingUtilities.computeStringWidth(g.getFontMetrics(), text) / 2)), (int) (cY + f + g.getFont().getSize() + 4));
        }
    }

    // get color for an element
    protected Color getColor(int i, int elements) {
        // The fourth power keeps most elements near lightColor and darkens only the last few. With
        // 15 elements, i = 7 gives 255 - 12 = 243 and i = 14 gives 255 - 193 = 62. Values below 0
        // are raised to 0.
        final double pow = Math.pow((double) i / elements, 4.0);
        int red = lightColor - (int) ((255 - darkColor) * pow);
        red = red < 0 ? 0 : red;
        red = red > 255 ? 255 : red;

        return new Color(red, red, red);
    }

    /**
     * Returns the minimum size of this component.
     *
     * @return the minimum size of this component
     */
    public Dimension getMinimumSize() {
        // A zero minimum lets layouts shrink the component freely.
        return new Dimension(0, 0);
    }

    /**
     * Returns the preferred size of this component.
     *
     * @return the preferred size of this component
     */
    public Dimension getPreferredSize() {
        // Defaults: height (9 + 6) * 2 = 30 and width (2 + 6) * 2 = 16, so the result is the
        // square 30x30.
        int h = (int) (shape.getBounds().height + radius) * 2;
        int w = (int) (shape.getBounds().width + radius) * 2;

        // at width and height the components should always same (not ellipse)
        return h > w ? new Dimension(h, h) : new Dimension(w, w);
    }


    /**
     * The Animator is created once, with the speed current at first start as its cycle length;
     * later setAnimationSpeed calls do not reach it. An INFINITE repeat count loops without end.
     */
    public void start() {
        if (controller == null) {
            controller = new Animator(animationSpeed, this);
            controller.setRepeatBehavior(Animator.RepeatBehavior.LOOP);
            controller.setEndBehavior(Animator.EndBehavior.HOLD);
            controller.setRepeatCount(Animator.INFINITE);
        }

        if (!controller.isRunning()) {
            controller.setStartFraction(fraction);
            controller.start();
        }
    }


    public void stop() {
        if (isRuning()) {
            controller.stop();
        }
    }


    public boolean isRuning() {
        return controller != null && controller.isRunning();
    }


    /**
     * returns the radius
     *
     * @return the value
     */
    public double getRadius() {
        return radius;
    }

    /**
     * set the radius, this value determines the size of the progressbar
     *
     * @param v the new radius
     */
    public void setRadius(final double v) {
        // Like setShape and setElements, this does not repaint; the change shows at the next
        // paint.
        radius = v;
    }

    /**
     * Setting the shape (start shape)
     *
     * @param s new Shape
     */
    public void setShape(final Shape s) {
        shape = s;
    }

    /**
     * Get dark color
     *
     * @return the dark Color
     */
    public int getDarkColor() {
        return darkColor;
    }

    /**
     * Set the dark color
     *
     * @param v min = 0, max 255
     */
    public void setDarkColor(final int v) {
        darkColor = v;
    }

    /**
     * Get the light color.
     *
     * @return the actual value
     */
    public int getLightColor() {
        return lightColor;
    }

    /**
     * Set the light color
     *
     * @param v min = 0, max 255
     */
    public void setLightColor(final int v) {
        lightColor = v;
    }

    /**
     * Get the elements.
     *
     * @return actual elements in this circle
     */
    public int getElements() {
        return elements;
    }

    /**
     * Set elements.
     *
     * @param v the new elelments
     */
    public void setElements(final int v) {
        elements = v;
    }

    /**
     * Set the step. This value is the current step of the animation
     *
     * @param v the new step
     */
    public void setStep(final int v) {
        // Each step repaints so the animation becomes visible.
        step = v;
        repaint();
    }


    public int getAnimationSpeed() {
        return animationSpeed;
    }

    /**
     * Set the animation speed
     *
     * @param v new speed in ms
     */
    public void setAnimationSpeed(final int v) {
        animationSpeed = v;
    }

    /**
     * get current value
     *
     * @return actual value
     */
    public double getValue() {
        return value;
    }

    /**
     * Set the new value, if the value is < 0 the value will be set to 0,
     * if the new value is > 1 the value will be 1
     *
     * @param nv the new value
     */
    public void setValue(final double nv) {

        double v = nv;
        // range check
        if (v < 0) {
            v = 0.0;
        } else if (v > 1.0) {
            v = 1.0;
        }

        value = v;
        repaint();
    }

    public double getMinValue() {
        return minValue;
    }

    public void setMinValue(final double v) {
        // The minimum must stay strictly below the maximum; value is raised to meet it. There is
        // no repaint.
        if (v >= maxValue) {
            throw new IllegalArgumentException("minimum value can not be >= maximum value");
        } else {
            if (value < v) {  // range value check
                value = v;
            }
            minValue = v;
        }
    }

    public double getMaxValue() {
        return maxValue;
    }

    public void setMaxValue(final double v) {
        // The maximum must stay strictly above the minimum; value is lowered to meet it.
        if (minValue >= v) {
            throw new IllegalArgumentException("maximum value can not be <= minimum value");
        } else {
            if (value > v) {  // range value check
                value = v;
            }
            maxValue = v;
        }
    }

    public ProgressIndicator getProgressStyle() {
        return progressStyle;
    }

    /**
     * Set the current progress indicator style
     *
     * @param progressStyle new progress indicator style
     */
    public void setProgressStyle(final ProgressIndicator progressStyle) {
        this.progressStyle = progressStyle;
    }

    /**
     * Returns the first progress indicator color
     *
     * @return color 1
     */
    public Color getProgressColor1() {
        return progressColor1;
    }

    /**
     * Set the first progress indicator color
     *
     * @param progressColor the new color
     */
    public void setProgressColor1(final Color progressColor) {
        this.progressColor1 = progressColor;
    }

    /**
     * Returns the secondary progress indicator color
     *
     * @return color 2
     */
    public Color getProgressColor2() {
        return progressColor2;
    }

    /**
     * Set the secondary progress indicator color
     *
     * @param progressColor2 the new color (2)
     */
    public void setProgressColor2(final Color progressColor2) {
        this.progressColor2 = progressColor2;
    }


    // things to do before next aminmation-step
    public void begin() {
    }

    // things to do after last aminmation-step
    public void end() {
    }

    // things to do before nect loop
    public void repeat() {
    }

    // running animation, calculate next step
    public void timingEvent(final float fraction) {
        this.fraction = fraction;
        // The cycle fraction maps to a step from 0 to elements: 0.5 with 15 elements gives 7, and
        // 1.0 gives 15, a full turn that looks like step 0.
        setStep((int) (fraction * elements));
    }


    /**
     * Settings of the progress indicator
     */
    public enum ProgressIndicator {
        NONE,            // no indicator

        // progress indicator inside the radius
        CENTER() {
            public void render(Graphics g, RoundProgress prg) {
                // The filled share is value divided by the range width; with the default 0..1
                // range it is value itself.
                double relValue = (prg.getValue() / (prg.getMaxValue() - prg.getMinValue()));

                final Graphics2D g2d = (Graphics2D) g.create();
                g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

                final Rectangle visBound = prg.getVisibleRect();

                // innerCircle belongs to the enum constant, so every component using this style
                // shares and overwrites it while painting.
                innerCircle.setArcByCenter(visBound.getCenterX(), visBound.getCenterY(), prg.getRadius(), 0, 360, Arc2D.CHORD);

                g2d.setColor(prg.getProgressColor1().darker());
                g2d.draw(innerCircle);

                // Clipping to the circle turns the rectangle fill below into a liquid level.
                g2d.setClip(innerCircle);   // with reverence to the circles dimension

                Rectangle bound = innerCircle.getBounds();
                // Radius 15 gives a 30px circle; value 0.4 fills 12px, starting 18px below the
                // top. The +1 in fillRect covers the pixel lost to rounding.
                final int heightPart = (int) (bound.getHeight() * relValue);
                final int yPos = (int) (bound.getY() + (bound.getHeight() - heightPart));

                // The gradient spans the whole circle, so a given height keeps its color as the
                // level changes.
                g2d.setPaint(new GradientPaint((float) bound.getX(), (float) bound.getY(), prg.getProgressColor1(), (float) bound.getX(), (float) (bound.getY() + bound.getHeight()), prg.getProgressColor2()));
                g2d.fillRect((int) innerCircle.getX(), yPos, (int) bound.getWidth(), heightPart + 1);
                g2d.dispose();
            }
        },

        // progress indicator spanst around radius
        OUTER() {
            public void render(Graphics g, RoundProgress prg) {
                double relValue = (prg.getValue() / (prg.getMaxValue() - prg.getMinValue()));


                final Graphics2D g2d = (Graphics2D) g.create();
                g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

                final Rectangle visBound = prg.getVisibleRect();

                final Arc2D.Double outCircle = new Arc2D.Double();
                // The ring is 3px wide and starts at radius + preferred height / 4. In the demo
                // (radius 15, preferred height 48) it runs from 27 to 30.
                outCircle.setArcByCenter(visBound.getCenterX(), visBound.getCenterY(), prg.getRadius() + prg.getPreferredSize().height / 4 + 3, 0, 360, Arc2D.CHORD);

                final Arc2D.Double inCircle = new Arc2D.Double();
                inCircle.setArcByCenter(visBound.getCenterX(), visBound.getCenterY(), prg.getRadius() + prg.getPreferredSize().height / 4, 0, 360, Arc2D.CHORD);

                Area a = new Area(outCircle);
                a.exclusiveOr(new Area(inCircle));


                g2d.setColor(prg.getProgressColor1().darker());
                g2d.draw(outCircle);
                g2d.draw(inCircle);

                g2d.setClip(a);   // with reverence to the circles dimension

                // The pie starts at the top (90°); a negative extent sweeps clockwise. Its radius
                // reaches past the ring, so the clip alone forms the edge.
                innerCircle.setArcByCenter(visBound.getCenterX(), visBound.getCenterY(), prg.getRadius() + prg.getPreferredSize().height / 4 + 4, 90, -360 * relValue, Arc2D.PIE);

                final Rectangle bound = innerCircle.getBounds();
                g2d.setPaint(new GradientPaint((float) bound.getX(), (float) bound.getY(), prg.getProgressColor1(), (float) bound.getX(), (float) (bound.getY() + bound.getHeight()), prg.getProgressColor2()));
                g2d.fill(innerCircle);

                g2d.dispose();

            }
        };


        // default inner circle
        protected Arc2D.Double innerCircle = new Arc2D.Double();

        // progress indicator rendering.
        public void render(Graphics g, RoundProgress prg) {
        }
    }


    // main method (Demo)
    public static void main(String args[]) {
        // Demo: value rises by 0.05 per second, and setValue caps it at 1.0, so the ring fills
        // after 20 seconds.
        JFrame frame = new JFrame();
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        final RoundProgress p = new RoundProgress();

        p.setRadius(15);
        p.setProgressStyle(ProgressIndicator.OUTER);
        frame.getContentPane().add(p);
        frame.setSize(200, 200);
        frame.setVisible(true);
        p.start();

        new Thread(new Runnable() {
            public void run() {
                while (true) {
                    p.setValue(p.getValue() + 0.05);
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        // No repaint; the caption shows at the next paint.
        this.text = text;
    }
}
