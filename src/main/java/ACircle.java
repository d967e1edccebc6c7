/**
 * Represents a circle as a parametric curve, center plus radius times (cos t, sin t). It supplies
 * the point and its first and second derivatives in t for each coordinate. It lazily builds its
 * enclosing and inscribed circles, both equal to the circle itself, and draws itself through bCAD
 * with z fixed at 0.
 */
public class ACircle extends PCurve{

    private PVector center = null;
    private double radius = 0;

    public void InitExternalCircle(){
        if(External == null){
            External = new PCircle(center, radius);
        }
    }

//////////////////////
    public void InitInternalCircle(){
        if(Internal == null){
            Internal = new PCircle(center, radius);
        }
    }

///////////////////////////////////
    public void Draw(long ctxt){
        double[] circle_center = new double[3];

        circle_center[0] = center.x;
        circle_center[1] = center.y;
        circle_center[2] = 0;

        bCAD.setColor(ctxt, color);
        bCAD.createCircleA(ctxt, circle_center, radius);
    }

///////////////////////////////////
    ACircle(PVector Cntr, double R) {
        center = new PVector(Cntr.x, Cntr.y);
        radius = R;
    }

///////////////////////////////////
    ACircle(double c_x, double c_y, double R) {
        center = new PVector(c_x, c_y);
        radius = R;
    }

///////////////////////////////////
    ACircle(PCircle circle) {
        // A null circle leaves center null and radius 0, so Draw, x_arg_prim0 and y_arg_prim0
        // would throw NullPointerException.
        if (circle == null)
            return;
        center = new PVector(circle.center_x(), circle.center_y());
        radius = circle.radius();
    }

///////////////////////////////////
    public double x_arg_prim2(double t){
        return -radius*Math.cos(t);
    }

///////////////////////////////////
    public double x_arg_prim0(double t){
        // At t = 0 this gives center.x + radius, and there x_arg_prim1 is 0 and y_arg_prim1 is
        // radius, so increasing t moves counterclockwise in a y-up frame.
        return radius*Math.cos(t) + center.x;
    } 

///////////////////////////////////
    public double x_arg_prim1(double t){
        return -radius*Math.sin(t);
    }

///////////////////////////////////
    public double y_arg_prim2(double t){
        return -radius*Math.sin(t);
    }

///////////////////////////////////
    public double y_arg_prim0(double t){
        return radius*Math.sin(t) + center.y;
    }

///////////////////////////////////
    public double y_arg_prim1(double t){
        return radius*Math.cos(t);
    }

}
