/**
 * Stores a segment from start to end together with the normalized equation A·x + B·y + C = 0 of
 * the line through it. Each constructor and each ReInit recomputes A, B and C from the two points,
 * so (A, B) is the unit normal (the direction turned +90°) and (B, -A) is the unit direction.
 * Because of this, Funct gives a signed distance and Distance its absolute value, and IsPointOn,
 * Intersection and the projecting Distance overload build on that. Draw sends the segment to bCAD
 * in the object's color.
 */
public class PLine extends PObject
{

  public double Distance(double x, double y)
  {
          // This is the true distance because (A, B) has length 1; e.g. the line (0,0)-(1,0) has A
          // = 0, B = 1, C = 0, so point (5, -2) gives 2.
          return Math.abs(A*x + B*y + C);
  }

  public double tangent_x()
  {
          // tangent_x and tangent_y form (B, -A), the unit vector from start towards end.
          return B;
  }

  public int Distance(PVector pntA, DoubleMy distance, PVector res)
  {
          // pntA and point span a line perpendicular to this one; res from PGeoSnap.Intersection
          // is then measured from pntA and classified by IsPointOn, giving a code from 0 to 3.
          PVector point = new PVector(pntA.x + (end.y - start.y), pntA.y + (start.x - end.x));

          PGeoSnap.Intersection(start(), end(), pntA, point, res);

          distance.ReInit(Math.sqrt((res.x - pntA.x) * (res.x - pntA.x) + (res.y - pntA.y) * (res.y - pntA.y)));

          return IsPointOn(res);
  }

  public void Tangent(PVector tangent)
  {
          tangent.ReInit(B, -A);
  }

  public PVector end()
  {
          return end;
  }

  public double tangent_y()
  {
          return -A;
  }

  public void Normal(PVector normal)
  {
          // The normal points to the left of start→end, the side where Funct is positive.
          normal.ReInit(A, B);
  }

  public void Draw(long ctxt)  
  {
          // bCAD takes three-component arrays, so z is set to 0 for this planar segment.
          double[] Start = new double [3]; 
          double[] End   = new double [3]; 

          Start[0] = start.x; 
          Start[1] = start.y;
          Start[2] = 0;

          End[0] = end.x;
          End[1] = end.y;
          End[2] = 0;

          bCAD.setColor(ctxt, color);
          bCAD.createLine(ctxt, Start, End); 
  }

  PLine(PVector P1, PVector P2)
  {
      super(1);
              // A, B are normalized

              start = new PVector(P1.xarg(), P1.yarg());
              // Copying the coordinates into new vectors means later changes to P1 or P2 do not
              // move this line.
              end   = new PVector(P2.xarg(), P2.yarg());

              PVector a = new PVector(); 
              end.Subtract(start, a);
              // P1 and P2 must differ, because with len 0 the factor 1/len is infinite and A, B, C
              // are not finite.
              double len = a.Length();

              a.MultL(1.0 / len);

              // Turning the unit direction (dx, dy) by +90° gives (-dy, dx), and C makes the
              // equation vanish at start; e.g. start (1,1), end (1,3) give A = -1, B = 0, C = 1.
              A = -a.yarg();
              B =  a.xarg();

              C = -(start.xarg() * A + start.yarg() * B);
  }

        PLine(double x1, double y1, double x2, double y2)          
  {
          super(1);
          // A, B are normalized

          start = new PVector(x1, y1);
          end   = new PVector(x2, y2);

          PVector a = new PVector(); 
          end.Subtract(start, a);

          double len = a.Length();

          a.MultL(1.0 / len);

          A = -a.yarg();
          B =  a.xarg();

          C = -(start.xarg() * A + start.yarg() * B);

  }

  /**
   * The existing start and end objects are updated in place, so references from start() or end()
   * see the new points.
   */
  public void ReInit(double x1, double y1, double x2, double y2)          
  {
          // A, B are normalized

          start.ReInit(x1, y1);
          end.ReInit(x2, y2);

          PVector a = new PVector(); 
          end.Subtract(start, a);

          double len = a.Length();

          a.MultL(1.0 / len);

          A = -a.yarg();
          B =  a.xarg();

          C = -(start.xarg() * A + start.yarg() * B);
  }

  public void ReInit(PLine Line)
  {
          // This copies Line's coordinates rather than sharing its vectors.
          start.ReInit(Line.start());
          end.ReInit(Line.end());

          PVector a = new PVector(); 
          end.Subtract(start, a);

          double len = a.Length();

          a.MultL(1.0 / len);

          A = -a.yarg();
          B =  a.xarg();

          C = -(start.xarg() * A + start.yarg() * B);
  }

