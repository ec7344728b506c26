package jlk;

import java.awt.GridBagConstraints;
import java.awt.Insets;

/**
* The grid-bag constraints of the licence dialog: java.awt.GridBagConstraints
* under the name the dialog uses.
*/
public class GridBagConstraintsD extends GridBagConstraints
{
	/**
	* The GridBagConstraintsD ctor, with all fields given as in GridBagConstraints.
	*/
	public GridBagConstraintsD(int gridx, int gridy, int gridwidth, int gridheight, double weightx, double weighty,
		int anchor, int fill, Insets insets, int ipadx, int ipady)
	{
		// All eleven values pass unchanged, so this class behaves exactly like GridBagConstraints.
		super(gridx, gridy, gridwidth, gridheight, weightx, weighty, anchor, fill, insets, ipadx, ipady);
	}
}
