/*
 * Computes sqrt(a*a + b*b) without squaring the inputs directly: the smaller magnitude is divided
 * by the larger, so the squared ratio stays at most 1; both overloads return float.
 */
package at.ixdavan.genome.util;

public class Maths
{
  public static float hypot(float a, float b)
  {
    double r;

    // For a=3, b=4 the second branch runs: r=0.75, then 4*sqrt(1.5625)=5; two zeros give 0.
    if (Math.abs(a) > Math.abs(b))
    {
      r = b / a;
      r = Math.abs(a) * Math.sqrt(1 + (r * r));
    }
    else if (b != 0)
    {
      r = a / b;
      r = Math.abs(b) * Math.sqrt(1 + (r * r));
    }
    else
      r = 0.0f;

    return (float) r;
  }

  public static float hypot(double a, double b)
  {
    double r;

    if (Math.abs(a) > Math.abs(b))
    {
      r = b / a;
      r = Math.abs(a) * Math.sqrt(1 + (r * r));
    }
    else if (b != 0)
    {
      r = a / b;
      r = Math.abs(b) * Math.sqrt(1 + (r * r));
    }
    else
      r = 0.0;

    return (float) r;
  }
}
