package at.ixdavan.genome.util;

import java.awt.AlphaComposite;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.awt.image.ConvolveOp;
import java.awt.image.Kernel;
import java.util.HashMap;
import java.util.Map;

public class ComponentHouseResizer
{
	/**
	* Convenience method that returns a scaled instance of the
	* provided {@code BufferedImage}, drawn with bilinear interpolation,
	* quality rendering and antialiasing.
	*
	* @param img the original image to be scaled
	* @param width the desired width of the scaled instance,
	*    in pixels
	* @param height the desired height of the scaled instance,
	*    in pixels
	* @return a scaled version of the original {@code BufferedImage}
	*/
	private static BufferedImage scaleImage(BufferedImage img, int width, int height)
	{
		int imageType;
		// The BufferedImage constructor rejects TYPE_CUSTOM, so ARGB is used in that case.
		if (img.getType() == BufferedImage.TYPE_CUSTOM)
		{
			//imagetype of component image
			imageType = BufferedImage.TYPE_INT_ARGB;
		}
		else
		{	
			//original imagetype -> otherwise image colors get changed
			imageType = img.getType();
		}
		
		  BufferedImage scaledBI = new BufferedImage(width, height, imageType);
		    Graphics2D g = scaledBI.createGraphics();
		    // Src replaces target pixels, alpha included, instead of blending them over the empty
		    // transparent image.
		    g.setComposite(AlphaComposite.Src);
		    
		    g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
		    g.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
		    g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		    
			// Stretches the whole source to exactly width x height, so the aspect ratio is not
			// kept. Both values must be positive.
			g.drawImage(img, 0, 0, width, height, null);
		    g.dispose();
		    
		    return scaledBI;
	}


	/**
	* Applies the usual "low pass filter" technique, which involves
	* averaging a pixel with its neighbors in order to blur edges (used
	* for blurring or softening images).
	* <p>
	* @param img the original image to blur
	* @return a blurred (low pass filtered) instance of the original image
	*/
	public static BufferedImage blurImage(BufferedImage img)
	{
		// 3x3 box kernel. The nine weights add up to 1, so overall brightness stays the same.
		float [] data = {
				1 / 9f, 1 / 9f, 1 / 9f,
				1 / 9f, 1 / 9f, 1 / 9f,
				1 / 9f, 1 / 9f, 1 / 9f};
			Kernel kernel = new Kernel(3, 3, data);
			Map<RenderingHints.Key, Object> hints = new HashMap<RenderingHints.Key, Object>();
		    
		    hints.put(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
		    hints.put(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
		    hints.put(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		    
		    RenderingHints hin = new RenderingHints(hints);
			// EDGE_NO_OP copies the one-pixel border without blurring it.
			ConvolveOp cop = new ConvolveOp(kernel, ConvolveOp.EDGE_NO_OP, hin);
			// A null destination lets filter create a matching image.
			return cop.filter(img, null);	
	}
	
	
	/**
	 * Creates a scaled and blurred of the image
	 * <p>
	 * @param img BufferedImage the original image to be scaled first, then blurred
	 * @param width new width of the image
	 * @param height new height of the image
	 * @return a resized version of the BufferedImage
	 */
	public static BufferedImage resizeTrick(BufferedImage img, int width, int height)
	{
		/* -----------------------------------------------------------------------------
		 * Resize Trick with pre-blurring: scale to 100x100, blur, then scale to
		 * the requested size
		 * -----------------------------------------------------------------------------
		 */
		BufferedImage bi = scaleImage(img, 100, 100);
		// The blur runs on the fixed 100x100 intermediate, so its strength relative to the final
		// image depends on the requested size.
		bi = ComponentHouseResizer.blurImage(bi);
		bi = ComponentHouseResizer.scaleImage(bi, width, height);
		
		return bi;
	}
}
