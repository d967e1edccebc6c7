/**
 * Stand-in for the CAD host's value class: not the host itself, only the constant this plug-in
 * reads.
 */
public class bVAL
{
	public static final double PI = Math.PI;
}
