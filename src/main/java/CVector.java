/**
 * Fixed-length vector of doubles, 3 by default, with in-place arithmetic and two matrix products
 * against CMatrix. MultMatrix(Mat) overwrites this vector with the product, while
 * MultMatrix(Mat, Result) writes the product into another vector. CTang3C uses it for gradients,
 * residuals and Newton steps.
 */
public class CVector{

    /**
     * Static and separate from CMatrix.dimension; SetDimension allows one change to a value up to
     * 3, after which further calls return false.
     */
    private static int dimension = 3;

    private double[] vect = new double[dimension];

///////////////////////////////////////////////////////////////////////
    public void Subtract(CVector pv){
        for(int i = 0; i < dimension; i++)
            vect[i] -= pv.Value(i);
    }

///////////////////////////////////////////////////////////////////////
    CVector(){
        for(int i = 0; i < dimension; i++)
            vect[i] = 0;
    }

///////////////////////////////////////////////////////////////////////
    CVector(CVector Vect){
        for(int i = 0; i < dimension; i++)
            vect[i] = Vect.Value(i);
    }

///////////////////////////////////////////////////////////////////////
    public void ReInit(int i, double value){
        vect[i] = value;
    }

///////////////////////////////////////////////////////////////////////
    public void Add(CVector pv){
        for(int i = 0; i < dimension; i++)
            vect[i] += pv.Value(i);
    }

///////////////////////////////////////////////////////////////////////
    public void Add(int i, double value){
        vect[i] += value;
    }

///////////////////////////////////////////////////////////////////////
    public void MultMatrix(CMatrix Mat){
        // A temporary is needed because each output entry reads every original entry; writing into
        // vect directly would mix updated values in.
        CVector Result = new CVector();
        for(int i = 0; i < dimension; i++)
            for(int j = 0; j < dimension; j++)
                Result.Add(i, Mat.Value(i,j)*vect[j]);
        for(int i = 0; i < dimension; i++)
            vect[i] = Result.Value(i);
    }

///////////////////////////////////////////////////////////////////////
        public void Mult(double Lambda){
            for(int i = 0; i < dimension; i++)
                vect[i] *= Lambda;

        }
///////////////////////////////////////////////////////////////////////
    public double Value(int i){
        return vect[i];
    }

///////////////////////////////////////////////////////////////////////
    public void SetZero(){
        for(int i = 0; i < dimension; i++)
            vect[i] = 0;
    }

///////////////////////////////////////////////////////////////////////
    public void MultMatrix(CMatrix Mat, CVector Result){
        // Result must be a different object from this, since SetZero clears it before vect is
        // read; e.g. diag(2, 2, 2) times (1, 2, 3) gives (2, 4, 6).
        Result.SetZero();
        for(int i = 0; i < dimension; i++)
            for(int j = 0; j < dimension; j++)
                Result.Add(i, Mat.Value(i,j)*vect[j]);
    }

///////////////////////////////////////////////////////////////////////
    public static boolean SetDimension(int dim){
        if(dimension != 3 || dim > 3)
            return false;
        dimension = dim;
        return true;
    }

}
