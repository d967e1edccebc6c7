/**
 * Base of the geometry types, storing a constructor-given index and a color that defaults to 1.
 */
public class PObject 
{
  public void SetColor(int color)
  {
    this.color = color; 
  }

  PObject(int Index)
  {
    index = Index;
  } 
  
  private int index;
  protected int color = 1;           // Object color

}
