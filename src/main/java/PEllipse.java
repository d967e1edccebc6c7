/**
 * Models an ellipse in the plane by a center, two semi-axis lengths and a rotation angle, and
 * answers geometric queries against it: the point on a ray from the center, crossings with another
 * ellipse, a line or a sampled curve, tangent points from a point, the nearest point, and
 * offset-curve points. Each constructor derives two shared forms from its inputs: the parametric
 * form P(t) = center + A·cos t + B·sin t in A_x..B_y, and the implicit quadric Funct(X,Y) = 0 in
 * the matrix A, vector B and constant C. The ellipse-ellipse and nearest-point solvers run Newton
 * iterations on Funct, starting from a PVector the caller passes in, while the ray and curve
 * queries bisect along a parameter. Point results are written into caller-supplied PVectors, and
 * drawing and interactive construction go through bCAD with a context handle.
 */
public class PEllipse extends PObject {

    private PVector center = null;
    private double radius_a;
    private double radius_b;
    /**
     * Rotation of the first axis from the x axis; it goes straight into Math.cos and Math.sin, so
     * it is in radians.
     */
    private double angle;
    /**
     * Unit vector along the first axis; axis_B is it turned by +90 degrees, so the two form an
     * orthonormal frame.
     */
    private PVector axis_A = null;
    private PVector axis_B = null;
    /**
     * Semi-axis vectors of the parametric form: (A_x, A_y) is axis_A times radius_a and (B_x, B_y)
     * is axis_B times radius_b.
     */
    private double A_x, A_y, B_x, B_y;
    /**
     * Matrix of the implicit form; every constructor sets both off-diagonal entries to the same
     * value, so it is symmetric.
     */
    private double A[][] = new double[2][2];
    /**
     * Linear term of the implicit form, -2·A·center; it is a different quantity from B_x and B_y.
     */
    private PVector B = null;
    /**
     * Constant term, centerᵀ·A·center - 1, so Funct at the center is -1.
     */
    private double C;

    public double radius_a(){
        return radius_a;
    }

    public double radius_b(){
        return radius_b;
    }

    public PVector center(){
        return center;
    }
    
    /**
     * Returns the parameter t where the ray from the center through pntA meets the ellipse, or -1
     * when pntA sits on the center. The search starts at 0 and only moves up, so a found t is
     * never negative and -1 cannot be mistaken for a result.
     */
    public double ParamIntersectionWithAxisOA(PVector pntA)
    {
        double oa_x = pntA.x-center.x;
        double oa_y = pntA.y-center.y;
        double len = Math.sqrt(oa_x*oa_x+oa_y*oa_y);
        if(len<PGeoSnap.ZERO_COMPUTER)
            return -1.;
        // The ellipse reaches at most max(radius_a, radius_b) from the center, so for positive
        // radii a segment of length radius_a + radius_b from the center ends outside it and
        // crosses it once.
        double R = radius_a+radius_b;
        oa_x = oa_x*R/len+center.x;
        oa_y = oa_y*R/len+center.y;
        PLine Ln = new PLine(center.x,center.y,oa_x,oa_y);
        double t1 = 0.;
        // Steps of π/3 cover a full turn in six chords; the scan gives up once t2 passes 10,
        // beyond 2π.
        double delta = Math.PI/3.;
        double t2 = delta;
        while(!IntersectionWithSegment(Ln,t1,t2))
        {
            t1+=delta;
            t2+=delta;
            if(t2>10)
            {
                break;
            }
        }
        // The segment starts inside and ends outside, so it crosses the chord P(t1)-P(t2) exactly
        // when its direction lies between those two points as seen from the center; halving the
        // parameter range therefore closes in on the crossing until the bracket is at most 1e-12
        // wide.
        double c = (t1+t2)/2.;
        do
        {
            if(IntersectionWithSegment(Ln,t1,c))
                t2=c;
            else
                t1=c;
            c=(t1+t2)/2.;
        }while(Math.abs(t2-t1)>PGeoSnap.EPSILON);
        return c;
    }
    // x coordinate of the point at parameter t
    double x_prim0(double t)
    {
        return(A_x*Math.cos(t) + B_x*Math.sin(t) + center.x);
    }

