/**
 * Holds a square matrix of size dimension, 3 by default, mainly for InvertMat, which inverts it by
 * Gauss-Jordan elimination with row swaps chosen by MaxElement and returns the determinant. The
 * row helpers SwapRow, DivideRow and SubtractRow act in step on a working copy and on an
 * identity matrix, so the identity turns into the inverse.
 */
public class CMatrix{

    /**
     * Shared by all instances and used to size each array at creation; CVector keeps its own
     * separate dimension, so both must match for CVector.MultMatrix.
     */
    private static int dimension = 3;

    private double[][] mat = new double[dimension][dimension];

///////////////////////////////////////////////////////////////////////
    private int MaxElement(int i){
        // Starting from 0 with a strict comparison, an all-zero column returns i and ties keep the
        // upper row; e.g. column 1, -5, 3 with i = 0 gives row 1.
        double cur_max = 0;
        double cur_abs = 0;
        int index = i;
        for(int j = i; j < dimension; j++){
            cur_abs = Math.abs(mat[j][i]);
            if(cur_abs > cur_max){
                cur_max = cur_abs;
                index = j;
            }
        }
        return index;
    }

///////////////////////////////////////////////////////////////////////
    // Gauss-Jordan inversion with partial pivoting; returns the determinant, or 0 if singular
    public double InvertMat(CMatrix inv_mat){
        CMatrix Out = new CMatrix();
        CMatrix x = new CMatrix();
        double det = 1, div, mult;
        int s;

        for(int i = 0; i < dimension; i++)
            for(int j = 0; j < dimension; j++)
                x.ReInit(i,j,mat[i][j]);

        for(int i = 0; i < dimension; i++)
            for(int j = 0; j < dimension; j++)
                Out.ReInit(i, j, 0);

        for(int j = 0; j < dimension; j++)
            Out.ReInit(j, j, 1);


        for(int i = 0; i < dimension; i++){
            s = x.MaxElement(i);
            if(x.SwapRow(i,s))det *= -1;
            Out.SwapRow(i,s);

            div = x.Value(i,i);
            // A pivot below 0.0001 in magnitude makes InvertMat return 0 before inv_mat is
            // written.
            if(!x.DivideRow(i,div)) return 0;
            Out.DivideRow(i,div);
            // The determinant is the product of the pivots with one sign flip per swap; diag(2, 3,
            // 4) gives 24 and inverse diag(0.5, 1/3, 0.25).
            det *= div;

            for(int j = i+1; j < dimension; j++){
                mult = x.Value(j,i);
                x.SubtractRow(j,i,mult);
                Out.SubtractRow(j,i,mult);
            }
        }
        // Rows now have unit diagonal and zeros below, so clearing the entries above from the
        // bottom up leaves x as the identity.
        for(int i = dimension-1; i >= 0; i--){
            for(int j = i-1; j >= 0; j--) {
                mult = x.Value(j,i);
                x.SubtractRow(j,i,mult);
                Out.SubtractRow(j,i,mult);
            }
        }

        for(int i = 0; i < dimension; i++)
            for(int j = 0; j < dimension; j++)
                inv_mat.ReInit(i,j,Out.Value(i,j));
        return det;
    }

///////////////////////////////////////////////////////////////////////
    private void SubtractRow(int i, int j, double mult){
        for(int k = 0; k < dimension; k++)
            mat[i][k] -= mat[j][k]*mult;
    }

///////////////////////////////////////////////////////////////////////
    CMatrix(){
        for(int i = 0; i < dimension; i++)
            for(int j = 0; j < dimension; j++)
                mat[i][j] = 0;
    }

///////////////////////////////////////////////////////////////////////
    public void ReInit(int i, int j, double value){
        mat[i][j] = value;
    }

///////////////////////////////////////////////////////////////////////
    private boolean DivideRow(int i, double div){
        if(Math.abs(div) < 0.0001) return false;
        for(int k = 0; k < dimension; k++)
            mat[i][k] = mat[i][k]/div;
        return true;
    }

///////////////////////////////////////////////////////////////////////
    private boolean SwapRow(int i, int j){
        if(i == j) return false;
        double buffer;
        for(int k = 0; k < dimension; k++){
            buffer = mat[j][k];
            mat[j][k] = mat[i][k];
            mat[i][k] = buffer;
        }
        return true;
    }

///////////////////////////////////////////////////////////////////////
    public double Value(int i, int j){
        return mat[i][j];
    }

///////////////////////////////////////////////////////////////////////
    public static boolean SetDimension(int dim){
        // Only one change is possible: once dimension differs from 3 every later call returns
        // false, and existing instances keep their 3-element arrays.
        if(dimension != 3 || dim > 3)
            return false;
        dimension = dim;
        return true;
    }

}
