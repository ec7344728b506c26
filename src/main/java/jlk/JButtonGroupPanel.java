/*
 * A panel that puts every button added to it into its own ButtonGroup, so selecting one clears the
 * others. It also passes each button's click on to the panel's own listeners. Buttons come in
 * through the inherited add methods, which route to addImpl. There, each new button is recorded in
 * the buttons vector, joined to the group and wired to this panel as its listener. The vector is
 * what later maps the group's selected ButtonModel back to a button and finds buttons by their
 * text; other component types are laid out but not grouped.
 */
package jlk;

import java.awt.Component;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;
import javax.swing.ButtonModel;
import javax.swing.JPanel;

public class JButtonGroupPanel extends JPanel implements ActionListener
{
    // data
    protected Vector buttons = new Vector();
    protected ButtonGroup group;
    protected Vector listeners;

    // default constructor
    public JButtonGroupPanel()
    {
        group = new ButtonGroup();
        listeners = new Vector();
        // A GridLayout with no arguments uses one row, so each added component becomes an
        // equal-width column.
        GridLayout g = new GridLayout();
        super.setLayout(g);
    }

    // initialise from a button group
    public JButtonGroupPanel(ButtonGroup grp)
    {
        group = new ButtonGroup();
        listeners = new Vector();
        // Each button from the given group goes through add and so through addImpl, which joins it
        // to this panel's own new group rather than reusing grp.
        Enumeration e = grp.getElements();
        while (e.hasMoreElements()) {
            add((AbstractButton) e.nextElement());
        }
    }

    // return the buttons in the group
    public Enumeration getElements()
    {
        return group.getElements();
    }

    // add a listener
    public void addActionListener(ActionListener listener)
    {
        // Duplicates are ignored, so a listener registered twice still gets only one event per
        // click.
        if (!listeners.contains(listener)) {
            listeners.addElement(listener);
        }
    }

    // remove a listener
    public void removeActionListener(ActionListener listener)
    {
        if (listeners.contains(listener)) {
            listeners.removeElement(listener);
        }
    }

    // process events and notify listeners
    public void actionPerformed(ActionEvent event)
    {
        Vector vector;
        // Vector methods lock on the Vector itself, so cloning under that lock gives a stable
        // snapshot; listeners that add or remove listeners during dispatch change only the next
        // round.
        synchronized (listeners) {
            vector = (Vector) listeners.clone();
        }
        // The relayed event has the panel as its source and the clicked button's text as its
        // command, so a click on a button labelled "Small" reaches listeners with command "Small".
        ActionEvent evt = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, ((AbstractButton) event.getSource()).getText());
        Enumeration e = vector.elements();
        while (e.hasMoreElements()) {
            ((ActionListener) e.nextElement()).actionPerformed(evt);
        }
    }

    // add a component
    protected void addImpl(Component comp, Object constraints, int index)
    {
        if (comp instanceof AbstractButton) {
            AbstractButton btn = (AbstractButton) comp;
            // A button the panel already holds is ignored completely, including its new
            // constraints and index.
            if (!buttons.contains(btn)) {
                buttons.addElement(btn);
                group.add(btn);
                // Registering the panel on the button is what routes the button's clicks into
                // actionPerformed above.
                btn.addActionListener(this);
                super.addImpl(comp, constraints, index);
            }
        } else {
            super.addImpl(comp, constraints, index);
        }
    }

    // remove a button from the group
    public void remove(AbstractButton btn)
    {
        // When the argument's static type is AbstractButton, this overload is chosen over
        // Container.remove(Component); it changes only the vector and the group.
        if (buttons.contains(btn)) {
            buttons.removeElement(btn);
            group.remove(btn);
        }
    }

    // set the selection state
    public void setSelection(AbstractButton btn, boolean f)
    {
        btn.getModel().setSelected(f);
    }

    // set the selection state
    public void setSelection(String text, boolean f)
    {
        Enumeration e = buttons.elements();
        while (e.hasMoreElements()) {
            AbstractButton btn = (AbstractButton) e.nextElement();
            // Every button whose text matches is updated, not just the first one found.
            if (btn.getText().equals(text)) {
                setSelection(btn, f);
            }
        }
    }

    // return the selected button
    public AbstractButton getSelection()
    {
        // When nothing is selected the group returns null, no button model matches it, and the
        // loop falls through to return null.
        ButtonModel model = group.getSelection();
        Enumeration e = buttons.elements();
        while (e.hasMoreElements()) {
            AbstractButton btn = (AbstractButton) e.nextElement();
            if (btn.getModel() == model) {
                return btn;
            }
        }
        return null;
    }

    // return whether a button is selected
    public boolean isSelected(AbstractButton btn)
    {
        // Compares by reference against the button currently selected in the group.
        if (btn == getSelection())
            return true;
        return false;
    }

    // return whether a button is selected
    public boolean isSelected(String text)
    {
        AbstractButton selected = getSelection();
        // Returns false when no button is selected, so callers need no null check.
        return selected != null && text.equals(selected.getText());
    }
}
