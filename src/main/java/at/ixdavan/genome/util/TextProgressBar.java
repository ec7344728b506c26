package at.ixdavan.genome.util;

import java.io.PrintStream;

/**
  * Displays progress by printing out characters in order to indicate progress.
  * Should be used, when running only on command line.
  */

public class TextProgressBar implements ProgressListener {
    private PrintStream out;
    private int units, progress;
    private String text;
    boolean closed=false;

    public TextProgressBar(PrintStream stream, String label, int total) {
        out = stream;
        units = total;
        text = label;
        stream.println(label);
    }

    public TextProgressBar(String label, int total) {
        this(new PrintStream(System.out),label,total);
    }

    /**
     * Must be called after progress is completed.
     */

    public void close() 
    {
        if (!closed) 
        {
            out.print("\n");
        }
        closed=true;
    }

    /**
    * Get the current text label.
    */

    public String getText() {
        return text;
    }

    /**
    * Update the progress bar.
    * @param newprogress The new amount of progress (up to the number of units given in the constructor)
    */

    public void set(int newprogress) 
    {
        int delta;

        if (this.closed) 
        {
            throw new IllegalStateException("Progress bar is closed.");
        }
        if (newprogress<=units) 
        {
            delta=newprogress-progress;
            if (delta>=1) 
            {
                for (int i=0;i<delta;i++) 
                {
                    out.print("|");
                }
                progress=newprogress;
            } 
            else 
            {
                return;
            }
        }
    }

    /**
    * Change the current text label. This function will reset the progress to 0.
    * @param label New text label.
    */

    public void setText(String label) {
        int oldprogress=progress;
        closed=false;
        text=label;
        out.println(label);
        progress=0;
    }

    /**
    * Retrieves number of units given in the constructor.
    */

    public int getProgressBarUnits() {
        return units;
    }
}