    // y coordinate of the point at parameter t
    double y_prim0(double t)
    {
        return(A_y*Math.cos(t) + B_y*Math.sin(t) + center.y);
    }

    // first derivative of x with respect to t
    double x_prim1(double t)
    {
        return( -A_x*Math.sin(t) + B_x*Math.cos(t) );
    }

    // first derivative of y with respect to t
     double y_prim1(double t)
    {
        return( -A_y*Math.sin(t) + B_y*Math.cos(t) );
    }

    // second derivative of x with respect to t
    double x_prim2(double t)
    {
        return( -(A_x*Math.cos(t) + B_x*Math.sin(t)) );
    }

    // second derivative of y with respect to t
     double y_prim2(double t)
    {
        return( -(A_y*Math.cos(t) + B_y*Math.sin(t)) );
    }

    /**
     * Equals (X-center)ᵀA(X-center) - 1: zero on the ellipse, negative inside, positive outside.
     * For a circle of radius 2 at the origin, A is 1/4 on the diagonal, B is zero and C is -1, so
     * Funct(2,0) = 0, Funct(0,0) = -1 and Funct(4,0) = 3.
     */
    double Funct(double X, double Y)
    {
        return( A[0][0]*X*X + (A[0][1] + A[1][0])*X*Y + A[1][1]*Y*Y + B.x*X + B.y*Y + C );
    }

    // gradient of the function
    void gradFunct(PVector grad, double X, double Y)
    {
        grad.x = 2.0*A[0][0]*X + (A[0][1] + A[1][0])*Y + B.x;
        grad.y = 2.0*A[1][1]*Y + (A[0][1] + A[1][0])*X + B.y;
    }

    // PrimX of the function
    double FunctPrimX(double X, double Y)
    {
        return( 2.0*A[0][0]*X + (A[1][0] + A[0][1])*Y + B.x );
    }

    // PrimY of the function
    double FunctPrimY(double X, double Y)
    {
        return( 2.0*A[1][1]*Y + (A[1][0] + A[0][1])*X + B.y );
    }

    /**
     * Funct is quadratic, so its second derivatives are constants; gradFunctDistance uses them.
     */
    double FunctPrimXX()
    {
        return( 2.0*A[0][0] );
    }

    double FunctPrimXY()
    {
        return( A[0][1] + A[1][0] );
    }

    double FunctPrimYY()
    {
        return( 2.0*A[1][1] );
    }

    /**
     * Cross product of the gradient of Funct at pntX with pntX - pntA: zero when pntA lies on the
     * normal line through pntX, so for pntX on the ellipse it marks a foot of the perpendicular
     * from pntA.
     */
    private double FunctDistance(PVector pntX, PVector pntA)
    {
        return( FunctPrimX(pntX.x, pntX.y)*(pntX.y - pntA.y) - FunctPrimY(pntX.x, pntX.y)*
                (pntX.x - pntA.x));
    }
    /**
     * Partial derivatives of FunctDistance with respect to pntX by the product rule; Perpendicular
     * uses them as the second row of its Jacobian.
     */
    private void gradFunctDistance(PVector gradF, PVector pntX, PVector pntA)
    {
        gradF.x = FunctPrimXX()*(pntX.y - pntA.y) - FunctPrimXY()*(pntX.x - pntA.x) -
                FunctPrimY(pntX.x, pntX.y);
        gradF.y = FunctPrimXY()*(pntX.y - pntA.y) + FunctPrimX(pntX.x, pntX.y) - FunctPrimYY()*
                (pntX.x - pntA.x);
    }
    /**
     * Tests the chord from P(t1) to P(t2), not the arc, by passing its end points and those of Ln
     * to Util.Intersection.
     */
    public boolean IntersectionWithSegment(PLine Ln,double t1,double t2)
    {
        double x11 = x_prim0(t1);
        double y11 = y_prim0(t1);
        double x12 = x_prim0(t2);
        double y12 = y_prim0(t2);
        
        double x21 = Ln.start().x;
        double y21 = Ln.start().y;
        double x22 = Ln.end().x;
        double y22 = Ln.end().y;
        
        return Util.Intersection(x11,y11,x12,y12,x21,y21,x22,y22);
    }    
    /**
     * Returns false, leaving pntRes unchanged, only when the parameter search reports -1.
     */
    public boolean IntersectionWithAxisOA(PVector pntA,PVector pntRes)
    {
        double t = ParamIntersectionWithAxisOA(pntA);
        if(t==-1.)
            return false;
        else
        {
            pntRes.ReInit(x_prim0(t),y_prim0(t));
            return true;
        }
        
    }
    
