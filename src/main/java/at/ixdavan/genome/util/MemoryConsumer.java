package at.ixdavan.genome.util;

import javax.swing.JFrame;

/**
 * A class which is able to consume memory. It can estimate or return the
 * memory requirements in bytes, return a detailed or short text message,
 * describing the current operation that it performs and can return a Window
 * that serves as a parent dialog
 */
public interface MemoryConsumer
{

  /**
   * Estimates the memory requirement in bytes
   * 
   * @return the memory requirements in bytes
   */
  public long getRequiredMemory();

  /**
   * Returns the parent Frame
   * 
   * @return the parent Frame
   */
  public JFrame getParentFrame();

  /**
   * Returns a short or long descriptive text message about the current
   * operation
   * 
   * @param detailed
   *          whether the description should be long or short
   * @return a descriptive text message
   */
  public String getDescriptionOfOperation(boolean detailed);

}
