/** 
class
_____
PCurve - parameterized curve.

description
___________
PCurve class is used for representing any kind of parameterized
curve deriving from this one. Instances of this class can't be created.
*/
public abstract class PCurve {

	//equation: x=x(t), y=y(t), b_interval<=t<=e_interval.
	protected double b_interval = 0.;
    /**
     * Together with b_interval this bounds every in-range check (Point, Speed, Acceleration,
     * TangentLine, Normal, Tangent) and every sampling step, which is derived as (e_interval -
     * b_interval) divided by a count; the default range 0 to 2π is kept until SetInterval changes
     * it.
     */
    protected double e_interval = Math.PI*2;
    /**
     * When false, IndexPoint returns 0 at once without sampling, so inside/outside tests only mean
     * something for curves flagged closed through SetClosedFlag.
     */
    protected boolean closed = true;      
    
	/**
	 * Sample count for Draw, IndexPoint, LocalNearestPoint, LocalFarPoint, LocalPerpendicular and
	 * LocalTangent, each spacing samples by range/(n_nodes-1); with 100 nodes on 0..2π the spacing
	 * is about 0.0635, and a value of 1 makes that spacing infinite.
	 */
	protected int n_nodes = 100;	//number of points for polyline drawing of curves.
	/**
	 * Passed to the drawing context in Draw and DrawPolyline right before the polyline is created.
	 */
	protected int color = 0;
    /**
     * Stopping threshold for the Newton loops: the tangent solvers stop once |FunctTangent| is at
     * most this, and the curve intersection solvers stop once |dx|+|dy| is below it.
     */
    static double EPSILON = 1e-10;	//accuracy of numerical solution.
	/**
	 * Intersection gives up when the absolute Jacobian determinant drops below this, so that
	 * dividing by it cannot blow up.
	 */
	static double ZERO_COMPUTER = 1e-100;
	
	/**
	 * Read right after InitExternalCircle in ParamIntersectionWithAxisOA and ExternalTangentLine,
	 * so subclasses must assign it there.
	 */
	protected PCircle External = null;	//used for external polyline calculation.
	protected PCircle Internal = null; 	//used for internal polyline calculation.

    // MinDistance
    // -----------
    // finds the nearest points pntRes1 (on c1) and pntRes2 (on c2) and returns the distance between them.
    public static double MinDistance(PCurve c1, PCurve c2, PVector pntRes1, PVector pntRes2)
    {
		// Both flags are overwritten on the first pass; only their values after a pass decide
		// whether the step sizes are halved.
		boolean change_1 = true;
        boolean change_2 = true;
        
        double b_int_1 = c1.GetBeginInterval();
		double b_int_2 = c2.GetBeginInterval();
        double e_int_1 = c1.GetEndInterval();
		double e_int_2 = c2.GetEndInterval();

		// Starting step is a tenth of each curve's range, so for 0..2π it is about 0.628; it is
		// halved only when a whole pass moves neither point.
		double step_1 = (e_int_1-b_int_1)/10.;
		double step_2 = (e_int_2-b_int_2)/10.; // 10 - number of divisions at an initial stage.
        
        // One-element arrays let LocMinDistance move the parameter in place and hand the new value
        // back to this loop.
        double[] paramT1 = new double[1]; paramT1[0] = b_int_1;
        double[] paramT2 = new double[1]; paramT2[0] = b_int_2;

        // initial curve points.
        pntRes1.ReInit(c1.x_arg_prim0(paramT1[0]), c1.y_arg_prim0(paramT1[0]));
		// Both searches start from the begin points, so for curves with several local minima the
		// result depends on this start.
		pntRes2.ReInit(c2.x_arg_prim0(paramT2[0]), c2.y_arg_prim0(paramT2[0]));

		// searching for minimum distance
        do {
            // seeking min distance from pntRes2 to curve c1.
            change_1 = c1.LocMinDistance(pntRes2, step_1, paramT1);
            // Alternating descent: c1's parameter walks toward the point nearest c2's current
            // point, then c2 walks toward c1's new point, so each pass cannot increase the
            // distance.
            pntRes1.ReInit(c1.x_arg_prim0(paramT1[0]), c1.y_arg_prim0(paramT1[0]));

            // seeking min distance from pntRes1 to curve c2.
            change_2 = c2.LocMinDistance(pntRes1, step_2, paramT2);
            pntRes2.ReInit(c2.x_arg_prim0(paramT2[0]), c2.y_arg_prim0(paramT2[0]));

			// if neither curve point moved at the current step, the step is reduced.
			if (!change_1 && !change_2)
            {
				// Halving happens only after a pass in which both points stayed put; starting from
				// a step sum of 1.257 (two ranges of 2π), about 61 halvings are needed before the
				// sum falls to 1e-18.
				step_1 /= 2;
				step_2 /= 2;
			}
        } while (step_1 + step_2 > 1e-18);

        // calculation of distance between two points of curves.
        return Math.sqrt((pntRes1.x-pntRes2.x)*(pntRes1.x-pntRes2.x) + (pntRes1.y-pntRes2.y)*(pntRes1.y-pntRes2.y));
    }

    // TangentLine
    // -----------
    // builds the tangent line at parameter t; returns false if t is outside the interval.
    public boolean TangentLine(double t, PLine Tangent)
    {
        // The closed range check means t exactly at either end is accepted, and on failure Tangent
        // is left untouched.
        if (t<b_interval || t>e_interval)
            return false;
        
		// The line runs from the curve point to that point plus the derivative vector, so its
		// length equals the speed; for point (1,0) with derivative (0,1) it goes from (1,0) to
		// (1,1).
		double x_t = x_arg_prim0(t);
        double y_t = y_arg_prim0(t);
		Tangent.ReInit(x_t, y_t, x_t+x_arg_prim1(t), y_t+y_arg_prim1(t));
        return true;
    }
    
    public boolean IntersectionWithAxisOA(PVector pntA, PVector pntRes)
    {
        // ParamIntersectionWithAxisOA signals failure with -1, so any result equal to -1 is
        // treated as no intersection and pntRes is left unchanged.
        double t = ParamIntersectionWithAxisOA(pntA);
        if (t == -1)
            return false;
		pntRes.ReInit(x_arg_prim0(t), y_arg_prim0(t));
        return true;
    }

	/**
	TangentLine
	-----------
	
	description
	___________
	Calculates the tangent lines common for both c1 and c2 curves.
	Output values pntRes1 and pntRes2 give the coordinates of
	each tangent point. This function returns the amount of
	common tangents.
	*/
    public static int TangentLine(PCurve c1, PCurve c2, PVector[] pntRes1, PVector[] pntRes2)
    {
        
        // Entries are copied into fresh PVectors because ptRes1 and ptRes2 are scratch objects
        // reused by all four searches; the arrays need room for four entries.
        int n = 0;
        PVector ptRes1 = new PVector(0.,0.);
        PVector ptRes2 = new PVector(0.,0.);
        
        // The four searches run in a fixed order (MinMin, MaxMax, MaxMin, MinMax), and n advances
        // only on success, so found tangents are packed from index 0 and the return value counts
        // them.
        if (TangentLineMinMin(c1, c2, ptRes1, ptRes2)) {
            pntRes1[n] = new PVector(ptRes1);
            pntRes2[n] = new PVector(ptRes2);
            n++;
        }
        if (TangentLineMaxMax(c1, c2, ptRes1, ptRes2)) {
            pntRes1[n] = new PVector(ptRes1);
            pntRes2[n] = new PVector(ptRes2);
            n++;
        }
        if (TangentLineMaxMin(c1, c2, ptRes1, ptRes2)) {
            pntRes1[n] = new PVector(ptRes1);
            pntRes2[n] = new PVector(ptRes2);
            n++;
        }
        if (TangentLineMinMax(c1, c2, ptRes1, ptRes2)) {
            pntRes1[n] = new PVector(ptRes1);
            pntRes2[n] = new PVector(ptRes2);
            n++;
        }
        
        
        return n;
    }
    
    public int TangentLine(PVector pntA, PVector[] pntRes)
    {
		// With a range of 2π each of the 13 subintervals is about 0.483 wide; a root closer to a
		// neighbour than that may show no sign change and be missed.
		double delta = (e_interval-b_interval)/13.; 	// 13 intervals for equation solution.
        double x = pntA.x;
        double y = pntA.y;
		// FunctTangent is zero where the vector from pntA to the curve point has no normal
		// component, which is where the tangent line passes through pntA.
		double cos_angle1 = FunctTangent(b_interval, x, y);
		double cos_angle2 = 0;
        double t = 0;
		int n = 0;				//number of found solutions at the current moment.
		double solution = 0;	//intermediate solution.
        
		// Runs i from 1 to 13, so the last sample is exactly e_interval and every subinterval [t -
		// delta, t] is tested once.
		for (int i=1; i < 14; i++)	//a sign change of the function on an interval
									//means a solution inside it.
		{ 
			t = i*delta + b_interval;
			cos_angle2 = FunctTangent(t, x, y);
			// Using <= 0 also catches a value of exactly zero at a sample, and such a zero is then
			// seen by two adjacent subintervals, so one tangent point can be stored twice.
			if ((cos_angle1)*(cos_angle2) <= 0)
			{
				solution = SolveTangent(x, y, t, t - delta);
				// pntRes entries must already exist because ReInit is called on them; solutions
				// beyond the fourth are solved but discarded.
				if (n<4) pntRes[n++].ReInit(x_arg_prim0(solution), y_arg_prim0(solution));
			}
			cos_angle1 = cos_angle2; //the crossed point is beginning for the next interval.
		}
        return n;
    }
    
	/**
	TangentLine
	-----------
	
	<mathML>
		<mfenced>
			<msub><mi>t</mi><mn>1</mn></msub>
			<msub><mi>t</mi><mn>2</mn></msub>
		</mfenced>
	</mathML>
	= TangentLine(c1, c2, paramLocRes)
	
	return
	______
	Returns true - success, false - fail.
	
	description
	___________
	Calculation of common tangent line values of parameters.
		*/

	public static boolean TangentLine(PCurve C1, PCurve C2, double[] paramLocRes)
    {
        // paramLocRes[0] and paramLocRes[1] are the starting parameters on C1 and C2; they are
        // overwritten only on success, so a failed call leaves the caller's guess intact.
        double[] paramC1 = new double[1]; double t1 = paramLocRes[0]; paramC1[0] = t1;
        double[] paramC2 = new double[1]; double t2 = paramLocRes[1]; paramC2[0] = t2;
        double pntC1_x = C1.x_arg_prim0(paramC1[0]);
        double pntC1_y = C1.y_arg_prim0(paramC1[0]);
        double pntC2_x = C2.x_arg_prim0(paramC2[0]);
        double pntC2_y = C2.y_arg_prim0(paramC2[0]);
        // Starts above the 1e-20 threshold so the first pass always runs.
        double epsilon = 1.;
        int n = 0;
        
        do {
            // Alternating refinement: C1's parameter is moved so its tangent passes through C2's
            // current point, then C2's so its tangent passes through C1's new point; a fixed point
            // of this loop is a line tangent to both.
            if (!C1.TangentLineT(pntC2_x, pntC2_y, paramC1))
                return false;
            pntC1_x = C1.x_arg_prim0(paramC1[0]);
            pntC1_y = C1.y_arg_prim0(paramC1[0]);
            if (!C2.TangentLineT(pntC1_x, pntC1_y, paramC2))
                return false;
            pntC2_x = C2.x_arg_prim0(paramC2[0]);
            pntC2_y = C2.y_arg_prim0(paramC2[0]);
            // accuracy estimation.
            epsilon = Math.abs(t1-paramC1[0]) + Math.abs(t2-paramC2[0]);
            t1 = paramC1[0];
            t2 = paramC2[0];
            n++;
            // After 1000 passes the search is abandoned with false and paramLocRes unchanged.
            if (n == 1000)
                return false;
        } while (epsilon > 1e-20);
        
        paramLocRes[0] = paramC1[0];
        paramLocRes[1] = paramC2[0];
        return true;
    }

    // 1. FIRST METHOD - reduction of the problem to minimization.
 	public static boolean TangentLineMaxMin(PCurve c1, PCurve c2, PVector pntRes1, PVector pntRes2)
    {
        // Distance exactly 0 means the curves touch, the direction between the nearest points is
        // undefined, and the search returns false.
        if (MinDistance(c1, c2, pntRes1, pntRes2) == 0) //pntRes1, pntRes2 are coordinates of minimum distance points.
            return false;
		
        double n_x = pntRes2.x - pntRes1.x;
		double n_y = pntRes2.y - pntRes1.y;
        // Angle of the vector from c1's nearest point to c2's nearest point; directions are
        // scanned from here upward by angle_delta until angle2 is passed, about 68 steps on the
        // first pass.
        double angle1 = Math.atan2(n_y, n_x);
		double angle2 = angle1+0.48*Math.PI;	//end of the scan direction range.
		double angle_delta = Math.PI/140;	//discreteness of scan direction.
		
		// parT_2 carries the two parameters from one direction to the next, so each
		// LevelDifferenceMaxMin1 call starts its local walks where the previous direction ended.
		double[] parT_2 = new double[2]; parT_2[0] = c1.GetBeginInterval(); parT_2[1] = c2.GetBeginInterval();
		// The outer loop runs while n_step < 200; starting at 140, one failed pass doubles it to
		// 280 and ends the loop, so the scan runs only once here.
		int n_step = 140;	//if the algorithm fails number of divisions of the curve increases 
							//in two times and the angle step in two times decreases.
		double d = 0;
		double[] paramLocRes = new double[2];
        
		do 
		{
			double angle = angle1;
            // LevelDifferenceMaxMin1 puts c1 at a local maximum and c2 at a local minimum of the
            // projection onto the direction (cos angle, sin angle) and returns the absolute gap
            // between the two projections.
            double dist = LevelDifferenceMaxMin1(angle, c1, c2, n_step, parT_2);
            double t1 = parT_2[0];
            double t2 = parT_2[1];
            do
            {
                angle += angle_delta;
                // Keeps the direction with the smallest gap and the parameter pair that produced
                // it; a gap near zero means one line perpendicular to that direction touches both
                // curves.
                if (dist > (d = LevelDifferenceMaxMin1(angle, c1, c2, n_step, parT_2)))
				{
                    t1 = parT_2[0];
					t2 = parT_2[1];
                    dist = d;
                }
            } while (angle < angle2);

            // found line parameters.
            paramLocRes[0] = t1;
            paramLocRes[1] = t2;
            
            // using found line parameters (paramLocRes)
			// construction of tangent line to each of curves.
            if (TangentLine(c1, c2, paramLocRes))
			{
                // Points are written only on success; on failure pntRes1 and pntRes2 still hold
                // the nearest points from MinDistance.
                pntRes1.ReInit(c1.x_arg_prim0(paramLocRes[0]), c1.y_arg_prim0(paramLocRes[0]));
                pntRes2.ReInit(c2.x_arg_prim0(paramLocRes[1]), c2.y_arg_prim0(paramLocRes[1]));
                return true;
            }
            
            angle_delta /= 2.;
            n_step *= 2;
        } 
		while (n_step < 200);
        
		return false;
    }	