  public void ReInit(PVector P1, PVector P2)
  {
          start.ReInit(P1.x, P1.y);
          end.ReInit(P2.x, P2.y);

          PVector a = new PVector(); 
          end.Subtract(start, a);
          double len = a.Length();

          a.MultL(1.0 / len);

          A = -a.yarg();
          B =  a.xarg();

          C = -(start.xarg() * A + start.yarg() * B);
  }

  public void Middle(PVector pntRes)
  {
          pntRes.ReInit((start.x + end.x) / 2, (start.y + end.y) / 2);
  }

  public double normal_x()
  {
          return A;
  }

  /**
   * T = 0 gives start, T = 1 gives end and T = 0.5 the middle, while T outside [0, 1] extrapolates
   * along the line.
   */
  public void PointOn(double T, PVector pnt)
  {
          pnt.ReInit(start.x * (1.0 - T) + end.x * T, start.y * (1.0 - T) + end.y * T);
  }

  public double normal_y()
  {
          return B;
  }

  public PVector start()
  {
          return start;
  }

  /**
   * The value is the signed distance, positive left of start→end; e.g. (0,0)-(1,0) and point (0,2)
   * give 2.
   */
  public double Funct(double X, double Y)
  {
          return A * X + B * Y + C;
  }

  // Returns true if the lines intersect

  public boolean Intersection(PLine line, PVector pntRes)
  {
          double b_x = line.start().x - start().x;
          double b_y = line.start().y - start().y;

          // det is zero for parallel or opposite directions, and then false is returned with
          // pntRes untouched.
          double det = B * line.A - line.B * A;

          if (Math.abs(det) < PGeoSnap.ZERO_COMPUTER) return false;

          // Cramer's rule solves start + s·(B, -A) = line.start + u·(line.B, -line.A), and
          // det_this is s times det.
          double det_this = b_x * line.A + line.B* b_y;

          double thisT = det_this / det;

          // Since (B, -A) has unit length, thisT is the distance from start; e.g. (0,0)-(1,0)
          // against (2,-1)-(2,1) gives det = -1, det_this = -2, thisT = 2 and point (2,0), which
          // may lie outside both segments.
          pntRes.ReInit(start().x + thisT * B, start().y - thisT * A);

          return true;
  }

  public void Perpendicular(PVector pntA, PLine lineRes)
  {
          // The second point is offset by the unit normal, so lineRes runs through pntA
          // perpendicular to this line with length 1.
          lineRes.ReInit(pntA.x, pntA.y, 
                         pntA.x + A, pntA.y + B); 
  }

  public int IsPointOn(PVector pntA)
  {
          double dist = Distance(pntA);

          // Only points within PGeoSnap.ZERO_COMPUTER of the line are classified, and all others
          // return 0.
          if (dist < PGeoSnap.ZERO_COMPUTER) 
          {
                  double P1_pnt_x = pntA.x - start.x;
                  double P1_pnt_y = pntA.y - start.y;

                  double P1_P2_x = end.x - start.x;
                  double P1_P2_y = end.y - start.y;

                  // t is the projection parameter, 0 at start and 1 at end; e.g. (0,0)-(2,0) and
                  // point (3,0) give t = 1.5 and code 3.
                  double t = (P1_pnt_x * P1_P2_x + P1_pnt_y * P1_P2_y) / 
                                (P1_P2_x * P1_P2_x + P1_P2_y * P1_P2_y);

                  if (t < 0)                     return 1;
                  if ((0 <= t) && (t <= 1))      return 2;
                  if (t > 1)                     return 3;
          }

          return 0;
  }

  public void Parallel(PVector pntA, PLine lineRes)
  {
          // The offset is the unit direction (B, -A), so lineRes is parallel to this line, has
          // length 1 and starts at pntA.
          lineRes.ReInit(pntA.x, 
                         pntA.y,
                         pntA.x +  B,
                         pntA.y -  A); 
  }

  public double Distance(PVector pnt)
  {
          return Math.abs(A * pnt.x + B * pnt.y + C);
  }

  /**
   * Each constructor creates these vectors, and afterwards the ReInit methods only modify them in
   * place.
   */
  private PVector start = null;
  private PVector end = null;

  // Line equation: A * x + B * y + C = 0, || (A, B) || = 1.0

  private double A = 0; 
  private double B = 0; 
  private double C = 0; 

}
