import java.util.Scanner;

/**
 * Stand-in for the CAD host's plug-in base: not the host, only a plain replacement so the
 * commands run from the command line. Each drawing call prints one line that starts with the
 * call's name and gives the values it received; getCoord and getLength print their prompt and
 * read the answer from standard input. main is the host's part: it loads the command class named
 * by its first argument, creates it and calls its bcadmain.
 */
public abstract class bCAD
{
	private static Scanner in;
	private static java.io.InputStream source;

	public abstract long getVersion();

	public abstract void bcadmain(long ctxt);

	public static void main(String[] args) throws Exception
	{
		if (args.length < 1)
		{
			System.err.println("usage: java bCAD <command class>");
			System.exit(2);
		}
		bCAD command = (bCAD) Class.forName(args[0]).getDeclaredConstructor().newInstance();
		command.bcadmain(1L);
	}

	public static void setColor(long ctxt, int color)
	{
		System.out.println("setColor " + color);
	}

	public static void setLineWidth(long ctxt, double width)
	{
		System.out.println("setLineWidth " + num(width));
	}

	public static void fixState(long ctxt, int state)
	{
		System.out.println("fixState " + state);
	}

	public static void createLine(long ctxt, double[] start, double[] end)
	{
		System.out.println("createLine " + point(start) + " " + point(end));
	}

	public static void createCircleA(long ctxt, double[] center, double radius)
	{
		System.out.println("createCircleA " + point(center) + " " + num(radius));
	}

	public static void createEllipse(long ctxt, double[] center, double a, double b, double angle)
	{
		System.out.println("createEllipse " + point(center) + " " + num(a) + " " + num(b) + " " + num(angle));
	}

	public static void createPLine(long ctxt, double[] xyz)
	{
		StringBuilder line = new StringBuilder("createPLine");
		for (int i = 0; i + 2 < xyz.length; i += 3)
			line.append(' ').append(num(xyz[i])).append(',').append(num(xyz[i + 1])).append(',').append(num(xyz[i + 2]));
		System.out.println(line);
	}

	public static void createText2D(long ctxt, double[] at, String text)
	{
		System.out.println("createText2D " + point(at) + " " + text);
	}

	public static int getCoord(long ctxt, String prompt, double[] p, int flags)
	{
		System.out.println(prompt);
		String[] words = answer().split("[\\s,]+");
		for (int i = 0; i < words.length && i < p.length; i++)
			p[i] = Double.parseDouble(words[i]);
		return 1;
	}

	public static int getLength(long ctxt, String prompt, double[] v, int flags)
	{
		System.out.println(prompt);
		v[0] = Double.parseDouble(answer());
		return 1;
	}

	private static String answer()
	{
		if (in == null || source != System.in)
		{
			source = System.in;
			in = new Scanner(source);
		}
		return in.nextLine().trim();
	}

	private static String point(double[] p)
	{
		return num(p[0]) + "," + num(p[1]) + "," + num(p.length > 2 ? p[2] : 0);
	}

	private static String num(double v)
	{
		if (Double.isNaN(v) || Double.isInfinite(v))
			return String.valueOf(v);
		return new java.math.BigDecimal(v).setScale(3, java.math.RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
	}
}