    public double angle(){
        return angle;
    }

    /**
     * Newton's method for a point on both ellipses, starting from LocRes, which the caller must
     * seed near the wanted crossing and which holds the latest estimate afterwards, even on
     * failure. Each step solves the 2x2 system with the two gradients as rows by Cramer's rule. It
     * returns false when that system is nearly singular, as where the ellipses touch or at a
     * center where a gradient vanishes, or after 1000 steps.
     */
    public boolean Intersection(PEllipse elps, PVector LocRes)
    {
        double det = 1.0, deth0 = 1.0, deth1 = 1.0;
        PVector grad1 = new PVector(0.0, 0.0);
        PVector grad2 = new PVector(0.0, 0.0);
        // This local B shadows the field only in this method's own lines; Funct still reads the
        // field.
        PVector B = new PVector(0.0, 0.0);
        PVector H = new PVector(0.0, 0.0);
        double epsilon = 1.0;
        int n = 0;
        while(1==1)
        {
            B.x = -Funct(LocRes.x, LocRes.y);
            B.y = -elps.Funct(LocRes.x, LocRes.y);
            epsilon = Math.abs(B.x) + Math.abs(B.y);
            if(epsilon < PGeoSnap.EPSILON)
                break;
            gradFunct(grad1, LocRes.x, LocRes.y);
            elps.gradFunct(grad2, LocRes.x, LocRes.y);
            det = grad1.x*grad2.y - grad1.y*grad2.x;
            if(Math.abs(det) < PGeoSnap.ZERO_COMPUTER)
                return false;
            deth0 = B.x*grad2.y - grad1.y*B.y;
            deth1 = grad1.x*B.y - B.x*grad2.x;
            H.ReInit(deth0/det, deth1/det);
            // Moves the estimate by the Newton step H.
            LocRes.ReInitShift(H);
            n++;
            if(n >= 1000)
                return false;
        }
        return true;
    }

    /**
     * Substitutes X = start + t·(end - start) into Funct, giving a·t² + 2·b·t + c, and hands a, b,
     * c to Util.equation_quadr. Roots are not limited to [0, 1], so points may lie on the line
     * beyond the segment. Res needs two allocated PVectors; they are written only when two roots
     * come back, and otherwise 0 is returned.
     */
    public int Intersection(PLine line, PVector[] Res)
    {
        double a,b,c;
        double t1, t2;
        double x0, y0, ax0, ay0;
        int n_roots;

        x0 = line.start().x;
        y0 = line.start().y;
        ax0 = line.end().x - line.start().x;
        ay0 = line.end().y - line.start().y;
        a = A[0][0]*ax0*ax0 + (A[0][1] + A[1][0])*ax0*ay0 + A[1][1]*ay0*ay0;
        c = Funct(x0, y0);
        // b is half the linear coefficient. Example: unit circle at the origin, line (-2,0) to
        // (2,0): d = (4,0), a = 16, b = -8, c = 3, so 16t² - 16t + 3 = 0 gives t = 0.75 and 0.25,
        // the points (1,0) and (-1,0).
        b = A[0][0]*ax0*x0 + A[0][1]*ax0*y0 + A[1][0]*ay0*x0 + A[1][1]*ay0*y0 + (B.x*ax0 + B.y*ay0)/2.0;
        DoubleMy it1 = new DoubleMy(0.), it2 = new DoubleMy(0.);
        n_roots = Util.equation_quadr(a,b,c,it1,it2);
        t1=it1.Value(); t2=it2.Value();
        if(n_roots==2)
        {
            Res[0].ReInit(x0 + t1*ax0, y0 + t1*ay0);
            Res[1].ReInit(x0 + t2*ax0, y0 + t2*ay0);
            return(2);
        }
        else
            return(0);
    }


