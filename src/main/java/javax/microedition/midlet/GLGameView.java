package javax.microedition.midlet;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.dorbeno.j2me.lib.gfx.BaseScreen;
import com.dorbeno.j2me.lib.sys.Application;

/**
 * The game's surface: SimpleGLRenderer calls process() once per frame on the GL thread.
 */
public class GLGameView extends GLSurfaceView
{
	final SimpleGLRenderer renderer;

	public GLGameView( Context context, AttributeSet attrs )
	{
		super( context, attrs );
		// The renderer gets the view so that it can call process() on each frame.
		renderer = new SimpleGLRenderer( context, this );
		// No depth buffer. GLSurfaceView needs this call before setRenderer.
		setEGLConfigChooser( false );
		setRenderer( renderer );
	}

	/**
	 * Runs one frame of the game and hands its display list to the renderer (a frame that is
	 * not painted leaves the previous list in place).
	 */
	public void process()
	{
		if ( Application.instance != null )
		{
			Application.instance.processInternal();
		}
		// The list is handed over even when there is no Application instance.
		renderer.setSprites( BaseScreen.getGraphics().getDisplayList() );
	}

	@Override
	public boolean onTouchEvent( MotionEvent event )
	{
		// Touch positions are in surface pixels; dividing by the renderer scale gives game
		// coordinates.
		int x = (int) ( event.getX() / SimpleGLRenderer.scaleX );
		int y = (int) ( event.getY() / SimpleGLRenderer.scaleY );
		// Only the first pointer's down and up match here; actions for other pointers carry index
		// bits and fall through.
		switch ( event.getAction() )
		{
			case MotionEvent.ACTION_DOWN:
				BaseScreen.pointerPressed( x, y );
				break;
			case MotionEvent.ACTION_MOVE:
				BaseScreen.pointerDragged( x, y );
				break;
			case MotionEvent.ACTION_UP:
			// A cancel counts as a release, so the pointer does not stay pressed.
			case MotionEvent.ACTION_CANCEL:
				BaseScreen.pointerReleased( x, y );
				break;
		}
		// Always consumes the event; a DOWN that is not consumed would stop the MOVE and UP events
		// that follow.
		return true;
	}
}
