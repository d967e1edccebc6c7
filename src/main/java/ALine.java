/**
 * Models a straight segment as a curve on t from 0 to 1, interpolating linearly between start and
 * end. The first derivative is the constant end minus start and the second is zero; it builds no
 * bounding circles and draws through bCAD.
 */
public class ALine extends PCurve{

    PVector start = null, end = null;

    public void InitExternalCircle(){}

//////////////////////
    public void InitInternalCircle(){
    }

///////////////////////////////////
    public void Draw(long ctxt){
        double[] Start = new double[3];
        double[] End = new double[3];

        Start[0] = start.x;
        Start[1] = start.y;
        Start[2] = 0;

        End[0] = end.x;
        End[1] = end.y;
        End[2] = 0;

        bCAD.setColor(ctxt, color);
        bCAD.createLine(ctxt, Start, End);
    }

///////////////////////////////////
    ALine(PLine line) {
        // With a null line, start and end stay null and closed and the interval fields keep
        // whatever PCurve gives them.
        if(line == null)
            return;
        
        start = line.start();
        end = line.end();
        closed = false;
        b_interval = 0;
        e_interval = 1;
    }

///////////////////////////////////
    public double x_arg_prim2(double t){
        return 0;
    }

///////////////////////////////////
    public double x_arg_prim0(double t){
        // For start (0, 0), end (4, 2) and t = 0.25 this gives x 1, and y_arg_prim0 gives 0.5.
        return start.x*(1-t) + end.x*t;
    } 

///////////////////////////////////
    public double x_arg_prim1(double t){
        return end.x - start.x;
    }

///////////////////////////////////
    public double y_arg_prim2(double t){
        return 0;
    }

///////////////////////////////////
    public double y_arg_prim0(double t){
        return start.y*(1-t) + end.y*t;
    }

///////////////////////////////////
    public double y_arg_prim1(double t){
        return end.y - start.y;
    }

}
