/**
 * A static front end for geometry queries between lines, points, circles, ellipses and PHEllipse
 * curves. Most overloads only adapt their arguments, wrapping a PCircle in ACircle, a PEllipse in
 * AEllipse, or rebuilding a PCircle as a PEllipse, and then delegate to PCurve or to a method of
 * one of the shapes. Each overload returns a distance or a count of solutions, and writes points
 * into result vectors or arrays that the caller supplies. Two routines compute for themselves:
 * JunctionLineCircleR finds circles of a given radius that touch both a line and a circle, and
 * ExTangentCircleR finds such circle centers for two ellipses. JunctionLineCircleR writes into
 * existing array elements, so its three arrays must hold up to four non-null PVectors each.
 */
public class PGeometry
{

    public static double MinDistance(PCircle Circle, PHEllipse HEllipse,
                                        PVector pntResC, PVector pntResH) {
        // The circle is wrapped as ACircle so that the PCurve overload pairing it with a PHEllipse
        // can be used. The result vectors are passed on in argument order, so pntResC goes with
        // the circle and pntResH with HEllipse.
        ACircle c1 = new ACircle(Circle);
        return( PCurve.MinDistance(c1, HEllipse, pntResC, pntResH) );
    }

    /**
     * Both circles are wrapped the same way and the order is kept, so pntRes1 goes with Circle1
     * and pntRes2 with Circle2.
     */
    public static double MinDistance(PCircle Circle1, PCircle Circle2,
                                        PVector pntRes1, PVector pntRes2) {
        ACircle c1 = new ACircle(Circle1);
        ACircle c2 = new ACircle(Circle2);
        return( PCurve.MinDistance(c1, c2, pntRes1, pntRes2) );
    }

    public static double MinDistance(PCircle Circle, PEllipse Ellipse,
                                        PVector pntResC, PVector pntResE) {
        ACircle c1 = new ACircle(Circle);
        AEllipse c2 = new AEllipse(Ellipse);
        return( PCurve.MinDistance(c1, c2, pntResC, pntResE) );
    }

    public static double MinDistance(PEllipse Ellipse1, PEllipse Ellipse2,
                                                        PVector pntRes1, PVector pntRes2) {
        AEllipse c1 = new AEllipse(Ellipse1);
        AEllipse c2 = new AEllipse(Ellipse2);
        return( PCurve.MinDistance(c1, c2, pntRes1, pntRes2) );
    }

    public static double MinDistance(PEllipse Ellipse, PHEllipse HElps,
                                        PVector pntResE, PVector pntResH) {
        // Only the ellipse needs wrapping; the PHEllipse is passed through as it is.
        AEllipse c1 = new AEllipse(Ellipse);
        return( PCurve.MinDistance(c1, HElps, pntResE, pntResH) );
    }
    public static double MinDistance(PHEllipse Helps1, PHEllipse Helps2,
                                        PVector pntRes1, PVector pntRes2) {
        // No adapter is needed, since PCurve takes two PHEllipse values directly.
        return( PCurve.MinDistance(Helps1, Helps2, pntRes1, pntRes2) );
    }

    public static double MaxDistance(PCircle Circle1, PCircle Circle2,
                                        PVector pntRes1, PVector pntRes2) {
        // Uses the same argument adapting as the matching MinDistance overload, but calls
        // PCurve.MaxDistance.
        ACircle c1 = new ACircle(Circle1);
        ACircle c2 = new ACircle(Circle2);
        return( PCurve.MaxDistance(c1, c2, pntRes1, pntRes2) );
    }
    public static double MaxDistance(PCircle Circle, PEllipse Ellipse,
                                        PVector pntResC, PVector pntResE) {
        ACircle c1 = new ACircle(Circle);
        AEllipse c2 = new AEllipse(Ellipse);
        return( PCurve.MaxDistance(c1, c2, pntResC, pntResE) );
    }

    public static double MaxDistance(PCircle Circle, PHEllipse HEllipse,
                                        PVector pntResC, PVector pntResH) {
        ACircle c1 = new ACircle(Circle);
        return( PCurve.MaxDistance(c1, HEllipse, pntResC, pntResH) );
    }

    public static double MaxDistance(PEllipse Ellipse1, PEllipse Ellipse2,
                                        PVector pntRes1, PVector pntRes2) {
        AEllipse c1 = new AEllipse(Ellipse1);
        AEllipse c2 = new AEllipse(Ellipse2);
        return( PCurve.MaxDistance(c1, c2, pntRes1, pntRes2) );
    }

