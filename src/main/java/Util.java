/**
 * Static 2D geometry helpers. A quadratic solver writes its roots into DoubleMy holders and
 * returns how many it found. Three segment-intersection tests solve for parameters T and U along
 * each segment and accept only when both lie in [0,1]. Also provided are a dot product and a
 * distance. Callers must pass non-null out-arguments.
 */
public class Util {

	public static double ZERO_COMPUTER = 1e-100; // Realise as you can define and bound the ZERO limit
    public static double EPSILON = 1e-12; // Realise as you can define and bound the ZERO limit
    public static int equation_quadr(double A, double B, double C, DoubleMy t1, DoubleMy t2) {
        // The roots are taken as (-B ± sqrt(D))/A, which fits the half-coefficient form A t² + 2B
        // t + C = 0. For example, A=1, B=-3, C=8 gives D=1 and roots 4 and 2.
        double D = B*B - C*A;

        // When A is 0, D equals B*B and so cannot be negative. The linear case below is therefore
        // still reached.
        if(D < 0) return 0; /* Complex roots (no intersection) */

        /* Line segment */
        if( A == 0 ) {
          if( B == 0 ) {
            return 0; /* line into segment (no intersection) */
          } else {
        	// With A=0 the equation is 2Bt + C = 0. Only t1 is written, and t2 keeps whatever it
        	// held before.
        	t1.ReInit(-C/(2*B));
            return 1; /* line (IF t is right - segment */
          }
        }

        /* case D==0 (if D!=0, times 2 roots) */
        if( D == 0 ) {
          t1.ReInit(-B/A);
          t2.ReInit(-B/A);
          return 2;
        }

        /* case D>0 (further time 2 roots) */
        D = Math.sqrt(D);
        t1.ReInit((-B+D)/A);
        t2.ReInit((-B-D)/A);
        return 2;
      }
    public static double ScalProd(PVector v1, PVector v2) {
    	return v1.x*v2.x+v1.y*v2.y;
    }
    public static boolean Intersection(double x11, double y11, double x12, double y12, 
			   double x21, double y21, double x22, double y22) {
    	double T = 0;
    	double U = 0;
    	double det = 1;

    	// det is the cross product of the two direction vectors. When it is near zero, parallel or
    	// collinear segments report no intersection, even if they overlap.
    	det = (x12 - x11) * (y21 - y22) - (y12 - y11) * (x21 - x22);

    	if (Math.abs(det) < ZERO_COMPUTER)
    		 return false; 

    	// By Cramer's rule, T is the position along the first segment and U the position along the
    	// second.
    	T = ((x21 - x11) * (y21 - y22) - (x21 - x22) * (y21 - y11)) / det;
    	U = ((x12 - x11) * (y21 - y11) - (x21 - x11) * (y12 - y11)) / det;

    	// check T and U 
    	if (T >= 0 && T <= 1 && U >= 0 && U <= 1) {
    		return true;
    	} 
    		return false;
    	
    }
    // intersection of two sections for PVectors
    public static boolean Intersection(PVector B1, PVector E1, PVector B2, PVector E2) {
    	double T = 0;
    	double U = 0;
    	double det = 1;

    	det = (E1.x - B1.x) * (B2.y - E2.y) - (E1.y - B1.y) * (B2.x - E2.x);

    	if (Math.abs(det) < ZERO_COMPUTER)
    		 return false; // eto nado uchest'

    	T = ((B2.x - B1.x) * (B2.y - E2.y) - (B2.x - E2.x) * (B2.y - B1.y)) / det;
    	U = ((E1.x - B1.x) * (B2.y - B1.y) - (B2.x - B1.x) * (E1.y - B1.y)) / det;

    	// check T and U 
    	if (T >= 0 && T <= 1 && U >= 0 && U <= 1) {
    		return true;
    	} 
    		return false;
    	
    }
    
    // return false in case if there is no intersections
    // otherwise true ans setT(T on PVector1) setU (U on PVector2)
    public static boolean Intersection(PVector B1, PVector E1, PVector B2, PVector E2, PVector paramT1T2) {
    	double T = 0;
    	double U = 0;
    	double det = 1;

    	det = (E1.x - B1.x) * (B2.y - E2.y) - (E1.y - B1.y) * (B2.x - E2.x);

    	if (Math.abs(det) < ZERO_COMPUTER)
    		 return false; // eto nado uchest'

    	T = ((B2.x - B1.x) * (B2.y - E2.y) - (B2.x - E2.x) * (B2.y - B1.y)) / det;
    	U = ((E1.x - B1.x) * (B2.y - B1.y) - (B2.x - B1.x) * (E1.y - B1.y)) / det;

    	// check T and U 
    	if (T >= 0 && T <= 1 && U >= 0 && U <= 1) {
    		// T goes into the first component and U into the second. On false, paramT1T2 is left
    		// unchanged.
    		paramT1T2.ReInit(T, U);
    		return true;
    	} 
    		return false;
    	
    }
    public static double Distance(PVector start, PVector end) {
    	// d is a scratch vector that Subtract fills with the difference of the two points.
    	PVector d = new PVector();
    	end.Subtract(start, d);
    	return d.Length();
    }
}
