package at.ixdavan.genome.util.swing;

import javax.swing.JList;

/**
 * The list component of the program's views.
 */
public class GenesisList extends JList {
}