    /**
     * Keeps whichever crossing is nearer the value LocRes holds on entry, Res[1] on a tie; returns
     * false with LocRes untouched when there are not two crossings.
     */
    public boolean Intersection(PLine line, PVector LocRes)
    {
        PVector Res[] = new PVector[2];
        Res[0] = new PVector(0.0,0.0);
        Res[1] = new PVector(0.0,0.0);        
        if(Intersection(line,Res)==2)
        {
            if(LocRes.Distance(Res[0])<LocRes.Distance(Res[1]))
                LocRes.ReInit(Res[0]);
            else
                LocRes.ReInit(Res[1]);
            return true;
        }
        else
            return false;
    }

    /**
     * Bisection on Funct along the curve parameter between two values where the caller saw a sign
     * change. An end with Funct exactly zero is returned at once; otherwise each pass keeps the
     * half whose ends differ in sign, updating F_a when the lower end moves, until the ends are at
     * most 1e-15 apart or are neighbouring doubles.
     */
    private double SolveIntersection(PCurve curve, double param1, double param2)
    {
        double a, b, c;
        a = param1;
        b = param2;

        double F_a = Funct( curve.x_arg_prim0(a), curve.y_arg_prim0(a));
        double F_b = Funct( curve.x_arg_prim0(b), curve.y_arg_prim0(b));

        if(F_a==0)
            return(a);
        if(F_b==0)
            return(b);

        c = 0.0;
        double F_c = 1.0;
        double epsilon = Math.abs(a-b);
        while(epsilon>1.0e-15)
        {
            c = (a+b)/2.0;
            F_c = Funct( curve.x_arg_prim0(c), curve.y_arg_prim0(c));
            if(F_c == 0.0 || c == a || c == b)
                break;
            if(F_a*F_c < 0.0)
                b = c;
            else
            {
                a = c;
                F_a = F_c;
            }
            epsilon = Math.abs(a-b);
        }
        return(c);
    }

    /**
     * Samples Funct at 80 points evenly spread over the curve's parameter interval, 79 steps
     * apart, and reports a point for each sample where Funct is exactly zero and for each step
     * where its sign changes, refined by SolveIntersection. A step holding two crossings shows no
     * sign change. Res needs an allocated PVector for each point found; the count is returned.
     */
    public int Intersection(PCurve curve, PVector[] Res)
    {
        double t, t0, delta;
        double a, b;
        int n;

        double begin = curve.GetBeginInterval();
        double end = curve.GetEndInterval();
        t = begin;
        delta = (end - begin)/79.;
        a = Funct( curve.x_arg_prim0(t), curve.y_arg_prim0(t));
        n = 0;
        if(a == 0.0)
            Res[n++].ReInit(curve.x_arg_prim0(t), curve.y_arg_prim0(t));
        for(int i=1; i<80; i++)
        {
            t += delta;
            b = Funct( curve.x_arg_prim0(t), curve.y_arg_prim0(t));
            // An exact zero makes a·b zero on both neighboring steps, so it is not reported a
            // second time as a sign change.
            if(b == 0.0)
                Res[n++].ReInit(curve.x_arg_prim0(t), curve.y_arg_prim0(t));
            if(a*b < 0.0)
            {
                t0 = SolveIntersection(curve, t-delta, t);
                Res[n++].ReInit(curve.x_arg_prim0(t0), curve.y_arg_prim0(t0));
            }
            a = b;
        }
        return n;
    }

    /**
     * Point at parameter t moved a distance H along the normal (y', -x'), which points outward for
     * positive radii. Example: circle of radius 2 at the origin, t = 0, H = 1: point (2,0),
     * derivative (0,2), normal (2,0) of length 2, result (3,0).
     */
    void pntXY_HCurve(PVector pntXY, double H, double t)
    {
        double x, y, cos_t, sin_t, x_prim, y_prim, x_norm, y_norm, len;

        cos_t = Math.cos(t);
        sin_t = Math.sin(t);
        x = A_x*cos_t + B_x*sin_t + center.x;
        y = A_y*cos_t + B_y*sin_t + center.y;
        x_prim = -A_x*sin_t + B_x*cos_t;
        y_prim = -A_y*sin_t + B_y*cos_t;
        x_norm = y_prim;
        y_norm = -x_prim;
        len = Math.sqrt(x_norm*x_norm + y_norm*y_norm);
        pntXY.x = x + (x_norm/len)*H;
        pntXY.y = y + (y_norm/len)*H;
    }

