/**
 * Models the curve at distance h from a rotated ellipse, measured along the ellipse normal, with
 * parameter t from 0 to 2π. An ellipse point is the center plus (A_x, A_y)·cos t + (B_x, B_y)·sin
 * t, and the offset adds h times the unit normal, whose length comes from length2_norm. The
 * x_arg_primN and y_arg_primN methods give the coordinates and their first and second derivatives
 * in t, all built from these same pieces. ParamIntersectionWithAxisOA finds the parameter where
 * the curve meets the direction from the center towards a point, and the Init*Circle methods
 * lazily create circles of radius min(a, b) + h and max(a, b) + h about the center.
 */
public class PHEllipse  extends PCurve
{
    public void InitInternalCircle() 
    {
        if (Internal == null) 
        {
                    // The radius is the smaller semi-axis plus h, and the circle is created only
                    // on the first call.
                    double r = (radius_a > radius_b) ?   radius_b : radius_a;
                    Internal = new PCircle(center_x, center_y, r + h);
        }
    }

    public boolean IntersectionWithAxisOA(PVector pntA, PVector pntRes)
    {
            // -1 is the only failure value, and it is returned only when pntA lies at the center.
            double t = ParamIntersectionWithAxisOA(pntA);
            if (t == -1) return false;

            // The point is evaluated on the offset curve, not on the plain ellipse.
            pntRes.ReInit(x_arg_prim0(t), y_arg_prim0(t));
            return true;
    }

    PHEllipse(double c_x, double c_y, double a, double b, double angle, double h) 
    {
        // These PCurve fields mark one full turn of the parameter and a closed curve.
        b_interval = 0;  
        e_interval = 2 * Math.PI;  
        closed     = true;

        this.h = h; 
        center_x = c_x;
        center_y = c_y;
        radius_a = a;
        radius_b = b;
        // A + B·cos 2t equals a²·sin²t + b²·cos²t, the squared speed of the ellipse point; e.g. a
        // = 3, b = 2 gives A = 6.5, B = -2.5, so the value at t = 0 is 4 = b².
        A = (radius_a * radius_a + radius_b * radius_b) / 2;
        B = (radius_b * radius_b - radius_a * radius_a) / 2;
        angle_a = angle; 
        A_x = Math.cos(angle_a) * radius_a;
        A_y = Math.sin(angle_a) * radius_a;
        // The second semi-axis is the first direction turned +90° and scaled to b, which keeps the
        // axes perpendicular as the A, B formulas require.
        B_x = -Math.sin(angle_a) * radius_b;
        B_y = Math.cos(angle_a) * radius_b;
     }

    PHEllipse(PVector center, double a, double b, double angle, double h) 
    {   
        this(center.x, center.y, a, b, angle, h);
    }
    
    PHEllipse(PEllipse ellps, double h)
    {
        this(ellps.center(), ellps.radius_a(), ellps.radius_b(), ellps.angle(), h);
    }
    
    private double length2_norm(double t) 
    {
        // This stays positive as long as both radii are non-zero, so length_norm never divides by
        // zero then.
        return A + B * Math.cos(2 * t);
    }

    private double length_norm(double t) 
    {
        return Math.sqrt(length2_norm(t));
    }

    private double length_norm_prim2(double t) 
    {
        double length_n  = length_norm(t);
        double length_n3 = length_n * length_n * length_n;

        
        // This comes from differentiating -B·sin 2t / L once more and putting both terms over L³.
        return -(B * B * Math.sin(2 * t) * Math.sin(2 * t)+ 2 * B * Math.cos(2 * t) * length_n * length_n) / length_n3;
    }

    // Second-order derivatives

    public double x_arg_prim2(double t) 
    {
        double cos_t = Math.cos(t);
        double sin_t = Math.sin(t);

        double x_prim2 = -A_x * cos_t - B_x * sin_t;
        double x_norm        = -A_y * sin_t + B_y * cos_t; 
        double x_norm_prim1  = -A_y * cos_t - B_y * sin_t;
        double x_norm_prim2  =  A_y * sin_t - B_y * cos_t; 

        // The speed L, its powers and its first and second derivatives are computed once and
        // reused by each term of the offset part.
        double len2       = length2_norm(t);
        double len        = Math.sqrt(len2);
        double len3       = len2 * len;
        double len_prim1  = length_norm_prim1(t);
        double len2_prim1 = len_prim1 * len_prim1;
        double len_prim2       = length_norm_prim2(t);

        return x_prim2 + h * (   x_norm_prim2 / len -  x_norm       * len_prim2 / len2 
                                                     -  2 * x_norm_prim1 * len_prim1 / len2 
                                                     +  2 * x_norm * len2_prim1 /len3);
    }

    public double x_arg_prim0(double t) 
    {
        double cos_t = Math.cos(t);
        double sin_t = Math.sin(t);

        double x = A_x * cos_t + B_x * sin_t + center_x;
        // The normal is the tangent turned by -90°, (dy/dt, -dx/dt); with angle 0 it is (b, 0) at
        // t = 0, pointing away from the center, so a positive h moves the point outward.
        double x_norm = -A_y * sin_t + B_y * cos_t; 
        double len = length_norm(t);

        return x + x_norm * h / len;
    }