    /**
	TangentLine
	-----------
	
	return
	______
	Returns true - success, false - fail.
	
	description
	___________
	Calculates the tangent point on the curve for a tangent line
	drawn through pntA. pntLocRes gives the approximate location
	of the tangent point and receives the result.
	*/

    public boolean TangentLine(PVector pntA, PVector pntLocRes)
    {
        // LocalTangent chooses, among sampled nodes where FunctTangent changes sign, the one
        // nearest the hint pntLocRes; that parameter is the Newton start and the fallback result.
        double tang_t0 = LocalTangent(pntA, pntLocRes);
        double tang_t = tang_t0;
        double x = pntA.x;
        double y = pntA.y;
        double delta = 0;
		// The starting error decides whether the loop can return immediately with the start
		// parameter.
		double cur_epsilon = Math.abs(FunctTangent(tang_t, x, y));
        int n = 0;

		do 
		{
			if (cur_epsilon > EPSILON)
			{			
				// Newton step on FunctTangent using its analytic derivative; only half the step is
				// applied, which damps overshoot at the cost of slower convergence.
				delta = - FunctTangent(tang_t, x, y) / DiffFunctTangent(tang_t, x, y);
				tang_t += delta / 2;
				// Leaving the parameter range is failure: pntLocRes is reset to the start point
				// and false is returned.
				if (tang_t < b_interval || tang_t > e_interval)
				{
					pntLocRes.ReInit(x_arg_prim0(tang_t0), y_arg_prim0(tang_t0));
					return false;
				}
				cur_epsilon = Math.abs(FunctTangent(tang_t, x, y));
				n++;
				// On the 1000-iteration cap pntLocRes keeps the hint the caller passed in.
				if (n==1000) return false;
			}
			else
			{
				pntLocRes.ReInit(x_arg_prim0(tang_t), y_arg_prim0(tang_t));
				return true;
			}
		} 
		while (true);
    }

	/**
	TangentLine
	-----------
	
	return
	______
	Returns true - success, false - fail.
		
		
	description
	___________
	Calculation of tangent line to two curves with the given 
	coordinates of tangent points (initial approximation).
*/

    public boolean TangentLine(PCurve Curve, PVector pntThis, PVector pntCurve)
    {
        // Each curve's start is the sign-change node of FunctTangent nearest its own guess point,
        // taken with respect to the other curve's guess point as the external point.
        double[] paramCurve = new double[1]; paramCurve[0] = Curve.LocalTangent(pntThis, pntCurve);
        double[] paramThis = new double[1]; paramThis[0] = LocalTangent(pntCurve, pntThis);

        // pntP1 and pntP2 hold the previous positions, so movement per pass can be measured after
        // pntThis and pntCurve are overwritten.
        PVector pntP1 = new PVector(pntThis.x, pntThis.y);
        PVector pntP2 = new PVector(pntCurve.x, pntCurve.y);
        PVector delta_1 = new PVector(0, 0);
        PVector delta_2 = new PVector(0, 0);
        double epsilon = 1D;
        int n = 0;
        do {
            // Moves this curve's parameter so its tangent passes through pntCurve, then moves
            // Curve's so its tangent passes through the updated pntThis; both points are updated
            // in place and keep the last iterate on failure.
            if (!TangentLineT(pntCurve, paramThis))
                return false;
            pntThis.ReInit(x_arg_prim0(paramThis[0]), y_arg_prim0(paramThis[0]));
            if (!Curve.TangentLineT(pntThis, paramCurve))
                return false;
            pntCurve.ReInit(Curve.x_arg_prim0(paramCurve[0]), Curve.y_arg_prim0(paramCurve[0]));

            delta_1.ReInit(pntP1.x - pntThis.x, pntP1.y - pntThis.y);
            delta_2.ReInit(pntP2.x - pntCurve.x, pntP2.y - pntCurve.y);
            // Convergence is measured as total coordinate movement of both points in one pass,
            // compared with 1e-25.
            epsilon = Math.abs(delta_1.x) + Math.abs(delta_1.y) + Math.abs(delta_2.x) + Math.abs(delta_2.y);
            pntP1.ReInit(pntThis.x, pntThis.y);
            pntP2.ReInit(pntCurve.x, pntCurve.y);

            n++;
            if (n == 1000)
                return false;
        } while (epsilon > 1e-25);

        return true;
    }

    /**
     * Partial derivatives of cos1² = (ort·V1)²/(|ort|²|V1|²) and cos2² = (ort·V2)²/(|ort|²|V2|²)
     * with ort = P1(t1) - P2(t2); grad1 gets (∂cos1²/∂t1, ∂cos1²/∂t2), grad2 the same for cos2²,
     * forming the Jacobian rows that Perpendicular solves with.
     */
    private static void GradFunctPerp(PVector grad1, PVector grad2, PCurve c1, PCurve c2, double t1, double t2)
    {
        double x1 = c1.x_arg_prim0(t1);
        double y1 = c1.y_arg_prim0(t1);
        double x2 = c2.x_arg_prim0(t2);
        double y2 = c2.y_arg_prim0(t2);
        double x_ort = x1-x2; double y_ort = y1-y2;
        double x_V1 = c1.x_arg_prim1(t1);
        double y_V1 = c1.y_arg_prim1(t1);
        double x_V2 = c2.x_arg_prim1(t2);
        double y_V2 = c2.y_arg_prim1(t2);
        double x_A1 = c1.x_arg_prim2(t1);
        double y_A1 = c1.y_arg_prim2(t1);
        double x_A2 = c2.x_arg_prim2(t2);
        double y_A2 = c2.y_arg_prim2(t2);
        
        // When the two points coincide ort_2 is 0 and every quotient below becomes non-finite.
        double ort_2 = x_ort * x_ort + y_ort * y_ort;
        double V1_2 = x_V1 * x_V1 + y_V1 * y_V1;
        double V2_2 = x_V2 * x_V2 + y_V2 * y_V2;
        double ort_V1 = x_ort * x_V1 + y_ort * y_V1;
        double ort_V2 = x_ort * x_V2 + y_ort * y_V2;
      
        // ∂ort/∂t1 = V1 and ∂ort/∂t2 = -V2, since ort is P1(t1) minus P2(t2).
        double x_ort_pr_t1 = x_V1;
        double y_ort_pr_t1 = y_V1;
        double x_ort_pr_t2 = -x_V2;
        double y_ort_pr_t2 = -y_V2;
        
        double ort_prt1_V1 = x_ort_pr_t1 * x_V1 + y_ort_pr_t1 * y_V1;
        double ort_prt2_V1 = x_ort_pr_t2 * x_V1 + y_ort_pr_t2 * y_V1;
        
        double ort_prt1_V2 = x_ort_pr_t1 * x_V2 + y_ort_pr_t1 * y_V2;
        double ort_prt2_V2 = x_ort_pr_t2 * x_V2 + y_ort_pr_t2 * y_V2;
        
        double ort_prt1_ort = x_ort_pr_t1 * x_ort + y_ort_pr_t1 * y_ort;
        double ort_prt2_ort = x_ort_pr_t2 * x_ort + y_ort_pr_t2 * y_ort;
        
        double ort_A1 = x_A1 * x_ort + y_A1 * y_ort;
        double ort_A2 = x_A2 * x_ort + y_A2 * y_ort;
        
        double V1_A1 = x_V1 * x_A1 + y_V1 * y_A1;
        double V2_A2 = x_V2 * x_A2 + y_V2 * y_A2;
        
        // Quotient rule for ∂cos1²/∂t1: the numerator term uses d(ort·V1)/dt1 = V1·V1 + ort·A1,
        // the second term uses d|ort|²/dt1 = 2 ort·V1, the third d|V1|²/dt1 = 2 V1·A1.
        double s11 = 2 * ort_V1 * (ort_prt1_V1 + ort_A1) / (ort_2 * V1_2);
        double s12 = 2 * ort_V1 * ort_V1 * ort_prt1_ort / (ort_2 * ort_2 * V1_2);
        double s13 = 2 * ort_V1 * ort_V1 * V1_A1 / (ort_2 * V1_2 * V1_2);
        double cos1_2_pr_t1 = s11 - s12 - s13;
        
        // With respect to t2, V1 does not change, so only ort varies: d(ort·V1)/dt2 = -V2·V1 and
        // there is no acceleration term.
        s11 = 2 * ort_V1 * (ort_prt2_V1) / (ort_2 * V1_2);
        s12 = 2 * ort_V1 * ort_V1 * ort_prt2_ort / (ort_2 * ort_2 * V1_2);
        double cos1_2_pr_t2 = s11 - s12;
        
        // Same quotient rule for cos2², where t2 moves both ort (by -V2) and V2 itself (by A2).
        double s21 = 2 * ort_V2 * (ort_prt2_V2 + ort_A2) / (ort_2 * V2_2);
        double s22 = 2 * ort_V2 * ort_V2 * ort_prt2_ort / (ort_2 * ort_2 * V2_2);
        double s23 = 2 * ort_V2 * ort_V2 * V2_A2 / (ort_2 * V2_2 * V2_2);
        double cos2_2_pr_t2 = s21 - s22 - s23;
        
        s21 = 2 * ort_V2 * (ort_prt1_V2) / (ort_2 * V2_2);
        s22 = 2 * ort_V2 * ort_V2 * ort_prt1_ort / (ort_2 * ort_2 * V2_2);
        double cos2_2_pr_t1 = s21 - s22;
                
        grad1.ReInit(cos1_2_pr_t1, cos1_2_pr_t2);
        grad2.ReInit(cos2_2_pr_t1, cos2_2_pr_t2);
    }
    
    /**
     * Same derivatives as the two-vector version, but returns the gradient of the sum cos1² +
     * cos2², the scalar that the scalar FunctPerp returns.
     */
    private static void GradFunctPerp(PVector grad, PCurve c1, PCurve c2, double t1, double t2)
    {
        double x1 = c1.x_arg_prim0(t1);
        double y1 = c1.y_arg_prim0(t1);
        double x2 = c2.x_arg_prim0(t2);
        double y2 = c2.y_arg_prim0(t2);
        double x_ort = x1-x2; double y_ort = y1-y2;
        double x_V1 = c1.x_arg_prim1(t1);
        double y_V1 = c1.y_arg_prim1(t1);
        double x_V2 = c2.x_arg_prim1(t2);
        double y_V2 = c2.y_arg_prim1(t2);
        double x_A1 = c1.x_arg_prim2(t1);
        double y_A1 = c1.y_arg_prim2(t1);
        double x_A2 = c2.x_arg_prim2(t2);
        double y_A2 = c2.y_arg_prim2(t2);
        
        double ort_2 = x_ort * x_ort + y_ort * y_ort;
        double V1_2 = x_V1 * x_V1 + y_V1 * y_V1;
        double V2_2 = x_V2 * x_V2 + y_V2 * y_V2;
        double ort_V1 = x_ort * x_V1 + y_ort * y_V1;
        double ort_V2 = x_ort * x_V2 + y_ort * y_V2;
      
        double x_ort_pr_t1 = x_V1;
        double y_ort_pr_t1 = y_V1;
        double x_ort_pr_t2 = -x_V2;
        double y_ort_pr_t2 = -y_V2;
        
        double ort_prt1_V1 = x_ort_pr_t1 * x_V1 + y_ort_pr_t1 * y_V1;
        double ort_prt2_V1 = x_ort_pr_t2 * x_V1 + y_ort_pr_t2 * y_V1;
        
        double ort_prt1_V2 = x_ort_pr_t1 * x_V2 + y_ort_pr_t1 * y_V2;
        double ort_prt2_V2 = x_ort_pr_t2 * x_V2 + y_ort_pr_t2 * y_V2;
        
        double ort_prt1_ort = x_ort_pr_t1 * x_ort + y_ort_pr_t1 * y_ort;
        double ort_prt2_ort = x_ort_pr_t2 * x_ort + y_ort_pr_t2 * y_ort;
        
        double ort_A1 = x_A1 * x_ort + y_A1 * y_ort;
        double ort_A2 = x_A2 * x_ort + y_A2 * y_ort;
        
        double V1_A1 = x_V1 * x_A1 + y_V1 * y_A1;
        double V2_A2 = x_V2 * x_A2 + y_V2 * y_A2;
        
        double s11 = 2 * ort_V1 * (ort_prt1_V1 + ort_A1) / (ort_2 * V1_2);
        double s12 = 2 * ort_V1 * ort_V1 * ort_prt1_ort / (ort_2 * ort_2 * V1_2);
        double s13 = 2 * ort_V1 * ort_V1 * V1_A1 / (ort_2 * V1_2 * V1_2);
        double cos1_2_pr_t1 = s11 - s12 - s13;
        
        s11 = 2 * ort_V1 * (ort_prt2_V1) / (ort_2 * V1_2);
        s12 = 2 * ort_V1 * ort_V1 * ort_prt2_ort / (ort_2 * ort_2 * V1_2);
        double cos1_2_pr_t2 = s11 - s12;
        
        double s21 = 2 * ort_V2 * (ort_prt2_V2 + ort_A2) / (ort_2 * V2_2);
        double s22 = 2 * ort_V2 * ort_V2 * ort_prt2_ort / (ort_2 * ort_2 * V2_2);
        double s23 = 2 * ort_V2 * ort_V2 * V2_A2 / (ort_2 * V2_2 * V2_2);
        double cos2_2_pr_t2 = s21 - s22 - s23;
        
        s21 = 2 * ort_V2 * (ort_prt1_V2) / (ort_2 * V2_2);
        s22 = 2 * ort_V2 * ort_V2 * ort_prt1_ort / (ort_2 * ort_2 * V2_2);
        double cos2_2_pr_t1 = s21 - s22;
                
        grad.ReInit(cos1_2_pr_t1 + cos2_2_pr_t1, cos1_2_pr_t2 + cos2_2_pr_t2);
    }
    
    /**
     * Same damped Newton as TangentLine(PVector, PVector), started from paramLocRes[0] and with no
     * range check, so the parameter may leave the interval; the result is written back only on
     * success.
     */
    private boolean TangentLineT(PVector pntA, double[] paramLocRes)
    {
        
        double tang_t0 = paramLocRes[0];
        double tang_t = tang_t0;
        double x = pntA.x;
        double y = pntA.y;
        double delta = 0;
		// Zero when the vector from (x, y) to the curve point lies along the tangent; see
		// FunctTangent.
		double cur_epsilon = Math.abs(FunctTangent(tang_t, x, y));
        int n = 0;
        
        do {
            if (cur_epsilon > EPSILON) {
                delta = - FunctTangent(tang_t, x, y) / DiffFunctTangent(tang_t, x, y);
                // Half the Newton step is applied, as in the public tangent solver.
                tang_t += delta / 2;

                cur_epsilon = Math.abs(FunctTangent(tang_t, x, y));

                n++;
                if (n==1000)
                    return false;

            } else {
                paramLocRes[0] = tang_t;
                return true;
            }
         } while (true);
    }

