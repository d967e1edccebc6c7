/**
 * Static helpers for snapping in the plane: they find nearest points, intersections, tangent
 * points, perpendicular feet and junction circles between points, segments, circles, ellipses and
 * PHEllipse shapes. Most overloads wrap or convert their arguments (a circle becomes a PEllipse,
 * or an ACircle, AEllipse or ALine is built) and then call the shape's own method. Results go into
 * PVector or PCircle objects the caller passes in, and the boolean or int return reports success.
 * Some overloads first read an output point as a locator and then overwrite it with the chosen
 * solution. Segment intersection and point-to-circle tangents are computed here directly.
 */
public class PGeoSnap
{
   /**
    * Segment intersection uses this as its determinant threshold: any smaller absolute value is
    * treated as parallel.
    */
   public static double ZERO_COMPUTER = 1.0e-100;
   public static double EPSILON = 1.0e-12;
   //----------------------------------------------------
   

   //1. Nearest pnt
   //----------------------------------------------------
   public static double Distance(PVector pntA, PHEllipse hellipse, PVector pntNearest)
   {
      return hellipse.MinDistance(pntA, pntNearest);
   }

 
   //2. Intersection
   //----------------------------------------------------
   public static boolean Intersection(PLine Line, PEllipse Ellipse, PVector LocRes)
   {
      return Ellipse.Intersection(Line, LocRes);
   }


   public static boolean Intersection(PLine Line, PHEllipse HEllipse, PVector LocRes)
   {
      // The PLine is wrapped in an ALine before it is handed to the PHEllipse's intersection
      // routine.
      ALine aL = new ALine(Line);
      return HEllipse.Intersection(aL, LocRes);
   }


   public static boolean Intersection(PCircle Circle1, PCircle Circle2, PVector LocRes)
   {
      // Both circles become PEllipse objects so that the ellipse–ellipse intersection routine also
      // serves two circles.
      PEllipse Ellipse1 = new PEllipse(Circle1);
      PEllipse Ellipse2 = new PEllipse(Circle2);
      return Ellipse1.Intersection(Ellipse2, LocRes);
   }


   public static boolean Intersection(PCircle Circle, PEllipse Ellipse, PVector LocRes)
   {
      PEllipse Ellipse1 = new PEllipse(Circle);
      return Ellipse.Intersection(Ellipse1, LocRes);
   }


   //3. Distance
   //----------------------------------------------------
   public static double Distance(PVector pntA, PLine line, PVector pntNearest)
   {
      DoubleMy dist = new DoubleMy(0.0);
      // The int code from line.Distance picks the case. With 2, dist already holds the answer.
      // With 1 or 3, the nearest point is snapped to the start or end, and the distance is
      // recomputed here.
      int index = line.Distance(pntA, dist, pntNearest); 	
      if(index== 2)
     { 
      return dist.Value();           
     }

     if(index == 1)
     {   
       pntNearest.ReInit(line.start()); 
       return line.start().Distance(pntA);
     }

     if(index==3)    
     {                       
       pntNearest.ReInit(line.end());
       return line.end().Distance(pntA);
     }
     // Any other code returns 0 and leaves pntNearest as line.Distance left it.
     return 0;
   }


   //4. Tangent Line
   //----------------------------------------------------
   public static boolean TangentLine(PVector pntA, PCircle Circle, PVector pntLocRes)
   {
      // pntA is shifted so the circle's center is the origin, which is the frame TangentLineR
      // works in.
      PVector C_P = new PVector(pntA.x - Circle.center().x, pntA.y - Circle.center().y);
      double  R = Circle.radius();
      PVector pntRes1 = new PVector(0.0, 0.0);
      PVector pntRes2 = new PVector(0.0, 0.0);
      // The call fails when pntA lies inside or on the circle, and pntLocRes is then left
      // unchanged.
      if(TangentLineR(R, C_P, pntRes1, pntRes2) == false) return false;
      // Both tangent points are shifted back into world coordinates.
      pntRes1.ReInitShift(Circle.center()); pntRes2.ReInitShift(Circle.center());
      // pntLocRes is read as a locator before it is overwritten. The tangent point nearer to it
      // wins, and a tie goes to pntRes2.
      double dist1 = pntLocRes.Distance(pntRes1); double dist2 = pntLocRes.Distance(pntRes2);
      if(dist1 < dist2)
         pntLocRes.ReInit(pntRes1);
      else
         pntLocRes.ReInit(pntRes2);
      return true;
   }


