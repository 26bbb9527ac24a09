/*
 * Mutable pair of float coordinates, where the no-argument constructor leaves both at zero.
 */
package kim.widget;

final class FloatPoint
{
	public float x;
	public float y;
	
	public FloatPoint()
	{
		
	}
	
	public FloatPoint(float x, float y)
	{
		this.x = x;
		this.y = y;
	}
}