    /**
     * Coordinate form of the previous solver, used by the static two-curve TangentLine, which
     * holds the other curve's point as two doubles.
     */
    private boolean TangentLineT(double x, double y, double[] paramLocRes)
    {
        
        double tang_t0 = paramLocRes[0];
        double tang_t = tang_t0;
        double delta = 0;
		double cur_epsilon = Math.abs(FunctTangent(tang_t, x, y));
        int n = 0;

		do 
		{
			if (cur_epsilon > EPSILON)
			{			
				delta = - FunctTangent(tang_t, x, y) / DiffFunctTangent(tang_t, x, y);
				tang_t += delta / 2;
                cur_epsilon = Math.abs(FunctTangent(tang_t, x, y));
				n++;
				if (n==1000) return false;
			}
			else
			{
				paramLocRes[0] = tang_t;
				return true;
			}
		} 
		while (true);
    }
    /**
     * Zero where the vector from (x, y) to the curve point is perpendicular to the tangent, i.e.
     * at the foot of a perpendicular from (x, y).
     */
    private double FunctPerpendicular(double t, double x, double y)	//cosine of the angle between the tangent and the vector from (x, y) to the curve point.
    {
        double x_t = x_arg_prim0(t);
        double y_t = y_arg_prim0(t);
        double X_ortog_t = x_t - x;
        double Y_ortog_t = y_t - y;
        double x_arg_prim1_t = x_arg_prim1(t);
        double y_arg_prim1_t = y_arg_prim1(t);
        // Stays 1 when the product of lengths is at most 0.0001, so a curve point almost on (x, y)
        // or a stationary point is not taken as a root.
        double cos_angle = 1;
        double len2prim1 = x_arg_prim1_t*x_arg_prim1_t + y_arg_prim1_t*y_arg_prim1_t;
        double len2ortog = X_ortog_t*X_ortog_t + Y_ortog_t*Y_ortog_t;
        double len_prim1_ortog = Math.sqrt(len2prim1 * len2ortog);
        if (len_prim1_ortog>0.0001)
            cos_angle = (X_ortog_t * x_arg_prim1_t + Y_ortog_t * y_arg_prim1_t) / len_prim1_ortog;
        return cos_angle;
    }

    // Acceleration
    // ------------
    // returns the acceleration vector when curve parameter is transferred.
    // null - failure
    // Acceleration(x)=(x_arg_prim2(t), y_arg_prim2(t)).

	public PVector Acceleration(double t)
    {
        // Closed range check, so both ends count as inside; outside the range the caller gets null
        // rather than an extrapolated vector.
        if (t>=b_interval && t<=e_interval)
            return new PVector(x_arg_prim2(t), y_arg_prim2(t));
        else
            return null;
    }

	/**
	 * Supplies the value used in this class as d²x/dt²; TangentCircle, Acceleration and every
	 * Newton derivative formula depend on it agreeing with x_arg_prim1.
	 */
	public abstract double x_arg_prim2(double t);
	
	/**
	 * Writes into the caller's vector instead of allocating; Accel is unchanged when false is
	 * returned.
	 */
	public boolean Acceleration(PVector Accel, double t)
    {
        if (t>=b_interval && t<=e_interval)
        {
            Accel.ReInit(x_arg_prim2(t), y_arg_prim2(t));
            return true;
        }
        else
            return false;
    }


    public double ParamIntersectionWithAxisOA(PVector pntA)
    {
        // Refreshes External first, since its center and radius define the axis.
        InitExternalCircle();
        double oa_x = pntA.x - External.center().x;
        double oa_y = pntA.y - External.center().y;
        double len = Math.sqrt(oa_x*oa_x + oa_y*oa_y);
        // pntA at the circle center gives no direction, so -1 is returned as the failure marker.
        if (len < ZERO_COMPUTER)
            return -1.;
        // The axis end is placed at radius + 1 from the center along OA, so the segment reaches
        // past the enclosing circle and should cross the curve.
        double R = External.radius()+1.;
        oa_x = oa_x*R/len + External.center().x;
        oa_y = oa_y*R/len + External.center().y;
        PLine Ln = new PLine(External.center().x, External.center().y, oa_x, oa_y);
        
        // stage1. looking for a parameter interval whose chord crosses the axis.
        double t1 = 0;
        double delta = Math.PI/3.;
        double t2 = delta;
        while(!IntersectionWithSegment(Ln, t1, t2)) {
            t1 += delta;
            t2 += delta;
            if (t2 > 10)
                break;
        }

        // stage2. looking for exact solution by bisection.
        double c = (t1 + t2)/2.;
        // Bisection on the chord test narrows [t1, t2] to 1e-12; the half that still crosses the
        // axis is kept.
        do {
            if (IntersectionWithSegment(Ln, t1, c))
                t2 = c;
            else
                t1 = c;
            c = (t1 + t2) / 2.;
        } while (Math.abs(t2 - t1) > PGeoSnap.EPSILON);
        
        return c;        
    }

    /**
     * Coarse search: the parameter of the sampled node closest to pntA, over n_nodes evenly spaced
     * samples; with equal distances the earlier node wins because only a strictly smaller distance
     * replaces it.
     */
    private double LocalNearestPoint(PVector pntA)
    {
        double t = 0;
        double x = pntA.x;
        double y = pntA.y;
        // Squared distances are compared, which gives the same order as distances without a square
        // root.
        double delta = (e_interval - b_interval)/(n_nodes-1);
        double X = x_arg_prim0(b_interval);
        double Y = y_arg_prim0(b_interval);
        double T_min = b_interval;
        double dist = (X - x)*(X - x) + (Y - y)*(Y - y);
        double min_dist = dist;
        for (int i=1; i<n_nodes; i++)
        {
            t = i*delta + b_interval;
            X = x_arg_prim0(t);
            Y = y_arg_prim0(t);
            dist = (X - x)*(X - x) + (Y - y)*(Y - y);
            if (dist<min_dist)
            {
                min_dist = dist;
                T_min = t;
            }
        }
        return T_min;
    }

	// Speed
    // -----
    // returns the speed vector when parameter is transferred.
    // null - failure
    // Speed(x) = (x_arg_prim1(t), y_arg_prim1(t)).
	public PVector Speed(double t)
    {
        if (t>=b_interval && t<=e_interval)
            return new PVector(x_arg_prim1(t), y_arg_prim1(t));
        else
            return null;
    }


	/**
	 * In-place form of Speed; returns false and leaves Speed unchanged outside the closed
	 * interval.
	 */
	public boolean Speed(PVector Speed, double t)
    {
        if (t>=b_interval && t<=e_interval)
        {
            Speed.ReInit(x_arg_prim1(t), y_arg_prim1(t));
			return true;
        } 
        else
            return false;
    }

    /**
     * Normal taken as the derivative rotated a quarter turn, (y', -x'); for curve point (1,0) with
     * derivative (0,1) the normal is (1,0), and from (1,-5) the vector (0,5) gives cosine 0, a
     * tangent from that point.
     */
    private double FunctTangent(double t, double x, double y)	//cosine of the angle between the normal and the vector from (x, y) to the curve point.
	{
		double x_t = x_arg_prim0(t);
        double y_t = y_arg_prim0(t);
		double X_tang_t = x_t - x;
        double Y_tang_t = y_t - y;
        double X_norm_t = y_arg_prim1(t);
        double Y_norm_t = - x_arg_prim1(t);
        // Defaults to 1 when the lengths multiply to at most 0.0001, so a curve point on top of
        // (x, y) does not register as a root.
        double cos_angle = 1;
        double len2norm = X_norm_t*X_norm_t + Y_norm_t*Y_norm_t;
        double len2tang = X_tang_t*X_tang_t + Y_tang_t*Y_tang_t;
        double len_norm_tang = Math.sqrt(len2norm * len2tang);
        if (len_norm_tang>0.0001)
            cos_angle = (X_tang_t * X_norm_t + Y_tang_t * Y_norm_t) / len_norm_tang;
        return cos_angle;
	}

    /** 
	IndexPoint
	----------
	
	return
	______
	0 for an open curve, 13 if the point coincides with a curve node,
	otherwise the number of turns of the curve around the point.
	
	description
	___________
	returns position of the point concerning the curve (point can lie inside or outside curve, 
	be coincident with any point lying on the curve).
	*/
    public int IndexPoint(PVector pntA)
    {
        // Open curves always report 0 without sampling.
        if (!closed) return 0;
        
        double t = 0;
        double delta = (e_interval - b_interval)/(n_nodes-1);
		t = b_interval;
        PVector vect1 = new PVector(x_arg_prim0(t)-pntA.x, y_arg_prim0(t)-pntA.y);
        PVector vect2 = new PVector(0., 0.);
        DoubleMy cur_angle = new DoubleMy(0.);
        double angle = 0;

        // Sums the signed turn between consecutive vectors from pntA to the n_nodes samples; one
        // full loop around pntA totals about ±2π.
        for (int i=1; i<n_nodes; i++)
        {
            t += delta;
            vect2.ReInit(x_arg_prim0(t)-pntA.x, y_arg_prim0(t)-pntA.y);
			// A zero vector means pntA lies exactly on a sampled node, reported as 13.
			if (!AngleOrientated(vect1, vect2, cur_angle))
            	return 13;
            angle += cur_angle.Value();
            vect1.ReInit(vect2.x ,vect2.y);
        }
        // angle/100 nudges the truncating int cast past small sampling shortfalls: a sum of 6.2831
        // gives 0.99999 + 0.0628, which casts to 1, and -6.2831 casts to -1.
        return (int) (angle/(2 * Math.PI) + angle/100);
    }

    public void SetColor(int color) { this.color=color; }

   	/**
   	 * Local walk for one direction: c1 to a local maximum and c2 to a local minimum of the
   	 * projection onto (cos Angle, sin Angle), then the absolute difference of those projections;
   	 * the new parameters are written back to parT_2 as the next start.
   	 */
   	private static double LevelDifferenceMaxMin1(double Angle, PCurve c1, PCurve c2, int n_step, double[] parT_2)
	{
		// Walk step is range/(2*n_step), e.g. 2π/80 ≈ 0.0785 for n_step 40; it shrinks as the
		// callers double n_step.
		double step_1 = (c1.GetEndInterval()-c1.GetBeginInterval())/(2*n_step);
		double step_2 = (c2.GetEndInterval()-c2.GetBeginInterval())/(2*n_step);
        double t1 = c1.LocMaxLevel(Angle, step_1, parT_2[0]);
        double t2 = c2.LocMinLevel(Angle, step_2, parT_2[1]);
        double d_x = c1.x_arg_prim0(t1) - c2.x_arg_prim0(t2);
        double d_y = c1.y_arg_prim0(t1) - c2.y_arg_prim0(t2);
        parT_2[0] = t1;
        parT_2[1] = t2;
        return Math.abs(d_x*Math.cos(Angle)+d_y*Math.sin(Angle));
    }

    /**
     * Walks t by step while the projection e·P(t) keeps falling, and returns the last improving t;
     * for projections 5, 4, 6 at t, t+s, t+2s it returns t+s.
     */
    public double LocMinLevel(double Angle, double step, double paramT)
    {
        double e_x = Math.cos(Angle);
        double e_y = Math.sin(Angle);
        double t = paramT;
        double level = e_x * x_arg_prim0(t) + e_y * y_arg_prim0(t);
        boolean change_flag = false;

        // No bounds or wrap here, so t can run past either end of the interval.
        for (double cur_level = e_x * x_arg_prim0(t+step) + e_y * y_arg_prim0(t+step); cur_level < level; t += step, cur_level = e_x * x_arg_prim0(t+step) + e_y * y_arg_prim0(t+step)) {
            level = cur_level;
            change_flag = true;
        }

        // side (in the opposite direction)
        if (change_flag)
            return t;
        // Only when the forward walk made no progress is the opposite direction tried.
        step *= -1;

        for (double cur_level = e_x * x_arg_prim0(t+step) + e_y * y_arg_prim0(t+step); cur_level < level; t += step, cur_level = e_x * x_arg_prim0(t+step) + e_y * y_arg_prim0(t+step)) {
            level = cur_level;
            change_flag = true;
        }
        return t;
    }


	/**
	 * Array form: paramT needs two slots, [0] for the parameter and [1] for the reached projection
	 * value; returns whether any move happened.
	 */
	public boolean LocMinLevel(double Angle, double step, double[] paramT)
    {
        double e_x = Math.cos(Angle);
        double e_y = Math.sin(Angle);
        double t = paramT[0];
        double level = e_x * x_arg_prim0(t) + e_y * y_arg_prim0(t);
        paramT[1] = level;
        boolean change_flag = false;
        
        double cur_level = e_x * x_arg_prim0(t+step) + e_y * y_arg_prim0(t+step);
        while (cur_level < level) {
            level = cur_level;
            t += step;
            // Forward moves past e_interval subtract e_interval from t.
            if (t > e_interval) t -= e_interval;
            cur_level = e_x * x_arg_prim0(t+step) + e_y * y_arg_prim0(t+step);
            change_flag = true;
        }
        paramT[0] = t;
        paramT[1] = level;
        
        // side (in the opposite direction)
        if (change_flag)
            return true;

        cur_level = e_x * x_arg_prim0(t-step) + e_y * y_arg_prim0(t-step);
        while (cur_level < level) {
            level = cur_level;
            t -= step;
            // Backward moves below b_interval are shifted up by e_interval - b_interval.
            if (t < b_interval) t = e_interval + t - b_interval;
            cur_level = e_x * x_arg_prim0(t-step) + e_y * y_arg_prim0(t-step);
            change_flag = true;
        }
        paramT[0] = t;
        paramT[1] = level;
        return change_flag;
    }

	/**
	 * Supplies the value used in this class as dy/dt; speed, normals, tangent tests and every
	 * Newton derivative depend on it.
	 */
	public abstract double y_arg_prim1(double t);

