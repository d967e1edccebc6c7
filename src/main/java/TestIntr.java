/**
 * Draws pairs of shapes at fixed positions and marks the points where each pair meets. The pairs
 * are two lines, then a line with a circle, an ellipse and a PHEllipse, then circles, ellipses and
 * PHEllipses paired with each other. Every case follows the same order: build and draw both
 * shapes, give each slot of a result array its own PVector, call PGeometry.Intersection, then draw
 * only as many points as the call returns. The one ctxt handle is passed to every draw call, and a
 * caption is written last.
 */
public class TestIntr extends bCAD{
	public long getVersion() {
		return 429396249;
	}
	public void bcadmain(long ctxt){
		bCAD.setColor(ctxt,0);
		// Only value[1] is set below, so value[0] keeps Java's default of 0 and the caption starts
		// at x=0.
		double[] value=new double[3];

		PLine Line1=new PLine(0,0,100,100);
		
		Line1.SetColor(0);
		Line1.Draw(ctxt);
		
		PLine Line2=new PLine(0,100,100,0);
		Line2.SetColor(0);
		Line2.Draw(ctxt);
		
		PVector Res=new PVector(0,0);		
		// The result point is drawn only when the return is positive; these two diagonals cross at
		// (50,50).
		if(PGeometry.Intersection(Line1,Line2,Res)>0) Res.Draw(ctxt);

PCircle Circle=new PCircle(180,50,40);
Circle.SetColor(0);
Circle.Draw(ctxt);                      
// This line has slope 1 and passes through the circle's centre (180,50), so it meets the circle at
// about (151.7,21.7) and (208.3,78.3), both between its ends.
PLine Line=new PLine(130,0,230,100);
Line.SetColor(0);
Line.Draw(ctxt);

// Two slots are enough because a line meets a circle at most twice; n bounds the loop, so slots
// that were not used are never drawn.
PVector[] Res1=new PVector[2];
Res1[0]=new PVector();
Res1[1]=new PVector();

int n=PGeometry.Intersection(Line,Circle,Res1);
for(int i=0;i<n;i++){
Res1[i].Draw(ctxt);
}


PEllipse Ellipse=new PEllipse(300,50,60,40,0);
Ellipse.SetColor(0);
Ellipse.Draw(ctxt);                      
PLine Line3=new PLine(250,0,380,60);
Line3.SetColor(0);
Line3.Draw(ctxt);

PVector[] Res2=new PVector[2];
Res2[0]=new PVector();
Res2[1]=new PVector();
int n1=PGeometry.Intersection(Line3,Ellipse,Res2);
for(int i=0;i<n1;i++){
Res2[i].Draw(ctxt);
}

PEllipse Ellipse1=new PEllipse(450,50,60,40,0);
PHEllipse HEllipse=new PHEllipse(Ellipse1,5);
HEllipse.SetColor(0);
HEllipse.Draw(ctxt);                      
PLine Line4=new PLine(470,100,490,0);
Line4.SetColor(0);
Line4.Draw(ctxt);

PVector[] Res3=new PVector[2];
Res3[0]=new PVector();
Res3[1]=new PVector();
int n2=PGeometry.Intersection(Line4,HEllipse,Res3);
for(int i=0;i<n2;i++){
Res3[i].Draw(ctxt);
}


PCircle Circle1=new PCircle(50,170,40);
Circle1.SetColor(0);
Circle1.Draw(ctxt);                      
PCircle Circle2=new PCircle(90,190,60);
Circle2.SetColor(0);
Circle2.Draw(ctxt);

// Four slots are allocated, but these circles, whose centres are about 44.7 apart with radii 40
// and 60, cross at two points.
PVector[] Res4=new PVector[4];
Res4[0]=new PVector();
Res4[1]=new PVector();
Res4[2]=new PVector();
Res4[3]=new PVector();
int n3=PGeometry.Intersection(Circle1,Circle2,Res4);
for(int i=0;i<n3;i++){
Res4[i].Draw(ctxt);
}


PCircle Circle3=new PCircle(220,170,40);
Circle3.SetColor(0);
Circle3.Draw(ctxt);                      
PEllipse Ellipse2=new PEllipse(270,190,60,40,bVAL.PI/4);
Ellipse2.SetColor(0);
Ellipse2.Draw(ctxt);                      

PVector[] Res5=new PVector[4];
Res5[0]=new PVector();
Res5[1]=new PVector();
Res5[2]=new PVector();
Res5[3]=new PVector();
int n4=PGeometry.Intersection(Circle3,Ellipse2,Res5);
for(int i=0;i<n4;i++){
Res5[i].Draw(ctxt);
}


PCircle Circle4=new PCircle(420,190,65);
Circle4.SetColor(0);
Circle4.Draw(ctxt);                      
PEllipse Ellipse3=new PEllipse(420,190,30,20,bVAL.PI/6);
PHEllipse Hellipse=new PHEllipse(Ellipse3,40);
Hellipse.Draw(ctxt);                      

PVector[] Res6=new PVector[4];
Res6[0]=new PVector();
Res6[1]=new PVector();
Res6[2]=new PVector();
Res6[3]=new PVector();
int n5=PGeometry.Intersection(Circle4,Hellipse,Res6);
for(int i=0;i<n5;i++){
Res6[i].Draw(ctxt);
}


// The two ellipses take the same first four arguments and differ only in the last one.
PEllipse Ellipse11=new PEllipse(70,320,40,60,bVAL.PI/4);
Ellipse11.SetColor(0);
Ellipse11.Draw(ctxt);                      
PEllipse Ellipse21=new PEllipse(70,320,40,60,3*bVAL.PI/4);
Ellipse21.SetColor(0);
Ellipse21.Draw(ctxt);                      

PVector[] Res7=new PVector[4];
Res7[0]=new PVector();
Res7[1]=new PVector();
Res7[2]=new PVector();
Res7[3]=new PVector();
int n6=PGeometry.Intersection(Ellipse11,Ellipse21,Res7);
for(int i=0;i<n6;i++){
Res7[i].Draw(ctxt);
}



PEllipse Ellipse12=new PEllipse(220,320,40,60,bVAL.PI/4);
Ellipse12.SetColor(0);
Ellipse12.Draw(ctxt);                      
PEllipse Ellipse22=new PEllipse(220,320,20,30,3*bVAL.PI/4);
PHEllipse Hellipse1=new PHEllipse(Ellipse22,35);
Hellipse1.SetColor(0);
Hellipse1.Draw(ctxt);                      

PVector[] Res8=new PVector[4];
Res8[0]=new PVector();
Res8[1]=new PVector();
Res8[2]=new PVector();
Res8[3]=new PVector();
int n7=PGeometry.Intersection(Ellipse12,Hellipse1,Res8);
for(int i=0;i<n7;i++){
Res8[i].Draw(ctxt);
}

PEllipse Ellipse13=new PEllipse(420,320,30,50,bVAL.PI/2);
PHEllipse Hellipse11=new PHEllipse(Ellipse13,25);
Hellipse11.SetColor(0);
Hellipse11.Draw(ctxt);                      
PEllipse Ellipse23=new PEllipse(420,320,30,50,3*bVAL.PI/4);
PHEllipse Hellipse2=new PHEllipse(Ellipse23,15);
Hellipse2.SetColor(0);
Hellipse2.Draw(ctxt);                      

PVector[] Res9=new PVector[4];
Res9[0]=new PVector();
Res9[1]=new PVector();
Res9[2]=new PVector();
Res9[3]=new PVector();
// The return value n8 bounds the loop, so only the points reported for this PHEllipse pair are
// drawn.
int n8=PGeometry.Intersection(Hellipse11,Hellipse2,Res9);
for(int i=0;i<n8;i++){
Res9[i].Draw(ctxt);
}

		// The caption goes under the grid of test cases, at y=400.
		value[1]=400;
		bCAD.setColor(ctxt,0);
		bCAD.createText2D(ctxt,value,"Finding intersection points of different objects");

	}
}