    /**
     * Derivative with respect to t of the point from pntXY_HCurve, by the quotient rule on
     * normal/len.
     */
    void DpntXY_HCurve(PVector pntXprimYprim, double H, double t)
    {
        double x_prim, y_prim, x_prim_prim, y_prim_prim;
        double x_norm, y_norm, x_norm_prim, y_norm_prim, len, len_prim;
        double sin_t, cos_t;

        sin_t = Math.sin(t);
        cos_t = Math.cos(t);
        x_prim = -A_x*sin_t + B_x*cos_t;
        y_prim = -A_y*sin_t + B_y*cos_t;
        x_prim_prim = -A_x*cos_t - B_x*sin_t;
        y_prim_prim = -A_y*cos_t - B_y*sin_t;
        x_norm = y_prim;
        y_norm = -x_prim;
        x_norm_prim = y_prim_prim;
        y_norm_prim = -x_prim_prim;
        len = Math.sqrt(x_norm*x_norm + y_norm*y_norm);
        // With an orthonormal frame, len² = radius_a²·sin²t + radius_b²·cos²t, and this is its
        // derivative over 2·len; for a circle it is zero and the result reduces to the base
        // derivative times (1 + H/len).
        len_prim = (radius_a*radius_a - radius_b*radius_b)*sin_t*cos_t/len;

        pntXprimYprim.ReInit(x_prim + (x_norm_prim - x_norm/len*len_prim)*H/len,
                             y_prim + (y_norm_prim - y_norm/len*len_prim)*H/len);

        return;
    }

    /**
     * Finds the contact points of the two tangents from pntA. pntA is put in the ellipse's own
     * frame and its first coordinate scaled by radius_b/radius_a, which maps the ellipse onto a
     * circle of radius radius_b at the origin; that radius and point go to PGeoSnap.TangentLineR.
     * Its two results are mapped back by undoing the scale, rotation and shift, and since the map
     * is affine, tangency carries over. Returns 0 when TangentLineR reports false, else 2.
     */
    public int TangentLine(PVector pntA, PVector[] pntRes)
    {
        PVector CP = new PVector(pntA.x - center.x, pntA.y - center.y);
        double x_A = axis_A.x*CP.x + axis_A.y*CP.y;
        double x_B = axis_B.x*CP.x + axis_B.y*CP.y;


        double lambda = radius_b/radius_a;
        double Radius = radius_b;
        PVector pntPn = new PVector(x_A*lambda, x_B);

        PVector startres = new PVector(0.0,0.0);
        PVector endres = new PVector(0.0,0.0);
        if(!PGeoSnap.TangentLineR(Radius,pntPn,startres,endres))
            return 0;
        startres.x /= lambda;
        endres.x /= lambda;
        pntRes[0].x = startres.x*axis_A.x + startres.y*axis_B.x + center.x;
        pntRes[0].y = startres.x*axis_A.y + startres.y*axis_B.y + center.y;
        pntRes[1].x = endres.x*axis_A.x + endres.y*axis_B.x+ center.x;
        pntRes[1].y = endres.x*axis_A.y + endres.y*axis_B.y + center.y;

        return 2;
    }

    /**
     * Keeps whichever tangent point is nearer the value pntLocRes holds on entry, Res[1] on a tie.
     */
    public boolean TangentLine(PVector pntA, PVector pntLocRes)
    {
        PVector Res[] = new PVector[2];
        Res[0] = new PVector(0.0,0.0);
        Res[1] = new PVector(0.0,0.0);
        if(TangentLine(pntA,Res)==2)
        {
            if(pntLocRes.Distance(Res[0])<pntLocRes.Distance(Res[1]))
                pntLocRes.ReInit(Res[0]);
            else
                pntLocRes.ReInit(Res[1]);
            return true;
        }
        else
            return false;
    }

