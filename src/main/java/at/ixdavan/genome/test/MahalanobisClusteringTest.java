package at.ixdavan.genome.test;

import at.ixdavan.genome.genesis.cluster.ExpressionMatrix;
import at.ixdavan.genome.util.FloatMatrix;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import javax.swing.JDialog;

/**
 * Class implementing a test for Mahalanobis Distance clustering
 */
public class MahalanobisClusteringTest extends Canvas
{
    /** precalculated points from cluster1 */
    private FloatMatrix cluster1Points;

    /** precalculated points from cluster2 */
    private FloatMatrix cluster2Points;

    /** center point of cluster1 */
    private FloatMatrix centre1;

    /** center point of cluster2 */
    private FloatMatrix centre2;

    /** the point to calculcate the distance to */
    private FloatMatrix p;

    /** drawing points only after repaint() */
    private boolean isDraw = false;

    // -----------------------------------------------------------------------------------------------
    
    /** creates new instance of class MahalanobisClusteringTest */
    public MahalanobisClusteringTest()
    {
        // The x values spread from 50 to 90 while y stays near 60, so this cluster is much wider
        // along x than along y.
        cluster1Points = new FloatMatrix(new float[][]{
        		{ 50f, 60f},
        		{ 60f, 60f},
        		{ 70f, 61f},
        		{ 80f, 60f},
        		{ 90f, 60f}
          });
              
        // A square of side 0.2 around (142.3, 142.3), so this cluster has a very small spread in
        // both directions.
        cluster2Points = new FloatMatrix(new float[][]{
        		{ 142.2f, 142.2f},
        		{ 142.4f, 142.2f},
        		{ 142.4f, 142.4f},
        		{ 142.2f, 142.4f}
          });
                  
        // Kept as a one-row matrix so that p.values[0] can be passed the same way as the centroid
        // rows.
        p = new FloatMatrix(new float[][]{{ 70, 80.0f }});
        
        // Gives (70, 60.2) for cluster1, since (50+60+70+80+90)/5 = 70 and (60+60+61+60+60)/5 =
        // 60.2; cluster2 gives (142.3, 142.3).
        centre1 = centroid(cluster1Points);
        centre2 = centroid(cluster2Points);
        
        
        
        // For cluster1 this is [[250, 0], [0, 0.2]]: the x deviations -20..20 square to 1000, and
        // 1000/4 = 250. For cluster2 both variances are 0.04/3, about 0.0133, and the off-diagonal
        // entries are 0.
        FloatMatrix cluster1Covariance = covarianceMatrix(cluster1Points);
        FloatMatrix cluster2Covariance = covarianceMatrix(cluster2Points);
        
        float dist2Cluster1 = ExpressionMatrix.mahalanobisDistance(
                p.values[0], centre1.values[0], cluster1Covariance);
        float dist2Cluster2 = ExpressionMatrix.mahalanobisDistance(
                p.values[0], centre2.values[0], cluster2Covariance);
        // Here p is 19.8 from centre1 and about 95.4 from centre2, as sqrt(72.3² + 62.3²) ≈ 95.4.
        // This gives a plain reference beside the covariance-weighted values.
        float euklid1 = euclideanDistance(p.values[0], centre1.values[0]);
        float euklid2 = euclideanDistance(p.values[0], centre2.values[0]);
        
        System.out.println("Point: " + p.values[0][0] + ", " + p.values[0][1]);
        System.out.println("Centre of cluster1: " + centre1.values[0][0] + ", " + centre1.values[0][1]);
        System.out.println("Centre of cluster2: " + centre2.values[0][0] + ", " + centre2.values[0][1]);
        System.out.println("Distance from cluster1 to point: " + dist2Cluster1);
        System.out.println("Distance from cluster2 to point: " + dist2Cluster2);
        
        System.out.println("Euclidian distance from centre1 to point: " + euklid1);
        System.out.println("Euclidian distance from centre2 to point: " + euklid2);
        
        
    
        // Set only after every matrix is assigned, because paint reads all of them.
        isDraw = true;
    
        repaint();
    }
    
    /**
     * Both arrays are read up to x.length, so y must be at least as long as x.
     */
    private float euclideanDistance(float [] x, float [] y)
    {
        int n = 0;
        float euklideanDistance = 0f;
        
        for (int i = 0; i < x.length; i++)
        {
            euklideanDistance += Math.pow((x[i] - y[i]), 2);
            n++;
        }
        
        return new Float(Math.sqrt((double)euklideanDistance));
    }
    
    
    //----------------------- covariance matrix for a set of data --------------------------------------------

