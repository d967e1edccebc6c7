/**
 * Models a circle by its center and radius, draws it through bCAD, and answers geometric queries:
 * the signed distance to a point, the two points where the line through the center and a given
 * point crosses the circle, and the two external tangent lines of two circles. Results go into
 * PVector or PLine objects the caller supplies, overwritten with ReInit, and the boolean return or
 * count says whether they were set. The boolean Perpendicular builds on the array version, and
 * ReInit replaces all three fields at once.
 */
public class PCircle extends PObject {
	private double center_x = 0.0;
	private double center_y = 0.0;
	private double radius = 0.0;

	public double radius() {
		return this.radius;
	}

	/**
	 * The result in Res is an offset from the center, not an absolute point; Res is left unchanged
	 * and false is returned when pntA sits on the center.
	 */
	public boolean IntersectionWithAxisOA(PVector pntA, PVector Res) {
		// vector of length radius along the axis o-pntA (point A ==> positive
		// direction of axis)
		double oa_x = pntA.x - this.center_x; // x component of vect OA
		double oa_y = pntA.y - this.center_y; // y component of vect OA
		double len = Math.sqrt(oa_x * oa_x + oa_y * oa_y);
		if (len < PGeoSnap.ZERO_COMPUTER) {
			return false;
		}
		Res.ReInit(oa_x * this.radius / len, oa_y * this.radius / len);
		return true;
	}

	public void Draw(long ctxt) {
		// The z coordinate is fixed at 0, and the color is set before the circle is created so the
		// circle takes it.
		double[] circle_center = new double[3];
		circle_center[0] = this.center_x;
		circle_center[1] = this.center_y;
		circle_center[2] = 0.0;
		bCAD.setColor(ctxt, this.color);
		bCAD.createCircleA(ctxt, circle_center, this.radius);

	}

	PCircle(double x, double y, double R) {
		super(2);
		this.center_x = x;
		this.center_y = y;
		this.radius = R;
	}

	PCircle(PVector C, double R) {
		this(C.x, C.y, R);
	}

	/**
	 * The radius is the distance from C to pnt, so pnt ends up on the circle.
	 */
	PCircle(PVector C, PVector pnt) {
		super(2);
		this.center_x = C.x;
		this.center_y = C.y;
		this.radius = Math.sqrt((C.x - pnt.x) * (C.x - pnt.x) + (C.y - pnt.y) * (C.y - pnt.y));
	}

	public void ReInit(double x, double y, double R) {
		this.center_x = x;
		this.center_y = y;
		this.radius = R;
	}

	public double center_x() {
		return center_x;
	}

	public PVector center() {
		return new PVector(this.center_x, this.center_y);
	}

	public double center_y() {
		return center_y;
	}

	public int Perpendicular(PVector pntA, PVector[] Res) {
		// perpendicular from outside point M to this PCircle
		// Res must hold two PVector objects; both are overwritten with the two foot points

		double x_delta = pntA.x - this.center_x;
		double y_delta = pntA.y - this.center_y;
		double len = Math.sqrt(x_delta * x_delta + y_delta * y_delta);

		if (len < PGeoSnap.ZERO_COMPUTER) {
			return 0; // point M is located at the center of this pcircle
		}

		// x_delta大きさをCircleのradiusに変更、
		x_delta = (x_delta * this.radius) / len;

		// y_delta大きさをCircleのradiusに変更、
		y_delta = (y_delta * this.radius) / len;

		// c1P1の座標
		Res[0].ReInit(this.center_x + x_delta, this.center_y + y_delta);
		// c1P2の座標
		Res[1].ReInit(this.center_x - x_delta, this.center_y - y_delta);
		return (2);
	}