   public static boolean TangentLine(PVector pntA, PEllipse Ellipse, PVector pntLocRes)
   {
      return Ellipse.TangentLine(pntA, pntLocRes);
   }


   public static boolean TangentLine(PVector pntA, PHEllipse HEllipse, PVector pntLocRes)
   {
      return HEllipse.TangentLine(pntA, pntLocRes);
   }


   public static boolean TangentLine(PCircle Circle1, PCircle Circle2, PVector pntLocRes1, PVector pntLocRes2)
   {
      ACircle circle1  = new ACircle(Circle1);
      ACircle circle2  = new ACircle(Circle2);
      return circle1.TangentLine(circle2, pntLocRes1, pntLocRes2);
   }


   public static boolean TangentLine(PCircle Circle, PEllipse Ellipse, PVector pntLocResC, PVector pntLocResE)
   {
      ACircle circle   = new ACircle(Circle);
      AEllipse ellipse   = new AEllipse(Ellipse);
      return circle.TangentLine(ellipse, pntLocResC, pntLocResE);
   }


   public static boolean TangentLine(PCircle Circle, PHEllipse HEllipse, PVector pntLocResC, PVector pntLocResH)
   {
      ACircle circle   = new ACircle(Circle);
      return circle.TangentLine(HEllipse, pntLocResC, pntLocResH);
   }


   public static boolean TangentLine(PEllipse Ellipse1, PEllipse Ellipse2, PVector pntLocRes1, PVector pntLocRes2)
   {
      AEllipse ellipse1 = new AEllipse(Ellipse1);
      AEllipse ellipse2 = new AEllipse(Ellipse2);
      return ellipse1.TangentLine(ellipse2, pntLocRes1, pntLocRes2);
   }


   public static boolean TangentLine(PEllipse Ellipse, PHEllipse HElps, PVector pntLocResE, PVector pntLocResH)
   {
      AEllipse ellipse = new AEllipse(Ellipse);
      return ellipse.TangentLine(HElps, pntLocResE, pntLocResH);
   }


   public static boolean TangentLine(PHEllipse Helps1, PHEllipse Helps2, PVector pntLocRes1, PVector pntLocRes2)
   {
      return Helps1.TangentLine(Helps2, pntLocRes1, pntLocRes2);
   }


   //5. Junction line and circlc with R
   //----------------------------------------------------
   public static boolean JunctionLineCircleR(PLine Line, PCircle Circle, double R, PVector pntCenterLocRes, PVector pntLineRes, PVector pntCircleRes)
   {
     // Each array has four slots, one for each candidate junction. Each slot gets a fresh PVector
     // before the call, so no element passed to PGeometry is null.
     PVector[] pntCtRes = new PVector[4];
     PVector[] pntLnRes = new PVector[4];
     PVector[] pntClRes = new PVector[4];

     for(int i=0; i<4;i++)
     {
       pntCtRes[i] = new PVector(0.0, 0.0);
       pntLnRes[i] = new PVector(0.0, 0.0);
       pntClRes[i] = new PVector(0.0, 0.0);
     }  
     // n_solves is the number of leading slots that hold solutions. When it is zero, false is
     // returned and all three outputs keep their old values.
     int n_solves = PGeometry.JunctionLineCircleR(Line, Circle,R, pntCtRes, pntLnRes, pntClRes);
     if(n_solves == 0) return false;

     double cur_dist = 0.0;
     double  dist = Util.Distance(pntCenterLocRes, pntCtRes[0]);
     int index = 0;
     // A linear scan for the candidate center nearest the locator. The strict comparison keeps the
     // earlier of two equally near candidates: distances 5, 3, 3 give index 1.
     for(int i=1; i<n_solves; i++)
     {
        cur_dist = Util.Distance(pntCenterLocRes, pntCtRes[i]);
        if(dist > cur_dist)
       {
         dist  = cur_dist;
         index = i;       
       }        
     }
   //index now points to the solution whose center is nearest to pntCenterLocRes
   pntCenterLocRes.ReInit(pntCtRes[index].x, pntCtRes[index].y);
   // The line and circle contact points come from the same index as the center, so the three
   // outputs describe a single junction.
   pntLineRes.ReInit(pntLnRes[index].x, pntLnRes[index].y);
   pntCircleRes.ReInit(pntClRes[index].x, pntClRes[index].y);
   return true;
  }