    public static double MaxDistance(PEllipse Ellipse, PHEllipse HElps,
                                        PVector pntResE, PVector pntResH) {
        AEllipse c1 = new AEllipse(Ellipse);
        return( PCurve.MaxDistance(c1, HElps, pntResE, pntResH) );
    }

    public static double MaxDistance(PHEllipse Helps1, PHEllipse Helps2,
                                        PVector pntRes1, PVector pntRes2) {
        return( PCurve.MaxDistance(Helps1, Helps2, pntRes1, pntRes2) );
    }

    public static int Intersection(PLine Line1, PLine Line2, PVector pntRes) {
        // Turns the boolean from PLine.Intersection into a count of 1 or 0, so it matches the int
        // results of the other Intersection overloads.
        if( Line1.Intersection(Line2, pntRes) )
            return( 1 );
        return( 0 );
    }

    public static int Intersection(PLine Line, PCircle Circle, PVector[] pntRes) {
        // The circle is rebuilt as a PEllipse so that the line-ellipse routine can serve circles
        // as well. pntRes receives whatever that routine writes.
        PEllipse Ellipse = new PEllipse(Circle);
        return( Ellipse.Intersection(Line, pntRes) );
    }

    public static  int Intersection(PLine Line, PEllipse Ellipse,
                                                    PVector[] pntRes) {
        return( Ellipse.Intersection(Line, pntRes) );
    }

    public static  int Intersection(PLine Line, PHEllipse HEllipse,
                                        PVector[] pntRes) {
        // PHEllipse offers IntersectionWith instead of Intersection; the count it returns is
        // passed straight back.
        return( HEllipse.IntersectionWith(Line, pntRes) );
    }

    public static int Intersection(PCircle Circle1, PCircle Circle2,
                                        PVector[] pntRes) {
        // The two circles are treated unevenly: the first is wrapped as ACircle and the second is
        // rebuilt as a PEllipse, because ACircle.IntersectionWith is called with a PEllipse here
        // and in the next overload.
        ACircle circle1 = new ACircle(Circle1);
        PEllipse ellipse = new PEllipse(Circle2);
        return( circle1.IntersectionWith(ellipse, pntRes) );
    }

    public static int Intersection(PCircle Circle, PEllipse Ellipse,
                                        PVector[] pntRes) {
        ACircle circle1 = new ACircle(Circle);
        return( circle1.IntersectionWith(Ellipse, pntRes) );
    }

    public static int Intersection(PCircle Circle, PHEllipse HEllipse,
                                                PVector[] pntRes) {
        // The circle becomes a PEllipse so that the PHEllipse overload taking an ellipse can be
        // reused.
        PEllipse ellipse = new PEllipse(Circle);
        return( HEllipse.IntersectionWith(ellipse, pntRes) );
    }

    public static int Intersection(PEllipse Ellipse1, PEllipse Ellipse2,
                                        PVector[] pntRes) {
        // Only the first ellipse is wrapped; the second is passed to IntersectionWith as a plain
        // PEllipse.
        AEllipse aellipse = new AEllipse(Ellipse1);
        return( aellipse.IntersectionWith(Ellipse2, pntRes) );
    }

    public static int Intersection(PEllipse Ellipse, PHEllipse HEllipse,
                                        PVector[] pntRes) {
        return( HEllipse.IntersectionWith(Ellipse, pntRes) );
    }

    public static int Intersection(PHEllipse Hellipse1, PHEllipse Hellipse2,
                                        PVector[] pntRes) {
        return( PCurve.Intersection(Hellipse1, Hellipse2, pntRes) );
    }

    public static int Perpendicular(PVector pntA, PLine line, PVector pntRes) {
        // linePerpendicular starts with fixed coordinates and is handed to line.Perpendicular
        // along with pntA. The foot point is then taken as the intersection of line with
        // linePerpendicular, giving 1 if it is found and 0 otherwise.
        PLine linePerpendicular = new PLine(0., 0., 0., 1.);
        line.Perpendicular(pntA, linePerpendicular);
        if( line.Intersection(linePerpendicular, pntRes) )
            return( 1 );
        return( 0 );
    }

