package jlk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.GraphicsEnvironment;

import javax.swing.Timer;

import org.junit.Assume;
import org.junit.Test;

/**
* The licence dialog without registration: its texts come from the licence strings, the
* Re-license button is gone, the modules line up under their columns, and OK gives wasOKed().
*/
public class LicenseDialogTest
{
	@Test
	public void dialogWithoutRegistrationOffersOnlyOk() throws Exception
	{
		Assume.assumeFalse(GraphicsEnvironment.isHeadless());
		final LicenseDialog dialog = new LicenseDialog();
		dialog.setModules(new String[] { "Motifs", "GO" }, new String[] { "full", "demo" },
			new String[] { "never", "2027-01-31" });
		assertEquals("Serial Number:", dialog.userIDTitle.getText());
		// Without registration only OK is left in the bottom panel.
		assertEquals(1, dialog.bottomPanel.getComponentCount());
		assertEquals(dialog.okButton, dialog.bottomPanel.getComponent(0));
		// Columns are padded to fixed widths after a leading space: "Motifs" plus 3 spaces and
		// "GO" plus 7 both make 9; "full" plus 7 spaces makes 11, the width of "Licensed   ".
		assertEquals(" Module   Licensed   Expires", dialog.modulesTitle.getText());
		assertEquals(" Motifs   full       never\n GO       demo       2027-01-31", dialog.modulesTextArea.getText());
		// Started before runModal, which does not return until OK closes the dialog.
		Timer ok = new Timer(500, e -> dialog.okButton.doClick());
		ok.setRepeats(false);
		ok.start();
		dialog.runModal();
		assertTrue(dialog.wasOKed());
		dialog.dispose();
	}
}
