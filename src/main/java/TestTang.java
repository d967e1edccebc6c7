/**
 * Draws tangent lines from an outside point to a circle, an ellipse and a PHEllipse. Each case
 * fills a two-slot array with PVector objects, calls PGeometry.TangentLine, and draws a line from
 * the point to each returned touch point, together with the point itself. The counters n and i and
 * the colour counter are shared by all three cases.
 */
public class TestTang extends bCAD{
	public long getVersion() {
		return 429396249;
	}

	public void bcadmain(long ctxt){
	   	int color=0;
	   	bCAD.setColor(ctxt,color++);
		double[] value=new double[3];

//------------------circle-------------------------------------

		PCircle Circle=new PCircle(70,70,50);
		Circle.SetColor(0);
		Circle.Draw(ctxt);                      
		
		// The point lies sqrt(8900), about 94.3, from the circle's centre, outside its radius of
		// 50, so each tangent segment is sqrt(8900-2500)=80 long.
		PVector pntA=new PVector(120,150);
		PVector[] Res=new PVector[2];
		Res[0]=new PVector();
		Res[1]=new PVector();
		int n,i;
		
		n=PGeometry.TangentLine(pntA,Circle,Res);
		for(i=0;i<n;i++){
			PLine Line3=new PLine(pntA,Res[i]);
			Line3.SetColor(color++);
			Line3.Draw(ctxt);
			Res[i].Draw(ctxt);
		}

//-------------------ellipse------------------------------------------

PEllipse Ellipse=new PEllipse(250,80,70,50,0.25*bVAL.PI);
Ellipse.SetColor(0);
Ellipse.Draw(ctxt);                      

PVector pntA1=new PVector(200,180);

PVector[] Res1=new PVector[2];
Res1[0]=new PVector();
Res1[1]=new PVector();
n=PGeometry.TangentLine(pntA1,Ellipse,Res1);
for(i=0;i<n;i++){
	PLine Line3=new PLine(pntA1,Res1[i]);
	Line3.SetColor(color++);
	Line3.Draw(ctxt);
	Res1[i].Draw(ctxt);
}

//----------------hyperbola------------------------------------------

PEllipse ellipse=new PEllipse(450,80,70,40,0);
// The base ellipse is drawn in colour 15 so that it can be seen beside the PHEllipse built from
// it.
ellipse.SetColor(15);
ellipse.Draw(ctxt);

PHEllipse HEllipse=new PHEllipse(ellipse,10);
HEllipse.SetColor(0);
HEllipse.Draw(ctxt);                      

PVector pntA2=new PVector(350,250);

PVector[] Res2=new PVector[2];
Res2[0]=new PVector();
Res2[1]=new PVector();
// n is overwritten here, and the loop draws only the count for this PHEllipse.
n=PGeometry.TangentLine(pntA2,HEllipse,Res2);
for(i=0;i<n;i++){
	PLine Line3=new PLine(pntA2,Res2[i]);
	Line3.SetColor(color++);
	Line3.Draw(ctxt);
	Res2[i].Draw(ctxt);
}

value[0]=20;
value[1]=300;
bCAD.setColor(ctxt,0);
bCAD.createText2D(ctxt,value,"Plotting tangents to different objects");

	}
}