    public static int Perpendicular(PVector pntA, PCircle Circle,
                                    PVector[] pntRes) {
        // Circles handle this query themselves, so no conversion is made here, unlike the
        // Intersection and TangentLine overloads.
        return( Circle.Perpendicular(pntA, pntRes));
    }

    public static int Perpendicular(PVector pntA, PEllipse Ellipse,
                                        PVector[] pntRes) {
        // The ellipse is wrapped as AEllipse, and the count of foot points that the wrapper finds
        // is returned.
        AEllipse ellipse = new AEllipse(Ellipse);
        return( ellipse.Perpendicular(pntA, pntRes) );
    }

    public static int Perpendicular(PVector pntA, PHEllipse HEllipse, PVector[] pntRes) {
        return( HEllipse.Perpendicular(pntA, pntRes) );
    }

    public static int TangentLine(PVector pntA, PCircle Circle, PVector[] pntRes){
        // The circle is rebuilt as a PEllipse, so tangent lines from pntA to a circle use the
        // ellipse routine.
        PEllipse ellipse = new PEllipse(Circle);
        return( ellipse.TangentLine(pntA, pntRes) );
    }

    public static int TangentLine(PVector pntA, PEllipse Ellipse, PVector[] pntRes) {
        return( Ellipse.TangentLine(pntA, pntRes) );
    }

    public static int TangentLine(PVector pntA, PHEllipse HEllipse, PVector[] pntRes) {
        return( HEllipse.TangentLine(pntA, pntRes) );
    }

    public static int TangentLine(PCircle Circle1, PCircle Circle2,
                                            PVector[] pntRes1, PVector[] pntRes2) {
        // Common tangent lines between two curves: pntRes1 and pntRes2 are passed on in order, one
        // array per curve, and the count comes from PCurve.TangentLine.
        ACircle c1 = new ACircle(Circle1);
        ACircle c2 = new ACircle(Circle2);
        return( PCurve.TangentLine(c1, c2, pntRes1, pntRes2) );
    }

    public static int TangentLine(PCircle Circle, PEllipse Ellipse,
                                        PVector[] pntResC, PVector[] pntResE) {
        ACircle c1 = new ACircle(Circle);
        AEllipse c2 = new AEllipse(Ellipse);
        return( PCurve.TangentLine(c1, c2, pntResC, pntResE) );
    }

    public static int TangentLine(PCircle Circle, PHEllipse HEllipse,
                                        PVector[] pntResC, PVector[] pntResH) {
        ACircle c1 = new ACircle(Circle);
        return( PCurve.TangentLine(c1, HEllipse, pntResC, pntResH) );
    }

    public static int TangentLine(PEllipse Ellipse1, PEllipse Ellipse2,
                                        PVector[] pntRes1, PVector[] pntRes2) {
        AEllipse c1 = new AEllipse(Ellipse1);
        AEllipse c2 = new AEllipse(Ellipse2);
        return( PCurve.TangentLine(c1, c2, pntRes1, pntRes2) );
    }

    public static int TangentLine(PEllipse Ellipse, PHEllipse HElps,
                                        PVector[] pntResE, PVector[] pntResH) {
        AEllipse c1 = new AEllipse(Ellipse);
        return( PCurve.TangentLine(c1, HElps, pntResE, pntResH) );
    }
    public static int TangentLine(PHEllipse Helps1, PHEllipse Helps2,
                                        PVector[] pntRes1, PVector[] pntRes2) {
        return( PCurve.TangentLine(Helps1, Helps2, pntRes1, pntRes2) );
    }

    public static int TangentCircle(PCircle Circle1, PCircle Circle2,
                                        PCircle Circle3, PCircle[] crlRes) {
        // The three circles go to a CTang3C object, whose TCircle fills crlRes and returns how
        // many circles it found.
        CTang3C obj = new CTang3C(Circle1, Circle2, Circle3);
        return( obj.TCircle(crlRes) );
    }

