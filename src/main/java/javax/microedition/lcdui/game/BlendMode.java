package javax.microedition.lcdui.game;

/**
 * 0 = alpha blending, 1 = additive; applies to the items after it.
 */
public class BlendMode
{
	/**
	 * Graphics records one of these only when the mode changes.
	 */
	public int blendMode;
}