	/**
	 * LocRes is read first as the reference point and then overwritten with whichever foot is
	 * nearer to it; on ties the second foot wins.
	 */
	public boolean Perpendicular(PVector pntA, PVector LocRes) {
		PVector[] Res = new PVector[2];
		Res[0] = new PVector(0, 0);
		Res[1] = new PVector(0, 0);
		if (this.Perpendicular(pntA, Res) == 2) {
			if (Util.Distance(LocRes, Res[0]) < Util.Distance(LocRes, Res[1])) {
				LocRes.ReInit(Res[0]);
			} else {
				LocRes.ReInit(Res[1]);
			}
			return true;
		} else {
			return false;
		}
	}

	/**
	 * lnRes must already hold two PLine objects, since both are overwritten.
	 */
	public static int ExternalTangentLine(PCircle c1, PCircle c2, PLine[] lnRes) {
		// 2つの円の外接線を求める，lnRes[0]とlnRes[1]に2つの接線をセットする
		double c1_x = c1.center_x();
		double c1_y = c1.center_y();
		double c2_x = c2.center_x();
		double c2_y = c2.center_y();
		double r1 = c1.radius();
		double r2 = c2.radius();

		// 円の中心の距離
		double d = Math.sqrt((c1_x - c2_x) * (c1_x - c2_x) + (c1_y - c2_y) * (c1_y - c2_y));
		if (d == 0.0 || d < Math.abs(r1 - r2)) {
			// 2つの円は同心円の場合, or one circle lies inside the other: no common tangent
			return 0;
		}

		PVector ex_X = new PVector((c2_x - c1_x) / d, (c2_y - c1_y) / d); // x軸の単位ベクトル：x方向と中心c1（x1,y1）からc2のベクトルは同じ方向です、
		PVector ex_Y = new PVector(-ex_X.y, ex_X.x); // 左へ回転９０°
		// Each tangent point lies at angle a from the center line, where cos a = (r1 - r2) / d.
		// Example: c1 (0,0) r 2 and c2 (4,0) r 2 give cos_a 0 and sin_a 1, so the first line runs
		// from (0,2) to (4,2) and the second from (0,-2) to (4,-2).
		double cos_a = (r1 - r2) / d;
		double sin_a = Math.sqrt(1 - cos_a * cos_a);
		PVector vect1 = new PVector(0, 0);
		vect1.Add(ex_X);
		vect1.MultL(cos_a);
		PVector vect2 = new PVector(ex_Y.x, ex_Y.y);
		vect2.MultL(sin_a);
		vect1.Add(vect2);
		vect2.ReInit(vect1.x, vect1.y); // vect2は的ベクトルは接線のベクトルと同じだ
		vect1.MultL(r1);
		vect2.MultL(r2);
		PVector pntS1 = new PVector(c1_x + vect1.x, c1_y + vect1.y);
		PVector pntE1 = new PVector(c2_x + vect2.x, c2_y + vect2.y);
		// この直線は円の中心を繋ぐ直線に対して線対称します。直線を追加
		lnRes[0].ReInit(pntS1, pntE1);

		// もう一方の接線を追加、sin_aの符号だけが違う
		vect1.ReInit(0, 0);
		vect1.Add(ex_X);
		vect1.MultL(cos_a);
		vect2.ReInit(0, 0);
		vect2.Add(ex_Y);
		vect2.MultL(-sin_a);
		vect1.Add(vect2);
		vect2.ReInit(0, 0);
		vect2.Add(vect1);
		vect1.MultL(r1);
		vect2.MultL(r2);
		pntS1.ReInit(c1_x + vect1.x, c1_y + vect1.y);
		pntE1.ReInit(c2_x + vect2.x, c2_y + vect2.y);
		lnRes[1].ReInit(pntS1, pntE1);

		return (2);
	}

	public double Distance(PVector pntA) {
		// signed distance from point A to this PCircle:
		// > 0 outside, < 0 inside, = 0 point A is located on this PCircle
		double x_delta = pntA.x - this.center_x;
		double y_delta = pntA.y - this.center_y;
		double len = Math.sqrt(x_delta * x_delta + y_delta * y_delta);
		return len - this.radius;
	}
}
