package jlk;

import javax.swing.Timer;

/**
* The README's example of the licence dialog: fills it with example values, presses OK after
* three seconds (so that it ends by itself under Xvfb) and prints wasOKed().
*/
public class LicenseDialogExample
{
	public static void main(String[] args)
	{
		final LicenseDialog dialog = new LicenseDialog();
		dialog.setUserID("GX-2041");
		dialog.setHostID("7f3a91c2");
		dialog.setOwner("Genome Lab Graz");
		dialog.setType("Single-user license");
		dialog.setModules(new String[] { "Expression", "Motifs", "GO" }, new String[] { "full", "full", "demo" },
			new String[] { "never", "2027-06-30", "2027-01-31" });
		// A one-shot timer fires on the event dispatch thread after 3000 ms. It is started before
		// runModal, which does not return until the dialog closes.
		Timer ok = new Timer(3000, e -> dialog.okButton.doClick());
		ok.setRepeats(false);
		ok.start();
		dialog.runModal();
		System.out.println("wasOKed: " + dialog.wasOKed());
		// Ends the JVM even if AWT threads are still running.
		System.exit(0);
	}
}
