package at.ixdavan.genome.util;

import com.sun.j3d.utils.universe.SimpleUniverse;

import java.awt.Frame;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;

import javax.media.j3d.GraphicsConfigTemplate3D;

/**
 * Picks a Java3D-capable graphics configuration on the screen device showing the parent frame.
 */
public class Java3DConfigurationFactory
{

  /**
   * Returns the best Java3D-GraphicsConfiguration on the same device as the
   * parent does. Without a parent the PreferredConfiguration is used to
   * determine the device.
   * 
   * @param parent parent frame whose location is used to detect the
   *              GraphicConfiguration to use
   * @return best GraphicsConfiguration on the same device as the parent
   *         GraphicsConfiguration, or null if none was found
   */
  public static GraphicsConfiguration getBestConfigurationOnSameDevice(
      Frame parent)
  {
    GraphicsConfiguration gc = parent != null ? parent.getGraphicsConfiguration() : SimpleUniverse
        .getPreferredConfiguration();

    GraphicsConfiguration bestConfiguration = null;

    GraphicsDevice[] gds = GraphicsEnvironment.getLocalGraphicsEnvironment()
        .getScreenDevices();
    GraphicsConfigTemplate3D template3D = new GraphicsConfigTemplate3D();
    for (GraphicsDevice gd : gds)
    {
      // Devices are compared by identity. If none matches, or the template finds no fitting
      // configuration, null is returned.
      if (gd == gc.getDevice())
      {
        bestConfiguration = template3D.getBestConfiguration(gd.getConfigurations());

        if (bestConfiguration != null)
        {
          return bestConfiguration;
        }

      }
    }

    return bestConfiguration;
  }
}
