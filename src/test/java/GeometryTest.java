/*
 * Exercises the geometry library directly: intersections, perpendicular feet, tangents, distances
 * and fillets over lines, circles, ellipses and offset ellipses, plus the PGeoSnap variants that
 * either report where a crossing lies or keep only the solution nearest a locator point. Results
 * come back through caller-supplied PVector slots, and the returned count says how many were
 * filled. onEllipse checks a point lies on an ellipse by turning it into the ellipse's own frame,
 * and assertTouches adds distance checks on top. The last two tests swap System.in: one empties
 * it, the other feeds typed answers to the prompting constructors.
 */
import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import org.junit.Test;

/** The library jobs by purpose, then the branches and error paths they rest on. */
public class GeometryTest
{
	/**
	 * Default tolerance; looser values are used where a result comes from an iterative search.
	 */
	static final double EPS = 1e-6;

	/**
	 * Fresh objects for the library to fill; an array reused across calls keeps old values in any
	 * slot a later call does not write.
	 */
	static PVector[] slots(int n)
	{
		PVector[] res = new PVector[n];
		for (int i = 0; i < n; i++)
			res[i] = new PVector();
		return res;
	}

	static void assertPoint(double x, double y, PVector p, double eps)
	{
		assertEquals(x, p.x, eps);
		assertEquals(y, p.y, eps);
	}

	/** Value of the ellipse's implicit form, (u/a)^2 + (v/b)^2 - 1 in its own frame. */
	static double onEllipse(PEllipse e, PVector p)
	{
		double dx = p.x - e.center().x, dy = p.y - e.center().y;
		// Rotates the offset by minus the ellipse angle; for e = (0, 0, 4, 2, 0) and p = (4, 0), u
		// = 4 and v = 0, giving 16/16 - 1 = 0.
		double u = dx * Math.cos(e.angle()) + dy * Math.sin(e.angle());
		double v = -dx * Math.sin(e.angle()) + dy * Math.cos(e.angle());
		return u * u / (e.radius_a() * e.radius_a()) + v * v / (e.radius_b() * e.radius_b()) - 1;
	}

	@Test(timeout = 10000)
	public void intersections()
	{
		PVector p = new PVector();
		// The diagonals of the 2-by-2 square cross at (1, 1); the parallel pair below yields 0.
		assertEquals(1, PGeometry.Intersection(new PLine(0, 0, 2, 2), new PLine(0, 2, 2, 0), p));
		assertPoint(1, 1, p, EPS);
		assertEquals(0, PGeometry.Intersection(new PLine(0, 0, 1, 0), new PLine(0, 1, 1, 1), p));

		PVector[] res = slots(4);
		// The line y = 0 meets the unit circle at x = 1 first, then x = -1.
		assertEquals(2, PGeometry.Intersection(new PLine(-2, 0, 2, 0), new PCircle(0, 0, 1), res));
		assertPoint(1, 0, res[0], EPS);
		assertPoint(-1, 0, res[1], EPS);
		assertEquals(0, PGeometry.Intersection(new PLine(-2, 3, 2, 3), new PCircle(0, 0, 1), slots(2)));

		// circles of radius 5 at (0,0) and (8,0) cross at (4,3) and (4,-3)
		assertEquals(2, PGeometry.Intersection(new PCircle(0, 0, 5), new PCircle(8, 0, 5), res));
		// Which crossing comes first is not fixed, so only |y| and the opposite signs are checked.
		assertEquals(4, res[0].x, 1e-6);
		assertEquals(3, Math.abs(res[0].y), 1e-6);
		assertEquals(-res[0].y, res[1].y, 1e-6);
		assertEquals(0, PGeometry.Intersection(new PCircle(0, 0, 1), new PCircle(10, 0, 1), slots(4)));

		PEllipse e1 = new PEllipse(0, 0, 4, 2, 0), e2 = new PEllipse(0, 0, 4, 2, Math.PI / 2);
		// Equal ellipses a quarter turn apart cross four times, and each point must satisfy both
		// implicit forms.
		assertEquals(4, PGeometry.Intersection(e1, e2, res));
		for (PVector q : res)
		{
			assertEquals(0, onEllipse(e1, q), 1e-6);
			assertEquals(0, onEllipse(e2, q), 1e-6);
		}

		// the inner offset of a flat ellipse crosses this ellipse five times; four slots still suffice
		PEllipse e3 = new PEllipse(2, 0, 2, 3, 0);
		assertEquals(4, PGeometry.Intersection(new PHEllipse(new PEllipse(0, 0, 5, 2, 0), -1), new PHEllipse(e3, 0), res));
		for (PVector q : res)
			assertEquals(0, onEllipse(e3, q), 1e-6);

		// parameters from 8 up, where neighbouring doubles lie more than 1e-15 apart
		ACircle c = new ACircle(0, 0, 2);
		c.SetInterval(8, 8 + 2 * Math.PI);
		PVector[] res8 = slots(8);
		PEllipse e4 = new PEllipse(0, 0, 3, 1, 0);
		// An 8-slot array is passed, and the first point must lie on the ellipse to 1e-9.
		assertEquals(4, e4.Intersection(c, res8));
		assertEquals(0, onEllipse(e4, res8[0]), 1e-9);
		// The line y = 1 meets the radius-2 circle at x = ±sqrt(3), the negative one first.
		assertEquals(2, c.IntersectionWith(new PLine(-3, 1, 3, 1), res8));
		assertPoint(-Math.sqrt(3), 1, res8[0], EPS);
	}

