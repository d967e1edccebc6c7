/*
 * Runs each drawing command by class name through bCAD.main with standard output captured, then
 * parses the printed call lines and checks the geometry they describe. run returns the trimmed
 * output lines, calls turns every line of one call name into number arrays, and marks, dist and
 * ellipseDistance judge those numbers against expected points and curves. bCAD prints each number
 * rounded to three decimals, so most checks use tolerances near 2e-3, and exact matches appear
 * only where the expected values are already round.
 */
import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;

/** Runs each command through the stand-in host's start and checks what it drew. */
public class CommandsTest
{
	/**
	 * Returns the command's printed lines; bCAD.main loads the named class and calls its bcadmain,
	 * which prints one line per drawing call.
	 */
	static List<String> run(String command) throws Exception
	{
		PrintStream out = System.out;
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		// Autoflush makes each println land in the buffer at once.
		System.setOut(new PrintStream(buffer, true));
		try
		{
			bCAD.main(new String[] {command});
		}
		finally
		{
			// Restored in finally so a throwing command leaves later tests printing to the real
			// console.
			System.setOut(out);
		}
		List<String> lines = new ArrayList<>();
		// Trimming also strips a trailing carriage return left by a Windows line separator.
		for (String line : buffer.toString().split("\n"))
			lines.add(line.trim());
		return lines;
	}

	/** Numbers of every line that starts with the call's name, e.g. x, y, z, r of createCircleA. */
	static List<double[]> calls(List<String> lines, String name)
	{
		List<double[]> res = new ArrayList<>();
		for (String line : lines)
			if (line.startsWith(name + " "))
			{
				// Words after the name split on spaces and commas, so "createCircleA 10,20,0 5"
				// gives {10, 20, 0, 5}; a call whose values are not all numbers would make
				// parseDouble throw.
				String[] words = line.substring(name.length() + 1).split("[ ,]+");
				double[] v = new double[words.length];
				for (int i = 0; i < v.length; i++)
					v[i] = Double.parseDouble(words[i]);
				res.add(v);
			}
		return res;
	}

	/** Centers of the cross markers that PVector.Draw makes: each horizontal stroke is 10 long. */
	static boolean marks(List<String> lines, double x, double y)
	{
		// A line prints as x1,y1,z1 x2,y2,z2, so l[0], l[1], l[3], l[4] are its ends; a marker at
		// (50, 50) has the stroke 45,50 to 55,50, whose left end plus 5 gives the centre.
		for (double[] l : calls(lines, "createLine"))
			if (l[1] == l[4] && Math.abs(l[3] - l[0] - 10) < 1e-9 && Math.abs(l[0] + 5 - x) < 2e-3 && Math.abs(l[1] - y) < 2e-3)
				return true;
		return false;
	}

	static double dist(double x1, double y1, double x2, double y2)
	{
		return Math.hypot(x1 - x2, y1 - y2);
	}

	/** Smallest distance from (x, y) to a rotated ellipse, by dense sampling. */
	static double ellipseDistance(double[] e, double x, double y)
	{
		// e is a createEllipse line, {cx, cy, cz, a, b, angle}; each sample takes the point at
		// parameter t in the ellipse's frame and rotates it by e[5].
		double best = Double.MAX_VALUE;
		for (int i = 0; i < 200000; i++)
		{
			double t = 2 * Math.PI * i / 200000;
			double u = e[3] * Math.cos(t), v = e[4] * Math.sin(t);
			best = Math.min(best, dist(e[0] + u * Math.cos(e[5]) - v * Math.sin(e[5]), e[1] + u * Math.sin(e[5]) + v * Math.cos(e[5]), x, y));
		}
		return best;
	}

	@Test
	public void intrMarksCrossingsOfDiagonalsAndOfLineWithCircle() throws Exception
	{
		List<String> lines = run("TestIntr");
		assertTrue(marks(lines, 50, 50));
		assertTrue(marks(lines, 151.716, 21.716));
		assertTrue(marks(lines, 208.284, 78.284));
		// the two ellipses of the same centre and size, turned a quarter apart, cross four times
		assertTrue(marks(lines, 70, 367.068) && marks(lines, 22.932, 320) && marks(lines, 70, 272.932) && marks(lines, 117.068, 320));
		// The label must be the very last output line.
		assertEquals("createText2D 0,400,0 Finding intersection points of different objects", lines.get(lines.size() - 1));
	}

	@Test
	public void circle3DrawsCirclesTouchingAllThree() throws Exception
	{
		// The first three circles are the given ones; each later one must touch all three.
		List<double[]> circles = calls(run("TestCircle3"), "createCircleA");
		assertTrue(circles.size() > 3);
		for (double[] c : circles.subList(3, circles.size()))
			for (double[] given : circles.subList(0, 3))
			{
				double d = dist(c[0], c[1], given[0], given[1]);
				// A touching circle sits at the sum of the radii from a given centre when outside
				// it, or at their difference when inside.
				assertTrue(Math.min(Math.abs(d - c[3] - given[3]), Math.abs(d - Math.abs(c[3] - given[3]))) < 0.01);
			}
	}