    public double ParamIntersectionWithAxisOA(PVector pntA)
    {
        double oa_x = pntA.x - center_x;
        double oa_y = pntA.y - center_y;

        double len = Math.sqrt(oa_x * oa_x + oa_y * oa_y);

        // A point at the center gives no direction, so -1 is returned instead of dividing by a
        // zero length.
        if (len < ZERO_COMPUTER) return -1;

        // The search segment has length a + b + h, e.g. 6 for a = 3, b = 2, h = 1, which is longer
        // than max(a, b) + h when both radii are positive.
        double R = radius_a + radius_b + h;

        oa_x = oa_x * R / len + center_x;
        oa_y = oa_y * R / len + center_y;
        
        PLine Ln = new PLine(center_x, center_y, oa_x, oa_y);

        // The scan uses intervals of width π/3 starting at t = 0, so six of them cover one turn.
        double t1 =  0;
        double delta = Math.PI / 3;
        double t2 = delta;

        // Step along the curve until a parameter interval crosses the axis
        while(!IntersectionWithSegment(Ln, t1, t2)) 
        { 
            t1 += delta; 
            t2 += delta;

            // If no interval reports a crossing, the loop stops at t2 = 10π/3 ≈ 10.47, the first
            // value above 10, and bisection still runs on [3π, 10π/3].
            if(t2 > 10) break;
        }

        double c = (t1 + t2) / 2;

        // Refine the crossing parameter by bisection
        do
        {
                // Each pass halves the interval, so starting from width π/3 about 40 passes bring
                // it below 1e-12.
                if (IntersectionWithSegment(Ln, t1, c)) t2 = c;
                else                                    t1 = c;

                c = (t1 + t2) / 2;
        }
        while (Math.abs(t2 - t1) > PGeoSnap.EPSILON);

        return c;

    }
    private double length_norm_prim1(double t) 
    {
        // This is the derivative of sqrt(A + B·cos 2t), namely -2B·sin 2t divided by 2L.
        return -B * Math.sin(2 * t) / length_norm(t);
    }

    public double x_arg_prim1(double t) 
    {
        double cos_t = Math.cos(t);
        double sin_t = Math.sin(t);

        double x_prim1 = -A_x * sin_t + B_x * cos_t;
        double x_norm = -A_y * sin_t + B_y * cos_t; 
        double x_norm_prim1 = -A_y * cos_t - B_y * sin_t;
        
        double len2 = length2_norm(t);
        double len = Math.sqrt(len2);
        double len_prim1 = length_norm_prim1(t);
        // The quotient rule on x_norm / L gives (x_norm'·L - x_norm·L') / L², which is scaled by h
        // and added to the ellipse x speed.
        return  x_prim1 + h * (( x_norm_prim1) * len -  x_norm * len_prim1) / len2;
    }

    public double y_arg_prim2(double t) 
    {
        double cos_t = Math.cos(t);
        double sin_t = Math.sin(t);

        double y_prim2 = -A_y * cos_t - B_y * sin_t; 
        double y_norm        = A_x * sin_t - B_x * cos_t; 
        double y_norm_prim1  = A_x * cos_t + B_x * sin_t;
        double y_norm_prim2  = -A_x * sin_t + B_x * cos_t; 

        double len2      = length2_norm(t);
        double len       = Math.sqrt(len2);
        double len3      = len2 * len;
        double len_prim1 = length_norm_prim1(t);
        double len2_prim1= len_prim1 * len_prim1;
        double len_prim2      = length_norm_prim2(t);

        return y_prim2 + h * (   y_norm_prim2 / len -  y_norm       * len_prim2 / len2 
                                                     -  2 * y_norm_prim1 * len_prim1 / len2 
                                                     +  2 * y_norm * len2_prim1 /len3);
    }

    public double y_arg_prim0(double t) 
    {
        double cos_t = Math.cos(t);
        double sin_t = Math.sin(t);

        double y = A_y * cos_t + B_y * sin_t + center_y;
        // This is the y part of the same outward normal, so (x_norm, y_norm) is the tangent turned
        // by -90°.
        double y_norm = A_x * sin_t - B_x * cos_t; 
        double len = length_norm(t);

        return y + y_norm * h / len;
    }

    public double y_arg_prim1(double t) 
    {
        double cos_t = Math.cos(t);
        double sin_t = Math.sin(t);

        double y_prim1 = -A_y * sin_t + B_y * cos_t;
        double y_norm = A_x * sin_t - B_x * cos_t; 
        double y_norm_prim1 = A_x * cos_t + B_x * sin_t;
        
        double len2 = length2_norm(t);
        double len = Math.sqrt(len2);
        double len_prim1 = length_norm_prim1(t);
        return  y_prim1 + h * (( y_norm_prim1) * len -  y_norm * len_prim1) / len2;
    }


/**
 * These are set only in the constructor, and no method changes them afterwards.
 */
private double center_x, center_y, radius_a, radius_b;
/**
 * angle_a rotates the first semi-axis, and A_x through B_y are the two semi-axis vectors derived
 * from it.
 */
private double angle_a, A_x, A_y, B_x, B_y; 
private double h; 
/**
 * A and B are the coefficients of the squared speed A + B·cos 2t.
 */
private double A; 
private double B; 

         public void InitExternalCircle()
         {
                 if (External == null)
                 {
                         // The radius is the larger semi-axis plus h, and the circle is created
                         // only on the first call.
                         double r = (radius_a < radius_b)  ? radius_b : radius_a;
                         External = new PCircle(center_x, center_y, r + h);
                 }
         }

}