	@Test
	public void segmentIntersectionOutsideASegmentIsReportedApart()
	{
		PVector p = new PVector();
		// Return 2 means the crossing lies within both segments; 1 means it lies on the lines past
		// a segment's end, here x = 3 beyond 0..2, and the point is still written; 0 means
		// parallel.
		assertEquals(2, PGeoSnap.Intersection(new PVector(0, 0), new PVector(2, 0), new PVector(1, -1), new PVector(1, 1), p));
		assertPoint(1, 0, p, EPS);
		assertEquals(1, PGeoSnap.Intersection(new PVector(0, 0), new PVector(2, 0), new PVector(3, -1), new PVector(3, 1), p));
		assertPoint(3, 0, p, EPS);
		// The boolean PLine form rejects a crossing outside a segment.
		assertFalse(PGeoSnap.Intersection(new PLine(0, 0, 2, 0), new PLine(3, -1, 3, 1), p));
		assertEquals(0, PGeoSnap.Intersection(new PVector(0, 0), new PVector(2, 0), new PVector(0, 1), new PVector(2, 1), p));
	}

	@Test
	public void perpendicularFeet()
	{
		PVector p = new PVector();
		assertEquals(1, PGeometry.Perpendicular(new PVector(1, 5), new PLine(0, 0, 4, 0), p));
		assertPoint(1, 0, p, EPS);

		PVector[] res = slots(2);
		// From (3, 4) the radial direction is (0.6, 0.8), so the feet on radius 10 are (6, 8) and
		// (-6, -8).
		assertEquals(2, PGeometry.Perpendicular(new PVector(3, 4), new PCircle(0, 0, 10), res));
		assertPoint(6, 8, res[0], EPS);
		assertPoint(-6, -8, res[1], EPS);
		// From the centre no radial direction exists, so no foot is returned.
		assertEquals(0, PGeometry.Perpendicular(new PVector(0, 0), new PCircle(0, 0, 10), res));

		res = slots(4);
		PEllipse e = new PEllipse(0, 0, 4, 2, 0);
		// From the ellipse's centre the four feet are the ends of its axes.
		int n = PGeometry.Perpendicular(new PVector(0, 0), e, res);
		assertEquals(4, n);
		for (PVector q : res)
			assertEquals(0, onEllipse(e, q), 1e-6);
	}