    /**
     * this op calculates the covariance of the vectors x and y
     * @param x the first vector
     * @param y the second vector
     * @return covariance
     */
    private float covariance(float[] x, float[] y)
    {
        float covariance = 0.0f;
        int n = x.length;
        float sumX = 0;
        float sumY = 0;
        
        for (int i = 0; i < n; i++)
            {
                sumX += x[i];
                sumY += y[i];
            }
        
        float xq = sumX / n;
        float yq = sumY / n;
        
        float sumTot = 0;
        
        for (int i = 0; i < n; i++)
            {
                sumTot += (x[i] - xq) * (y[i] - yq);
            }
        
        covariance = sumTot / (n - 1);
        
        return covariance;
    }
    
    /**
     * creates a covariance matrix for a set of data
     * @param fm  matrix whose rows are the observations and whose columns are the variables
     * @return covariance matrix of the columns of fm
     */
    private FloatMatrix covarianceMatrix(FloatMatrix fm)
    {
        // Rows are observations (k) and columns are variables (n). The n×n result is symmetric,
        // and its diagonal holds the variance of each column.
        int k = fm.getRowDimension();
        int n = fm.getColumnDimension();
        
        FloatMatrix vcm = new FloatMatrix(new float[n][n]);
        
        for (int col = 0; col < n; col++)
            {
                for (int row = 0; row < n; row++)
                    {
                        // Copies column col and column row into fresh arrays so covariance() sees
                        // two plain vectors of length k.
                        float[] x = new float[k];
                        float[] y = new float[k];
                        
                        for (int r = 0; r < k; r++)
                            {
                                x[r] = fm.get(r, col);
                                y[r] = fm.get(r, row);
                            }
                        
                        vcm.set(col, row, covariance(x, y));
                    }
            }
        
        return vcm;
    }
    
    
    /** shows the test in a dialog; closing the dialog exits the application */
    public static void main(String[] args)
    {
        MahalanobisClusteringTest test2 = new MahalanobisClusteringTest();
        JDialog dialog = new JDialog();
        dialog.add(test2);
        dialog.addWindowListener(new WindowListener(){
            public void windowActivated(WindowEvent e) {}
            public void windowClosed(WindowEvent e) {}
            // Closing the dialog ends the whole JVM, not just the window.
            public void windowClosing(WindowEvent e) {System.exit(0);}
            public void windowDeactivated(WindowEvent e) {}
            public void windowDeiconified(WindowEvent e) {}
            public void windowIconified(WindowEvent e) {}
            public void windowOpened(WindowEvent e) {}
        });
        
        dialog.setSize(400, 400);
        dialog.setVisible(true);
    }
  
  
  /**
   * Calculates the mean vector
   * @param cluster matrix containing one point per row
   * @return matrix with a single row holding the mean vector
   */
  private FloatMatrix centroid(FloatMatrix cluster)
  {
      // New float arrays start at zero, so the sums can build up in place. A cluster with no rows
      // gives 0/0 = NaN in every column.
      FloatMatrix centre = new FloatMatrix(new float[1][cluster.getColumnDimension()]);
      
      // Each row must have at least getColumnDimension() entries.
      for (float[] point : cluster.values)
      {
        for (int i = 0; i < point.length; i++)
        {
            centre.values[0][i] += point[i];
            
        }
      }
      
      for(int i = 0; i < centre.values[0].length; i++)
      {
          centre.values[0][i] = centre.values[0][i] / (float)cluster.getRowDimension();
      }
      
      return centre;
  }
  
  
  /**
   * method to draw a cross 10x10 px
   * @param g  Graphics
   * @param pt float[]
   */
  private void drawCross(Graphics g, float[] pt)
  {
    // Point coordinates are used directly as pixel positions with no scaling. Each arm reaches 5
    // px from the point.
    g.drawLine(Math.round(pt[0] - 5), Math.round(pt[1]), Math.round(pt[0] + 5), Math.round(pt[1]));
    g.drawLine(Math.round(pt[0]), Math.round(pt[1] - 5), Math.round(pt[0]), Math.round(pt[1] + 5));
  }
  
  /**
   * Paint method
   * @param g Graphics
   */
  @Override
  public void paint(Graphics g)
  {
      if (isDraw)
      {
          
          // Cluster points use the Graphics' current colour. Only p and the centres get an
          // explicit colour.
          for (float[] point : cluster1Points.values)
          {
              drawCross(g, point);
          }
          
          for (float[] point : cluster2Points.values)
          {
              drawCross(g, point);
          }
          
          g.setColor(Color.green);
          
          for (float[] point : p.values)
          {
              drawCross(g, point);
          }
          
          g.setColor(Color.red);
          
          for (float[] point : centre1.values)
          {
              drawCross(g, point);
          }
          
          g.setColor(Color.red);
          
          for (float[] point : centre2.values)
          {
              drawCross(g, point);
          }
      } 
  }

} /* ENDCLASS */
