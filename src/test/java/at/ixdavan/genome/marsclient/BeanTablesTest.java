/*
 * Checks the table models that DatabaseTable, DatabaseTableListing and TransformedRawbioassayTable
 * build from generated DTO beans made in memory, so no server is needed. Each test reads its model
 * only through the TableModel interface: column names, row counts and cell values. The first test
 * also casts the DatabaseTable model to TableSorter to reorder rows. The last test drives the
 * check box column of the transformed table and reads back the checked beans.
 */
package at.ixdavan.genome.marsclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import at.ixdavan.genome.marsclientaxis.generated.ExperimentClassDTO;
import at.ixdavan.genome.marsclientaxis.generated.ExperimentClassRawbioassayDTO;
import at.ixdavan.genome.marsclientaxis.generated.ExperimentDTO;
import at.ixdavan.genome.marsclientaxis.generated.ExperimentannotationDTO;
import at.ixdavan.genome.marsclientaxis.generated.RawbioassayDTO;
import at.ixdavan.genome.marsclientaxis.generated.SubmitterDTO;
import at.ixdavan.genome.marsclientaxis.generated.TRawbioassayDTO;
import at.ixdavan.genome.util.swing.TableSorter;

import java.util.Arrays;
import java.util.TreeSet;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.table.TableModel;

import org.junit.Test;

/**
 * The column rules of the Explorer's bean tables: the list of beans, the property listing of one
 * bean, the sorter under both, and the table of transformed rawbioassays to check.
 */
public class BeanTablesTest {

    /**
     * Sets only the id and the name; the other two constructor arguments stay null.
     */
    private static RawbioassayDTO rawbioassay(long id, String name) {
        return new RawbioassayDTO(null, Long.valueOf(id), null, name);
    }

    @Test
    public void listHasAColumnPerGetterWithoutAxisMetadata() {
        // The beans go in as "b" then "a", so row 0 holds "b" until a sort moves it, which lets
        // the asserts below tell the sort order apart.
        TableModel model = new DatabaseTable(new Vector<Object>(Arrays.asList(rawbioassay(2, "b"), rawbioassay(1, "a")))).getModel();
        // The names are collected into a TreeSet, which sorts them, so column order is not
        // asserted; only these four getters may give a column.
        TreeSet<String> columns = new TreeSet<String>();
        for (int c = 0; c < model.getColumnCount(); c++) {
            columns.add(model.getColumnName(c));
        }
        assertEquals("[FileUploadDTO, Id, LabeledextractDTOs, Name]", columns.toString());
        // The Name column is looked up by its header, since the test does not fix the column
        // order.
        int name = -1;
        for (int c = 0; c < model.getColumnCount(); c++) {
            if (model.getColumnName(c).equals("Name")) {
                name = c;
            }
        }
        assertEquals("b", model.getValueAt(0, name));
        ((TableSorter) model).sortByColumn(name, true);
        // An ascending sort by Name brings "a" (id 1) to row 0.
        assertEquals("a", model.getValueAt(0, name));
        ((TableSorter) model).sortByColumn(name, false);
        // A descending sort puts "b" back in row 0.
        assertEquals("b", model.getValueAt(0, name));
    }

    @Test
    public void listingShowsSortedPropertiesAndNamesOfBeans() {
        // The first argument is the description ("heat"), then two annotations, the id 7, the name
        // and a submitter named "guest".
        ExperimentDTO experiment = new ExperimentDTO("heat", new ExperimentannotationDTO[] {
            new ExperimentannotationDTO("yeast", null), new ExperimentannotationDTO("cDNA", null)},
            Long.valueOf(7), "Heat shock", new SubmitterDTO(null, "guest"));
        TableModel model = new DatabaseTableListing(experiment).getModel();
        assertEquals(5, model.getRowCount());
        // The rows come sorted by property name in column 1, with the value in column 2. An array
        // shows its elements' names joined by ", " in array order ("yeast, cDNA", not sorted), and
        // a nested bean shows its name.
        String[][] rows = {{"Description", "heat"}, {"ExperimentannotationDTOs", "yeast, cDNA"}, {"Id", "7"},
            {"Name", "Heat shock"}, {"SubmitterDTO", "guest"}};
        for (int r = 0; r < rows.length; r++) {
            assertEquals(rows[r][0], model.getValueAt(r, 1));
            assertEquals(rows[r][1], model.getValueAt(r, 2));
            // Column 0 holds an ImageIcon only on the Id row and null on every other row.
            if (rows[r][0].equals("Id")) {
                assertTrue(model.getValueAt(r, 0) instanceof ImageIcon);
            } else {
                assertNull(model.getValueAt(r, 0));
            }
        }
    }

    @Test
    public void classMembersShowTheirRawbioassaysIdOrTheirOwn() {
        // Member 5 points to rawbioassay 1111, and member 6 has no rawbioassay.
        ExperimentClassDTO experimentClass = new ExperimentClassDTO(new ExperimentClassRawbioassayDTO[] {
            new ExperimentClassRawbioassayDTO(Long.valueOf(5), rawbioassay(1111, "a")),
            new ExperimentClassRawbioassayDTO(Long.valueOf(6), null)}, Long.valueOf(111), "control");
        TableModel model = new DatabaseTableListing(experimentClass).getModel();
        // The members' property is row 0 because "ExperimentClassRawbioassayDTOs" sorts before
        // "Id" and "Name".
        assertEquals("ExperimentClassRawbioassayDTOs", model.getValueAt(0, 1));
        // A member with a rawbioassay shows that rawbioassay's id (1111); one without shows its
        // own id (6).
        assertEquals("1111, 6", model.getValueAt(0, 2));
    }

    @Test
    public void transformedTableReturnsTheCheckedRowsInOrder() {
        Vector<TRawbioassayDTO> transformed = new Vector<TRawbioassayDTO>();
        for (int i = 0; i < 3; i++) {
            transformed.add(new TRawbioassayDTO("d" + i, Long.valueOf(i), "log" + i, "t" + i));
        }
        TransformedRawbioassayTable table = new TransformedRawbioassayTable(transformed);
        // Row 1 reads t1, d1, log1 in columns 1 to 3, so these columns show the fourth, first and
        // third constructor arguments; column 0 is the check box.
        assertEquals("t1 d1 log1", table.getValueAt(1, 1) + " " + table.getValueAt(1, 2) + " " + table.getValueAt(1, 3));
        // Rows are checked in the order 2, 0, 1, and then row 1 is unchecked. The result lists
        // rows 0 and 2 in row order, not in the order they were checked, and the unchecked row
        // drops out.
        table.setValueAt(Boolean.TRUE, 2, 0);
        table.setValueAt(Boolean.TRUE, 0, 0);
        table.setValueAt(Boolean.TRUE, 1, 0);
        table.setValueAt(Boolean.FALSE, 1, 0);
        assertEquals(Arrays.asList(transformed.get(0), transformed.get(2)), table.getSelectedTransformedRawbioassays());
        // A checked row also reads back as TRUE through getValueAt on column 0.
        assertEquals(Boolean.TRUE, table.getValueAt(2, 0));
    }
}