	@Test
	public void tangentLinesFromAPointAndBetweenCurves()
	{
		PVector[] res = slots(2);
		// From (2, 0) the touching points on the unit circle have x = r²/d = 0.5 and y = ±sqrt(1 -
		// 0.25).
		assertEquals(2, PGeometry.TangentLine(new PVector(2, 0), new PCircle(0, 0, 1), res));
		assertPoint(0.5, Math.sqrt(0.75), res[0], EPS);
		assertPoint(0.5, -Math.sqrt(0.75), res[1], EPS);
		// A point inside the circle has no tangent.
		assertEquals(0, PGeometry.TangentLine(new PVector(0.5, 0), new PCircle(0, 0, 1), res));
		// a circle inside another has no common tangent
		PLine[] lines = {new PLine(0, 0, 1, 0), new PLine(0, 0, 1, 0)};
		assertEquals(0, PCircle.ExternalTangentLine(new PCircle(0, 0, 5), new PCircle(1, 0, 1), lines));

		// from (0,4) the ellipse x^2/16 + y^2/4 = 1 is touched where y = 1
		assertEquals(2, PGeometry.TangentLine(new PVector(0, 4), new PEllipse(0, 0, 4, 2, 0), res));
		assertEquals(1, res[0].y, EPS);
		// With y = 1, x² = 16(1 - 1/4) = 12.
		assertEquals(Math.sqrt(12), Math.abs(res[0].x), EPS);

		PVector[] res1 = slots(4), res2 = slots(4);
		int n = PGeometry.TangentLine(new PCircle(0, 0, 1), new PCircle(10, 0, 1), res1, res2);
		// At least the two outer tangents exist, each 1 from both centres.
		assertTrue(n >= 2);
		for (int i = 0; i < n; i++)
		{
			PLine l = new PLine(res1[i], res2[i]);
			assertEquals(1, l.Distance(0, 0), 1e-4);
			assertEquals(1, l.Distance(10, 0), 1e-4);
		}

		// tangents at quarter turns from t = 1 meet sqrt(2) from the centre of a unit circle
		ACircle c = new ACircle(0, 0, 1);
		c.SetInterval(1, 1 + 2 * Math.PI);
		PVector[] corners = new PVector[5];
		// Tangents at t and t + π/2 meet at angle t + π/4, at 1/cos(π/4) = sqrt(2) from the
		// centre.
		assertTrue(c.ExternalPolyline(5, corners));
		assertPoint(Math.sqrt(2) * Math.cos(1 + Math.PI / 4), Math.sqrt(2) * Math.sin(1 + Math.PI / 4), corners[0], EPS);
		for (PVector q : corners)
			assertEquals(Math.sqrt(2), Util.Distance(q, new PVector(0, 0)), EPS);
	}

	@Test(timeout = 10000)
	public void minAndMaxDistanceBetweenCurves()
	{
		PVector p1 = new PVector(), p2 = new PVector();
		// Unit circles at x = 0 and 10: nearest points (1, 0) and (9, 0) give 8, farthest (-1, 0)
		// and (11, 0) give 12.
		assertEquals(8, PGeometry.MinDistance(new PCircle(0, 0, 1), new PCircle(10, 0, 1), p1, p2), 1e-4);
		assertPoint(1, 0, p1, 1e-3);
		assertPoint(9, 0, p2, 1e-3);
		assertEquals(12, PGeometry.MaxDistance(new PCircle(0, 0, 1), new PCircle(10, 0, 1), p1, p2), 1e-4);
		assertPoint(-1, 0, p1, 1e-3);
		assertPoint(11, 0, p2, 1e-3);
		// ellipse x^2/16 + y^2/4 = 1 and a circle of radius 1 at (0,10): nearest are (0,2) and (0,9)
		assertEquals(7, PGeometry.MinDistance(new PCircle(0, 10, 1), new PEllipse(0, 0, 4, 2, 0), p1, p2), 1e-4);
		assertPoint(0, 2, p2, 1e-3);
		// the search on the circle walks past the end of its parameter range and must wrap to the start
		assertEquals(3.31066, PGeometry.MinDistance(new PCircle(0, 0, 3), new PEllipse(10, 1, 4, 1, 0.4), p1, p2), 1e-4);
	}