    /**
     * finds circles of radius 'R' touching both the line 'Line' and the circle 'Circle'
     * @param Line - line
     * @param Circle - circle
     * @param R - radius of the touching circle
     * @param pntCenterRes - centers of the touching circles
     * @param pntLineRes - touching points at the line
     * @param pntCircleRes - touching points at circle Circle
     * @return number of solves
     */
    public static int JunctionLineCircleR(PLine Line,
                                          PCircle Circle, double R,
                                          PVector[] pntCenterRes,
                                          PVector[] pntLineRes,
                                          PVector[] pntCircleRes)
    {
        // All work below is done relative to the line start O, which is added back only when the
        // result points are written.
        PVector b = new PVector(Circle.center_x() - Line.start().x,
                Circle.center_y() - Line.start().y);// vector from start of line to circle center

        PVector a = new PVector(Line.end().x - Line.start().x,
                Line.end().y - Line.start().y);// vector of line

        PVector O = Line.start();// start point of line

        // The squared length feeds the projection without needing a square root. When it is zero
        // the line's start and end coincide, so the method returns before anything divides by it.
        double len2_a = a.x * a.x + a.y * a.y;
        if(len2_a == 0.0)
            return( 0 );// line is a point

        // a.Length() is computed twice; dividing by it gives the unit direction along the line.
        PVector e_a = new PVector(a.x / a.Length(), a.y / a.Length());//unit vector of 'a'

        double r = Circle.radius();// radius of circle Circle

        // perpendicular projection of vector b onto line 'a'
        // (ba)* a / (a * a):
        // (a1*b1 +a2*b2)*a1/(a1*a1+a2*a2),  (a1*b1+a2*b2)*a2/(a1*a1+a2*a2)
        PVector pr_b_on_a = new PVector((a.x * b.x + a.y * b.y) * a.x / len2_a,
                (a.x * b.x + a.y * b.y) * a.y / len2_a);

        // d is the part of b at right angles to the line, so dist is the distance from the circle
        // center to the infinite line; the projection is not clamped to the segment. Example: line
        // (0,0)-(2,0) and center (1,3) give b=(1,3), pr_b_on_a=(1,0), d=(0,3) and dist=3.
        PVector d = new PVector(b.x - pr_b_on_a.x, b.y - pr_b_on_a.y);//perpendicular from line to circle center

        double dist = d.Length();//module of vector d

        // When dist>0, e_d is replaced by d/dist, the unit normal pointing from the line toward
        // the circle center. Otherwise it keeps (-e_a.y, e_a.x), the unit normal to the left.
        PVector e_d = new PVector(-e_a.y, e_a.x);//unit vector perpendicular to 'a'
        if(dist > 0.0)
            e_d.ReInit(d.x / dist, d.y / dist);

        double L = 0.;// part of line 'a'
        double L1 = 0.;// part of line 'a' at line side from 'o' to 'end_line_a'

        double H;// part of line 'l'

        double y=0.;// displacement of circle at line 'l'

        int n_solves = 0;// number of solves

        // Case I: circle center farther from the line than r
        if(dist > r){
            if(R < (dist - r)/2.)
                return( 0 );// no solves for R < (dist - r)/2.
            //----------------------------------------------------------------
            //        Case I, #1
            //----------------------------------------------------------------
            L = Math.sqrt((r + R)*(r + R) - (dist - R)*(dist - R));
            // The new center sits R from the line and r+R from the circle center, and L is its
            // offset along the line from the foot of the perpendicular. The touch point divides
            // the segment between the centers in the ratio r:R, which gives L1 along the line.
            // Example: dist=5, r=1, R=2 give L=0, L1=0 and H=1.
            L1 = L*r / (R + r);
            H = Math.sqrt(r*r - L1*L1);

            // H is the touch point's height offset from the circle center. Because the touch point
            // lies between the two centers, it is below the center when R<dist and above it when
            // R>dist; in the example above, y=5-1=4.
            if(R < dist)
                y = dist - H;
            if(R > dist)
                y = dist + H;
            if(R == dist)
                y = dist;

            // The two mirror solutions at +L and -L fill slots 0 and 1. There is no return here,
            // so Case I #3 can add slots 2 and 3.
            n_solves += 2; //solves from two sides of line 'a'
            // Center = O + foot + L along the line + R along e_d. The line touch point drops the R
            // term, and the circle touch point uses L1 and y instead.
            pntCenterRes[0].x = pr_b_on_a.x + e_a.x * L + e_d.x * R + O.x;
            pntCenterRes[0].y = pr_b_on_a.y + e_a.y * L + e_d.y * R + O.y;

            pntLineRes[0].x = pr_b_on_a.x + e_a.x * L + O.x;
            pntLineRes[0].y = pr_b_on_a.y + e_a.y * L + O.y;

            pntCircleRes[0].x = pr_b_on_a.x + e_a.x * L1 + e_d.x * y + O.x;
            pntCircleRes[0].y = pr_b_on_a.y + e_a.y * L1 + e_d.y * y + O.y;

            // The mirror image uses -L and -L1 and keeps the same offsets along e_d.
            pntCenterRes[1].x = pr_b_on_a.x - e_a.x * L + e_d.x * R + O.x;
            pntCenterRes[1].y = pr_b_on_a.y - e_a.y * L + e_d.y * R + O.y;

            pntLineRes[1].x = pr_b_on_a.x - e_a.x * L + O.x;
            pntLineRes[1].y = pr_b_on_a.y - e_a.y * L + O.y;

            pntCircleRes[1].x = pr_b_on_a.x - e_a.x * L1 + e_d.x * y + O.x;
            pntCircleRes[1].y = pr_b_on_a.y - e_a.y * L1 + e_d.y * y + O.y;
        }
        //----------------------------------------------------------------
        //        Case I, #3
        //----------------------------------------------------------------
        if(dist > r && R >= (dist + r)/2.){
            // Case I #3 is inner tangency, where the new circle of radius R encloses the given one
            // and the centers are R-r apart; it exists only for R >= (dist+r)/2. L1 is negative
            // because the touch point lies beyond the circle center, on the side away from the new
            // center. Example: dist=5, r=1, R=3 give L=0, H=1 and y=6, the top of both circles.
            if(R >= dist){
                L = Math.sqrt((R - r)*(R - r) - (R - dist)*(R - dist));
                L1 = -(L*r) /( R - r);
                H = Math.sqrt(r*r - L1*L1);
                y = dist - H;
            }
            if(R < dist){
                L = Math.sqrt((R - r)*(R - r) - (R - dist)*(R - dist));
                L1 = -(L*r) / (R - r);
                H = Math.sqrt(r*r - L1*L1);
                y = dist + H;
            }

            // This fills slots 2 and 3. Slots 0 and 1 were already filled above, since such an R
            // also passes the (dist-r)/2 check, so the return is 4. When dist>r and
            // R<(dist+r)/2, control falls through to the final return with 2.
            n_solves += 2; //solves from two sides of line 'a'
            pntCenterRes[2].x = pr_b_on_a.x + e_a.x * L + e_d.x * R + O.x;
            pntCenterRes[2].y = pr_b_on_a.y + e_a.y * L + e_d.y * R + O.y;

            pntLineRes[2].x = pr_b_on_a.x + e_a.x * L + O.x;
            pntLineRes[2].y = pr_b_on_a.y + e_a.y * L + O.y;

            pntCircleRes[2].x = pr_b_on_a.x + e_a.x * L1 + e_d.x * y + O.x;
            pntCircleRes[2].y = pr_b_on_a.y + e_a.y * L1 + e_d.y * y + O.y;

            pntCenterRes[3].x = pr_b_on_a.x - e_a.x * L + e_d.x * R + O.x;
            pntCenterRes[3].y = pr_b_on_a.y - e_a.y * L + e_d.y * R + O.y;

            pntLineRes[3].x = pr_b_on_a.x - e_a.x * L + O.x;
            pntLineRes[3].y = pr_b_on_a.y - e_a.y * L + O.y;

            pntCircleRes[3].x = pr_b_on_a.x - e_a.x * L1 + e_d.x * y + O.x;
            pntCircleRes[3].y = pr_b_on_a.y - e_a.y * L1 + e_d.y * y + O.y;

            return( n_solves );
        }
        //----------------------------------------------------------------
        //        Case II, #1
        //----------------------------------------------------------------
        if(dist < r){
            // Case II is the line cutting the circle (dist<r). Slots 0 and 1 use the same
            // outer-touch formulas as Case I #1, on the center's side, and there is no lower bound
            // on R.
            L = Math.sqrt((r + R)*(r + R) - (dist - R)*(dist - R));
            L1 = L*r / (R + r);
            H = Math.sqrt(r*r - L1*L1);

            if(R < dist)
                y = dist - H;
            if(R > dist)
                y = dist + H;
            if(R == dist)
                y = dist;

            n_solves += 2; //solves from two sides of line 'a'
            pntCenterRes[0].x = pr_b_on_a.x + e_a.x * L + e_d.x * R + O.x;
            pntCenterRes[0].y = pr_b_on_a.y + e_a.y * L + e_d.y * R + O.y;

            pntLineRes[0].x = pr_b_on_a.x + e_a.x * L + O.x;
            pntLineRes[0].y = pr_b_on_a.y + e_a.y * L + O.y;

            pntCircleRes[0].x = pr_b_on_a.x + e_a.x * L1 + e_d.x * y + O.x;
            pntCircleRes[0].y = pr_b_on_a.y + e_a.y * L1 + e_d.y * y + O.y;

            pntCenterRes[1].x = pr_b_on_a.x - e_a.x * L + e_d.x * R + O.x;
            pntCenterRes[1].y = pr_b_on_a.y - e_a.y * L + e_d.y * R + O.y;

            pntLineRes[1].x = pr_b_on_a.x - e_a.x * L + O.x;
            pntLineRes[1].y = pr_b_on_a.y - e_a.y * L + O.y;

            pntCircleRes[1].x = pr_b_on_a.x - e_a.x * L1 + e_d.x * y + O.x;
            pntCircleRes[1].y = pr_b_on_a.y - e_a.y * L1 + e_d.y * y + O.y;
        }
        //----------------------------------------------------------------
        //       Case II, #3
        //----------------------------------------------------------------
        if(dist < r){
            // The new circle lies on the far side of the line, with its center at -R along e_d, so
            // the centers are dist+R apart across the line. Example: r=5, dist=3, R=1 give L≈4.47,
            // L1≈3.73, H≈3.33 and y≈-0.33, just across the line.
            L = Math.sqrt((r + R)*(r + R) - (dist + R)*(dist + R));
            L1 = L*r / (R + r);
            H = Math.sqrt(r*r - L1*L1);

            y = dist - H;

            n_solves += 2; //solves from two sides of line 'a'
            // Only the center uses -e_d*R. The line and circle touch points are built as in the
            // other cases, with y already negative when the touch point is across the line.
            pntCenterRes[2].x = pr_b_on_a.x + e_a.x * L - e_d.x * R + O.x;
            pntCenterRes[2].y = pr_b_on_a.y + e_a.y * L - e_d.y * R + O.y;

            pntLineRes[2].x = pr_b_on_a.x + e_a.x * L + O.x;
            pntLineRes[2].y = pr_b_on_a.y + e_a.y * L + O.y;

            pntCircleRes[2].x = pr_b_on_a.x + e_a.x * L1 + e_d.x * y + O.x;
            pntCircleRes[2].y = pr_b_on_a.y + e_a.y * L1 + e_d.y * y + O.y;

            pntCenterRes[3].x = pr_b_on_a.x - e_a.x * L - e_d.x * R + O.x;
            pntCenterRes[3].y = pr_b_on_a.y - e_a.y * L - e_d.y * R + O.y;

            pntLineRes[3].x = pr_b_on_a.x - e_a.x * L + O.x;
            pntLineRes[3].y = pr_b_on_a.y - e_a.y * L + O.y;

            pntCircleRes[3].x = pr_b_on_a.x - e_a.x * L1 + e_d.x * y + O.x;
            pntCircleRes[3].y = pr_b_on_a.y - e_a.y * L1 + e_d.y * y + O.y;

            // When dist<r both Case II blocks have run, so four solutions are returned.
            return( n_solves );
        }


        // Reached with 0 when dist equals r exactly, since no case block runs, or with 2 when
        // dist>r and R<(dist+r)/2.
        return( n_solves );
    }

    /**
     * exterior tangent ellipses E1 and E2 by the circle the radius R
     * @param R - radius of circle
     * @param Ellipse1 - first ellipse
     * @param Ellipse2 - second ellipse
     * @param centerRes - centers of tangent circles
     * @return number of solves
     */
    public static int ExTangentCircleR(double R,
                                       PEllipse Ellipse1, PEllipse Ellipse2,
                                       PVector[] centerRes)
    {
        // Each ellipse is paired with R in a PHEllipse. The points that the two have in common,
        // found by PCurve.Intersection, are written to centerRes as the centers of the tangent
        // circles, and their count is returned.
        PHEllipse hEll1 = new PHEllipse(Ellipse1, R);
        PHEllipse hEll2 = new PHEllipse(Ellipse2, R);
        return( PCurve.Intersection(hEll1, hEll2, centerRes) );
    }

}