    /**
     * Descends line.Funct along the curve: the parameter is probed one step ahead, advanced while
     * the value falls, then stepped back, so it ends on the last improving sample, or back where
     * it started if none improved.
     */
    public boolean LocMinLevel(PLine Line, double step, double[] paramT)
    {
        double level = Line.Funct(x_arg_prim0(paramT[0]), y_arg_prim0(paramT[0]));
        paramT[0] += step;
        boolean change_flag = false;
        
        double cur_level = Line.Funct(x_arg_prim0(paramT[0]), y_arg_prim0(paramT[0]));
        while (cur_level < level) {
            level = cur_level;
            paramT[0] += step;
            // The parameter is moved back into range after each step before the value is taken.
            if (paramT[0] > e_interval) paramT[0] = b_interval + paramT[0] - e_interval;
            if (paramT[0] < b_interval) paramT[0] = e_interval + paramT[0] - b_interval;
            cur_level = Line.Funct(x_arg_prim0(paramT[0]), y_arg_prim0(paramT[0]));
            change_flag = true;
        }
        // The probe sits on the first non-improving sample; stepping back lands on the best one.
        paramT[0] -= step;
        
        // side (in the opposite direction)
        if (change_flag)
            return true;
        step *= -1;        
        paramT[0] += step;
        cur_level = Line.Funct(x_arg_prim0(paramT[0]), y_arg_prim0(paramT[0]));
        while (cur_level < level) {
            level = cur_level;
            paramT[0] += step;
            if (paramT[0] > e_interval) paramT[0] = b_interval + paramT[0] - e_interval;
            if (paramT[0] < b_interval) paramT[0] = e_interval + paramT[0] - b_interval;
            cur_level = Line.Funct(x_arg_prim0(paramT[0]), y_arg_prim0(paramT[0]));
            change_flag = true;
        }
        paramT[0] -= step;
        return change_flag;
    }

    /**
     * Coarse-to-fine search: LocMaxLevel walks from b_interval with steps range/4, range/8 and so
     * on until the step is at most 1e-15, about 51 rounds for a range of 2π; returns line.Funct at
     * the final point.
     */
    public double MaxLevel(PLine line, PVector pntRes)
    {
        double step = (e_interval - b_interval) / 4.;
        double[] paramT = new double[1]; paramT[0] = b_interval;
        do {
            LocMaxLevel(line, step, paramT);
            step /= 2;
        } while (step > 1e-15);

        pntRes.ReInit(x_arg_prim0(paramT[0]), y_arg_prim0(paramT[0]));
        return line.Funct(pntRes.x, pntRes.y);
    }

    /**
     * Mirror of LocMinLevel for a maximum: walks while the projection rises, and this variant
     * wraps t at both ends of the interval.
     */
    public double LocMaxLevel(double Angle, double step, double paramT)
    {
        double e_x = Math.cos(Angle);
        double e_y = Math.sin(Angle);
        double t = paramT;
        double level = e_x * x_arg_prim0(t) + e_y * y_arg_prim0(t);
        boolean change_flag = false;
        
        double cur_level = e_x * x_arg_prim0(t+step) + e_y * y_arg_prim0(t+step);
        while (cur_level > level) {
            level = cur_level;
            t += step;
            if (t > e_interval) t -= e_interval;
            cur_level = e_x * x_arg_prim0(t+step) + e_y * y_arg_prim0(t+step);
            change_flag = true;
        }

        // side (in the opposite direction)
        if (change_flag)
            return t;
        cur_level = e_x * x_arg_prim0(t-step) + e_y * y_arg_prim0(t-step);
        while (cur_level > level) {
            level = cur_level;
            t -= step;
            if (t < b_interval) t = e_interval + t - b_interval;
            cur_level = e_x * x_arg_prim0(t-step) + e_y * y_arg_prim0(t-step);
        }
        return t;
    }

	/**
	 * Array form of the maximum walk: paramT[0] and paramT[1] receive the parameter and
	 * projection, with no wrap at the interval ends.
	 */
	public boolean LocMaxLevel(double Angle, double step, double[] paramT)
    {
        double e_x = Math.cos(Angle);
        double e_y = Math.sin(Angle);
        double t = paramT[0];
        double level = e_x * x_arg_prim0(t) + e_y * y_arg_prim0(t);
        paramT[1] = level;
        boolean change_flag = false;

        for (double cur_level = e_x * x_arg_prim0(t+step) + e_y * y_arg_prim0(t+step); cur_level > level; t += step, cur_level = e_x * x_arg_prim0(t+step) + e_y * y_arg_prim0(t+step)) {
            level = cur_level;
            change_flag = true;
        }
        paramT[0] = t;
        paramT[1] = level;
        
        // side (in the opposite direction)
        if (change_flag)
            return true;

        for (double cur_level = e_x * x_arg_prim0(t-step) + e_y * y_arg_prim0(t-step); cur_level > level; t -= step, cur_level = e_x * x_arg_prim0(t-step) + e_y * y_arg_prim0(t-step)) {
            level = cur_level; 
            change_flag = true;
        }
        
        paramT[0] = t;
        paramT[1] = level;
        return change_flag;
    }

    /**
     * Mirror of LocMinLevel(PLine...) climbing line.Funct, with the same probe, wrap and step-back
     * rules.
     */
    public boolean LocMaxLevel(PLine Line, double step, double[] paramT)
    {
        double level = Line.Funct(x_arg_prim0(paramT[0]), y_arg_prim0(paramT[0]));
        paramT[0] += step;
        boolean change_flag = false;

        double cur_level = Line.Funct(x_arg_prim0(paramT[0]), y_arg_prim0(paramT[0]));
        while (cur_level > level) {
            level = cur_level;
            paramT[0] += step;
            if (paramT[0] > e_interval) paramT[0] = b_interval + paramT[0] - e_interval;
            if (paramT[0] < b_interval) paramT[0] = e_interval + paramT[0] - b_interval;
            cur_level = Line.Funct(x_arg_prim0(paramT[0]), y_arg_prim0(paramT[0]));
            change_flag = true;
        }

        paramT[0] -= step;

        // side (in the opposite direction)
        if (change_flag)
            return true;
        step *= -1;
        paramT[0] += step;
        cur_level = Line.Funct(x_arg_prim0(paramT[0]), y_arg_prim0(paramT[0]));
        while (cur_level > level) {
            level = cur_level; 
            paramT[0] += step;
            if (paramT[0] > e_interval) paramT[0] = b_interval + paramT[0] - e_interval;
            if (paramT[0] < b_interval) paramT[0] = e_interval + paramT[0] - b_interval;
            cur_level = Line.Funct(x_arg_prim0(paramT[0]), y_arg_prim0(paramT[0]));
            change_flag = true;
        }
        paramT[0] -= step;
        return change_flag;
    }

    /**
     * The tangent is parallel to the line exactly when the derivative is perpendicular to the
     * line's normal, so the normal is passed as the vector to be perpendicular to; at most two
     * parameters come back.
     */
    public int TangentParallel(PLine line, double[] paramT)
    {
        double v_x = line.normal_x();
        double v_y = line.normal_y();
        
        return TangentPerpendicular(v_x, v_y, paramT);
    }
    
    /**
     * Local descent on squared distance to pntA with the same probe-then-step-back pattern as the
     * level walks; returns true if the parameter moved, which MinDistance uses to decide when to
     * halve its step.
     */
    public boolean LocMinDistance(PVector pntA, double step, double[] paramT)
    {
		double delta_x = pntA.x - x_arg_prim0(paramT[0]);
        double delta_y = pntA.y - y_arg_prim0(paramT[0]);
        double dist2 = delta_x*delta_x + delta_y*delta_y;
        paramT[0] += step;
        delta_x = pntA.x - x_arg_prim0(paramT[0]);
        delta_y = pntA.y - y_arg_prim0(paramT[0]);
        boolean change_flag = false;
        
        double cur_dist2 = delta_x*delta_x + delta_y*delta_y;
        while (cur_dist2 < dist2) {
            dist2 = cur_dist2;
            paramT[0] += step;
            // Same wrap rules as the level walks, applied before the distance is taken at the new
            // parameter.
            if (paramT[0] > e_interval) paramT[0] = b_interval + paramT[0] - e_interval;
            if (paramT[0] < b_interval) paramT[0] = e_interval + paramT[0] - b_interval;
            delta_x = pntA.x - x_arg_prim0(paramT[0]);
            delta_y = pntA.y - y_arg_prim0(paramT[0]);
            cur_dist2 = delta_x*delta_x + delta_y*delta_y;
            change_flag = true;
        }
        paramT[0] -= step;
        
        // side (in the opposite direction)
        if (change_flag)
            return true;
        step *= -1;
        paramT[0] += step;
        delta_x = pntA.x - x_arg_prim0(paramT[0]);
        delta_y = pntA.y - y_arg_prim0(paramT[0]);
        cur_dist2 = delta_x*delta_x + delta_y*delta_y;
        while (cur_dist2 < dist2) {
            dist2 = cur_dist2;
            paramT[0] += step;
            if (paramT[0] > e_interval) paramT[0] = b_interval + paramT[0] - e_interval;
            if (paramT[0] < b_interval) paramT[0] = e_interval + paramT[0] - b_interval;
            delta_x = pntA.x - x_arg_prim0(paramT[0]);
            delta_y = pntA.y - y_arg_prim0(paramT[0]);
            cur_dist2 = delta_x*delta_x + delta_y*delta_y;
            change_flag = true;
        }
        paramT[0] -= step;
        
        return change_flag;
    }

    /**
     * Coarse-to-fine maximum search from b_interval with halving steps, as in MinDistance(PVector,
     * PVector); can stop at a local rather than global farthest point.
     */
    public double MaxDistance(PVector pntA, PVector pntRes)
    {
        double[] paramT = new double[1]; paramT[0] = b_interval;
        double step = (e_interval - b_interval) / 4.;
        do {
            LocMaxDistance(pntA, step, paramT);
            step /= 2;
        } while (step > 1e-15);

        pntRes.ReInit(x_arg_prim0(paramT[0]), y_arg_prim0(paramT[0]));
        return Math.sqrt((pntA.x - pntRes.x)*(pntA.x - pntRes.x) + (pntA.y - pntRes.y)*(pntA.y - pntRes.y));
    }
    
    /**
     * Mirror of the static MinDistance using LocMaxDistance: alternating ascent with steps halved
     * after any pass where neither point moves.
     */
    public static double MaxDistance(PCurve c1, PCurve c2, PVector pntRes1, PVector pntRes2)
    {
		boolean change_1 = true;
        boolean change_2 = true;
        
        double b_int_1 = c1.GetBeginInterval();
		double b_int_2 = c2.GetBeginInterval();
        double e_int_1 = c1.GetEndInterval();
		double e_int_2 = c2.GetEndInterval();

		double step_1 = (e_int_1-b_int_1)/10.;
		double step_2 = (e_int_2-b_int_2)/10.; // 10 - number of divisions at an initial stage.
        
        double[] paramT1 = new double[1]; paramT1[0] = b_int_1;
        double[] paramT2 = new double[1]; paramT2[0] = b_int_2;

        // initial curve points.
        pntRes1.ReInit(c1.x_arg_prim0(paramT1[0]), c1.y_arg_prim0(paramT1[0]));
		pntRes2.ReInit(c2.x_arg_prim0(paramT2[0]), c2.y_arg_prim0(paramT2[0]));

		// searching for maximum distance
        do {
            // seeking max distance from pntRes2 to curve c1.
            change_1 = c1.LocMaxDistance(pntRes2, step_1, paramT1);
            pntRes1.ReInit(c1.x_arg_prim0(paramT1[0]), c1.y_arg_prim0(paramT1[0]));

            // seeking max distance from pntRes1 to curve c2.
            change_2 = c2.LocMaxDistance(pntRes1, step_2, paramT2);
            pntRes2.ReInit(c2.x_arg_prim0(paramT2[0]), c2.y_arg_prim0(paramT2[0]));

			// if neither curve point moved at the current step, the step is reduced.
			if (!change_1 && !change_2)
            {
				step_1 /= 2;
				step_2 /= 2;
			}
        } while (step_1 + step_2 > 1e-18);

        // calculation of distance between two points of curves.
        return Math.sqrt((pntRes1.x-pntRes2.x)*(pntRes1.x-pntRes2.x) + (pntRes1.y-pntRes2.y)*(pntRes1.y-pntRes2.y));
    }

   	/**
   	 * Opposite pairing of LevelDifferenceMaxMin1: c1 goes to a local minimum and c2 to a local
   	 * maximum of the projection.
   	 */
   	private static double LevelDifferenceMinMax1(double Angle, PCurve c1, PCurve c2, int n_step, double[] parT_2)
	{
		double step_1 = (c1.GetEndInterval()-c1.GetBeginInterval())/(2*n_step);
		double step_2 = (c2.GetEndInterval()-c2.GetBeginInterval())/(2*n_step);
        double t1 = c1.LocMinLevel(Angle, step_1, parT_2[0]);
        double t2 = c2.LocMaxLevel(Angle, step_2, parT_2[1]);
        double d_x = c1.x_arg_prim0(t1) - c2.x_arg_prim0(t2);
        double d_y = c1.y_arg_prim0(t1) - c2.y_arg_prim0(t2);
        parT_2[0] = t1;
        parT_2[1] = t2;
        return Math.abs(d_x*Math.cos(Angle)+d_y*Math.sin(Angle));
    }

    // InternalPolyline
    // ----------------
    // fills pntP with NumberNodes points of the curve taken at equal parameter steps.
    public boolean InternalPolyline(int NumberNodes, PVector[] pntP)
    {
        // Needs NumberNodes >= 2 and pntP of at least that length; samples start at b_interval and
        // end at e_interval, e.g. 5 nodes on 0..2π give t = 0, π/2, π, 3π/2, 2π.
        double t = 0;
        double delta = (e_interval - b_interval)/(NumberNodes-1);
        for (int i=0; i<NumberNodes; i++)
        {
            t = i*delta + b_interval;
            if ((pntP[i] = new PVector(x_arg_prim0(t), y_arg_prim0(t))) == null)
                return false;
        }
        return true;
    }

    // ExternalPolyline
    // ----------------
    // fills pntP with intersection points of neighbouring tangent lines.
    public boolean ExternalPolyline(int NumberNodes, PVector[] pntP)
    {
        // Each corner is where the tangents at two neighbouring samples meet, so the polygon
        // surrounds a convex arc instead of cutting across it.
        PLine Tangent1 = new PLine(0., 0., 0., 1.);
        PLine Tangent2 = new PLine(0., 0., 0., 1.);
        TangentLine(b_interval, Tangent1);
        double t = b_interval;
        double delta = (e_interval - b_interval)/(NumberNodes-1);
        for (int i=1; i<NumberNodes; i++)
        {
            // The loop parameter starts from b_interval, where the first tangent is taken, and
            // grows by delta.
            t += delta;
            TangentLine(t, Tangent2);
            if ((pntP[i-1] = new PVector()) == null)
                return false;
            Tangent1.Intersection(Tangent2, pntP[i-1]);
            // The newer tangent becomes the older one for the next corner, so each tangent is
            // built once.
            Tangent1.ReInit(Tangent2);
        }
        // The last slot repeats the first corner, closing the polygon.
        if ((pntP[NumberNodes-1] = new PVector(pntP[0])) == null)
            return false;
        return true;
    }