	@Test
	public void circleTouchingThreeCircles()
	{
		PCircle c1 = new PCircle(0, 0, 1), c2 = new PCircle(10, 0, 1), c3 = new PCircle(5, 8, 2);
		PCircle[] res = {new PCircle(0, 0, 0), new PCircle(0, 0, 0)};
		// These three circles yield two touching circles of different radii.
		int n = PGeometry.TangentCircle(c1, c2, c3, res);
		assertEquals(2, n);
		for (PCircle r : res)
			for (PCircle c : new PCircle[] {c1, c2, c3})
			{
				double d = Util.Distance(r.center(), c.center());
				// A solution touches each given circle from outside (distance = sum of radii) or
				// inside (distance = difference).
				assertTrue(Math.abs(d - r.radius() - c.radius()) < 1e-6 || Math.abs(d - Math.abs(r.radius() - c.radius())) < 1e-6);
			}
		assertNotEquals(res[0].radius(), res[1].radius(), 1e-3);

		// the snap variant keeps the solution whose centre is nearest to the locator's
		PCircle loc = new PCircle(5, -50, 0);
		assertTrue(PGeoSnap.TangentCircle(c1, c2, c3, loc));
		PCircle nearest = res[0].center_y() < res[1].center_y() ? res[0] : res[1];
		assertEquals(nearest.radius(), loc.radius(), 1e-6);
		assertPoint(nearest.center_x(), nearest.center_y(), loc.center(), 1e-6);
	}

	@Test
	public void filletOfLineAndCircle()
	{
		// Outputs per fillet: its centre, its touching point on the line and on the circle.
		PVector[] ct = slots(4), ln = slots(4), cl = slots(4);
		PLine line = new PLine(0, 0, 10, 0);
		PCircle circle = new PCircle(5, 4, 1);
		assertEquals(4, PGeometry.JunctionLineCircleR(line, circle, 3, ct, ln, cl));
		for (int i = 0; i < 4; i++)
		{
			// Centres lie R = 3 from the line y = 0, and each line touching point sits straight
			// below its centre.
			assertEquals(3, Math.abs(ct[i].y), EPS);
			assertEquals(0, ln[i].y, EPS);
			assertEquals(ct[i].x, ln[i].x, EPS);
			assertEquals(1, Util.Distance(cl[i], circle.center()), 1e-6);
			assertEquals(3, Util.Distance(cl[i], ct[i]), 1e-6);
		}
		// centre 4 from the line, radius 1: a fillet needs R of at least (4 - 1) / 2
		assertEquals(0, PGeometry.JunctionLineCircleR(line, circle, 1, ct, ln, cl));
		// below (4 + 1) / 2 only the outer fillets exist, and none is NaN
		ct = slots(4);
		// R = 2 lies between (4 - 1)/2 = 1.5 and (4 + 1)/2 = 2.5, so only two fillets come back.
		assertEquals(2, PGeometry.JunctionLineCircleR(line, circle, 2, ct, ln, cl));
		for (PVector c : ct)
			assertFalse(Double.isNaN(c.x) || Double.isNaN(c.y));
		// a line through the circle centre, two units long: the centres sit R = 1 off the line
		assertEquals(4, PGeometry.JunctionLineCircleR(new PLine(0, 0, 2, 0), new PCircle(1, 0, 1), 1, ct, ln, cl));
		for (int i = 0; i < 4; i++)
		{
			assertEquals(1, Math.abs(ct[i].y), EPS);
			assertEquals(1, Util.Distance(cl[i], new PVector(1, 0)), EPS);
			assertEquals(1, Util.Distance(cl[i], ct[i]), EPS);
		}
		// a line that cuts the circle gets fillets on both sides
		assertEquals(4, PGeometry.JunctionLineCircleR(new PLine(0, 4.5, 10, 4.5), circle, 0.2, ct, ln, cl));

		PVector loc = new PVector(100, 100), lnRes = new PVector(), clRes = new PVector();
		// The outer fillet centre with y = 3 is 1 + 3 = 4 from (5, 4), so dx = sqrt(16 - 1) =
		// sqrt(15); the locator at (100, 100) picks the one at x = 5 + sqrt(15).
		assertTrue(PGeoSnap.JunctionLineCircleR(line, circle, 3, loc, lnRes, clRes));
		assertPoint(5 + Math.sqrt(15), 3, loc, 1e-6);
		assertPoint(5 + Math.sqrt(15), 0, lnRes, 1e-6);
		// R = 1 is below the 1.5 minimum, so nothing is found.
		assertFalse(PGeoSnap.JunctionLineCircleR(line, circle, 1, loc, lnRes, clRes));
	}

