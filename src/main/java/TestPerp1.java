/**
 * Finds the pair of closest or farthest points between two shapes for several circle and ellipse
 * pairs. Each case draws both shapes, passes two new PVector objects to PGeometry.MinDistance or
 * MaxDistance, then draws the segment between them and both end points. The return value is not
 * read, so each segment is drawn from whatever the two vectors hold after the call. Each case uses
 * its own line colour.
 */
public class TestPerp1 extends bCAD{
	public long getVersion() {
		return 429396249;
	}

	public void bcadmain(long ctxt){
		
	   	int color=0;
	   	bCAD.setColor(ctxt,color++);
		double[] value=new double[3];		
//--------Calculating maximal and minimal distance between circle and circle -----------------

PCircle c1=new PCircle(50,50,50);
c1.SetColor(0);
c1.Draw(ctxt);                      

// The centres are sqrt(13000), about 114.0, apart, and the radii add to 90, so the circles are
// separate with a gap of about 24.
PCircle c2=new PCircle(160,80,40);
c2.SetColor(0);
c2.Draw(ctxt);                      
                     

PVector ptRes1=new PVector();
PVector ptRes2=new PVector();

PGeometry.MinDistance(c1,c2,ptRes1,ptRes2);
PLine Line=new PLine(ptRes1,ptRes2);
Line.SetColor(1);
Line.Draw(ctxt);
ptRes1.Draw(ctxt);
ptRes2.Draw(ctxt);


PCircle c11=new PCircle(300,80,80);
c11.SetColor(0);
c11.Draw(ctxt);                      

// The centres are about 28.3 apart, and 28.3+40 is less than 80, so this circle lies inside c11;
// the farthest points between two circles are d+r1+r2 apart, here about 148.3.
PCircle c21=new PCircle(320,60,40);
c21.SetColor(0);
c21.Draw(ctxt);                      
                     

PVector ptRes11=new PVector();
PVector ptRes21=new PVector();

PGeometry.MaxDistance(c11,c21,ptRes11,ptRes21);
PLine Line1=new PLine(ptRes11,ptRes21);
Line1.SetColor(2);
Line1.Draw(ctxt);
ptRes11.Draw(ctxt);
ptRes21.Draw(ctxt);


PCircle c12=new PCircle(60,220,50);
c12.SetColor(0);
c12.Draw(ctxt);                      

PEllipse c22=new PEllipse(180,210,60,40,3*bVAL.PI/4);
c22.SetColor(0);
c22.Draw(ctxt);                      
                     

PVector ptRes12=new PVector();
PVector ptRes22=new PVector();

PGeometry.MaxDistance(c12,c22,ptRes12,ptRes22);
PLine Line2=new PLine(ptRes12,ptRes22);
Line2.SetColor(3);
Line2.Draw(ctxt);
ptRes12.Draw(ctxt);
ptRes22.Draw(ctxt);


// Unlike the cases above, this one pairs two ellipses.
PEllipse c13=new PEllipse(300,240,60,40,bVAL.PI/2);
c13.SetColor(0);
c13.Draw(ctxt);                      

PEllipse c23=new PEllipse(400,220,50,40,5*bVAL.PI/6);
c23.SetColor(0);
c23.Draw(ctxt);                      
                     

PVector ptRes13=new PVector();
PVector ptRes23=new PVector();

PGeometry.MinDistance(c13,c23,ptRes13,ptRes23);
PLine Line3=new PLine(ptRes13,ptRes23);
Line3.SetColor(4);
Line3.Draw(ctxt);
ptRes13.Draw(ctxt);
ptRes23.Draw(ctxt);


PEllipse c14=new PEllipse(450,50,60,40,0);
c14.SetColor(0);
c14.Draw(ctxt);                      

PEllipse c24=new PEllipse(520,250,80,50,bVAL.PI/3);
c24.SetColor(0);
c24.Draw(ctxt);                      
                     

PVector ptRes14=new PVector();
PVector ptRes24=new PVector();

// Line colour 15 sets this case apart from colours 1 to 4 used above.
PGeometry.MaxDistance(c14,c24,ptRes14,ptRes24);
PLine Line4=new PLine(ptRes14,ptRes24);
Line4.SetColor(15);
Line4.Draw(ctxt);
ptRes14.Draw(ctxt);
ptRes24.Draw(ctxt);


		value[0]=20;
		value[1]=350;
		bCAD.setColor(ctxt,0);
		bCAD.createText2D(ctxt,value,"Finding maximal and minimal distance between objects");



	}

}
