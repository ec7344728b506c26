package at.ixdavan.genome.genesis;

import at.ixdavan.genome.genesis.cluster.ExpressionMatrix;

import java.awt.Color;
import java.awt.Frame;

/**
 * The program's settings and shared state, one instance for the whole program: the main window,
 * the loaded expression matrix, the data, import and export directories, the colours of the
 * views and the antialiasing switches.
 */
public class ProgramProperties {
    /**
     * Created on first use by getInstance, never replaced afterwards.
     */
    private static ProgramProperties instance;

    private Genesis genesis;
    private ExpressionMatrix expressionMatrix;
    private String dataDirectory = System.getProperty("user.dir");
    /**
     * Import and export directories copy the data directory once, here; a later setDataDirectory
     * does not move them.
     */
    private String importDirectory = dataDirectory;
    private String exportDirectory = dataDirectory;
    private boolean antiAliasing = true;
    private boolean textAntiAliasing = true;
    private Color backgroundColor = Color.WHITE;
    private Color lineColor = Color.GRAY;
    private Color titleColor = new Color(0, 0, 128);
    private Color textColor = Color.BLACK;

    /**
     * Private so the only way to an instance is getInstance.
     */
    private ProgramProperties() {
    }

    /** @return the one instance */
    public static synchronized ProgramProperties getInstance() {
        if (instance == null) {
            instance = new ProgramProperties();
        }
        return instance;
    }

    /** @return the main window */
    public Genesis getGenesis() {
        // Null until setGenesis has been called.
        return genesis;
    }

    /** @return the main window */
    public Frame getFrame() {
        // Returns the same object as getGenesis and getMainFrame, typed as a Frame, for example as
        // the owner of a dialog.
        return genesis;
    }

    /** @return the main window */
    public Frame getMainFrame() {
        return genesis;
    }

    /** @param genesis the main window */
    public void setGenesis(Genesis genesis) {
        this.genesis = genesis;
    }

    /** @return the loaded expression data, or null before a file was read */
    public ExpressionMatrix getExpressionMatrix() {
        return expressionMatrix;
    }

    /** @param expressionMatrix the loaded expression data */
    public void setExpressionMatrix(ExpressionMatrix expressionMatrix) {
        this.expressionMatrix = expressionMatrix;
    }

    /** @return the directory expression data files are opened from */
    public String getDataDirectory() {
        return dataDirectory;
    }

    /** @param dataDirectory the directory expression data files are opened from */
    public void setDataDirectory(String dataDirectory) {
        this.dataDirectory = dataDirectory;
    }

    /** @param importDirectory the directory of the last imported project */
    public void setImportDirectory(String importDirectory) {
        this.importDirectory = importDirectory;
    }

    /** @return the directory files are saved to */
    public String getExportDirectory() {
        return exportDirectory;
    }

    /** @param exportDirectory the directory files are saved to */
    public void setExportDirectory(String exportDirectory) {
        this.exportDirectory = exportDirectory;
    }

    /** @return whether shapes are drawn antialiased */
    public boolean isAntiAliasing() {
        return antiAliasing;
    }

    /** @return whether text is drawn antialiased */
    public boolean isTextAntiAliasing() {
        return textAntiAliasing;
    }

    /** @return whether text is drawn antialiased; same as isTextAntiAliasing() */
    public boolean useTextAntialiasing() {
        return isTextAntiAliasing();
    }

    /** @return the background colour of the views */
    public Color getBackgroundColor() {
        return backgroundColor;
    }

    /** @return the colour of lines in the views */
    public Color getLineColor() {
        return lineColor;
    }

    /** @return the colour of titles in the views */
    public Color getTitleColor() {
        return titleColor;
    }

    /** @return the colour of text in the views */
    public Color getTextColor() {
        return textColor;
    }

    /** @return the label of the score threshold field in the PWM scan dialog */
    public String getScoreThresholdLabel() {
        return "Score threshold ";
    }

    /** @return the hint below it */
    public String getScoreThresholdHint() {
        return "Scores are scaled from 0 (lowest) to 1 (highest possible).";
    }
}