	@Test
	public void circleOfRadiusTouchingTwoEllipses()
	{
		PEllipse e1 = new PEllipse(0, 0, 4, 2, 0), e2 = new PEllipse(10, 0, 4, 2, 0);
		PVector[] res = slots(4);
		// Two equal ellipses 10 apart with radius 2 give two circles, each 2 from both curves.
		int n = PGeometry.ExTangentCircleR(2, e1, e2, res);
		assertEquals(2, n);
		for (int i = 0; i < n; i++)
		{
			PVector near = new PVector();
			assertEquals(2, PGeoSnap.Distance(res[i], new PHEllipse(e1, 0), near), 1e-4);
			assertEquals(2, PGeoSnap.Distance(res[i], new PHEllipse(e2, 0), near), 1e-4);
		}

		// the offset curve's second derivative matches the change of its first
		PHEllipse h = new PHEllipse(new PEllipse(0, 0, 4, 2, 0.3), 1);
		double t = 0.7, d = 1e-5;
		// Central differences with step 1e-5 check the analytic second derivatives.
		assertEquals((h.x_arg_prim1(t + d) - h.x_arg_prim1(t - d)) / (2 * d), h.x_arg_prim2(t), 1e-6);
		assertEquals((h.y_arg_prim1(t + d) - h.y_arg_prim1(t - d)) / (2 * d), h.y_arg_prim2(t), 1e-6);
	}

	/** Each center lies R from the ellipse, and its touching point lies on the ellipse R away. */
	static void assertTouches(PEllipse e, double R, PVector center, PVector touch)
	{
		// PHEllipse with offset 0 measures distance to the ellipse itself.
		assertEquals(R, PGeoSnap.Distance(center, new PHEllipse(e, 0), new PVector()), 1e-4);
		assertEquals(0, onEllipse(e, touch), 1e-6);
		assertEquals(R, Util.Distance(center, touch), 1e-4);
	}

	@Test
	public void snapCircleOfRadiusTouchingTwoEllipses()
	{
		PEllipse e1 = new PEllipse(100, 100, 60, 40, 0.785), e2 = new PEllipse(200, 140, 70, 30, 2.094);
		PVector[] ct = slots(4), p1 = slots(4), p2 = slots(4);
		// The radius-20 circle touching both rotated ellipses has two solutions, each with its
		// touching points.
		int n = PGeoSnap.TangentCircle(e1, e2, 20, ct, p1, p2);
		assertEquals(2, n);
		for (int i = 0; i < n; i++)
		{
			assertTouches(e1, 20, ct[i], p1[i]);
			assertTouches(e2, 20, ct[i], p2[i]);
		}
		// A locator 5 from the second centre must return that centre and its two touching points.
		PVector loc = new PVector(ct[1].x + 5, ct[1].y), l1 = new PVector(), l2 = new PVector();
		assertTrue(PGeoSnap.TangentCircle(e1, e2, 20, loc, l1, l2));
		assertPoint(ct[1].x, ct[1].y, loc, EPS);
		assertPoint(p1[1].x, p1[1].y, l1, EPS);
		assertPoint(p2[1].x, p2[1].y, l2, EPS);
	}

	@Test
	public void filletOfLineAndEllipse()
	{
		PLine line = new PLine(0, 0, 200, 0);
		PEllipse e = new PEllipse(100, 60, 50, 30, 0);
		PVector[] ct = slots(4), ln = slots(4), el = slots(4);
		// The ellipse's lowest point is at y = 60 - 30 = 30, so fillet centres at y = 20 reach it
		// from both sides.
		int n = PGeoSnap.JunctionLineEllipseR(line, e, 20, ct, ln, el);
		assertEquals(2, n);
		for (int i = 0; i < n; i++)
		{
			assertEquals(20, line.Distance(ct[i].x, ct[i].y), 1e-6);
			assertPoint(ct[i].x, 0, ln[i], 1e-6);
			assertTouches(e, 20, ct[i], el[i]);
		}
		assertNotEquals(ct[0].x, ct[1].x, 1);
		// the ellipse is 30 from the line, so a radius of 10 cannot reach it
		assertEquals(0, PGeoSnap.JunctionLineEllipseR(line, e, 10, ct, ln, el));
		PVector loc = new PVector(200, 50), lnRes = new PVector(), elRes = new PVector();
		// On failure the locator is left exactly as given.
		assertFalse(PGeoSnap.JunctionLineEllipseR(line, e, 10, loc, lnRes, elRes));
		assertPoint(200, 50, loc, 0);
		assertTrue(PGeoSnap.JunctionLineEllipseR(line, e, 20, loc, lnRes, elRes));
		// The locator at x = 200 picks the fillet with the larger x.
		PVector right = ct[0].x > ct[1].x ? ct[0] : ct[1];
		assertPoint(right.x, right.y, loc, EPS);
		assertPoint(right.x, 0, lnRes, 1e-6);
	}