	@Test
	public void juncDrawsFilletsTouchingLineAndCircle() throws Exception
	{
		List<double[]> circles = calls(run("TestJunc"), "createCircleA");
		// One given circle, then two fillets of radius 50 and four of radius 20.
		assertEquals(1 + 2 + 4, circles.size());
		// The y of the line each fillet i touches, so its radius must equal its centre's distance
		// from that line.
		double[] lineY = {200, 200, 50, 50, 50, 50};
		for (int i = 1; i < circles.size(); i++)
		{
			double[] c = circles.get(i);
			assertEquals(i < 3 ? 50 : 20, c[3], 1e-9);
			assertEquals(c[3], Math.abs(c[1] - lineY[i - 1]), 2e-3);
			double d = dist(c[0], c[1], 200, 100);
			// The given circle has centre (200, 100) and radius 80, so a fillet touches it from
			// outside (d = 80 + r) or from inside (d = 80 - r).
			assertTrue(Math.abs(d - 80 - c[3]) < 2e-3 || Math.abs(d - 80 + c[3]) < 2e-3);
		}
	}

	@Test
	public void perpDrawsFeetOnLineCircleEllipseAndOffsetCurve() throws Exception
	{
		List<String> lines = run("TestPerp");
		assertTrue(lines.contains("createLine 50,50,0 60.274,22.603,0"));
		assertTrue(lines.contains("createLine 160,90,0 229.497,20.503,0"));
		// from the ellipse's centre the feet are the four ends of its axes
		assertTrue(lines.contains("createLine 350,70,0 392.426,112.426,0"));
		assertTrue(lines.contains("createLine 350,70,0 307.574,27.574,0"));
		// Exactly four drawn lines start at (230, 240), one per foot.
		int feet = 0;
		for (double[] l : calls(lines, "createLine"))
			if (l[0] == 230 && l[1] == 240)
				feet++;
		assertEquals(4, feet);
	}

	@Test
	public void perp1JoinsNearestAndFarthestPoints() throws Exception
	{
		List<double[]> segs = new ArrayList<>();
		for (double[] l : calls(run("TestPerp1"), "createLine"))
			if (Math.abs(l[3] - l[0] - 10) > 1e-6 || l[1] != l[4])
				if (l[0] != l[3] || Math.abs(l[4] - l[1] - 10) > 1e-6)
					segs.add(l);
		assertEquals(5, segs.size());
		double[] s = segs.get(0);
		// The first two joins carry the expected lengths, sqrt(13000) - 90 ≈ 24.018 and sqrt(800)
		// + 120 ≈ 148.284.
		assertEquals(Math.sqrt(13000) - 90, dist(s[0], s[1], s[3], s[4]), 2e-3);
		s = segs.get(1);
		assertEquals(Math.sqrt(800) + 120, dist(s[0], s[1], s[3], s[4]), 2e-3);
	}

	@Test
	public void tangDrawsTangentsFromPoints() throws Exception
	{
		List<String> lines = run("TestTang");
		assertTrue(lines.contains("createLine 120,150,0 120,70,0"));
		for (double[] l : calls(lines, "createLine"))
			if (l[0] == 120 && l[1] == 150)
			{
				assertEquals(50, dist(l[3], l[4], 70, 70), 2e-3);
				// A zero dot product of (touch - (70, 70)) and (touch - (120, 150)) makes the
				// tangent perpendicular to the radius; 0.5 absorbs the three-decimal rounding.
				assertEquals(0, (l[3] - 70) * (l[3] - 120) + (l[4] - 70) * (l[4] - 150), 0.5);
			}
	}

	@Test
	public void tang1DrawsCommonTangentsOfTwoCircles() throws Exception
	{
		List<double[]> lines = calls(run("TestTang1"), "createLine");
		double[] l = lines.get(0);
		PLine tangent = new PLine(l[0], l[1], l[3], l[4]);
		// The line is a common tangent when its distance from each centre equals that circle's
		// radius, 50 and 90.
		assertEquals(50, tangent.Distance(70, 70), 0.01);
		assertEquals(90, tangent.Distance(200, 100), 0.01);
	}

	@Test
	public void tangCDrawsCirclesTouchingBothEllipses() throws Exception
	{
		List<String> lines = run("TestTangC");
		List<double[]> ellipses = calls(lines, "createEllipse");
		List<double[]> circles = calls(lines, "createCircleA");
		assertFalse(circles.isEmpty());
		for (double[] c : circles)
			for (double[] e : ellipses)
				assertEquals(c[3], ellipseDistance(e, c[0], c[1]), 0.05); // the angle is printed to 3 decimals
	}
}
