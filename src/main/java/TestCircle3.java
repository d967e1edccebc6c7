/**
 * Serves as the bCAD entry point: it draws a title and three circles with fixed centers and random
 * radii, then asks PGeometry.TangentCircle for circles touching all three. It draws every result
 * that TangentCircle reports, each in its own color.
 */
public class TestCircle3 extends bCAD
{
        public long getVersion() 
        {
                return 429396249L;
        }

        public void bcadmain(long ctxt)  
        {
                int color = 0;

                double[] start = {10, 220, 0};

                bCAD.setColor(ctxt, color++);
                bCAD.createText2D(ctxt, start, "Plotting a circle contacting 3 given circles");

                // Three random circles to which the tangent circles are built

                PCircle Circle1 = new PCircle(100, 100, Math.random() * 50 + 20);
                // Each radius is drawn from [20, 70) while the centers stay fixed, so every run
                // shows a different arrangement.
                Circle1.SetColor(0);

                Circle1.Draw(ctxt);

                PCircle Circle2 = new PCircle(200, 20, Math.random() * 50 + 20);
                Circle2.SetColor(0);

                Circle2.Draw(ctxt);

                PCircle Circle3 = new PCircle(200, 150, Math.random() * 50 + 20);
                Circle3.SetColor(0);

                Circle3.Draw(ctxt);

                bCAD.fixState(ctxt, 0);

                bCAD.setLineWidth(ctxt, 1);

                // The result circles are created beforehand and handed to TangentCircle, whose
                // returned count n decides how many of them are drawn.
                PCircle[] crlRes = new PCircle[2]; 

                crlRes[0] = new PCircle(0, 0, 10);
                crlRes[1] = new PCircle(0, 0, 10);

                int n = 0;

                if ((n = PGeometry.TangentCircle(Circle1, Circle2, Circle3, crlRes)) > 0)
                {
                        for(int i = 0; i < n; i++) // all solutions
                        {
                                // The solutions take colors 1, 2, and so on, because the title
                                // used color 0 and advanced the counter.
                                crlRes[i].SetColor(color++);
                                crlRes[i].Draw(ctxt);
                        } 
                } 
       }


}
