/*
 * Reads a two-line text file at a fixed local path: the first line holds comma-separated group
 * names and the second holds space-separated integer counts. It builds an IncidenceDataset and a
 * VennDiagram from these and shows the chart in a JFrame. Any exception thrown inside is caught by
 * an empty handler.
 */
package at.ixdavan.genome.charts.venn;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.InputStreamReader;

import javax.swing.JFrame;

import org.jfree.chart.ChartPanel;
import org.junit.Test;

public class VennDiagramTest
{
	public VennDiagramTest() 
	{
	}

	@Test
	public void testVennDiagramStringIncidenceDataset() 
	{
		
		 try
		 {
			 FileInputStream fstream = new FileInputStream("D:\\sliki\\out_res.txt");
			// Get the object of DataInputStream
			DataInputStream in = new DataInputStream(fstream);
			BufferedReader br = new BufferedReader(new InputStreamReader(in));
			String[] group_names = br.readLine().split(",");
			// Counts must be separated by single spaces, for example "3 5 2"; a doubled space
			// yields an empty token, which parseInt rejects.
			String[] counts_str = br.readLine().split(" ");
			Integer[] counts = new Integer[counts_str.length];
			for (int i=0;i<counts_str.length;i++)
			{
				counts[i] = Integer.parseInt(counts_str[i]);
			}
			
			IncidenceDataset dataset = new IncidenceDataset(group_names,counts);
			
			VennDiagram chart = new VennDiagram(dataset);
			chart.setTitle("Alignment Comparisment");
			
			ChartPanel pan = new ChartPanel(chart);
			
			JFrame f = new JFrame();
			
			f.add(pan);
			f.pack();
			// setVisible does not block, so the test method returns as soon as the frame is shown.
			f.setVisible(true);
			 
		 }catch (Exception e){}

	}
	
	

}
