package epos.gui.util.components;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.Color;
import java.awt.Font;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Paint;
import java.awt.Rectangle;
import java.io.IOException;

import javax.imageio.ImageIO;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * Panel with a bold headline, a body text, an optional body image on the left and a header image
 * on the right, all drawn over a top-to-bottom gradient.
 */
public class DialogHeader extends JPanel {
    /**
     * Default Value for this DialogHeader
     */
    private Type type = Type.INFO;
    /**
     * Top HeadLine
     */
    private JLabel headLine;
    /**
     * Main Body
     */
    private JLabel body;
    /**
     * Body Image (left)
     */
    private JLabel bodyImage;
    /**
     * Header Image (right)
     */
    private JLabel headerImage;
    /**
     * Small Splitter between Head and Body
     */
    private JComponent splitter;

    /**
     * Image Width
     */
    private int bodyImageWidth = 32;
    private Paint paint;

    /**
     * Create an DialogHeader with default Values
     */
    public DialogHeader() {
        Color c1 = new Color(255, 255, 255);
        Color c2 = new Color(200, 200, 200);
        // Only the two colors and the cyclic flag of this paint are used; paintComponent rebuilds
        // it over the visible height, so the 0..1 span here has no effect.
        paint = new GradientPaint(0, 0, c1, 0, 1, c2);

        // initalize Component
        init();                   //init default values
        // Must run after init and before initLayout, because initLayout adds the labels created
        // here.
        initComponents();         //init GUI Compnents
        initLayout();             //init GUI Layout
    }

    /**
     * Create an DialogHeader with the passed type, default headline and default image
     *
     * @param type the type
     */
    public DialogHeader(Type type) {
        this(type, type.headLine, "", type.image, null);
    }

    /**
     * Create an DialogHeader with the passed type and head line (default image)
     *
     * @param type     the type
     * @param headLine the headline (header)
     */
    public DialogHeader(Type type, String headLine) {
        this(type, headLine, "", type.image, null);
    }

    /**
     * Create an DialogHeader with the passed type, head line and body text (default image)
     *
     * @param type     the type
     * @param headLine the headline (header)
     * @param body     the body text
     */
    public DialogHeader(Type type, String headLine, String body) {
        this(type, headLine, body, type.image, null);
    }

    /**
     * Create an DialogHeader with the passed type, head line and body text (and image)
     *
     * @param type     the type
     * @param headLine the headline (header)
     * @param body     the body text
     * @param image    the body image
     */
    public DialogHeader(Type type, String headLine, String body, Image image) {
        this(type, headLine, body, image, null);
    }

