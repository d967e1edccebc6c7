/**
 * Drops perpendiculars from a chosen point onto a line, a circle, an ellipse and a PHEllipse, and
 * draws a segment from the point to each foot that PGeometry.Perpendicular returns. Each result
 * array is filled with PVector objects before the call, and the returned count limits the drawing
 * loop. A colour counter runs across the last three cases, so successive perpendiculars get
 * different colours.
 */
public class TestPerp extends bCAD{
	public long getVersion() {
		return 429396249;
	}

	public void bcadmain(long ctxt){
	   	int color=0;
	   	bCAD.setColor(ctxt,color++);
		double[] value=new double[3];

		PLine Line=new PLine(0,0,80,30);
		Line.SetColor(0);
		Line.Draw(ctxt);                      
		PVector Res=new PVector(0,0);	
		PVector pntA=new PVector(50,50);
		pntA.Draw(ctxt);
		
		// The segment is drawn only when the call reports a foot.
		if(PGeometry.Perpendicular(pntA,Line,Res)>0){
			PLine Line3=new PLine(pntA,Res);
			Line3.Draw(ctxt);
		}

PCircle Circle=new PCircle(180,70,70);
Circle.SetColor(0);
Circle.Draw(ctxt);                      
// The counter is reset to 1 here and only grows from this point, so the lines to the circle, the
// ellipse and the PHEllipse share one colour sequence.
color=1;
// This point lies inside the circle, about 28.3 from its centre (180,70).
PVector pntA1=new PVector(160,90);
pntA1.Draw(ctxt);

PVector[] Res1=new PVector[2];
Res1[0]=new PVector();
Res1[1]=new PVector();
int n=PGeometry.Perpendicular(pntA1,Circle,Res1);
for(int i=0;i<n;i++){
PLine Line1=new PLine(pntA1,Res1[i]);
Line1.SetColor(color++);
Line1.Draw(ctxt);
}

PEllipse Ellipse=new PEllipse(350,70,60,40,bVAL.PI/4);
Ellipse.SetColor(0);
Ellipse.Draw(ctxt);                      

// The point sits at the ellipse's own centre (350,70).
PVector pntA2=new PVector(350,70);
pntA2.Draw(ctxt);

PVector[] Res2=new PVector[4];
Res2[0]=new PVector();
Res2[1]=new PVector();
Res2[2]=new PVector();
Res2[3]=new PVector();
int n1=PGeometry.Perpendicular(pntA2,Ellipse,Res2);
for(int i=0;i<n1;i++){
PLine Line1=new PLine(pntA2,Res2[i]);
Line1.SetColor(color++);
Line1.Draw(ctxt);
}

PEllipse Ellipse1=new PEllipse(200,250,100,50,0);
PHEllipse HEllipse=new PHEllipse(Ellipse1,30);
HEllipse.SetColor(0);
HEllipse.Draw(ctxt);                      

PVector pntA3=new PVector(230,240);
pntA3.Draw(ctxt);

PVector[] Res3=new PVector[4];
Res3[0]=new PVector();
Res3[1]=new PVector();
Res3[2]=new PVector();
Res3[3]=new PVector();
int n2=PGeometry.Perpendicular(pntA3,HEllipse,Res3);
for(int i=0;i<n2;i++){
PLine Line1=new PLine(pntA3,Res3[i]);
Line1.SetColor(color++);
Line1.Draw(ctxt);
}

value[0]=20;
value[1]=350;
bCAD.setColor(ctxt,0);
bCAD.createText2D(ctxt,value,"Plotting perpendiculars to different objects");

	}
}
