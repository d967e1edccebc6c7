/**
 * Draws lines tangent to two shapes at once, first for two circles and then for two PHEllipses.
 * PGeometry.TangentLine takes both shapes and two parallel result arrays, and returns how many
 * tangents it found. Entry i of each array gives the two ends of one tangent segment, and the loop
 * draws that segment and both ends.
 */
public class TestTang1 extends bCAD{
	public long getVersion() {
		return 429396249;
	}

	public void bcadmain(long ctxt){
	   	int color=0;
	   	bCAD.setColor(ctxt,color++);
		double[] value=new double[3];		
//--------get tangent lines to two circles-----------------

PCircle c1=new PCircle(70,70,50);
c1.SetColor(0);
c1.Draw(ctxt);                      

// The centres are about 133.4 apart, less than the radius sum of 140 but more than the difference
// of 40, so these circles overlap and only the two outer tangents exist.
PCircle c2=new PCircle(200,100,90);
c2.SetColor(0);
c2.Draw(ctxt);                      
                     

// Four slots cover the most tangents two separate shapes can share; the slots start as null, and
// the loop below reads only the first n.
PVector[] pntRes1=new PVector[4];
PVector[] pntRes2=new PVector[4];

int n=PGeometry.TangentLine(c1,c2,pntRes1,pntRes2);
for(int i=0;i<n;i++){
PLine Line=new PLine(pntRes1[i],pntRes2[i]);
Line.SetColor(2);
Line.Draw(ctxt);
pntRes1[i].Draw(ctxt);
pntRes2[i].Draw(ctxt);
}

//-----------two hyperbolas------------------------------------------

PEllipse Ellipse1=new PEllipse(400,100,60,40,0);
PHEllipse c11=new PHEllipse(Ellipse1,20);
c11.SetColor(0);
c11.Draw(ctxt);                      

PEllipse Ellipse2=new PEllipse(450,200,70,40,bVAL.PI/3);
PHEllipse c21=new PHEllipse(Ellipse2,10);
c21.SetColor(0);
c21.Draw(ctxt);                      

                     

PVector[] pntRes11=new PVector[4];
PVector[] pntRes21=new PVector[4];

// n is reused for the PHEllipse pair, and the arrays for the circle pair are left untouched.
n=PGeometry.TangentLine(c11,c21,pntRes11,pntRes21);
for(int i=0;i<n;i++){
PLine Line=new PLine(pntRes11[i],pntRes21[i]);
Line.SetColor(15);
Line.Draw(ctxt);
pntRes11[i].Draw(ctxt);
pntRes21[i].Draw(ctxt);
}


		value[0]=20;
		value[1]=250;
		bCAD.setColor(ctxt,0);
		bCAD.createText2D(ctxt,value,"Plotting tangents to 2 objects simultaneously");



	}

}
