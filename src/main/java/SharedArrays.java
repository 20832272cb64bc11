/**
 * Holds a single public static int array reachable from every class.
 */
public final class SharedArrays
{
  public static int[] values;
}