    /**
     * Create an DialogHeader with the passed type, head line and body text (and image)
     *
     * @param type        the type
     * @param headLine    the headline (header)
     * @param body        the body text
     * @param image       the body image
     * @param headerImage the header image
     */
    public DialogHeader(Type type, String headLine, String body, Image image, Image headerImage) {
        // Builds the components with the default INFO type first. setType runs before setHeadLine
        // and setBodyImage, so a type change cannot overwrite the headline and image passed in.
        this();
        setType(type);
        setHeadLine(headLine);
        setBody(body);
        // A null image clears the icon rather than keeping the type's default image.
        setBodyImage(image);
        try {
            // Without a header image, the classpath resource is loaded. An IOException is printed
            // and the header stays without an icon.
            setHeaderImage(headerImage == null ? ImageIO.read(getClass().getResource("/dialog/fish.png")) : headerImage);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    protected void init() {
        // settings default values if required
        setBackground(Color.white);
        setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
    }


    /**
     * Called from the no-arg constructor, so type is still INFO here and the headline starts with
     * that type's text.
     */
    protected void initComponents() {
        // initializer GUI Components

        // head line view
        headLine = new JLabel(type.getHeadLine());
        headLine.setFont(headLine.getFont().deriveFont(Font.BOLD));
        // body
        body = new JLabel();

        // body image
        bodyImage = new JLabel();

        // header image
        headerImage = new JLabel();

        // some settings for the view facts
        bodyImage.setIconTextGap(0);
        // A zero gap and an empty border keep the icons flush with their layout cells.
        bodyImage.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        headerImage.setIconTextGap(0);
        headerImage.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

        // split line betweet head and body
        splitter = new DefaultSplitter();

        // settings:
        headLine.setOpaque(false);
        // Non-opaque labels let the gradient painted by the panel show through.
        body.setOpaque(false);
        bodyImage.setOpaque(false);
        headerImage.setOpaque(false);

        // initialze default image
        if (type.getImage() != null) {
            setBodyImage(type.image);
        }
    }

    /**
     * Can be re-run from setBodyImageWidth, so existing children are removed before the layout is
     * rebuilt. Column 1 is exactly bodyImageWidth pixels wide; column 5 is at least 100px. The
     * middle row is the splitter gap, and the body row is at least 30dlu and grows.
     */
    protected void initLayout() {
        // init Layout manager
        // this gui is manged by the FormLayout

        if (getComponentCount() > 0) {
            removeAll();
        }

        setLayout(new FormLayout(
                bodyImageWidth + "px, 4dlu, p:g, 4dlu, max(pref;100px)",
                "pref, 4dlu, fill:max(30dlu;pref):grow"));


        CellConstraints cc = new CellConstraints();               //used for place the gui components

        // The headline spans columns 3 and 4.
        add(headLine, cc.xyw(3, 1, 2, "left, center"));
        // The header image spans all three rows in the rightmost column.
        add(headerImage, cc.xywh(5, 1, 1, 3, "right, top"));

        if (splitter != null) {
            // The splitter sits in the 4dlu gap row, across every column except the header image
            // column.
            add(splitter, cc.xyw(1, 2, 4));
        }

        add(bodyImage, cc.xy(1, 1, "left, top"));
        add(body, cc.xy(3, 3, "left, top"));
    }

    /**
     * The gradient is rebuilt from the top to the bottom of the visible area on every paint, so it
     * always runs white to grey whatever the height. If paint is not a GradientPaint, the fill
     * uses whatever paint the graphics already holds.
     */
    public void paintComponent(Graphics g) {
        super.paintComponent(g);          //paint Default
        Graphics2D g2d = (Graphics2D) g;

        if (paint instanceof GradientPaint) {
            Rectangle rect = getVisibleRect();
            g2d.setPaint(new GradientPaint((int) rect.getX(), (int) rect.getY(), ((GradientPaint) paint).getColor1(),
                    (int) rect.getX(), (int) (rect.getY() + rect.getHeight()), ((GradientPaint) paint).getColor2(),
                    ((GradientPaint) paint).isCyclic()));
        }

        g2d.fill(getVisibleRect());
    }


    //=======================================================
    //                   T O O L S
    //=======================================================

    /**
     * Returns the head line
     *
     * @return the head line
     */
    public String getHeadLine() {
        return headLine.getText();           //returns the text of the head line
    }

    /**
     * Sets the head line
     *
     * @param string the new headline
     */
    public void setHeadLine(String string) {
        // Null is stored as an empty string, so getHeadLine never returns null.
        headLine.setText(string != null ? string : "");     //set the head line
    }

    /**
     * Returns the current body text
     *
     * @return the current text
     */
    public String getBody() {
        return body.getText();             //returns the text of the body
    }

    /**
     * set the body text
     *
     * @param string new body text
     */
    public void setBody(String string) {
        body.setText(string != null ? string : "");         //set the body text
    }


    /**
     * Set the body image
     *
     * @param image new image
     */
    public void setBodyImage(Image image) {
        if (image != null) {
            // An image wider than bodyImageWidth is scaled to that width; a height of -1 keeps the
            // aspect ratio (64x48 becomes 32x24 at width 32). If the width is not yet known,
            // getWidth returns -1 and no scaling happens.
            if (image.getWidth(this) > bodyImageWidth) {
                image = image.getScaledInstance(bodyImageWidth, -1, Image.SCALE_SMOOTH);
            }
            bodyImage.setIcon(new ImageIcon(image));
        } else {
            bodyImage.setIcon(null);
        }
    }

    /**
     * Set the header image
     *
     * @param image new image
     */
    public void setHeaderImage(Image image) {
        if (image != null) {
            headerImage.setIcon(new ImageIcon(image));
        } else {
            headerImage.setIcon(null);
        }
        System.out.println("Done " + headerImage.getIcon());
    }

    /**
     * returns the current type
     *
     * @return the type
     */
    public Type getType() {
        return type;
    }

    /**
     * Set the type
     *
     * @param type new type
     */
    public void setType(Type type) {
        // The default image and headline are applied only when the type actually changes, so
        // setting the current type again keeps custom text and images. A null type after a
        // non-null one throws a NullPointerException at getImage.
        Type oldType = this.type;         // stores the last value

        this.type = type;

        // if changed
        if (oldType != this.type) {
            setBodyImage(this.type.getImage()); // set default image of the dialog
            setHeadLine(this.type.getHeadLine());    // sets the default headline
        }
    }

    // Test Method(s)
    public static void main(String[] args) {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                JFrame f = new JFrame();
                f.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
                f.getContentPane().add(new DialogHeader(Type.QUESTION, "Tell me somethig, bla bla bla", "<html><body>yes?<br>this is some question dialog header!</body></html>"));
                f.pack();
                f.setVisible(true);
            }
        });
    }

    /**
     * Each constant loads its image from the classpath when the enum is initialized. An
     * IOException leaves image null, and dialogs of that type then show no body image.
     */
    public enum Type {
        INFO("/dialog/Web.png", "Message"),
        WARNING("/dialog/Info.png", "Warning"),
        ERROR("/dialog/Exclamation.png", "Error"),
        QUESTION("/dialog/QuestionMark.png", "Question");

        Image image;
        String headLine = "";

        Type(String resource, String headLine) {
            try {
                this.image = ImageIO.read(getClass().getResource(resource));
            } catch (IOException e) {
                e.printStackTrace();
            }
            this.headLine = headLine;
        }


        //============================================
        //                getter setter
        //============================================

        public Image getImage() {
            return image;
        }

        public String getHeadLine() {
            return headLine;
        }
    }

    /**
     * A changed width rebuilds the layout. The icon already set is not rescaled; only later
     * setBodyImage calls use the new width.
     */
    public void setBodyImageWidth(int bodyImageWidth) {
        int oldWidth = this.bodyImageWidth;

        this.bodyImageWidth = bodyImageWidth;

        if (oldWidth != bodyImageWidth)
            initLayout();
    }

    /**
     * Drawing the small Splitter
     */
    class DefaultSplitter extends JComponent {
        /**
         * DefaultSplitter (default constructor)
         */
        public DefaultSplitter() {
            // Transparent, so only the gradient line is drawn over the header background.
            setOpaque(false);
        }


        public void paintComponent(Graphics g) {
            super.paintComponent(g);      // paint the defalt GUI

            Graphics2D g2d = (Graphics2D) g;

            Rectangle rect = getVisibleRect();

            // A cyclic gradient from transparent at the left edge to opaque grey at the middle,
            // then back to transparent toward the right edge.
            g2d.setPaint(new GradientPaint(
                    (int) rect.getX(),
                    (int) (rect.getY() / 2.0),
                    new Color(150, 150, 150, 0),
                    (int) (rect.getX() + rect.getWidth() / 2.0),
                    (int) (rect.getY() / 2.0),
                    new Color(150, 150, 150, 255),
                    true));

            g2d.drawLine(
                    (int) rect.getX(),
                    (int) (rect.getY() / 2.0),
                    (int) (rect.getX() + rect.getWidth()),
                    (int) (rect.getY() / 2.0));
        }
    }
}
