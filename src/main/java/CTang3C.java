/**
 * Finds circles tangent to three given circles by Newton's method. The constructor stores each
 * circle's center and radius. TCircleLarge solves for inner tangency, with centers apart by the
 * radius difference, and TCircleSmall for outer tangency, apart by the radius sum. Both start from
 * a center built by InitSmallCenter and a radius from InitLargeRadius or InitSmallRadius, then
 * refine (x, y, r) with the Jacobian inverted by CMatrix and applied through CVector.
 * TCircle(PCircle[]) runs both and packs the successes from index 0.
 */
public class CTang3C{

    /**
     * Stops the iteration once the summed absolute residuals fall below it, and also bounds the
     * determinant magnitude accepted from InvertMat.
     */
    private double EPSILON = 0.00000001;

///////////////////////////////////////////////////////////////////////
    private double X1;
    private double Y1;
    private double R1;
    private double X2;
    private double Y2;
    private double R2;
    private double X3;
    private double Y3;
    private double R3;
    
///////////////////////////////////////////////////////////////////////
        public int TCircle(PCircle[] cirLocRes){
            // If TCircleLarge fails, n stays 0 and the small solution goes into slot 0; a failed
            // solve leaves its slot unchanged. Index 1 is read only after a large success, so the
            // array needs two entries then.
            int n = 0;
            if(TCircleLarge(cirLocRes[n]))
                n++;
            if(TCircleSmall(cirLocRes[n]))
                n++;
            return n;
        }

///////////////////////////////////////////////////////////////////////
    private double radiusFunct(double X, double Y, double R,
        double x, double y){

        // Gap from (x, y) to the circle's edge: distance between centers minus R, negative inside;
        // e.g. a point 5 from a center with R 2 gives 3.
        return Math.sqrt((X-x)*(X-x) + (Y-y)*(Y-y)) - R;
    }

///////////////////////////////////////////////////////////////////////
        public boolean TCircleLarge(PCircle cirLocRes){
            double x_res, y_res, r_res;
            double cur_epsilon;
            int n;
            double[] center = new double[2];
            double determinant;

            center[0] = 0;
            // These starting values are always overwritten, since InitSmallCenter assigns both
            // entries.
            center[1] = 100;

            InitSmallCenter(center);
            x_res = center[0];
            y_res = center[1];
            r_res = InitLargeRadius(x_res, y_res);
            CMatrix matDf = new CMatrix();
            CMatrix inv_matDf = new CMatrix();
            CVector gradF = new CVector();
            CVector deltaH = new CVector();
            CVector F_cur = new CVector();

            determinant = 1;
            cur_epsilon = 1;
            n = 0;
            // Newton iterations on the three tangency equations
            while(true){

                // deltaH starts at zero, so the first pass evaluates the starting guess unchanged.
                x_res += deltaH.Value(0);
                y_res += deltaH.Value(1);
                r_res += deltaH.Value(2);

                // Row k of matDf is the gradient of circle k's equation with respect to x, y and
                // r, which makes matDf the Jacobian.
                gradFunctLarge(gradF, X1, Y1, R1, x_res, y_res, r_res);
                matDf.ReInit(0, 0, gradF.Value(0));
                matDf.ReInit(0, 1, gradF.Value(1));
                matDf.ReInit(0, 2, gradF.Value(2));
                gradFunctLarge(gradF, X2, Y2, R2, x_res, y_res, r_res);
                matDf.ReInit(1, 0, gradF.Value(0));
                matDf.ReInit(1, 1, gradF.Value(1));
                matDf.ReInit(1, 2, gradF.Value(2));
                gradFunctLarge(gradF, X3, Y3, R3, x_res, y_res, r_res);
                matDf.ReInit(2, 0, gradF.Value(0));
                matDf.ReInit(2, 1, gradF.Value(1));
                matDf.ReInit(2, 2, gradF.Value(2));

                // F_cur holds the negated residuals, so the solved step deltaH = J⁻¹·(−F) is the
                // Newton update applied at the top of the next pass.
                F_cur.ReInit(0, -FunctLarge(X1, Y1, R1, x_res, y_res, r_res));
                F_cur.ReInit(1, -FunctLarge(X2, Y2, R2, x_res, y_res, r_res));
                F_cur.ReInit(2, -FunctLarge(X3, Y3, R3, x_res, y_res, r_res));
                cur_epsilon = Math.abs(F_cur.Value(0)) + Math.abs(F_cur.Value(1)) + Math.abs(F_cur.Value(2));
                if(cur_epsilon < EPSILON)
                    break;

                determinant = matDf.InvertMat(inv_matDf);
                // A near-singular Jacobian, including InvertMat's 0 for a tiny pivot, ends the
                // search with no result.
                if(Math.abs(determinant) < EPSILON)
                    return false;
                F_cur.MultMatrix(inv_matDf, deltaH);
                // After 100 steps without convergence the circle is left untouched and false is
                // returned.
                if(++n >= 100)
                    break;
            }
            if(n >= 100)
                return false;
            cirLocRes.ReInit(x_res, y_res, r_res);
            return true;
        }

///////////////////////////////////////////////////////////////////////
        CTang3C(PCircle C1, PCircle C2, PCircle C3){
            X1 = C1.center_x();
            Y1 = C1.center_y();
            R1 = C1.radius();
            X2 = C2.center_x();
            Y2 = C2.center_y();
            R2 = C2.radius();
            X3 = C3.center_x();
            Y3 = C3.center_y();
            R3 = C3.radius();
        }

///////////////////////////////////////////////////////////////////////
        private void gradFunctSmall(CVector grad, double X, double Y, double R,
            double x, double y, double r){

            // Partial derivatives of FunctSmall in x, y and r.
            grad.ReInit(0, 2*(x - X));
            grad.ReInit(1, 2*(y - Y));
            grad.ReInit(2, -2*(R + r));
        }

///////////////////////////////////////////////////////////////////////
    private void InitSmallCenter(double[] c){
        // For the pairs (circle 1, circle 2) and (circle 1, circle 3), takes the line between
        // centers and offsets its ends by R1 and -Rk along the vector from Tangent. It erects a
        // Perpendicular at the midpoint of those two points, and the starting center is where the
        // two perpendiculars meet.
        PLine L1 = new PLine(X1,Y1,X2,Y2);
        PLine L2 = new PLine(X1,Y1,X3,Y3);
        PLine cur_line = new PLine(X1,Y1,X2,Y2);
        PVector cur_vect = new PVector();

        L1.Tangent(cur_vect);
        cur_vect.MultL(R1);
        cur_vect.Add(L1.start());
        PVector pntA1 = new PVector(cur_vect.x,cur_vect.y);

        L1.Tangent(cur_vect);
        cur_vect.MultL(-R2);
        cur_vect.Add(L1.end());
        PVector pntA2 = new PVector(cur_vect.x,cur_vect.y);

        PVector pntO1 = new PVector((pntA1.x+pntA2.x)/2,(pntA1.y+pntA2.y)/2);
        L1.Perpendicular(pntO1,cur_line);
        // L1 takes the first perpendicular's endpoints before cur_line is reused as output for the
        // second one.
        L1.ReInit(cur_line.start(),cur_line.end());

        L2.Tangent(cur_vect);
        cur_vect.MultL(R1);
        cur_vect.Add(L2.start());
        pntA1.ReInit(cur_vect.x,cur_vect.y);

        L2.Tangent(cur_vect);
        cur_vect.MultL(-R3);
        cur_vect.Add(L2.end());
        pntA2.ReInit(cur_vect.x,cur_vect.y);

        pntO1.ReInit((pntA1.x+pntA2.x)/2,(pntA1.y+pntA2.y)/2);
        L2.Perpendicular(pntO1,cur_line);

        L1.Intersection(cur_line,cur_vect);
        c[0] = cur_vect.x;
        c[1] = cur_vect.y;
    }

///////////////////////////////////////////////////////////////////////
    private void InitLargeCenter(double[] c){
    }

///////////////////////////////////////////////////////////////////////
    private void gradFunctLarge(CVector grad, double X, double Y, double R,
            double x, double y, double r){

        // Partial derivatives of FunctLarge; the derivative of -(R - r)² in r is 2(R - r).
        grad.ReInit(0, 2*(x - X));
        grad.ReInit(1, 2*(y - Y));
        grad.ReInit(2, 2*(R - r));
    }

///////////////////////////////////////////////////////////////////////
    private double FunctSmall(double X, double Y, double R,
        double x, double y, double r){

        // Zero when the circles touch externally: for X, Y 0, R 1 and x 3, y 0, r 2 this is 9 - 9
        // = 0.
        return (X-x)*(X-x) + (Y-y)*(Y-y) - (r + R)*(r + R);
    }

///////////////////////////////////////////////////////////////////////
        public boolean TCircleSmall(PCircle cirLocRes){
            double x_res, y_res, r_res;
            double cur_epsilon;
            int n;
            double[] center = new double[2];
            double determinant;

            center[0] = 0;
            center[1] = 100;

            InitSmallCenter(center);
            x_res = center[0];
            y_res = center[1];

            r_res = InitSmallRadius(x_res,y_res);

            CMatrix matDf = new CMatrix();
            CMatrix inv_matDf = new CMatrix();
            CVector gradF = new CVector();
            CVector deltaH = new CVector();
            CVector F_cur = new CVector();

            determinant = 1;
            cur_epsilon = 1;
            n = 0;
            // Newton iterations on the three tangency equations
            while(true){

                x_res += deltaH.Value(0);
                y_res += deltaH.Value(1);
                r_res += deltaH.Value(2);

                gradFunctSmall(gradF, X1, Y1, R1, x_res, y_res, r_res);
                matDf.ReInit(0, 0, gradF.Value(0));
                matDf.ReInit(0, 1, gradF.Value(1));
                matDf.ReInit(0, 2, gradF.Value(2));
                gradFunctSmall(gradF, X2, Y2, R2, x_res, y_res, r_res);
                matDf.ReInit(1, 0, gradF.Value(0));
                matDf.ReInit(1, 1, gradF.Value(1));
                matDf.ReInit(1, 2, gradF.Value(2));
                gradFunctSmall(gradF, X3, Y3, R3, x_res, y_res, r_res);
                matDf.ReInit(2, 0, gradF.Value(0));
                matDf.ReInit(2, 1, gradF.Value(1));
                matDf.ReInit(2, 2, gradF.Value(2));

                F_cur.ReInit(0, -FunctSmall(X1, Y1, R1, x_res, y_res, r_res));
                F_cur.ReInit(1, -FunctSmall(X2, Y2, R2, x_res, y_res, r_res));
                F_cur.ReInit(2, -FunctSmall(X3, Y3, R3, x_res, y_res, r_res));
                cur_epsilon = Math.abs(F_cur.Value(0)) + Math.abs(F_cur.Value(1)) + Math.abs(F_cur.Value(2));
                if(cur_epsilon < EPSILON)
                    break;

                determinant = matDf.InvertMat(inv_matDf);
                if(Math.abs(determinant) < EPSILON)
                    return false;
                F_cur.MultMatrix(inv_matDf, deltaH);
                if(++n >= 100)
                    break;
            }
            if(n >= 100)
                return false;
            cirLocRes.ReInit(x_res, y_res, r_res);
            return true;
        }

///////////////////////////////////////////////////////////////////////
    private double InitSmallRadius(double x, double y){
        // Smallest absolute gap to the three circles' edges; gaps 3, 1.5 and 4 give 1.5.
        double r1 = Math.abs(radiusFunct(X1, Y1, R1, x, y));
        double r2 = Math.abs(radiusFunct(X2, Y2, R2, x, y));
        double r3 = Math.abs(radiusFunct(X3, Y3, R3, x, y));

        double r;
        r = (r1 < r2)?r1:r2;
        r = (r3 < r)?r3:r;

        return r;
    }

///////////////////////////////////////////////////////////////////////
    private double InitLargeRadius(double x, double y){
        // Each candidate is the absolute gap plus the circle's diameter, and the largest is taken;
        // R 2 with gap 3 gives 7.
        double r1 = 2*R1 + Math.abs(radiusFunct(X1, Y1, R1, x, y));
        double r2 = 2*R2 + Math.abs(radiusFunct(X2, Y2, R2, x, y));
        double r3 = 2*R3 + Math.abs(radiusFunct(X3, Y3, R3, x, y));

        double r;
        r = (r1 > r2)?r1:r2;
        r = (r3 > r)?r3:r;

        return r;
    }

///////////////////////////////////////////////////////////////////////
    private double FunctLarge(double X, double Y, double R,
            double x, double y, double r){

        // Zero for inner tangency, when the distance between centers equals |R - r|; e.g. R 1 at
        // the origin and r 3 at (2, 0) give 4 - 4 = 0.
        return (X-x)*(X-x) + (Y-y)*(Y-y) - (R-r)*(R-r);
    }

///////////////////////////////////////////////////////////////////////
        public boolean TCircle(PCircle cirLocRes){
            // cirLocRes is read as a locator: of the solutions, the one whose center is nearer to
            // its center replaces it, the earlier one on a tie; false leaves it unchanged.
            PCircle[] crlRes = {new PCircle(0, 0, 0), new PCircle(0, 0, 0)};
            int n = TCircle(crlRes);
            if(n == 0)
                return false;
            int index = 0;
            if(n == 2 && Util.Distance(cirLocRes.center(), crlRes[1].center()) <
                    Util.Distance(cirLocRes.center(), crlRes[0].center()))
                index = 1;
            cirLocRes.ReInit(crlRes[index].center_x(), crlRes[index].center_y(), crlRes[index].radius());
            return true;
        }

}
