/**
 * Mutable holder for one double, starting at 0, that callers read and overwrite.
 */
public class DoubleMy{

    private double value = 0;

    DoubleMy(){}
    DoubleMy(double Value){
        value = Value;
    }
    
///////////////////////////////////
    public void ReInit(double Value){
        value = Value;
    }

///////////////////////////////////
    public double Value(){
        return value;
    }
    
}
