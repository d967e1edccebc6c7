/**
 * Models a rotated ellipse as a parametric curve: the point at t is the center plus A·cos t plus
 * B·sin t. A is the a semi-axis turned by the angle, and B is the b semi-axis turned a further
 * quarter turn. The six arg_prim methods give x and y with their first and second derivatives. The
 * inscribed and enclosing circles use the smaller and larger semi-axis around the center, and Draw
 * passes the stored values to bCAD.
 */
public class AEllipse extends PCurve{

    private double center_x, center_y, radius_a, radius_b, angle_a;
    private double A_x, A_y, B_x, B_y;

//////////////////////
    public void InitInternalCircle(){
        if(Internal == null){
            double r;
            if(radius_a > radius_b)
                r = radius_b;
            else
                r = radius_a;
            Internal = new PCircle(center_x, center_y, r);
        }
    }

///////////////////////////////////
    public void Draw(long ctxt){
        double[] ell_center = new double[3];

        ell_center[0] = center_x;
        ell_center[1] = center_y;
        ell_center[2] = 0;

        bCAD.setColor(ctxt, color);
        bCAD.createEllipse(ctxt, ell_center, radius_a, radius_b, angle_a);
    }

///////////////////////////////////
    public AEllipse(PVector Center, double a, double b, double Angle) {

        center_x = Center.x;
        center_y = Center.y;
        radius_a = a;
        radius_b = b;
        angle_a = Angle;

        // Angle is in radians, as Math.cos expects; e.g. Angle 0, a 2, b 1 gives A (2, 0) and B
        // (0, 1), so t = π/2 lands at (center_x, center_y + 1).
        A_x = Math.cos(Angle)*radius_a;
        A_y = Math.sin(Angle)*radius_a;

        B_x = -Math.sin(Angle)*radius_b;
        B_y = Math.cos(Angle)*radius_b;
    }

///////////////////////////////////
    public AEllipse(PEllipse Ellipse){
        this(Ellipse.center(), Ellipse.radius_a(), Ellipse.radius_b(), Ellipse.angle());
    }

///////////////////////////////////
    public double x_arg_prim2(double t){
        return -(A_x*Math.cos(t) + B_x*Math.sin(t));
    }

///////////////////////////////////
    public double x_arg_prim0(double t){
        return A_x*Math.cos(t) + B_x*Math.sin(t) + center_x;
    }

///////////////////////////////////
    public double x_arg_prim1(double t){
        return -A_x*Math.sin(t) + B_x*Math.cos(t);
    }

///////////////////////////////////
    public double y_arg_prim2(double t){
        return -(A_y*Math.cos(t) + B_y*Math.sin(t));
    }

///////////////////////////////////
    public double y_arg_prim0(double t){
        return A_y*Math.cos(t) + B_y*Math.sin(t) + center_y;
    }

///////////////////////////////////
    public double y_arg_prim1(double t){
        return -A_y*Math.sin(t) + B_y*Math.cos(t);
    }

    public void InitExternalCircle(){
        if(External == null){
            double r;
            if(radius_a < radius_b)
                r = radius_b;
            else
                r = radius_a;
            External = new PCircle(center_x, center_y, r);
        }
    }
}