    /**
     * Seeds pntNearest at the midpoint of pntA and the center, lets Perpendicular refine it, and
     * returns its Util.Distance from pntA; when Perpendicular fails it returns 0 and pntNearest
     * keeps the last estimate.
     */
    public double Distance(PVector pntA, PVector pntNearest)
    {
        pntNearest.ReInit((pntA.x+center.x)/2.,(pntA.y+center.y)/2.);
        if(Perpendicular(pntA,pntNearest))
            return Util.Distance(pntA,pntNearest);
        else
            return 0.;
    }
    /**
     * Drives Funct and FunctDistance to zero together, from LocRes and in place, to find a point
     * whose normal passes through pntA. Each step moves a quarter of the Cramer solution, and the
     * loop allows 2000 steps before returning false; a near-singular Jacobian also returns false.
     */
    public boolean Perpendicular(PVector pntA, PVector LocRes)
    {
        double det = 1.0, deth0 = 1.0, deth1 = 0.0;
        PVector grad1 = new PVector(1.0, 1.0);
        PVector grad2 = new PVector(1.0, 1.0);
        PVector B = new PVector(1.0, 1.0);
        PVector H = new PVector(0.0, 0.0);
        double epsilon = 1.0;
        int n = 0;
        while(1==1)
        {
            B.x = -Funct(LocRes.x, LocRes.y);
            B.y = -FunctDistance(LocRes, pntA);
            epsilon = Math.abs(B.x) + Math.abs(B.y);
            if(epsilon < PGeoSnap.EPSILON)
                break;
            gradFunct(grad1, LocRes.x, LocRes.y);
            gradFunctDistance(grad2, LocRes, pntA);
            det = grad1.x*grad2.y - grad1.y*grad2.x;
            if(Math.abs(det) < PGeoSnap.ZERO_COMPUTER)
                return false;
            deth0 = B.x*grad2.y - grad1.y*B.y;
            deth1 = grad1.x*B.y - B.x*grad2.x;
            H.x = deth0/(4.0*det);
            H.y = deth1/(4.0*det);
            LocRes.x += H.x;
            LocRes.y += H.y;
            n++;
            if(n >= 2000)
                return false;
        }
        return true;
    }

    /**
     * Sends the inherited color, then the ellipse with its center at z = 0, to bCAD on the given
     * context.
     */
    public void Draw(long ctxt){
        double[] ell_center = new double[3];

        ell_center[0] = center.x;
        ell_center[1] = center.y;
        ell_center[2] = 0.;

        bCAD.setColor(ctxt, color);

        bCAD.createEllipse(ctxt, ell_center, radius_a, radius_b, angle);
    }

    /**
     * Reads the ellipse interactively through bCAD: s is the prompt for the center, then three
     * length prompts each fill dbuff[0] with a radius or the angle; the derived fields follow as
     * in the five-argument constructor.
     */
    PEllipse(long ctxt, String s)
    {
        super(3);

        double dbuff[] = new double[3];
        bCAD.getCoord(ctxt, s, dbuff, 0);
        center = new PVector(dbuff[0],dbuff[1]);

        bCAD.getLength(ctxt, "Ellipse radius_a: ?", dbuff, 1);
        radius_a = dbuff[0];

        bCAD.getLength(ctxt, "Ellipse radius_b: ?", dbuff, 1);
        radius_b = dbuff[0];

        bCAD.getLength(ctxt, "Ellipse angle_a: ?", dbuff, 1);
        angle = dbuff[0];
        
        axis_A = new PVector(Math.cos(angle),Math.sin(angle));
        axis_B = new PVector(-axis_A.y,axis_A.x);
        
        A_x = axis_A.x*radius_a;
        A_y = axis_A.y*radius_a;
        B_x = axis_B.x*radius_b;
        B_y = axis_B.y*radius_b;
        
        A[0][0] = axis_A.x*axis_A.x/(radius_a*radius_a)+axis_B.x*axis_B.x/(radius_b*radius_b);
        A[0][1] = axis_A.x*axis_A.y/(radius_a*radius_a)+axis_B.x*axis_B.y/(radius_b*radius_b);
        A[1][0] = axis_A.x*axis_A.y/(radius_a*radius_a)+axis_B.x*axis_B.y/(radius_b*radius_b);
        A[1][1] = axis_A.y*axis_A.y/(radius_a*radius_a)+axis_B.y*axis_B.y/(radius_b*radius_b);
        
        B = new PVector(-2*(center.x*A[0][0]+center.y*A[1][0]),-2*(center.x*A[0][1]+center.y*A[1][1]));
        C = A[0][0]*(center.x*center.x)+2*A[1][0]*(center.y*center.x)+A[1][1]*(center.y*center.y) - 1;
    }