	@Test
	public void pointToCurveDistanceWithNearestPoint()
	{
		PVector near = new PVector();
		// From (10, 0) the nearest point is the end of the major axis, (4, 0), 6 away.
		assertEquals(6, PGeoSnap.Distance(new PVector(10, 0), new PEllipse(0, 0, 4, 2, 0), near), 1e-6);
		assertPoint(4, 0, near, 1e-6);
		// beyond the segment's end the nearest point is that end
		assertEquals(5, PGeoSnap.Distance(new PVector(7, 4), new PLine(0, 0, 4, 0), near), EPS);
		assertPoint(4, 0, near, EPS);
		assertEquals(3, PGeoSnap.Distance(new PVector(2, 3), new PLine(0, 0, 4, 0), near), EPS);
		assertPoint(2, 0, near, EPS);
		// Past the segment's end no perpendicular foot exists, though Distance still uses the end
		// point.
		assertFalse(PGeoSnap.Perpendicular(new PVector(7, 4), new PLine(0, 0, 4, 0), near));
	}

	@Test
	public void snapVariantsKeepTheSolutionNearestTheLocator()
	{
		PVector loc = new PVector(-5, 1);
		// The locator (-5, 1) keeps the crossing at (-1, 0).
		assertTrue(PGeoSnap.Intersection(new PLine(-2, 0, 2, 0), new PCircle(0, 0, 1), loc));
		assertPoint(-1, 0, loc, EPS);
		loc = new PVector(0, -5);
		assertTrue(PGeoSnap.TangentLine(new PVector(2, 0), new PCircle(0, 0, 1), loc));
		assertPoint(0.5, -Math.sqrt(0.75), loc, EPS);
		// From a point inside the circle the snap variant returns false.
		assertFalse(PGeoSnap.TangentLine(new PVector(0.5, 0), new PCircle(0, 0, 1), loc));
		loc = new PVector(-20, -20);
		assertTrue(PGeoSnap.Perpendicular(new PVector(3, 4), new PCircle(0, 0, 10), loc));
		assertPoint(-6, -8, loc, EPS);
	}

	@Test
	public void distanceDoesNotAskForInput()
	{
		InputStream in = System.in;
		// Standard input is emptied, so the call can only pass by computing 5 from the 3-4-5
		// triangle without reading an answer.
		System.setIn(new ByteArrayInputStream(new byte[0]));
		try
		{
			assertEquals(5, Util.Distance(new PVector(0, 0), new PVector(3, 4)), 0);
		}
		finally
		{
			System.setIn(in);
		}
	}

	@Test
	public void interactiveInputReadsTypedAnswers()
	{
		InputStream in = System.in;
		// Answers come one per line: the point, the ellipse centre, then 6, 3 and 0.
		System.setIn(new ByteArrayInputStream("3 4\n10 20\n6\n3\n0\n".getBytes()));
		try
		{
			PVector p = new PVector(1L, "Point: ?");
			assertPoint(3, 4, p, 0);
			PEllipse e = new PEllipse(1L, "Ellipse center: ?");
			assertPoint(10, 20, e.center(), 0);
			assertEquals(6, e.radius_a(), 0);
			assertEquals(3, e.radius_b(), 0);
			// (16, 20) is the a-axis end only with angle 0, so this checks the trailing 0 is read
			// as the angle.
			assertEquals(0, onEllipse(e, new PVector(16, 20)), EPS);
		}
		finally
		{
			// Restored in finally so later tests read the real input.
			System.setIn(in);
		}
	}
}