   public static int JunctionLineEllipseR(PLine Line, PEllipse Ellipse, double R, PVector[] pntCenterRes, PVector[] pntLineRes, PVector[] pntEllipseRes)
   {
      // The centers lie where the two parallels to the unbounded line at distance R, one on each
      // side, meet the ellipse's parallel curve at distance R; each gives at most two.
      PHEllipse HEllipse = new PHEllipse(Ellipse, R);
      PVector[] pntRes = {new PVector(0.0, 0.0), new PVector(0.0, 0.0)};
      int n_solves = 0;
      for(int side=-1; side<=1; side+=2)
      {
         double dx = Line.normal_x() * R * side, dy = Line.normal_y() * R * side;
         PLine Parallel = new PLine(Line.start().x + dx, Line.start().y + dy, Line.end().x + dx, Line.end().y + dy);
         int n = PGeometry.Intersection(Parallel, HEllipse, pntRes);
         for(int i=0; i<n; i++, n_solves++)
         {
            // The line point is the foot of the perpendicular from the center, the ellipse point
            // the center's nearest point on the ellipse.
            pntCenterRes[n_solves].ReInit(pntRes[i]);
            Line.Distance(pntRes[i], new DoubleMy(0.0), pntLineRes[n_solves]);
            Ellipse.Distance(pntRes[i], pntEllipseRes[n_solves]);
         }
      }
      return n_solves;
   }


   public static boolean JunctionLineEllipseR(PLine Line, PEllipse Ellipse, double R, PVector pntCenterLocRes, PVector pntLineRes, PVector pntEllipseRes)
   {
      PVector[] pntCtRes = Slots(), pntLnRes = Slots(), pntElRes = Slots();
      int n_solves = JunctionLineEllipseR(Line, Ellipse, R, pntCtRes, pntLnRes, pntElRes);
      return Nearest(n_solves, pntCtRes, pntLnRes, pntElRes, pntCenterLocRes, pntLineRes, pntEllipseRes);
   }


   //6. TangentCircle
   //----------------------------------------------------
   public static boolean TangentCircle(PCircle Circle1, PCircle Circle2, PCircle Circle3, PCircle crlLocRes)
   {
       CTang3C obj;
       // CTang3C takes the three circles, and TCircle writes the resulting tangent circle into
       // crlLocRes.
       obj = new CTang3C(Circle1, Circle2, Circle3);
       return  obj.TCircle(crlLocRes);
   }


   public static int TangentCircle(PEllipse Ellipse1, PEllipse Ellipse2, double R, PVector[] pntCenterRes, PVector[] pntElps1, PVector[] pntElps2)
   {
      // Each touching point is its ellipse's nearest point to the center.
      int n_solves = PGeometry.ExTangentCircleR(R, Ellipse1, Ellipse2, pntCenterRes);
      for(int i=0; i<n_solves; i++)
      {
         Ellipse1.Distance(pntCenterRes[i], pntElps1[i]);
         Ellipse2.Distance(pntCenterRes[i], pntElps2[i]);
      }
      return n_solves;
   }


   public static boolean TangentCircle(PEllipse Ellipse1, PEllipse Ellipse2, double R, PVector CenterLocRes, PVector pntElps1, PVector pntElps2)
   {
      PVector[] pntCtRes = Slots(), pntRes1 = Slots(), pntRes2 = Slots();
      int n_solves = TangentCircle(Ellipse1, Ellipse2, R, pntCtRes, pntRes1, pntRes2);
      return Nearest(n_solves, pntCtRes, pntRes1, pntRes2, CenterLocRes, pntElps1, pntElps2);
   }


   // Four slots, one for each candidate, each with its own PVector.
   private static PVector[] Slots()
   {
      PVector[] pntRes = new PVector[4];
      for(int i=0; i<4; i++)
         pntRes[i] = new PVector(0.0, 0.0);
      return pntRes;
   }


   // Writes the solution whose center is nearest the locator into the three points. With no
   // solution it returns false and leaves them unchanged; of equally near ones the first wins.
   private static boolean Nearest(int n_solves, PVector[] pntCtRes, PVector[] pntRes1, PVector[] pntRes2, PVector pntCenterLocRes, PVector pntLocRes1, PVector pntLocRes2)
   {
      if(n_solves == 0) return false;
      int index = 0;
      for(int i=1; i<n_solves; i++)
         if(Util.Distance(pntCenterLocRes, pntCtRes[i]) < Util.Distance(pntCenterLocRes, pntCtRes[index]))
            index = i;
      pntCenterLocRes.ReInit(pntCtRes[index]);
      pntLocRes1.ReInit(pntRes1[index]);
      pntLocRes2.ReInit(pntRes2[index]);
      return true;
   }


