/*
 * Checks that SortContainer.sort moves each line's visibility with it, so a hidden line stays
 * hidden after sorting.
 */
package at.ixdavan.genome.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class SortContainerTest
{
	/**
	 * A hidden line stays hidden when sorting moves it.
	 */
	@Test
	public void sortKeepsEachLinesVisibility()
	{
		SortContainer container = new SortContainer();
		container.addElement("c", "third");
		container.addElement("a", "first");
		container.addElement("b", "second");
		// Hides row 1, "first"; sorting by column 0 moves it to the top, leaving "second" and
		// "third" visible.
		container.setVisible(1, false);
		container.sort(new ComparableComparator("java.lang.String"), 0);
		assertEquals("[second, third]", container.getVisibleElements(1).toString());
	}
}