    /**
     * Same as the prompt constructor, but with a fixed prompt for the center.
     */
    PEllipse(long ctxt)
    {
        super(3);

        double dbuff[] = new double[3];
        bCAD.getCoord(ctxt, "Ellipse center: ?", dbuff, 0);
        center = new PVector(dbuff[0],dbuff[1]);

        bCAD.getLength(ctxt, "Ellipse radius_a: ?", dbuff, 1);
        radius_a = dbuff[0];

        bCAD.getLength(ctxt, "Ellipse radius_b: ?", dbuff, 1);
        radius_b = dbuff[0];

        bCAD.getLength(ctxt, "Ellipse angle_a: ?", dbuff, 1);
        angle = dbuff[0];
        
        axis_A = new PVector(Math.cos(angle),Math.sin(angle));
        axis_B = new PVector(-axis_A.y,axis_A.x);
        
        A_x = axis_A.x*radius_a;
        A_y = axis_A.y*radius_a;
        B_x = axis_B.x*radius_b;
        B_y = axis_B.y*radius_b;
        
        A[0][0] = axis_A.x*axis_A.x/(radius_a*radius_a)+axis_B.x*axis_B.x/(radius_b*radius_b);
        A[0][1] = axis_A.x*axis_A.y/(radius_a*radius_a)+axis_B.x*axis_B.y/(radius_b*radius_b);
        A[1][0] = axis_A.x*axis_A.y/(radius_a*radius_a)+axis_B.x*axis_B.y/(radius_b*radius_b);
        A[1][1] = axis_A.y*axis_A.y/(radius_a*radius_a)+axis_B.y*axis_B.y/(radius_b*radius_b);
        
        B = new PVector(-2*(center.x*A[0][0]+center.y*A[1][0]),-2*(center.x*A[0][1]+center.y*A[1][1]));
        C = A[0][0]*(center.x*center.x)+2*A[1][0]*(center.y*center.x)+A[1][1]*(center.y*center.y) - 1;
    }

    PEllipse(double x, double y, double a, double b, double Angle)
    {
        super(3);

        center = new PVector(x, y);
        radius_a = a;
        radius_b = b;
        angle = Angle;
        axis_A = new PVector(Math.cos(angle),Math.sin(angle));
        axis_B = new PVector(-axis_A.y,axis_A.x);
        
        A_x = axis_A.x*radius_a;
        A_y = axis_A.y*radius_a;
        B_x = axis_B.x*radius_b;
        B_y = axis_B.y*radius_b;
        
        // A = axis_A·axis_Aᵀ/radius_a² + axis_B·axis_Bᵀ/radius_b², so (X-center)ᵀA(X-center) is
        // (u/radius_a)² + (v/radius_b)² in frame coordinates u, v; both radii must be nonzero.
        A[0][0] = axis_A.x*axis_A.x/(radius_a*radius_a)+axis_B.x*axis_B.x/(radius_b*radius_b);
        A[0][1] = axis_A.x*axis_A.y/(radius_a*radius_a)+axis_B.x*axis_B.y/(radius_b*radius_b);
        A[1][0] = axis_A.x*axis_A.y/(radius_a*radius_a)+axis_B.x*axis_B.y/(radius_b*radius_b);
        A[1][1] = axis_A.y*axis_A.y/(radius_a*radius_a)+axis_B.y*axis_B.y/(radius_b*radius_b);
        
        // Expanding (X-center)ᵀA(X-center) - 1 yields this linear term B = -2·A·center and
        // constant C.
        B = new PVector(-2*(center.x*A[0][0]+center.y*A[1][0]),-2*(center.x*A[0][1]+center.y*A[1][1]));
        C = A[0][0]*(center.x*center.x)+2*A[1][0]*(center.y*center.x)+A[1][1]*(center.y*center.y) - 1;

    }

    /**
     * Only the coordinates are read; the ellipse builds its own center PVector.
     */
    PEllipse(PVector center, double a, double b, double angle)
    {
        this(center.x, center.y, a, b, angle);
    }

    PEllipse(PCircle Circle)
    {
        // A circle becomes an ellipse with both radii equal to its radius and angle 0.
        this(Circle.center(), Circle.radius(), Circle.radius(), 0.0);
    }

}