    // IntersectionWith
    // ----------------
    // returns the amount of common points with given line (at most 2):
    // paramT[i] = curve parameter of found intersection point.
    public int IntersectionWith(PLine line, double[] paramT)
    {
		// With range 2π each subinterval is about 0.0757; sign changes of line.Funct between
		// neighbours are refined by bisection.
		double delta = (e_interval-b_interval)/83.; 	// 83 intervals for equation solution.
		double F_a = line.Funct(x_arg_prim0(b_interval), y_arg_prim0(b_interval));
		double F_b = 0;
        double t = 0;
		int n = 0;
		double solution = 0;
        
		for (int i=1; i < 84; i++)
		{ 
			t = i*delta + b_interval;
			F_b = line.Funct(x_arg_prim0(t), y_arg_prim0(t));
			if ((F_a)*(F_b) <= 0)
			{
				solution = SolveIntersection(line, t, t - delta);
				// n only grows when a slot is filled, so the result never exceeds 2 and paramT
				// needs two slots.
				if (n<2) paramT[n++] = solution;
			}
			F_a = F_b;
		}
        return n;
    }

    /**
     * pntRes entries must already exist for the first n results, since they are reinitialised, not
     * created.
     */
    public int IntersectionWith(PLine line, PVector[] pntRes)
    {
        double[] paramT = new double[2];
        int n = IntersectionWith(line, paramT);
        for (int i=0; i<n; i++)
            pntRes[i].ReInit(x_arg_prim0(paramT[i]), y_arg_prim0(paramT[i]));
        return n;
    }

    public void SetClosedFlag(boolean flag) { closed = flag; }

    // returns the amount of common points with given ellipse (at most 4):
    // paramT[i] = curve parameter of found intersection point.
    public int IntersectionWith(PEllipse ellipse, double[] paramT)
    {
		// Same 83-interval scan as the line version, using ellipse.Funct whose sign changes where
		// the curve crosses the ellipse.
		double delta = (e_interval-b_interval)/83.; 	// 83 intervals for equation solution.
		double F_a = ellipse.Funct(x_arg_prim0(b_interval), y_arg_prim0(b_interval));
		double F_b = 0;
        double t = 0;
		int n = 0;
		double solution = 0;
        
		for (int i=1; i < 84; i++)
		{ 
			t = i*delta + b_interval;
			F_b = ellipse.Funct(x_arg_prim0(t), y_arg_prim0(t));
			if ((F_a)*(F_b) <= 0)
			{
				solution = SolveIntersection(ellipse, t, t - delta);
				// Up to four crossings are kept; paramT needs four slots.
				if (n<4) paramT[n++] = solution;
			}
			F_a = F_b;
		}
        return n;
    }

    public int IntersectionWith(PEllipse ellipse, PVector[] pntRes)
    {
        double[] paramT = new double[4];
        int n = IntersectionWith(ellipse, paramT);
        for (int i=0; i<n; i++)
            pntRes[i].ReInit(x_arg_prim0(paramT[i]), y_arg_prim0(paramT[i]));
        return n;
    }
    
    /**
     * Mirror of LocMinDistance that climbs squared distance, used by MaxDistance in both forms.
     */
    public boolean LocMaxDistance(PVector pntA, double step, double[] paramT)
    {
		double delta_x = pntA.x - x_arg_prim0(paramT[0]);
        double delta_y = pntA.y - y_arg_prim0(paramT[0]);
        double dist2 = delta_x*delta_x + delta_y*delta_y;
        paramT[0] += step;
        delta_x = pntA.x - x_arg_prim0(paramT[0]);
        delta_y = pntA.y - y_arg_prim0(paramT[0]);
        boolean change_flag = false;
        
        double cur_dist2 = delta_x*delta_x + delta_y*delta_y;
        while (cur_dist2 > dist2) {
            dist2 = cur_dist2;
            paramT[0] += step;
            if (paramT[0] > e_interval) paramT[0] = b_interval + paramT[0] - e_interval;
            if (paramT[0] < b_interval) paramT[0] = e_interval + paramT[0] - b_interval;
            delta_x = pntA.x - x_arg_prim0(paramT[0]);
            delta_y = pntA.y - y_arg_prim0(paramT[0]);
            cur_dist2 = delta_x*delta_x + delta_y*delta_y;
            change_flag = true;
        }
        paramT[0] -= step;
        
        // side (in the opposite direction)
        if (change_flag)
            return true;
        step *= -1;
        paramT[0] += step;
        delta_x = pntA.x - x_arg_prim0(paramT[0]);
        delta_y = pntA.y - y_arg_prim0(paramT[0]);
        cur_dist2 = delta_x*delta_x + delta_y*delta_y;
        while (cur_dist2 > dist2) {
            dist2 = cur_dist2;
            paramT[0] += step;
            if (paramT[0] > e_interval) paramT[0] = b_interval + paramT[0] - e_interval;
            if (paramT[0] < b_interval) paramT[0] = e_interval + paramT[0] - b_interval;
            delta_x = pntA.x - x_arg_prim0(paramT[0]);
            delta_y = pntA.y - y_arg_prim0(paramT[0]);
            cur_dist2 = delta_x*delta_x + delta_y*delta_y;
            change_flag = true;
        }
        paramT[0] -= step;
        
        return change_flag;
    }

	/**
	 * Supplies x(t); every point, sample, distance and root test in this class is built on it and
	 * y_arg_prim0.
	 */
	public abstract double x_arg_prim0(double t);

/**
	DrawExternalPolyline
	--------------------
	
	NumberNodes	-	number of polyline nodes.
	ctxt		-	context where curve is drawn.
	
	description
	___________
	Outlines the curve by solving the tangent lines.
*/

	public void DrawExternalPolyline(int NumberNodes, long ctxt)
    {
        PVector[] pntP = new PVector[NumberNodes];
        // PCurve.this is this same instance; nothing is drawn if building the polyline fails.
        if (PCurve.this.ExternalPolyline(NumberNodes, pntP))
            DrawPolyline(NumberNodes, pntP, ctxt);
    }

	public void DrawInternalPolyline(int NumberNodes, long ctxt)
    {
        PVector[] pntP = new PVector[NumberNodes];
        if (PCurve.this.InternalPolyline(NumberNodes, pntP))
            DrawPolyline(NumberNodes, pntP, ctxt);
    }

    /**
     * Both curves go to local maxima of the projection; the gap is small where one line
     * perpendicular to Angle touches both curves on their high sides.
     */
    private static double LevelDifferenceMaxMax1(double Angle, PCurve c1, PCurve c2, int n_step, double[] parT_2) {
		double step_1 = (c1.GetEndInterval()-c1.GetBeginInterval())/(2*n_step);
		double step_2 = (c2.GetEndInterval()-c2.GetBeginInterval())/(2*n_step);
        double t1 = c1.LocMaxLevel(Angle, step_1, parT_2[0]);
        double t2 = c2.LocMaxLevel(Angle, step_2, parT_2[1]);
        double d_x = c1.x_arg_prim0(t1) - c2.x_arg_prim0(t2);
        double d_y = c1.y_arg_prim0(t1) - c2.y_arg_prim0(t2);
        parT_2[0] = t1;
        parT_2[1] = t2;
        return Math.abs(d_x*Math.cos(Angle)+d_y*Math.sin(Angle));
    }

	public static boolean TangentLineMaxMax(PCurve c1, PCurve c2, PVector pntRes1, PVector pntRes2)
    {
        // Seeded from the farthest-apart points; the returned distance is not used, only the two
        // points.
        MaxDistance(c1, c2, pntRes1, pntRes2); //pntRes1, pntRes2 - coordinates of maximum distance points.
        double n_x = pntRes2.x - pntRes1.x;
		double n_y = pntRes2.y - pntRes1.y;		
        // The scan covers 0.96π, twice the span used in TangentLineMaxMin, starting
        // below the atan2 value.
        double angle1 = Math.atan2(n_x, n_y) - 0.48*Math.PI;
		double angle2 = angle1 + 0.96*Math.PI; //end of the scan direction range.
		double angle_delta = Math.PI/140;	//discreteness of scan direction.
		
		double[] parT_2 = new double[2]; parT_2[0] = c1.GetBeginInterval(); parT_2[1] = c2.GetBeginInterval();
		double d = 0;
		double angle = 0;
		// n_step runs 40, 80, 160 before reaching 320 ends the loop, so up to three scans are
		// tried, each with half the angle step of the one before.
		int n_step = 40;	//if the algorithm fails number of divisions of the curve increases 
							//in two times and the angle step in two times decreases.
		double[] paramLocRes = new double[2];
        
		do 
		{
			angle = angle1;
            double dist = LevelDifferenceMaxMax1(angle, c1, c2, n_step, parT_2);
            double t1 = parT_2[0];
            double t2 = parT_2[1];
            do
            {
                angle += angle_delta;
                // Keeps the direction with the smallest gap between the two maximum projections
                // and the parameters found there.
                if (dist > (d = LevelDifferenceMaxMax1(angle, c1, c2, n_step, parT_2)))
				{
                    t1 = parT_2[0];
					t2 = parT_2[1];
                    dist = d;
                }
            } while (angle < angle2);

            // found line parameters.
            paramLocRes[0] = t1;
            paramLocRes[1] = t2;
            // using given parameters construction of tangent line to each curve.
            if (TangentLine(c1, c2, paramLocRes))
			{
                pntRes1.ReInit(c1.x_arg_prim0(paramLocRes[0]), c1.y_arg_prim0(paramLocRes[0]));
                pntRes2.ReInit(c2.x_arg_prim0(paramLocRes[1]), c2.y_arg_prim0(paramLocRes[1]));
                return true;
            }
            
            angle_delta /= 2.;
            n_step *= 2;
        } 
		while (n_step < 200);
        
		return false;
    }

    /**
     * cos1² and cos2² are the squared cosines between the connecting vector P1 - P2 and each
     * curve's tangent; both are zero when the segment between the points is normal to both curves.
     */
    private static void FunctPerp(PVector b, PCurve c1, PCurve c2, double t1, double t2)
    {
        double x1 = c1.x_arg_prim0(t1);
        double y1 = c1.y_arg_prim0(t1);
        double x2 = c2.x_arg_prim0(t2);
        double y2 = c2.y_arg_prim0(t2);
        double x_ort = x1-x2; double y_ort = y1-y2;
        double x_V1 = c1.x_arg_prim1(t1);
        double y_V1 = c1.y_arg_prim1(t1);
        double x_V2 = c2.x_arg_prim1(t2);
        double y_V2 = c2.y_arg_prim1(t2);
        
        double ort_ort = x_ort * x_ort + y_ort * y_ort;
        double V1_V1 = x_V1 * x_V1 + y_V1 * y_V1;
        double V2_V2 = x_V2 * x_V2 + y_V2 * y_V2;
        double ort_V1 = x_ort * x_V1 + y_ort * y_V1;
        double ort_V2 = x_ort * x_V2 + y_ort * y_V2;
        double cos1_2 = ort_V1 * ort_V1 / (ort_ort * V1_V1);
        double cos2_2 = ort_V2 * ort_V2 / (ort_ort * V2_V2);
        b.ReInit(cos1_2, cos2_2);
    }

    /**
     * Sum of the two squared cosines, zero only at a common normal; it has no guard against
     * coincident points or zero speed.
     */
    private static double FunctPerp(PCurve c1, PCurve c2, double t1, double t2)
    {
        double x1 = c1.x_arg_prim0(t1);
        double y1 = c1.y_arg_prim0(t1);
        double x2 = c2.x_arg_prim0(t2);
        double y2 = c2.y_arg_prim0(t2);
        double x_ort = x1-x2; double y_ort = y1-y2;
        double x_V1 = c1.x_arg_prim1(t1);
        double y_V1 = c1.y_arg_prim1(t1);
        double x_V2 = c2.x_arg_prim1(t2);
        double y_V2 = c2.y_arg_prim1(t2);
        
        double ort_ort = x_ort * x_ort + y_ort * y_ort;
        double V1_V1 = x_V1 * x_V1 + y_V1 * y_V1;
        double V2_V2 = x_V2 * x_V2 + y_V2 * y_V2;
        double ort_V1 = x_ort * x_V1 + y_ort * y_V1;
        double ort_V2 = x_ort * x_V2 + y_ort * y_V2;
        double cos1_2 = ort_V1 * ort_V1 / (ort_ort * V1_V1);
        double cos2_2 = ort_V2 * ort_V2 / (ort_ort * V2_V2);
        
        return cos1_2+cos2_2;
    }

    /**
     * Bisection on v·P'(t); a and b must bracket a sign change, an endpoint with value exactly
     * zero is returned at once, and the bracket is halved until it is at most 1e-15 wide, about 49
     * halvings for a width of 0.48, or until its ends are neighbouring doubles.
     */
    private double SolveTangentPerpendicular(double v_x, double v_y, double par_a, double par_b)
    {
        double a = par_a;
        double b = par_b;
        double F_a = ScalProductTangentWith(v_x, v_y, a);
        double F_b = ScalProductTangentWith(v_x, v_y, b);

        if (F_a == 0.)
            return a;
        if (F_b == 0.)
            return b;

        double c=0;

        double F_c = 1.;
		double epsilon = Math.abs(a-b);
		while (epsilon > 1e-15)
        {
         	c = (a+b)/2.;
        	F_c = ScalProductTangentWith(v_x, v_y, c);
         	if (F_c == 0 || c == a || c == b)
             	return c;
  
            if (F_a*F_c < 0)
            	b = c;
            else
            {
     			// Only the left end's value is refreshed when a moves; b's value is never needed
     			// again because the sign test uses F_a.
     			a = c;
         		F_a = ScalProductTangentWith(v_x, v_y, a);
            }
			epsilon = Math.abs(a-b);
        }

        return c;

    }

    /**
     * Finds parameters where the derivative is perpendicular to (v_x, v_y) by sampling 13
     * subintervals for sign changes and bisecting each; paramT needs two slots and extra roots are
     * dropped.
     */
    public int TangentPerpendicular(double v_x, double v_y, double[] paramT)
    {
		double delta = (e_interval-b_interval)/13.; 	// 13 intervals for equation solution.
		double F_a = ScalProductTangentWith(v_x, v_y, b_interval);
		double F_b = 0;
        double t = 0;
		int n = 0;				//number of found solutions at the current moment.
		double solution = 0;	//intermediate solution.
        
		for (int i=1; i < 14; i++)	//a sign change of the function on an interval
									//means a solution inside it.
		{ 
			t = i*delta + b_interval;
			F_b = ScalProductTangentWith(v_x, v_y, t);
			if ((F_a)*(F_b) <= 0)
			{
				solution = SolveTangentPerpendicular(v_x, v_y, t, t - delta);
				if (n<2) paramT[n++] = solution;
			}
			F_a = F_b; //the crossed point is beginning for the next interval.
		}
        return n;
    }

