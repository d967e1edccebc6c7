/**
 * Mutable 2D point or vector with public x and y, used throughout the geometry classes. Most
 * operations come in pairs: one changes this vector in place (Add, Subtract, MultL), and the other
 * writes the result into a caller-supplied res through ReInit. Two constructors ask the user for a
 * point through bCAD.getCoord, and Draw marks the point with a small cross.
 */
public class PVector extends PObject
{
    public PVector VProd()
    {
            // The result is a new vector turned by +90°, e.g. (1, 0) becomes (0, 1).
            return new PVector(-y, x); 
    }
  



public void ReInitShift(PVector pnt)
{
        x += pnt.x;
        y += pnt.y;
}

public void Subtract(PVector pv)
{
        x -= pv.x;
        y -= pv.y;
}

public void Subtract(PVector pv, PVector res)
{
        // Both operands are read before ReInit runs, so res may be this or pv.
        res.ReInit(x - pv.x, y - pv.y);
}

public void Draw(long ctxt)  
{
        // Draws a small cross marker at the point

        double[] Start = new double [3]; 
        double[] End   = new double [3]; 


        // Horizontal stroke

    Start[0] = x - 5;
    Start[1] = y;
    Start[2] = 0;

    End[0] = x + 5;
    End[1] = y;
    End[2] = 0;

    // The marker is drawn in color 1 whatever the object's color field holds, and each arm reaches
    // 5 units from the point.
    bCAD.setColor(ctxt, 1);

    bCAD.createLine(ctxt, Start, End); 

    // Vertical stroke

    Start[0] = x;    
    Start[1] = y - 5;
    Start[2] = 0;

    End[0] = x;  
    End[1] = y + 5;
    End[2] = 0;

    bCAD.createLine(ctxt, Start, End); 

}

PVector()                     
{ 
    super(0);
        x = y = 0; 
}

PVector(long ctxt)                     
{ 
    super(0);
    double[] coord = new double [3];

    // The prompt text is fixed, and the z coordinate returned by getCoord is dropped.
    bCAD.getCoord(ctxt, "Get Point: ?", coord, 0);

    x = coord[0];
    y = coord[1];
}

PVector(long ctxt, String str)                     
{ 
        super(0);
        double[] coord = new double [3];
        
        bCAD.getCoord(ctxt, str, coord, 0); 
        
        x = coord[0];
        y = coord[1];
}
        
PVector(double X, double Y)        
{
    super(0);
        x = X;
        y = Y;
 }

PVector(PVector v)        
{
    super(0);
        x = v.x;
        y = v.y;
 }


public void Add(PVector pv)
{
    x += pv.x;
    y += pv.y;
}

public void Add(PVector pv, PVector res)
{
    res.ReInit(x + pv.x, y + pv.y);
}

public double xarg()
{
    return x; 
}

public void ReInit(double X, double Y)
{
    x = X;
    y = Y;
}

public void ReInit(PVector pnt)
{
    x = pnt.x;
    y = pnt.y;
}

public double yarg()
{
    return y; 
}

public double ScalProd(PVector pv)  
{ // Scalar product

    return x * pv.x + y * pv.y; 
}

public double Length()
{
    return Math.sqrt(x * x + y * y);
}


/**
 * This scales the vector in place, whereas Mult leaves it unchanged and writes into res.
 */
public void MultL(double Lambda)     
{    
        x    *= Lambda;
        y    *= Lambda;
}

public void Mult(double Lambda, PVector res)     
{    
    res.ReInit(x * Lambda, y * Lambda);
}



public double Distance(PVector pnt)
{    
    return Math.sqrt((x - pnt.x) * (x - pnt.x) + (y - pnt.y) * (y - pnt.y));
}



public double x, y;
}
