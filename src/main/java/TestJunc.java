/**
 * Draws a circle and two horizontal lines, then asks PGeometry.JunctionLineCircleR for circle
 * centres of a given radius that join each line to the circle. It draws one circle of that radius
 * around each centre returned. The same three result arrays serve both calls, and each call's
 * count limits which of their slots are read.
 */
public class TestJunc extends bCAD{
	public long getVersion() {
		return 429396249;
	}

	public void bcadmain(long ctxt){
	   	int color=0;
	   	bCAD.setColor(ctxt,color++);
		double[] value=new double[3];

		PCircle Circle=new PCircle(200,100,80);
		Circle.SetColor(0);
		Circle.Draw(ctxt);                      

		// This line at y=200 misses the circle, whose y-range is 20 to 180, by 20 units, while
		// Line2 at y=50 cuts through it.
		PLine Line1=new PLine(0,200,400,200);
		Line1.SetColor(0);
		Line1.Draw(ctxt);                      
		
		PLine Line2=new PLine(50,50,350,50);
		Line2.SetColor(0);
		Line2.Draw(ctxt);                      
		
		double R1=50,R2=20;

bCAD.fixState(ctxt,0);
bCAD.setLineWidth(ctxt, 1.0);
PVector[] pntCenterRes=new PVector[4];
PVector[] pntLineRes=new PVector[4];
PVector[] pntCircleRes=new PVector[4];
for(int i=0;i<4;i++){
pntCenterRes[i]=new PVector();
pntLineRes[i]=new PVector();
pntCircleRes[i]=new PVector();
}
int n;
n=PGeometry.JunctionLineCircleR(Line1,Circle,R1,pntCenterRes,pntLineRes,pntCircleRes);
for(int i=0;i<n;i++){
// The junction circle uses the same radius R1 that was passed to the call.
PCircle CircleRes=new PCircle(pntCenterRes[i],R1);
CircleRes.Draw(ctxt);
}
// This call reuses the arrays from the first call; only the first n centres it reports are drawn.
n=PGeometry.JunctionLineCircleR(Line2,Circle,R2,pntCenterRes,pntLineRes,pntCircleRes);
for(int i=0;i<n;i++){
PCircle CircleRes=new PCircle(pntCenterRes[i],R2);
CircleRes.SetColor(2);
CircleRes.Draw(ctxt);
}

value[0]=20;
value[1]=220;
bCAD.setColor(ctxt,0);
bCAD.createText2D(ctxt,value,"Making a junction of a circle and a line");

	}
}