   	/**
   	 * Same scheme as TangentLineMaxMax, but both curves go to local minima of the projection,
   	 * giving the common tangent on their low sides.
   	 */
   	public static boolean TangentLineMinMin(PCurve c1, PCurve c2, PVector pntRes1, PVector pntRes2) {
        MaxDistance(c1, c2, pntRes1, pntRes2); //pntRes1, pntRes2 - coordinates of maximum distance points.
        double n_x = pntRes2.x - pntRes1.x;
		double n_y = pntRes2.y - pntRes1.y;		
        double angle1 = Math.atan2(n_x, n_y) - 0.48*Math.PI;
		double angle2 = angle1 + 0.96*Math.PI; //end of the scan direction range.
		double angle_delta = Math.PI/140;	//discreteness of scan direction.
		
		double[] parT_2 = new double[2]; parT_2[0] = c1.GetBeginInterval(); parT_2[1] = c2.GetBeginInterval();
		double d = 0;
		double angle = 0;
		int n_step = 40;	//if the algorithm fails number of divisions of the curve increases 
							//in two times and the angle step in two times decreases.
		double[] paramLocRes = new double[2];
        
		do 
		{
			angle = angle1;
            // Directions scanned here keep the smallest gap between the two minimum projections.
            double dist =LevelDifferenceMinMin1(angle, c1, c2, n_step, parT_2);
            double t1 = parT_2[0];
            double t2 = parT_2[1];
            do
            {
                angle += angle_delta;
                if (dist > (d = LevelDifferenceMinMin1(angle, c1, c2, n_step, parT_2)))
				{
                    t1 = parT_2[0];
					t2 = parT_2[1];
                    dist = d;
                }
            } while (angle < angle2);

            // found line parameters.
            paramLocRes[0] = t1;
            paramLocRes[1] = t2;
            
            // using given parameters construction of tangent line
            // to each curve.
            if (TangentLine(c1, c2, paramLocRes))
			{
                pntRes1.ReInit(c1.x_arg_prim0(paramLocRes[0]), c1.y_arg_prim0(paramLocRes[0]));
                pntRes2.ReInit(c2.x_arg_prim0(paramLocRes[1]), c2.y_arg_prim0(paramLocRes[1]));
                return true;
            }
            
            angle_delta /= 2.;
            n_step *= 2;
        } 
		while (n_step < 200);
        
		return false;
        
        
    }	

	/**
	 * No check that B < E; if B > E every range-derived step becomes negative and the scans run
	 * backwards.
	 */
	public void SetInterval(double B, double E)
    {
        b_interval = B;
        e_interval = E;
    }

	public double GetBeginInterval() { return b_interval; }

	public double GetEndInterval() { return e_interval; }

    /**
	Normal
	----------
	
	t - curve parameter of the point, through which the line is drawn.
	a_wing, b_wing - lengths of the line on both sides of the point.
	Norm - resulting line.
	return
	______
	Returns true -success, false - fail.
	
	description
	___________
	Creates a normal to the curve at the point with parameter t.
	*/
    public boolean Normal(double t, double a_wing, double b_wing, PLine Norm)
    {
        // Outside the closed interval, or at a stationary point where the derivative is zero, Norm
        // is left unchanged and false is returned.
        if (t<b_interval || t>e_interval)
            return false;
        
        // The derivative rotated a quarter turn counterclockwise: for derivative (0,1) at (1,0)
        // the unit normal is (-1,0), so a_wing 2 gives end (-1,0) and b_wing 1 gives start (2,0).
        PVector norm = new PVector(-y_arg_prim1(t), x_arg_prim1(t));
        double len = norm.Length();
        if (len == 0)
            return false;
        PVector end = new PVector(x_arg_prim0(t) + (norm.x/len)*a_wing, y_arg_prim0(t) + (norm.y/len)*a_wing);
        PVector str = new PVector(x_arg_prim0(t) - (norm.x/len)*b_wing, y_arg_prim0(t) - (norm.y/len)*b_wing);
        Norm.ReInit(str, end);
        return true;
    }

    // Point
    // -----
    // returns coordinate point for transferred value of curve parameter.
    // null - failure
    // Point(x)=(x_arg_prim0(t), y_arg_prim0(t)).
	public PVector Point(double t)
    {
        // Returns null outside the closed interval, so callers must check before using the point.
        if (t>=b_interval && t<=e_interval)
            return new PVector(x_arg_prim0(t), y_arg_prim0(t));
        else
            return null;
    }

	/**
	 * In-place form; Intersection loops on its return value to stay inside the parameter range.
	 */
	public boolean Point(PVector Point, double t)
    {
        if (t>=b_interval && t<=e_interval)
        {
            Point.ReInit(x_arg_prim0(t), y_arg_prim0(t));
			return true;
        } 
        else
            return false;
    }

    /**
     * Tests the chord between the curve points at t1 and t2 against segment Ln; the result is
     * whatever Util.Intersection reports for the two segments.
     */
    public boolean IntersectionWithSegment(PLine Ln, double t1, double t2)
    {
        double x11 = x_arg_prim0(t1);
        double y11 = y_arg_prim0(t1);
        double x12 = x_arg_prim0(t2);
        double y12 = y_arg_prim0(t2);
        double x21 = Ln.start().x;
        double y21 = Ln.start().y;
        double x22 = Ln.end().x;
        double y22 = Ln.end().y;

        return Util.Intersection(x11, y11, x12, y12, x21, y21, x22, y22);
    }    

	public void Draw(long ctxt)
    {
		double t = 0;
		// Three values per node (x, y and z = 0), so the array has n_nodes*3 entries.
		double[] triples = new double[n_nodes*3];
		double delta = (e_interval-b_interval)/(n_nodes-1);
        int ind = 0;
        
		for (int i=0; i < n_nodes; i++)
		{
			t = i*delta + b_interval;
            ind = i*3;
			triples[ind] = x_arg_prim0(t);
			triples[ind + 1] = y_arg_prim0(t);
			triples[ind + 2] = 0.;
		}
        // The colour is set on the context before the polyline is created so the new polyline
        // takes it.
        bCAD.setColor(ctxt, color);
        bCAD.createPLine(ctxt, triples);
    }

    /**
     * Both curves go to local minima of the projection; used by TangentLineMinMin.
     */
    private static double LevelDifferenceMinMin1(double Angle, PCurve c1, PCurve c2, int n_step, double[] parT_2) {
		double step_1 = (c1.GetEndInterval()-c1.GetBeginInterval())/(2*n_step);
		double step_2 = (c2.GetEndInterval()-c2.GetBeginInterval())/(2*n_step);
        double t1 = c1.LocMinLevel(Angle, step_1, parT_2[0]);
        double t2 = c2.LocMinLevel(Angle, step_2, parT_2[1]);
        double d_x = c1.x_arg_prim0(t1) - c2.x_arg_prim0(t2);
        double d_y = c1.y_arg_prim0(t1) - c2.y_arg_prim0(t2);
        parT_2[0] = t1;
        parT_2[1] = t2;
        return Math.abs(d_x*Math.cos(Angle)+d_y*Math.sin(Angle));
    }

    /**
     * Coarse-to-fine descent of line.Funct from b_interval with halving steps, mirroring MaxLevel;
     * returns the value at the point found.
     */
    public double MinLevel(PLine line, PVector pntRes)
    {
        double step = (e_interval - b_interval) / 4.;
        double[] paramT = new double[1]; paramT[0] = b_interval;
        do {
            LocMinLevel(line, step, paramT);
            step /= 2;
        } while (step > 1e-15);

        pntRes.ReInit(x_arg_prim0(paramT[0]), y_arg_prim0(paramT[0]));
        return line.Funct(pntRes.x, pntRes.y);
    }

    /**
     * Among the at most two points with tangent parallel to the line, returns the one at the
     * smaller line.Distance; false when TangentParallel finds none.
     */
    public boolean NearestPointWithTangentParallel(PLine line, PVector pntRes)
    {
		double[] paramT = new double[2]; 
		int n = this.TangentParallel(line, paramT);
        if (n==0)
            return false;
        
		double param_min = paramT[0];
		double dist = 0;
		double min_dist = line.Distance(x_arg_prim0(paramT[0]), y_arg_prim0(paramT[0]));

		// Starts from the first candidate, so with equal distances the first stays.
		for (int i=1; i<n; i++)
		{
			dist = line.Distance(x_arg_prim0(paramT[i]), y_arg_prim0(paramT[i]));
			if (dist<min_dist)
			{
				min_dist = dist;
				param_min = paramT[i];
			}
		}
		    
		pntRes.ReInit(x_arg_prim0(param_min), y_arg_prim0(param_min));
		return true;
    }

    /**
     * Same as the nearest search but keeps the larger distance.
     */
    public boolean FarthestPointWithTangentParallel(PLine line, PVector pntRes)
    {
		double[] paramT = new double[2]; 
		int n = this.TangentParallel(line, paramT);
        if (n == 0)
            return false;
        
		double param_max = paramT[0];
		double dist = 0;
		double max_dist = line.Distance(x_arg_prim0(paramT[0]), y_arg_prim0(paramT[0]));

		for (int i=1; i<n; i++)
		{
			dist = line.Distance(x_arg_prim0(paramT[i]), y_arg_prim0(paramT[i]));
			if (dist > max_dist)
			{
				max_dist = dist;
				param_max = paramT[i];
			}
		}
		    
		pntRes.ReInit(x_arg_prim0(param_max), y_arg_prim0(param_max));
		return true;
    }

	/**
	 * Supplies the value used in this class as dx/dt; a curve must keep it consistent with
	 * x_arg_prim0.
	 */
	public abstract double x_arg_prim1(double t);

	/**
	 * Osculating circle: k = x'y'' - x''y', the center lies |v|²/k along the left normal (-y',
	 * x'), and the radius is |v|³/k; for x = cos t, y = sin t at t = 0, k = 1 and the center is
	 * (0,0) with r = 1.
	 */
	public boolean TangentCircle(double t, PCircle TCirc)
    {
		double x = x_arg_prim0(t);
        double y = y_arg_prim0(t);
        double x1 = x_arg_prim1(t);
        double y1 = y_arg_prim1(t);
        double x2 = x_arg_prim2(t);
        double y2 = y_arg_prim2(t);
        
        double k = y2*x1 - x2*y1;
        
        // Zero curvature (a straight or inflection point) has no finite circle, so false is
        // returned and TCirc is unchanged.
        if (k==0)
            return false;

        double len_tang2 = x1*x1+y1*y1;
        double len_tang = Math.sqrt(x1*x1+y1*y1);
        double Len = len_tang2/k;
        double x_c = x - y1*Len;
        double y_c = y + x1*Len;
        // The radius keeps the sign of k, so clockwise motion gives a negative r.
        double r = len_tang2*len_tang/k;
        TCirc.ReInit(x_c, y_c, r);
        return true;
    }

	/**
	 * Supplies y(t), the second half of every curve point.
	 */
	public abstract double y_arg_prim0(double t);

    /**
     * d/dt of 2(P - A)·P', i.e. 2(P - A)·P'' + 2|P'|², the derivative that a Newton step on
     * FunctDistance would need.
     */
    private double DiffFunctDistance(double t, double x, double y)	//derivative of FunctDistance.
    {

        double X_t = x_arg_prim0(t);
        double Y_t = y_arg_prim0(t);
        double x_arg_prim_t = x_arg_prim1(t);
        double y_arg_prim_t = y_arg_prim1(t);
        double x_arg_prim2_t = x_arg_prim2(t);
        double y_arg_prim2_t = y_arg_prim2(t);
       
        return 2*(X_t - x)*x_arg_prim2_t + 2*(Y_t - y)*y_arg_prim2_t + 2*x_arg_prim_t*x_arg_prim_t + 2*y_arg_prim_t*y_arg_prim_t;
    }

    /**
     * Quotient-rule derivative of FunctTangent, used as the Newton denominator in the tangent
     * solvers; it has no zero-length guard, so it is non-finite where FunctTangent falls back to
     * 1.
     */
    private double DiffFunctTangent(double t, double x, double y)	//derivative of FunctTangent.
	{
		double x_t = x_arg_prim0(t);
        double y_t = y_arg_prim0(t);
		double X_tang_t = x_t - x;
        double Y_tang_t = y_t - y;
        double X_norm_t = y_arg_prim1(t);
        double Y_norm_t = - x_arg_prim1(t);
        double x_arg_prim_prim_t = x_arg_prim2(t);
        double y_arg_prim_prim_t = y_arg_prim2(t);
        
        double len2norm = X_norm_t*X_norm_t + Y_norm_t*Y_norm_t;
        double len2tang = X_tang_t*X_tang_t + Y_tang_t*Y_tang_t;
        double len_norm_tang = Math.sqrt(len2norm * len2tang);
        double len2_norm_tang_prim = (X_norm_t*y_arg_prim_prim_t - Y_norm_t*x_arg_prim_prim_t)*len2tang + len2norm*(Y_tang_t*X_norm_t - X_tang_t*Y_norm_t);
        double cos_angle_prim = (X_tang_t*y_arg_prim_prim_t - Y_tang_t*x_arg_prim_prim_t)/len_norm_tang - (X_tang_t * X_norm_t + Y_tang_t * Y_norm_t)/(len_norm_tang*len_norm_tang*len_norm_tang)*len2_norm_tang_prim;
        return cos_angle_prim;
    }

	private void DrawPolyline(int NumberNodes, PVector[] pntP, long ctxt)
    {
		// Packs the given points as x, y, 0 triples in order; pntP must have NumberNodes non-null
		// entries.
		double[] triples = new double[NumberNodes*3];
        int ind = 0;
        
		for (int i=0; i < NumberNodes; i++)
		{
            ind = i*3;
			triples[ind] = pntP[i].x;
			triples[ind + 1] = pntP[i].y;
			triples[ind + 2] = 0.;
		}

        bCAD.setColor(ctxt, color);
        bCAD.createPLine(ctxt, triples);
    }