   //7. Intersection
   //----------------------------------------------------
   public static boolean Intersection(PCircle Circle, PHEllipse HEllipse, PVector LocRes)
   {
      ACircle  circle  = new ACircle(Circle);
      return HEllipse.Intersection(circle, LocRes);
   }


   public static boolean Intersection(PEllipse Ellipse1, PEllipse Ellipse2, PVector LocRes)
   {
       return Ellipse1.Intersection(Ellipse2, LocRes);
   }


   public static boolean Intersection(PEllipse Ellipse, PHEllipse HEllipse, PVector LocRes)
   {
      AEllipse  aEllipse  = new AEllipse(Ellipse);
      return aEllipse.Intersection(HEllipse, LocRes);
   }


   public static boolean Intersection(PHEllipse Hellipse1, PHEllipse Hellipse2, PVector LocRes)
   {
       return Hellipse1.Intersection(Hellipse2, LocRes);
   }


   //General intersection of segments B1-E1 and B2-E2
   //----------------------------------------------------
   public static int Intersection(PVector B1, PVector E1, PVector B2, PVector E2, PVector res)
   {
       // The segments are written as B1 + T(E1-B1) and B2 + U(E2-B2). Setting them equal gives
       // T(E1-B1) + U(B2-E2) = B2-B1, which Cramer's rule solves with this determinant.
       double T = 0.0, U = 0.0, det = 1.0;
       det = (E1.x- B1.x) * (B2.y - E2.y) - (E1.y - B1.y) * (B2.x - E2.x);
       // Parallel, collinear and zero-length segments all give a near-zero determinant and return
       // 0 with res unchanged.
       if(Math.abs(det) < ZERO_COMPUTER) return 0; //parallel
       // Example: B1=(0,0), E1=(2,0), B2=(1,-1), E2=(1,1) give det=-4, T=-2/-4=0.5 and
       // U=-2/-4=0.5. So res=(1,0) and the result is 2.
       T = ((B2.x - B1.x) * (B2.y - E2.y) - (B2.x - E2.x) * (B2.y - B1.y)) / det;
       U = ((E1.x - B1.x) * (B2.y - B1.y) - (B2.x - B1.x) * (E1.y - B1.y)) / det;
       res.x = B1.x + T * (E1.x- B1.x);
       res.y = B1.y + T * (E1.y - B1.y);
       // Endpoints count as inside. A result of 1 means the infinite lines cross outside at least
       // one segment, and res still holds that crossing point.
       if (T >= 0 && T <= 1 && U >= 0 && U <= 1) return 2; //inside both segments
       return 1;
   }


   public static boolean Intersection(PLine Line1, PLine Line2, PVector Res)
   {
       // True is returned only for a crossing within both segments. Res is still written when the
       // lines meet beyond a segment, even though the result is false.
       if(PGeoSnap.Intersection(Line1.start(), Line1.end(), Line2.start(), Line2.end(), Res) == 2)
       {
           return true;
       }
       return false;
   }


   //8. Perpendiculars
   //----------------------------------------------------
   public static boolean Perpendicular(PVector pntA, PLine line, PVector LocRes)
   {
      DoubleMy dist = new DoubleMy(0.0);
      // LocRes is the nearest-point output of line.Distance. A perpendicular foot is reported only
      // for code 2, the case in which Distance itself supplies the distance.
      int index = line.Distance(pntA, dist, LocRes);
      if(index == 2)
      {
          return true;
      }
      return false;
   }


   public static boolean Perpendicular(PVector pntA, PCircle Circle, PVector LocRes)
   {
      return Circle.Perpendicular(pntA, LocRes);
   }


   public static boolean Perpendicular(PVector pntA, PEllipse Ellipse, PVector LocRes)
   {
      return Ellipse.Perpendicular(pntA, LocRes);
   }


   public static boolean Perpendicular(PVector pntA, PHEllipse HEllipse, PVector LocRes)
   {
      return HEllipse.Perpendicular(pntA, LocRes);
   }


   public static boolean Perpendicular(PCircle Circle1, PCircle Circle2, PVector pntLocRes1, PVector pntLocRes2)
   {
      PVector pntA1 = Circle1.center();
      PVector pntA2 = Circle2.center();  
      // Each circle gets the foot from the other circle's center. Circle2 is tried first, so if it
      // fails, pntLocRes1 is never touched.
      if(Circle2.Perpendicular(pntA1, pntLocRes2) == false) return false;
      if(Circle1.Perpendicular(pntA2, pntLocRes1) == false) return false;  
      return true;
   }


