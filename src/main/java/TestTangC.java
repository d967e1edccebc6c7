// Draws circles of a random radius tangent to two given ellipses.
public class TestTangC extends bCAD{
	public long getVersion() {
		return 429396249;
	}

	public void bcadmain(long ctxt){
		double[] value=new double[3];
		int i;

PEllipse Ellipse1=new PEllipse(100,100,60,40,0.25*bVAL.PI);
Ellipse1.SetColor(0);
Ellipse1.Draw(ctxt);                      

PEllipse Ellipse2=new PEllipse(200,140,70,30,2.0*bVAL.PI/3);
Ellipse2.SetColor(0);
Ellipse2.Draw(ctxt);                      
                     
// radius between 10 and 50
double R=Math.random()*40+10;

// The array has four slots and every slot gets its own PVector.
PVector[] centerRes=new PVector[4];
for(i=0;i<4;i++){
 centerRes[i]=new PVector();
}

int n=PGeometry.ExTangentCircleR(R,Ellipse1,Ellipse2,centerRes);
// n bounds the loop, and every drawn circle uses the same radius R that was passed to
// ExTangentCircleR.
for(i=0;i<n;i++){
  PCircle circ=new PCircle(centerRes[i],R);
  circ.Draw(ctxt);
 }

		// The caption sits at (20,250), below both ellipses.
		value[0]=20;
		value[1]=250;
		bCAD.setColor(ctxt,0);
		bCAD.createText2D(ctxt,value,"Plotting tangent circles of given radius");

	}

}