    // Intersection
    // ------------
    // Newton iteration for a common point of c1 and c2 starting from parameters paramLoc.
	public static boolean Intersection(PCurve c1, PCurve c2, PVector paramLoc, PVector pntRes)
    {
        // Newton solve of P1(t1) = P2(t2): b = P2 - P1, and [V1, -V2]·h = b is solved by Cramer's
        // rule; there is no iteration cap, so the loop ends only on convergence, leaving a range,
        // or a near-zero determinant.
        double t1 = paramLoc.x;
        double t2 = paramLoc.y;
        PVector pnt1XY = new PVector();
        PVector pnt2XY = new PVector();
		PVector h = new PVector(0.,0.);
		double det = 1;
		double abs_det = 1;
		
		double epsilon = 1.;
        
		PVector pnt1XprimYprim = new PVector(0.,0.);
		PVector pnt2XprimYprim = new PVector(0.,0.);

		PVector b = new PVector(0.,0.);
        
		// Each pass needs t1 inside c1's range; once it leaves, the loop exits with false.
		while (c1.Point(pnt1XY, t1))
        {
            if (!c2.Point(pnt2XY, t2))
                return false;

			b.x = -(pnt1XY.x-pnt2XY.x);
            b.y = -(pnt1XY.y-pnt2XY.y);
            epsilon = Math.abs(b.x) + Math.abs(b.y);
            // Converged when |dx|+|dy| is below EPSILON; the result is the midpoint of the two
            // nearly equal points.
            if (epsilon<EPSILON)
            {
                c2.Point(pnt2XY, t2);
                c1.Point(pnt1XY, t1);
                pntRes.x = (pnt1XY.x + pnt2XY.x)/2.;
                pntRes.y = (pnt1XY.y + pnt2XY.y)/2.;
                return true;
            }
            if (!c1.Speed(pnt1XprimYprim, t1))
                return false;
            if (!c2.Speed(pnt2XprimYprim, t2))
                return false;
			// det = V1.y·V2.x - V1.x·V2.y is zero when the tangents are parallel, where the
			// crossing cannot be located this way.
			det = pnt1XprimYprim.y*pnt2XprimYprim.x - pnt1XprimYprim.x*pnt2XprimYprim.y;
			abs_det = Math.abs(det);
			if (abs_det < ZERO_COMPUTER) return false;
			// From V1·h.x - V2·h.y = b: h.x = (b.y·V2.x - b.x·V2.y)/det and h.y = (V1.x·b.y -
			// V1.y·b.x)/det.
			h.x = (b.y*pnt2XprimYprim.x - b.x*pnt2XprimYprim.y)/det;
			h.y = (-pnt1XprimYprim.y*b.x + pnt1XprimYprim.x*b.y)/det;

            t1 += h.x;
            t2 += h.y;
        }
        return false;
    }

	/**
	 * Coarse seeds from LocalIntersection are each refined by Newton; only refinements that
	 * converge are written, packed from index 0 into pre-existing pntRes entries.
	 */
	public static int Intersection(PCurve c1, PCurve c2, PVector[] pntRes)
    {
        PVector[] paramLoc = new PVector[8];
        PVector curRes = new PVector();
        int n = 0;
        
        for (int i=0; i<8; i++) paramLoc[i] = new PVector();        
		
        // The returned count includes every chord crossing found, while LocalIntersection fills at
        // most four seed slots, so only those four are refined.
        int number_intersection = Math.min(LocalIntersection(c1, c2, paramLoc), 4);
        
		if (number_intersection == 0)
            return 0;
        
		for(int i=0; i< number_intersection; i++)
            if (Intersection(c1, c2, paramLoc[i], curRes))
				pntRes[n++].ReInit(curRes);
        return n;
    }

    /**
     * Among sampled nodes where FunctPerpendicular changes sign, the one nearest pntLocRes is
     * bisected against its left neighbour; pntLocRes receives the foot point and the parameter is
     * returned.
     */
    private double LocalPerpendicular(PVector pntA, PVector pntLocRes)
    {
		double delta = (e_interval-b_interval)/(n_nodes-1);
        double x = pntA.x;
        double y = pntA.y;
		double cos_angle1 = FunctPerpendicular(b_interval, x, y);
		double cos_angle2 = 0;
        double dist = 0;
		// If no node shows a sign change, perp_t stays b_interval and the bisection runs on the
		// bracket just below the start of the range.
		double min_distance = 1E100;
        double perp_t = b_interval;
        double t = 0;
        PVector point = new PVector();
		for (int i=1; i < n_nodes; i++)	//a sign change of the function on an interval
									//means a solution inside it.
		{ 
			t = i*delta + b_interval;
			cos_angle2 = FunctPerpendicular(t, x, y);
			if ((cos_angle1)*(cos_angle2) <= 0)
			{
                point.ReInit(this.x_arg_prim0(t), this.y_arg_prim0(t));
                dist = Util.Distance(point, pntLocRes);
                if (dist<min_distance)
            	{
                    min_distance = dist;
                    perp_t = t;
                }
			}
			cos_angle1 = cos_angle2; //the crossed point is beginning for the next interval.
		}
        
        double solution = SolvePerpendicular(x, y, perp_t, perp_t - delta);
        pntLocRes.ReInit(this.x_arg_prim0(solution), this.y_arg_prim0(solution));
        return solution;
    }

    // Perpendicular
    // -------------
    // finds the foot of the perpendicular from pntA to the curve;
    // pntLocRes gives the approximate location and receives the result.

	public boolean Perpendicular(PVector pntA, PVector pntLocRes)
    {
        // Always reports success; pntLocRes is overwritten by LocalPerpendicular with its
        // bisection result whether or not a real foot point was bracketed.
        this.LocalPerpendicular(pntA, pntLocRes);

        return true;
    }

	public void SetNumberNodes(int N_nodes) { n_nodes = N_nodes; }

	public int Perpendicular(PVector pntA, double[] paramT)
    {
		// 113 subintervals give a spacing of about 0.0556 on 0..2π; every bracketed foot point is
		// bisected, and the first four are kept.
		double delta = (e_interval-b_interval)/113.; 	// 113 intervals for equation solution.
        double x = pntA.x;
        double y = pntA.y;
		double cos_angle1 = FunctPerpendicular(b_interval, x, y);
		double cos_angle2 = 0;
        double t = 0;
		double solution = 0;
		int n = 0;	//number of perpendiculars.

		for (int i=1; i < 114; i++)	//a sign change of the function on an interval
									//means a solution inside it.
		{ 
			t = i*delta + b_interval;
			cos_angle2 = FunctPerpendicular(t, x, y);
			if ((cos_angle1)*(cos_angle2) <= 0)
			{
				solution = SolvePerpendicular(x, y, t, t - delta);
				if (n<4) paramT[n++] = solution; 
			}
			cos_angle1 = cos_angle2; //the crossed point is beginning for the next interval.
		}
        return n;
    }
    
    public int Perpendicular(PVector pntA, PVector[] pntRes)
    {
        int n;
        // Four slots match the cap in Perpendicular(PVector, double[]); pntRes needs that many
        // pre-existing entries for the results.
        double paramT[] = new double[4];
        
        n = this.Perpendicular(pntA, paramT);
        
        for (int i=0; i<n; i++)
            pntRes[i].ReInit(this.x_arg_prim0(paramT[i]), this.y_arg_prim0(paramT[i]));
        
        return n;
    }

    /**
     * Coarse counterpart of LocalNearestPoint for the farthest sampled node; the earlier node wins
     * ties.
     */
    private double LocalFarPoint(PVector pntA)
    {
        double t = 0;
        double x = pntA.x;
        double y = pntA.y;
        double delta = (e_interval - b_interval)/(n_nodes-1);
        double X = x_arg_prim0(b_interval);
        double Y = y_arg_prim0(b_interval);
        double T_max = b_interval;
        double dist = (X - x)*(X - x) + (Y - y)*(Y - y);
        double max_dist = dist;
        for (int i=1; i<n_nodes; i++)
        {
            t = i*delta + b_interval;
            X = x_arg_prim0(t);
            Y = y_arg_prim0(t);
            dist = (X - x)*(X - x) + (Y - y)*(Y - y);
            if (dist>max_dist)
            {
                max_dist = dist;
                T_max = t;
            }
        }
        return T_max;
    }
    
    /**
     * Bisection on FunctTangent over [a1, b1], with the same stopping rules as
     * SolveTangentPerpendicular; it assumes the bracket holds a sign change.
     */
    private double SolveTangent(double x, double y, double a1, double b1)
    {
        double a = a1;
        double b = b1;
        double F_a = FunctTangent(a, x, y);
        double F_b = FunctTangent(b, x, y);

        if (F_a == 0)
            return a;
        if (F_b == 0)
            return b;

        double c=0;

        double F_c = 1.;
		double epsilon = Math.abs(a-b);
		while (epsilon > 1e-15)
        {
         	c = (a+b)/2.;
        	F_c = FunctTangent(c, x, y);
         	if (F_c == 0 || c == a || c == b)
             	return c;
  
            if (F_a*F_c < 0)
            	b = c;
            else
            {
     			a = c;
         		F_a = FunctTangent(a, x, y);
            }
			epsilon = Math.abs(a-b);
        }

        return c;
    }

	/**
	 * Zero where the tangent is perpendicular to (v_x, v_y); TangentPerpendicular looks for sign
	 * changes of this value.
	 */
	protected double ScalProductTangentWith(double v_x, double v_y, double paramT)
    {
        return v_x*x_arg_prim1(paramT) + v_y*y_arg_prim1(paramT);
    }


    /**
     * Picks the sign-change node of FunctTangent nearest pntLoc as a Newton start; a node farther
     * than 100000000 from pntLoc is never chosen, and without any candidate b_interval is
     * returned.
     */
    private double LocalTangent(PVector pntA, PVector pntLoc)
    {
        double delta = (e_interval-b_interval)/(n_nodes-1);
        double x = pntA.x;
        double y = pntA.y;
		double cos_angle1 = FunctTangent(b_interval, x, y);
		double cos_angle2 = 0;
        double dist = 0;
		double min_distance = 100000000;
        double tang_t = b_interval;
        double t = 0;
        PVector point = new PVector();
		for (int i=1; i < n_nodes; i++)	//a sign change of the function on an interval
									//means a solution inside it.
		{ 
			t = i*delta + b_interval;
			cos_angle2 = FunctTangent(t, x, y);
			if ((cos_angle1)*(cos_angle2) <= 0)
			{
                point.ReInit(this.x_arg_prim0(t), this.y_arg_prim0(t));
                dist = Util.Distance(point, pntLoc);
                if (dist<min_distance)
            	{
                    min_distance = dist;
                    tang_t = t;
                }
			}
			cos_angle1 = cos_angle2; //the crossed point is beginning for the next interval.
		}

        return tang_t;
    }

    private boolean AngleOrientated(PVector vect1, PVector vect2, DoubleMy angle)
    {
        // returns the oriented angle from vect1 to vect2.
        
        double det = vect1.x * vect2.y - vect1.y * vect2.x;
        // The lengths are multiplied under a single root so one zero check covers both vectors.
        double len2_vect1 = vect1.x * vect1.x + vect1.y * vect1.y;
        double len2_vect2 = vect2.x * vect2.x + vect2.y * vect2.y;
        double len1_mult_len2 = Math.sqrt(len2_vect1 * len2_vect2);
        
        if (len1_mult_len2 == 0)
            return false; // one of the vector - zero vector.
        // sin from the cross product and cos from the dot product feed atan2, giving a signed
        // angle in (-π, π]; (1,0) to (0,1) gives π/2, the reverse -π/2.
        double sin_a = det / len1_mult_len2;
        double cos_a = (vect1.x * vect2.x + vect1.y * vect2.y) / len1_mult_len2;
        angle.ReInit(Math.atan2(sin_a, cos_a));
        return true;
    }

    /**
     * d/dt of |P(t) - (x, y)|²; it is zero at a local nearest or farthest point.
     */
    private double FunctDistance(double t, double x, double y)	//derivative of the squared distance from (x, y) to the curve point.
    {

        double X_t = x_arg_prim0(t);
        double Y_t = y_arg_prim0(t);
        double x_arg_prim_t = x_arg_prim1(t);
        double y_arg_prim_t = y_arg_prim1(t);
        
        return 2*(X_t - x)*x_arg_prim_t + 2*(Y_t - y)*y_arg_prim_t;
    }

    /**
     * Derivative formula for FunctPerpendicular built from the same vectors plus second
     * derivatives; unlike FunctPerpendicular it has no small-length fallback.
     */
    private double DiffFunctPerpendicular(double t, double x, double y)	//derivative of FunctPerpendicular.
    {
        double x_t = x_arg_prim0(t);
        double y_t = y_arg_prim0(t);
        double X_ortog_t = x_t - x;
        double Y_ortog_t = y_t - y;
        double x_arg_prim1_t = x_arg_prim1(t);
        double y_arg_prim1_t = y_arg_prim1(t);
        
        double ort_ort_prim = X_ortog_t*x_arg_prim1_t + Y_ortog_t*y_arg_prim1_t;
        double x_arg_prim2_t = x_arg_prim2(t);
        double y_arg_prim2_t = y_arg_prim2(t);
        double len2prim1 = x_arg_prim1_t*x_arg_prim1_t + y_arg_prim1_t*y_arg_prim1_t;
        double len2ortog = X_ortog_t*X_ortog_t + Y_ortog_t*Y_ortog_t;
        double len2_prim1_ortog = len2prim1 * len2ortog;
        double len_prim1_ortog = Math.sqrt(len2_prim1_ortog);
        double len2_prim1_ortog_prim = len2ortog*(x_arg_prim1_t*x_arg_prim2_t + y_arg_prim1_t*y_arg_prim2_t) + len2prim1*ort_ort_prim;
        double cos_angle_prim = (X_ortog_t * y_arg_prim2_t + Y_ortog_t * x_arg_prim2_t + len2prim1)/len_prim1_ortog - ((X_ortog_t*x_arg_prim1_t + Y_ortog_t*y_arg_prim1_t)/(len2_prim1_ortog*len_prim1_ortog))*len2_prim1_ortog_prim;
        return cos_angle_prim;
    }
    
    /**
     * Bisection on FunctPerpendicular over [a1, b1] until the bracket is at most 1e-15 wide or its
     * ends are neighbouring doubles; a sample with cosine exactly zero is returned immediately.
     */
    private double SolvePerpendicular(double x, double y, double a1, double b1)
    {
        double a = a1;
        double b = b1;
        double F_a = FunctPerpendicular(a, x, y);
        double F_b = FunctPerpendicular(b, x, y);
        
        if (F_a == 0)
            return a;
        if (F_b == 0)
            return b;

        double c=0;

        double F_c = 1.;
		double epsilon = Math.abs(a-b);
		while (epsilon > 1e-15)
        {
         	c = (a+b)/2.;
        	F_c = FunctPerpendicular(c, x, y);
         	if (F_c == 0 || c == a || c == b)
             	return c;

            if (F_a*F_c < 0)
            	b = c;
            else
            {
     			a = c;
         		F_a = FunctPerpendicular(a, x, y);
            }
			epsilon = Math.abs(a-b);
        }
        return c;
    }