   public static boolean Perpendicular(PCircle Circle, PEllipse Ellipse, PVector pntLocResC, PVector pntLocResE)
   {
      PVector pntA = Circle.center();        
      if(Ellipse.Perpendicular(pntA, pntLocResE) == false) return false;
      // The steps depend on each other. The ellipse foot from the circle's center is found first,
      // and that point is then the source for the circle's perpendicular, so their order cannot be
      // swapped.
      if(Circle.Perpendicular(pntLocResE, pntLocResC)==false) return false;
      return true;
   }


   public static boolean Perpendicular(PCircle Circle, PHEllipse HEllipse, PVector pntLocResC, PVector pntLocResH)
   {
      PVector pntA = Circle.center();       
      // Same chaining as the ellipse case: the PHEllipse foot from the center feeds the circle's
      // perpendicular.
      if(HEllipse.Perpendicular(pntA, pntLocResH) == false) return false;
      if(Circle.Perpendicular(pntLocResH, pntLocResC)==false) return false;
      return true;
   }


   public static boolean Perpendicular(PEllipse Ellipse1, PEllipse Ellipse2, PVector pntLocRes1, PVector pntLocRes2)
   {
      AEllipse Ellps1 = new AEllipse(Ellipse1);
      AEllipse Ellps2 = new AEllipse(Ellipse2);
      return Ellps1.Perpendicular(Ellps2, pntLocRes1, pntLocRes2);
   }


   public static boolean Perpendicular(PEllipse Ellipse, PHEllipse HElps, PVector pntLocResE, PVector pntLocResH)
   {
      AEllipse Ellps1 = new AEllipse(Ellipse);
      return Ellps1.Perpendicular(HElps, pntLocResE, pntLocResH);
   }


   public static boolean Perpendicular(PHEllipse Helps1, PHEllipse Helps2, PVector pntLocRes1, PVector pntLocRes2)
   {
      return Helps1.Perpendicular(Helps2, pntLocRes1, pntLocRes2);
   }


   public static boolean Intersection(PLine Line, PCircle Circle, PVector LocRes)
   {
      // The circle is turned into a PEllipse so that the ellipse–line intersection can be reused.
      PEllipse Ellipse = new PEllipse(Circle);
      return Ellipse.Intersection(Line, LocRes);
   }


   public static double Distance(PVector pntA, PEllipse ellipse, PVector pntNearest)
   {
      return ellipse.Distance(pntA, pntNearest);
   }


   //Tangent points from point C_P (relative to the circle center) to a circle of radius Radius at the origin
   public static boolean TangentLineR(double  Radius, PVector C_P, PVector pntRes1, PVector pntRes2)
   {
      // For a point at distance d from the center, the tangent points lie on the chord
      // perpendicular to C_P. That chord sits R²/d from the center and has half-length H = sqrt(R²
      // - (R²/d)²).
      double dist = C_P.Length();
      // Points inside or on the circle have no tangent. This check also keeps d from being zero in
      // the divisions below whenever Radius is not negative.
      if(dist <= Radius) return false;
      double lambda = (Radius*Radius)/dist;

      PVector CO = new PVector(0.0, 0.0);
      CO.x = (C_P.x / dist) * lambda;
      CO.y = (C_P.y / dist) * lambda;

      // Example: Radius=1 and C_P=(2,0) give d=2, lambda=0.5, CO=(0.5,0) and H≈0.866. The results
      // are (0.5,0.866) and (0.5,-0.866), each perpendicular to the line from the point.
      double H = Math.sqrt(Radius*Radius - lambda*lambda);

      PVector O1res = new PVector(0.0, 0.0); 
      PVector O2res = new PVector(0.0, 0.0); 
      // O1res is the unit direction of C_P turned 90° counterclockwise and scaled by H. O2res
      // below is the clockwise turn, so the two results lie on opposite sides of C_P.
      O1res.x = - (C_P.y / dist) * H;
      O1res.y = (C_P.x / dist) * H;

      O2res.x = (C_P.y / dist) * H;
      O2res.y = - (C_P.x / dist) * H;
      pntRes1.ReInit(CO.x + O1res.x, CO.y + O1res.y);
      pntRes2.ReInit(CO.x + O2res.x, CO.y + O2res.y); 
      return true;       
   }


   /**
    * The constructor is package-private, and every method is static, so no instance is needed.
    */
   PGeoSnap() {}
}