	public boolean Intersection(PCurve Curve, PVector LocRes)
    {
        // Both curves start from their sampled node nearest LocRes, so LocRes should be near the
        // wanted crossing.
        double t1 = this.LocalNearestPoint(LocRes);
        double t2 = Curve.LocalNearestPoint(LocRes);
        PVector pnt1XY = new PVector(0.,0.);
        PVector pnt2XY = new PVector(0.,0.);
		PVector h = new PVector(0.,0.);
		double det = 1;
		double abs_det = 1;
		
		double epsilon = 1.;
        
		PVector pnt1XprimYprim = new PVector(0.,0.);
		PVector pnt2XprimYprim = new PVector(0.,0.);

		PVector b = new PVector(0.,0.);
        
		// Same Newton update as the static Intersection, with this curve as the first curve and
		// LocRes overwritten by the midpoint on success.
		while (this.Point(pnt1XY, t1))
        {
            if (!Curve.Point(pnt2XY, t2))
                return false;

			b.x = -(pnt1XY.x-pnt2XY.x);
            b.y = -(pnt1XY.y-pnt2XY.y);
            epsilon = Math.abs(b.x) + Math.abs(b.y);
            if (epsilon<EPSILON)
            {
                Curve.Point(pnt2XY, t2);
                this.Point(pnt1XY, t1);
                LocRes.x = (pnt1XY.x + pnt2XY.x)/2.;
                LocRes.y = (pnt1XY.y + pnt2XY.y)/2.;
                return true;
            }
            if (!this.Speed(pnt1XprimYprim, t1))
                return false;
            if (!Curve.Speed(pnt2XprimYprim, t2))
                return false;
			det = pnt1XprimYprim.y*pnt2XprimYprim.x - pnt1XprimYprim.x*pnt2XprimYprim.y;
			abs_det = Math.abs(det);
			if (abs_det < ZERO_COMPUTER) return false;
			h.x = (b.y*pnt2XprimYprim.x - b.x*pnt2XprimYprim.y)/det;
			h.y = (-pnt1XprimYprim.y*b.x + pnt1XprimYprim.x*b.y)/det;

            t1 += h.x;
            t2 += h.y;
        }
        return false;
    }

    // finds approximate parameters of common points by intersecting polyline segments of both curves.
    private static int LocalIntersection(PCurve c1, PCurve c2, PVector[] paramLoc)
    {
        // Tests each of c1's 99 chords against each of c2's 99 chords, 9801 segment tests in all,
        // and turns every crossing into an approximate (t1, t2) pair.
        int n = 0;
        PVector B1 = new PVector();
        PVector E1 = new PVector();
        PVector B2 = new PVector();
        PVector E2 = new PVector();
        PVector paramT1T2 = new PVector();
		double begin1 = c1.GetBeginInterval();
		double end1 = c1.GetEndInterval();
		double t1 = begin1;
		// Dividing by 99 gives 100 samples per curve including both ends.
		double delta1 = (end1-begin1)/99.;
		double begin2 = c2.GetBeginInterval();
		double end2 = c2.GetEndInterval();
		double t2 = begin2;
		double delta2 = (end2-begin2)/99.;
		double loct1 = t1;
		double loct2 = t2;
		B1.ReInit(c1.x_arg_prim0(t1), c1.y_arg_prim0(t1));
		for (int i=1; i<100; i++)
		{
			t1 += delta1;
			E1.ReInit(c1.x_arg_prim0(t1), c1.y_arg_prim0(t1));
			t2 = begin2;
			B2.ReInit(c2.x_arg_prim0(t2), c2.y_arg_prim0(t2));
			for (int j=1; j<100; j++)
			{
				t2 += delta2;
				E2.ReInit(c2.x_arg_prim0(t2), c2.y_arg_prim0(t2));
                // paramT1T2 receives, from Util.Intersection, where the crossing lies along each
                // chord, and those values are scaled into parameter offsets below.
                if(Util.Intersection(B1, E1, B2, E2, paramT1T2))
                {
                    if (n<4) {
                        // The chord ends at t1, so its start is t1 - delta1 and the fraction maps
                        // linearly; e.g. t1 = 1.0, delta1 ≈ 0.0635 and fraction 0.5 give about
                        // 0.968.
                        loct1 = t1 - delta1 + paramT1T2.x*delta1;
                        loct2 = t2 - delta2 + paramT1T2.y*delta2;
                        paramLoc[n].ReInit(loct1, loct2);
                    }
                    // n counts every crossing, even after the four seed slots are full.
                    n++;
                }
				// Each chord's end becomes the next chord's start, so every sample is evaluated
				// once per inner pass.
				B2.ReInit(E2.x, E2.y);
			}
			B1.ReInit(E1.x, E1.y);
		}
        return n;
    }

	public static boolean Perpendicular(PCurve Curve1, PCurve Curve2, PVector pntCurve1, PVector pntCurve2)
    {
        // Starting parameters come from each curve's perpendicular foot from the other curve's
        // point, and those calls also move pntCurve1 and pntCurve2 to the foot points.
        double t1 = Curve1.LocalPerpendicular(pntCurve2, pntCurve1);
        double t2 = Curve2.LocalPerpendicular(pntCurve1, pntCurve2);
        double det = 1; double det_x = 1; double det_y = 1;
        PVector b = new PVector(0,0); PVector h = new PVector(0,0);
        PVector grad1 = new PVector(0,0); PVector grad2 = new PVector(0,0);
        double epsilon = 1D;
        int n = 0;

        do {
            FunctPerp(b, Curve1, Curve2, t1, t2);
            // The square root of cos1² + cos2²; the 1e-10 threshold means the sum must drop below
            // 1e-20.
            epsilon = Math.sqrt(b.x + b.y);
            if (epsilon < 1.e-10) {
                Curve1.Point(pntCurve1, t1);
                Curve2.Point(pntCurve2, t2);
                return true;
            }
            
            // grad1 and grad2 are the Jacobian rows of (cos1², cos2²) with respect to (t1, t2).
            GradFunctPerp(grad1, grad2, Curve1, Curve2, t1, t2);
            det = grad1.x * grad2.y - grad1.y * grad2.x;
            if (Math.abs(det) < ZERO_COMPUTER) return false;
            // Cramer's rule for [grad1; grad2]·h = b; subtracting h from the parameters is a
            // Newton step toward cos1² = cos2² = 0.
            det_x = b.x * grad2.y - grad1.y * b.y;
            det_y = grad1.x * b.y - b.x * grad2.x;
            h.x = det_x / det;
            h.y = det_y / det;
            t1 -= h.x;
            t2 -= h.y;
            // Stops after 10000 steps with false, leaving pntCurve1 and pntCurve2 at their
            // foot-point starts.
            if (++n == 10000) return false;
        } while (true);
    }

    public boolean Perpendicular(PCurve Curve, PVector pntThis, PVector pntCurve)
    {
        // Each LocalPerpendicular call also moves its hint point to the new foot point, so the
        // next call on the other curve drops its perpendicular from that updated point.
        double tCurve = Curve.LocalPerpendicular(pntThis, pntCurve);
        double tThis = this.LocalPerpendicular(pntCurve, pntThis);
        double tCurveOld = tCurve;
        double tThisOld = tThis;
        double epsilon = 1D;
        int n = 0;
        do {
            tCurve = Curve.LocalPerpendicular(pntThis, pntCurve);
            tThis = LocalPerpendicular(pntCurve, pntThis);
            // Convergence uses the total change of both parameters per pass against 1e-25, so in
            // practice the loop ends only when both stop changing; 1000 passes give false.
            epsilon = Math.abs(tCurveOld-tCurve) + Math.abs(tThisOld-tThis);

            n++;
            tCurveOld = tCurve;
            tThisOld = tThis;
            if (n==1000)
                return false;
        } while (epsilon > 1e-25);
        return true;
    }

    /**
     * Bisection on line.Funct along the curve over [par_a, par_b]; an endpoint already on the line
     * is returned at once.
     */
    private double SolveIntersection(PLine line, double par_a, double par_b)
    {
        double a = par_a;
        double b = par_b;
        double F_a = line.Funct(x_arg_prim0(a), y_arg_prim0(a));
        double F_b = line.Funct(x_arg_prim0(b), y_arg_prim0(b));

        if (F_a == 0.)
            return a;
        if (F_b == 0.)
            return b;

        double c=0;

        double F_c = 1.;
		double epsilon = Math.abs(a-b);
		while (epsilon > 1e-15)
        {
         	c = (a+b)/2.;
        	F_c = line.Funct(x_arg_prim0(c), y_arg_prim0(c));
         	if (F_c == 0 || c == a || c == b)
             	return c;
  
            if (F_a*F_c < 0)
            	b = c;
            else
            {
     			a = c;
         		F_a = line.Funct(x_arg_prim0(a), y_arg_prim0(a));
            }
			epsilon = Math.abs(a-b);
        }
        return c;
    }

    /**
     * Bisection on ellipse.Funct along the curve, with the same rules as the line version.
     */
    private double SolveIntersection(PEllipse ellipse, double par_a, double par_b)
    {
        double a = par_a;
        double b = par_b;
        double F_a = ellipse.Funct(x_arg_prim0(a), y_arg_prim0(a));
        double F_b = ellipse.Funct(x_arg_prim0(b), y_arg_prim0(b));

        if (F_a == 0.)
            return a;
        if (F_b == 0.)
            return b;

        double c=0;

        double F_c = 1.;
		double epsilon = Math.abs(a-b);
		while (epsilon > 1e-15)
        {
         	c = (a+b)/2.;
        	F_c = ellipse.Funct(x_arg_prim0(c), y_arg_prim0(c));
         	if (F_c == 0 || c == a || c == b)
             	return c;
  
            if (F_a*F_c < 0)
            	b = c;
            else
            {
     			a = c;
         		F_a = ellipse.Funct(x_arg_prim0(a), y_arg_prim0(a));
            }
			epsilon = Math.abs(a-b);
        }
        return c;
    }

	/**
	 * Must assign External; ParamIntersectionWithAxisOA and ExternalTangentLine read its center
	 * and radius right after calling this.
	 */
	public abstract void InitExternalCircle();

	public abstract void InitInternalCircle(); 


    /**
     * Like Normal, but the line lies along the unit tangent: a_wing forward from the point, b_wing
     * backward.
     */
    public boolean Tangent(double t, double a_wing, double b_wing, PLine Tang)
    {
        if (t<b_interval || t>e_interval)
            return false;
        
        // Speed cannot be null here because the same closed range was checked just above.
        PVector tang = Speed(t);
        double len = tang.Length();
        if (len == 0)
            return false;
        PVector end = new PVector(x_arg_prim0(t) + (tang.x/len)*a_wing, y_arg_prim0(t) + (tang.y/len)*a_wing);
        PVector str = new PVector(x_arg_prim0(t) - (tang.x/len)*b_wing, y_arg_prim0(t) - (tang.y/len)*b_wing);
        Tang.ReInit(str, end);
        return true;
    }

	/**
	 * Supplies the value used in this class as d²y/dt², paired with x_arg_prim2.
	 */
	public abstract double y_arg_prim2(double t);

    /**
     * Same seeding and scan as TangentLineMaxMin, but the directions turn the other way from
     * angle1, so the other tangent of that pairing is found.
     */
    public static boolean TangentLineMinMax(PCurve c1, PCurve c2, PVector pntRes1, PVector pntRes2) {
        if (MinDistance(c1, c2, pntRes1, pntRes2) == 0.) //pntRes1, pntRes2 are coordinates of minimum distance points.
            return false;
        
        double n_x = pntRes2.x - pntRes1.x;
        double n_y = pntRes2.y - pntRes1.y;		
        double angle1 = Math.atan2(n_y, n_x);
        double angle2 = angle1 - 0.48*Math.PI; //end of the scan direction range.
        double angle_delta = Math.PI/140;	//discreteness of scan direction.
		
        double[] parT_2 = new double[2]; parT_2[0] = c1.GetBeginInterval(); parT_2[1] = c2.GetBeginInterval();
        double d = 0;
        double angle = 0;
        int n_step = 140;	//if the algorithm fails number of divisions of the curve increases 
							//in two times and the angle step in two times decreases.
		double[] paramLocRes = new double[2];
        
		do 
		{
			angle = angle1;
            // Evaluated with LevelDifferenceMaxMin1, so c1 is still placed at a local maximum and
            // c2 at a local minimum in each direction.
            double dist = LevelDifferenceMaxMin1(angle, c1, c2, n_step, parT_2);
            double t1 = parT_2[0];
            double t2 = parT_2[1];
            do
            {
                // The angle decreases and the loop runs while it stays above angle2.
                angle -= angle_delta;
                if (dist > (d = LevelDifferenceMaxMin1(angle, c1, c2, n_step, parT_2)))
				{
                    t1 = parT_2[0];
					t2 = parT_2[1];
                    dist = d;
                }
            } while (angle > angle2);

            // found line parameters.
            paramLocRes[0] = t1;
            paramLocRes[1] = t2;
            // using given parameters construction of tangent line to each curve.
            if (TangentLine(c1, c2, paramLocRes))
			{
                pntRes1.ReInit(c1.x_arg_prim0(paramLocRes[0]), c1.y_arg_prim0(paramLocRes[0]));
                pntRes2.ReInit(c2.x_arg_prim0(paramLocRes[1]), c2.y_arg_prim0(paramLocRes[1]));
                return true;
            }
            
            angle_delta /= 2.;
            n_step *= 2;
        } 
		while (n_step < 200);
        
		return false;
    }

	/**
	 * Evaluates the curve at e_interval without any other check; a new vector is returned on every
	 * call.
	 */
	public PVector End()
    {
        return new PVector(x_arg_prim0(e_interval), y_arg_prim0(e_interval));
    }

    public static int ExternalTangentLine(PCurve c1, PCurve c2, PLine[] lnRes)
    {
        // The common tangents of the two curves are approximated by those of their enclosing
        // circles, so both circles are refreshed first.
        c1.InitExternalCircle();
        c2.InitExternalCircle();
        int n_l = PCircle.ExternalTangentLine(c1.External, c2.External, lnRes);
        if (n_l < 2)
            return n_l;
        return n_l;
    }

    // returns true if the curve has points on both sides of the line.
    public boolean IsIntersectWith(PLine line)
    {
        // Evaluates line.Funct at the farthest and the nearest points whose tangent is parallel to
        // the line; opposite signs, or a zero, mean the curve reaches both sides.
        PVector pntRes = new PVector();
        FarthestPointWithTangentParallel(line, pntRes);
        double d1 = line.Funct(pntRes.x, pntRes.y);
        NearestPointWithTangentParallel(line, pntRes);
        double d2 = line.Funct(pntRes.x, pntRes.y);
        if (d1*d2 <= 0)
            return true;
        return false;
    }

	/**
	 * Evaluates the curve at b_interval; a new vector is returned on every call.
	 */
	public PVector Start()
    {
        return new PVector(x_arg_prim0(b_interval), y_arg_prim0(b_interval));
    }

    /**
     * Coarse-to-fine descent from b_interval with steps range/4, range/8 and so on until the step
     * is at most 1e-15; pntRes gets the point reached and the return value is its distance, which
     * can be a local rather than global minimum.
     */
    public double MinDistance(PVector pntA, PVector pntRes)
    {
        double[] paramT = new double[1]; paramT[0] = b_interval;
        double step = (e_interval - b_interval) / 4.;
        do {
            LocMinDistance(pntA, step, paramT);
            step /= 2;
        } while (step > 1e-15);

        pntRes.ReInit(x_arg_prim0(paramT[0]), y_arg_prim0(paramT[0]));
        return Math.sqrt((pntA.x - pntRes.x)*(pntA.x - pntRes.x) + (pntA.y - pntRes.y)*(pntA.y - pntRes.y));
    }

}
