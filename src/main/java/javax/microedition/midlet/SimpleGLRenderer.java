/*
 * Draws a list of 2D commands each frame with OpenGL ES 1.x: plain sprites, rotated and scaled
 * sprites, lines, filled triangles and blend-mode switches. The list comes from setSprites. On
 * each frame, onDrawFrame first lets the game view process, then walks that vector and sends each
 * entry to its draw method by type. Each image's GL texture is loaded lazily through setGLTexture
 * and kept in a static 256-slot cache keyed by resource ID. Repeated GL calls are skipped by
 * remembering the last texture, colour, blend mode and crop rect, and a small glState machine
 * tracks which capabilities and client arrays are on. onSurfaceChanged must run before any
 * drawing, since it sets the view size and the scale factors every draw method uses.
 */
package javax.microedition.midlet;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES11Ext;
import android.opengl.GLSurfaceView;
import android.opengl.GLUtils;

import com.dorbeno.j2me.lib.gfx.BaseScreen;
import com.dorbeno.j2me.lib.sys.FixedPoint;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.Vector;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;
import javax.microedition.khronos.opengles.GL11Ext;
import javax.microedition.lcdui.game.BlendMode;
import javax.microedition.lcdui.game.Line2D;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.lcdui.game.SpriteEx;
import javax.microedition.lcdui.game.Triangle2D;
import javax.microedition.lcdui.j2meImage;

public class SimpleGLRenderer implements GLSurfaceView.Renderer 
{
	protected Context mContext;

	/**
	 * Allocates the static vertex and UV buffers, so building a second renderer replaces the
	 * buffers the first one was using.
	 */
	public SimpleGLRenderer(Context context, GLGameView gameview) {
		sBitmapOptions.inPreferredConfig = Bitmap.Config.RGB_565;
		mContext = context;
		mGameView = gameview;
		initDynamicVertexBuffers();
	}

	/**
	 * EGL attribute list asking for a zero-bit depth buffer, terminated by EGL_NONE.
	 */
	public int[] getConfigSpec() {
		// We don't need a depth buffer, and don't care about our
		// color depth.
		int[] configSpec = { EGL10.EGL_DEPTH_SIZE, 0, EGL10.EGL_NONE };
		return configSpec;
	}

	/**
	 * Stores the reference, not a copy. The same list is drawn on every later frame until it is
	 * replaced, and null draws nothing.
	 */
	public void setSprites(Vector vec){
		vecPending = vec;
	}

	//Dynamic Vertex Buffers
	protected static ByteBuffer vbb; 
	protected static ByteBuffer uvbb;
	protected static FloatBuffer vertexBuffer; 
	protected static FloatBuffer uvBuffer; 
	/**
	 * Sizes are polygons × 3 vertices × floats per vertex × 4 bytes: 64×3×3×4 = 2304 bytes for XYZ
	 * and 64×3×2×4 = 1536 for UV. Native byte order is needed for GL to read the floats directly.
	 */
	public void initDynamicVertexBuffers(){
		vbb = ByteBuffer.allocateDirect(cMaxPolygonsPerDraw * 3 * 3 * 4);
		vbb.order(ByteOrder.nativeOrder());
		vertexBuffer = vbb.asFloatBuffer();

		uvbb = ByteBuffer.allocateDirect(cMaxPolygonsPerDraw * 3 * 2 * 4);
		uvbb.order(ByteOrder.nativeOrder());
		uvBuffer = uvbb.asFloatBuffer();
	}

	public void onDrawFrame(GL10 gl) {
		// Cleared every frame, so the texture reload time budget in loadTextureFromImage starts
		// afresh each frame.
		loadingTextures = false;
		mGameView.process();
		if(vecPending != null)
		{
			gl.glMatrixMode(GL10.GL_MODELVIEW);

			// Forgetting the cached mode forces setGLBlendMode to really issue glBlendFunc for
			// mode 0 at the start of each frame.
			last_blend_mode = -1;
			setGLBlendMode(gl, 0);

			//reset GL state
			glState = cGLStateUnknown;
			// Entries of any other type are skipped silently, and order matters, because a
			// BlendMode entry affects every draw after it.
			for(int i = 0; i < vecPending.size(); i++)
			{
				Object obj = vecPending.elementAt(i);
				if(obj instanceof Sprite){
					drawSprite(gl, (Sprite)obj);
				} else if(obj instanceof SpriteEx){
					drawSpriteEx(gl, (SpriteEx)obj);
				} else if(obj instanceof Line2D){
					drawLine2D(gl, (Line2D)obj);
				} else if(obj instanceof Triangle2D){
					drawTriangle2D(gl, (Triangle2D)obj);
				} else if(obj instanceof BlendMode){
					setGLBlendMode(gl, ((BlendMode)obj).blendMode);
				}
			}
		}
	}

	public void onSurfaceChanged(GL10 gl, int width, int height) {
		gl.glViewport(0, 0, width, height);
		// The logical height is fixed at 320 and the width follows the aspect ratio, since
		// width/height × 480 / 1.5 equals aspect × 320. For 1280×720 this gives 568, so scaleX =
		// 1280/568 ≈ 2.254 and scaleY = 720/320 = 2.25.
		viewWidth = (int) (((float)width/height) *480 / 1.5f);
		viewHeight = 320;

		scaleX = ((float)width) / viewWidth;
		scaleY = ((float)height) / viewHeight;
		
		//force recalculation of width and height to take aspect ratio into account
		BaseScreen.displayWidth = viewWidth;
		BaseScreen.displayHeight = viewHeight;
		BaseScreen.visibleRect.w = (short)viewWidth;
		BaseScreen.visibleRect.h = (short)viewHeight;
		BaseScreen.setDefaultRes(480, 320);

		/*
		 * Set our projection matrix. This doesn't have to be done
		 * each time we draw, but usually a new projection needs to
		 * be set when the viewport is resized.
		 */
		gl.glMatrixMode(GL10.GL_PROJECTION);
		gl.glLoadIdentity();
		// The ortho projection is in logical view units, which is what lines, triangles and
		// SpriteEx use. glDrawTexfOES works in window pixels instead, which is why drawSprite
		// multiplies by scaleX and scaleY.
		gl.glOrthof(0.0f, viewWidth, 0.0f, viewHeight, 0.0f, 1.0f);

		gl.glShadeModel(GL10.GL_FLAT);
		gl.glEnable(GL10.GL_BLEND);
		gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		gl.glAlphaFunc(GL10.GL_GREATER, 0.5f);
		gl.glColor4x(65536, 65536, 65536, 65536);	// 1,1,1,1
		gl.glEnable(GL10.GL_TEXTURE_2D);
	}

	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		/*
		 * By default, OpenGL enables features that improve quality
		 * but reduce performance. One might want to tweak that
		 * especially on software renderer.
		 */

		gl.glHint(GL10.GL_PERSPECTIVE_CORRECTION_HINT, GL10.GL_FASTEST);

		/*
		 * Some one-time OpenGL initialization can be made here
		 * probably based on features of this particular context
		 */
		gl.glClearColor(0.5f, 0.5f, 0.5f, 1);
		gl.glShadeModel(GL10.GL_FLAT);
		gl.glDisable(GL10.GL_DEPTH_TEST);
		gl.glDisable(GL10.GL_DITHER);
		gl.glDisable(GL10.GL_LIGHTING);
		gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);

		// Every slot is reset to -1, so the next lookup of any image loads a new texture into this
		// context.
		invalidateCachedTextures();
	}

	/**
	 * Deletes every cached texture and marks its slot empty. It needs the GL context current on
	 * the calling thread.
	 */
	public void shutdown(GL10 gl) {
		int[] textureToDelete = new int[1];
		for(int i = 0; i < cMaxResID; i++){
			if(textureCache[i] != -1){
				textureToDelete[0] = textureCache[i];
				gl.glDeleteTextures(1, textureToDelete, 0);
				textureCache[i] = -1;
			}
		}
	}
	
	public void deleteTextureFromCache(GL10 gl, int resourceID){
		// Only the low 16 bits of the ID are used, so 0x10005 maps to slot 5. Results of 256 or
		// more are ignored.
		resourceID &=0xffff;
		int[] textureToDelete = new int[1];
		if(resourceID < cMaxResID && textureCache[resourceID] != -1){
			textureToDelete[0] = textureCache[resourceID];
			gl.glDeleteTextures(1, textureToDelete, 0);
			textureCache[resourceID] = -1;
		}	
	}

	protected int getTextureFromCache(int resourceID){
		// After masking the ID is 0..65535, so only the upper bound can fail. IDs of 256 or more
		// always report -1, meaning not cached.
		resourceID &=0xffff;
		if(resourceID < 0 || resourceID >= cMaxResID)
			return -1;
		return textureCache[resourceID];
	}

	protected void setTextureInCache(int resourceID, int textureID){
		resourceID &=0xffff;
		if(resourceID >= 0 && resourceID < cMaxResID){
			textureCache[resourceID] = textureID;
		}
	}
	
	public static void invalidateCachedTextures(){
		for(int i = 0; i < cMaxResID; i++){
			textureCache[i] = -1;
		}
	}

	/**
	 * Creates a GL texture from a j2meImage and returns its name, or -1 after deleting the
	 * generated name on any failure. Filtering is nearest when pointSampling is set, otherwise
	 * linear, and both axes clamp to edge.
	 */
	protected int loadTextureFromImage(Context context, GL10 gl , j2meImage image)
	{
		int textureName = -1;

		if (context == null || gl == null) {
			return textureName;
		}

		gl.glGenTextures(1, mTextureNameWorkspace, 0); //get a single texture name
		textureName = mTextureNameWorkspace[0];
		gl.glBindTexture(GL10.GL_TEXTURE_2D, textureName);
		last_texture = -1; // the bound texture changed, so setGLTexture binds its own again


		gl.glTexParameterf(GL10.GL_TEXTURE_2D,
				GL10.GL_TEXTURE_MIN_FILTER,
				image.pointSampling ? GL10.GL_NEAREST : GL10.GL_LINEAR);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D,
				GL10.GL_TEXTURE_MAG_FILTER,
				image.pointSampling ? GL10.GL_NEAREST : GL10.GL_LINEAR);

		gl.glTexParameterf(GL10.GL_TEXTURE_2D,
				GL10.GL_TEXTURE_WRAP_S,
				GL10.GL_CLAMP_TO_EDGE);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D,
				GL10.GL_TEXTURE_WRAP_T,
				GL10.GL_CLAMP_TO_EDGE);


		// With neither pixels nor compressed data, the image must reload. The first reload in a
		// frame starts a clock, and once 1000 ms have passed, later loads that frame give up and
		// return -1. The next frame retries, because onDrawFrame clears loadingTextures.
		if(image.compressedTexture == null && (image.bitmap == null || image.bitmap.isRecycled()) ){
			if(!loadingTextures){
				loadingTextures = true;
				loadStartTime = System.currentTimeMillis();
			}else if(System.currentTimeMillis() - loadStartTime > cMaxTextureLoadTime){
				gl.glDeleteTextures(1, mTextureNameWorkspace, 0); 
				return -1;
			}

			image.reload();
		}

		if(image.bitmap != null){
			GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, image.bitmap, 0);
			// After upload, the bitmap of a non-dynamic image is recycled. If its texture is later
			// dropped, the check above will reload it.
			if(!image.isDynamic){
				image.bitmap.recycle();
			}
		}else if(image.compressedTexture != null){
			// GL_RGBA8_OES: raw pixel data, uploaded uncompressed
			if(image.compressedFormat == GLES11Ext.GL_RGBA8_OES){
				int fmt = image.alpha ? GL10.GL_RGBA : GL10.GL_RGB;
				// In ES 1.x the internal format must equal the format, so both are RGBA or both
				// RGB depending on image.alpha. image.pixelFormat supplies the component type.
				gl.glTexImage2D(GL10.GL_TEXTURE_2D, 0, fmt, image.getWidth(), image.getHeight(), 0, fmt, image.pixelFormat, image.compressedTexture);
				int error = gl.glGetError(); 
				if(error != GL10.GL_NO_ERROR)
					textureName = -1;	
				else{
					// The client copy is released only when the upload succeeded, so a failed
					// upload keeps the data for another try.
					image.compressedTexture = null;
				}
			}else{
				// The byte size passed is the full capacity of the compressed buffer.
				gl.glCompressedTexImage2D(GL10.GL_TEXTURE_2D, 0, image.compressedFormat, image.getWidth(), image.getHeight(), 0, image.compressedTexture.capacity(), image.compressedTexture);
				int error = gl.glGetError(); 
				if(error != GL10.GL_NO_ERROR)
					textureName = -1;	
				else{
					image.compressedTexture = null;
				}
			}
		}else{	
			textureName = -1;
		}
		
		// Also picks up errors from the parameter calls and the bitmap path, which are not checked
		// elsewhere.
		int error = gl.glGetError(); 
		if(error != GL10.GL_NO_ERROR)
			textureName = -1;
		if(textureName == -1)
				gl.glDeleteTextures(1, mTextureNameWorkspace, 0); 

		return textureName;
	}


	/**
	 * Works in two steps: first undo what the old state turned on, then turn on what the new one
	 * needs. Sprite state uses glDrawTexfOES with texturing and no client arrays. Line state uses
	 * only the vertex array. Batch state uses texturing plus vertex and UV arrays. From Unknown
	 * all three are switched off, because the real GL state is not known.
	 */
	protected void setGLState(GL10 gl, int new_state){

		if(glState != new_state){
			switch (glState){
			case cGLStateUnknown:
				gl.glDisable(GL10.GL_TEXTURE_2D);
				gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
				gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
				break;
			case cGLStateSprite:
				gl.glDisable(GL10.GL_TEXTURE_2D);

				break;
			case cGLStateLine:
				gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
				break;
			case cGLStateSpriteBatch:
				gl.glDisable(GL10.GL_TEXTURE_2D);
				gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
				gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
				break;
			default:
				break;
			}


			switch (new_state){
			case cGLStateUnknown:
				break;
			case cGLStateSprite:

				gl.glEnable(GL10.GL_TEXTURE_2D);
				// Colour is set directly to white, so the colour, texture and crop-rect caches are
				// cleared to force the next setter to send its value.
				gl.glColor4f(1,1,1,1);
				gl.glTexEnvf(GL10.GL_TEXTURE_ENV, GL10.GL_TEXTURE_ENV_MODE, GL10.GL_MODULATE);

				last_texture = -1; //invalidate texture state
				last_colour = -1; //invalidate colour state
				uv_params[0] = -1;
				uv_params[1] = -1;
				uv_params[2] = -1;
				uv_params[3] = -1;

				break;
			case cGLStateLine:
				last_colour = -1; //invalidate colour state
				gl.glColor4f(1,1,1,1);
				gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
				break;
			case cGLStateSpriteBatch:
				gl.glEnable(GL10.GL_TEXTURE_2D);
				gl.glColor4f(1,1,1,1);
				last_texture = -1; //invalidate texture state
				last_colour = -1; //invalidate colour state
				gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
				gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
				break;
			default:
				break;
			}
			glState = new_state;

		}
	}

	/**
	 * Mode 0 is normal alpha blending and 1 is additive. Any other value issues no call but is
	 * still recorded as the last mode, so a later 0 or 1 is sent.
	 */
	protected final void setGLBlendMode(GL10 gl, int blend_mode){
		if(blend_mode != last_blend_mode){
			switch (blend_mode){
			case 0:
				gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
				break;
			case 1:
				gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE);
				break;
			}
			last_blend_mode = blend_mode;
		}
	}

	/**
	 * Returns false when no texture is available, and callers then skip the draw. A failed load
	 * stores -1, which leaves the slot a miss, so the next call tries again.
	 */
	protected final boolean setGLTexture(GL10 gl, j2meImage image){
		if(image.invalidated){
			// When an image is flagged invalidated, its old texture is deleted first, so the
			// lookup below loads fresh data.
			deleteTextureFromCache(gl, image.resourceID);
			image.invalidated = false;
		}
		
		int textureID = getTextureFromCache(image.resourceID);

		if(textureID == -1){
			textureID = loadTextureFromImage(mContext, gl, image);
			setTextureInCache(image.resourceID, textureID);
		}
		

		if(textureID == -1)
			return false;

		if(last_texture != textureID){
			last_texture = textureID;
			gl.glBindTexture(GL10.GL_TEXTURE_2D, textureID);
			uv_params[0] = -1; // the crop rect is the texture's own, so it is sent again
		}	
		return true;
	}

	protected final void setGLColor(GL10 gl, int c){

		if(c != last_colour){
			float a = ((c>>24)&0xff) * cOO255;
			float r = ((c>>16)&0xff) * cOO255;
			float g = ((c>>8)&0xff) * cOO255;
			float b = ((c)&0xff) * cOO255;

			gl.glColor4f(r,g,b,a);
			last_colour = c;
		}
	}

	protected void drawLine2D(GL10 gl, Line2D line){
		if(glState != cGLStateLine){
			setGLState(gl, cGLStateLine);
		}


		//set color of line
		setGLColor(gl, line.colour);

		int xs = line.x0;
		int xe = line.x1;

		//flip Y, GL origin is at the bottom
		int ys = viewHeight - line.y0;
		int ye = viewHeight - line.y1;


		line_pts[0] = xs;
		line_pts[1] = ys;
		line_pts[2] = 0; 

		line_pts[3] = xe;
		line_pts[4] = ye;
		line_pts[5] = 0; 

		// vertexBuffer is shared scratch space, refilled from position 0 on every draw, with the
		// position reset so GL reads from the start.
		vertexBuffer.position(0);
		vertexBuffer.put(line_pts, 0, 6);
		vertexBuffer.position(0);
		gl.glVertexPointer(3, GL10.GL_FLOAT, 0, vertexBuffer);
		gl.glDrawArrays(GL10.GL_LINE_STRIP, 0, 2);
	}


	/**
	 * Drawn in line state, so the triangle is untextured and filled with its colour. A 3-vertex
	 * strip is exactly one triangle.
	 */
	protected void drawTriangle2D(GL10 gl, Triangle2D triangle){
		if(glState != cGLStateLine){
			setGLState(gl, cGLStateLine);
		}

		//set color of triangle
		setGLColor(gl, triangle.colour);

		int x0 = triangle.x0;
		int x1 = triangle.x1;
		int x2 = triangle.x2;

		//flip Y, GL origin is at the bottom
		int y0 = viewHeight - triangle.y0;
		int y1 = viewHeight - triangle.y1;
		int y2 = viewHeight - triangle.y2;


		triangle_pts[0] = x0;
		triangle_pts[1] = y0;
		triangle_pts[2] = 0; 

		triangle_pts[3] = x1;
		triangle_pts[4] = y1;
		triangle_pts[5] = 0; 

		triangle_pts[6] = x2;
		triangle_pts[7] = y2;
		triangle_pts[8] = 0; 

		vertexBuffer.position(0);
		vertexBuffer.put(triangle_pts, 0, 9);
		vertexBuffer.position(0);
		gl.glVertexPointer(3, GL10.GL_FLOAT, 0, vertexBuffer);
		gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 3);
	}


	/**
	 * Draws an axis-aligned sprite with glDrawTexfOES. The source region goes in
	 * GL_TEXTURE_CROP_RECT_OES, measured from the texture's bottom-left, and a negative width or
	 * height mirrors it. trans 1 mirrors X, 2 mirrors Y, 6 does both, and other values draw
	 * unmirrored.
	 */
	protected void drawSprite(GL10 gl, Sprite spr)
	{	
		if(spr.dw <= 0 || spr.dh <= 0)
			return;

		if(glState != cGLStateSprite){
			setGLState(gl, cGLStateSprite);
		}

		setGLColor(gl, spr.c);

		if(setGLTexture(gl, spr.image)){


			boolean flip_x = spr.trans == 1 
			|| spr.trans == 6;

			boolean flip_y = spr.trans == 2
			|| spr.trans == 6;


			int u1 = spr.u,  v1 = spr.v;
			int w = spr.w, h = spr.h;

			//flip U + V
			if(flip_x){
				u1 += w;
				w = -w;
			}
			// By default v is moved to the far edge and h negated. For example u=10, v=20, w=32,
			// h=16 with trans 0 gives {10, 36, 32, -16}.
			if(!flip_y){
				v1 += h;
				h = -h;
			}
			if (spr.image.compressedFormat == 35842 // GL_COMPRESSED_RGBA_PVRTC_4BPPV1_IMG
					|| spr.image.compressedFormat == GLES11Ext.GL_RGBA8_OES){
				//correction for rotated textures
				v1 = spr.image.getHeight() - v1;
				h = -h;
			}

			int new_params[] = {u1,v1,w,h};

			// Sending the crop rect only when it changes saves a GL call for runs of sprites drawn
			// from the same region of the same texture.
			if(uv_params[0] != new_params[0] 
			                              || uv_params[1] != new_params[1]
			                                                            || uv_params[2] != new_params[2]
			                                                                                          || uv_params[3] != new_params[3]){
				uv_params[0] = new_params[0];
				uv_params[1] = new_params[1];
				uv_params[2] = new_params[2];
				uv_params[3] = new_params[3];	

				((GL11)gl).glTexParameteriv(GL10.GL_TEXTURE_2D, GL11Ext.GL_TEXTURE_CROP_RECT_OES, new_params, 0);
			}

			float real_x = spr.x * scaleX;
			// spr.y is the top edge counted downward in view units, and real_y is the sprite's
			// bottom edge in window pixels.
			float real_y = (viewHeight - (spr.y + spr.dh)) * scaleY;
			float real_w = spr.dw * scaleX;
			float real_h = spr.dh * scaleY;

			int xai = (int)real_x;
			int yai = (int)real_y;
			int wai = (int)real_w;
			int hai = (int)real_h;

			//grow the size by what truncation lost so the far edge lands on the scaled position
			float xaf_diff = (spr.x + spr.dw) * scaleX - (xai + wai);
			// For example, with scale 2.9, x = 3 and dw = 3: real_x 8.7 becomes 8 and real_w 8.7
			// becomes 8. The right edge is 17.4 against 16, so the width grows by 1 to 9.
			float yaf_diff = (viewHeight - spr.y) * scaleY - (yai + hai);

			wai+=(int)xaf_diff;
			hai+=(int)yaf_diff;

			((GL11Ext) gl).glDrawTexfOES(xai, yai, 0, wai, hai);
		}
	}

	/**
	 * Draws a sprite rotated by spr.r and scaled by spr.s as two textured triangles using client
	 * arrays. line_pts is reused as UV scratch space and triangle_pts as vertex scratch space.
	 * Only trans 1, a U swap, is honoured here.
	 */
	protected void drawSpriteEx(GL10 gl, SpriteEx spr)
	{	
		int out_vert_index = 0, uv_index = 0;
		if(glState != cGLStateSpriteBatch)
			setGLState(gl, cGLStateSpriteBatch);

		setGLColor(gl, spr.c);

		if(setGLTexture(gl, spr.image)){

			float float_u, float_v, float_u2, float_v2, x_pos, y_pos, cosine, sine;
			float x_size, y_size, v_1_x, v_1_y, v_2_x, v_2_y, v_3_x, v_3_y, v_4_x, v_4_y;

			float inv_width = spr.image.ooWidth;
			float inv_height = spr.image.ooHeight;

			// Pixel coordinates are multiplied by the image's ooWidth and ooHeight to give texture
			// coordinates.
			float_u = ((float) (spr.u)) * inv_width;
			float_v = ((float) (spr.v)) * inv_height;
			float_u2 = ((float) (spr.u + spr.w)) * inv_width;
			float_v2 = ((float) (spr.v + spr.h)) * inv_height;

			//correction for rotated textures
			if(spr.image.compressedFormat == 35842 // GL_COMPRESSED_RGBA_PVRTC_4BPPV1_IMG
						|| spr.image.compressedFormat == GLES11Ext.GL_RGBA8_OES){
				float_v = 1.0f - float_v;
				float_v2 = 1.0f - float_v2;
			}

			x_pos = spr.x;

			// For s = 65536 (1.0) and w = 32, x_size ends up as 16, the half-width in view units.
			x_size = spr.s * 1.5258789e-05f;	//16.16 fixed point -> float
			x_size *= 0.5f;	//ST -> XY scale
			y_size = x_size;

			x_size *= ((float) (spr.w));
			y_size *= ((float) (spr.h));

			y_pos = viewHeight - spr.y;

			if(spr.trans == 1){
				float tmp = float_u;
				float_u = float_u2;
				float_u2 = tmp;
			}

			sine = FixedPoint.sinLut(spr.r) * 1.5258789e-05f;
			cosine = FixedPoint.sinLut(spr.r + 4194304) * 1.5258789e-05f;	//sin shifted by a quarter turn

			// The four corners are (±x_size, ±y_size) rotated by the sine and cosine. Y is
			// subtracted below because screen Y is flipped.
			v_1_x = -(x_size * cosine) + (y_size * sine);
			v_1_y = -(y_size * cosine) + (-(x_size * sine));

			v_2_x = (x_size * cosine) + (y_size * sine);
			v_2_y = -(y_size * cosine) + ((x_size * sine));

			v_3_x = (x_size * cosine) + (-(y_size * sine));
			v_3_y = (y_size * cosine) + ((x_size * sine));

			v_4_x = (-(x_size * cosine)) + (-(y_size * sine));
			v_4_y = (y_size * cosine) + (-(x_size * sine));


			// Six vertices make two triangles, corners 1-2-3 and 1-3-4. Each one pairs 3 position
			// floats with 2 UV floats, 18 and 12 floats in all.
			triangle_pts[out_vert_index++] = x_pos + v_1_x;
			triangle_pts[out_vert_index++] = y_pos - v_1_y;
			triangle_pts[out_vert_index++] = 0;

			line_pts[uv_index++] = float_u;
			line_pts[uv_index++] = float_v;

			triangle_pts[out_vert_index++] = x_pos + v_2_x;
			triangle_pts[out_vert_index++] = y_pos - v_2_y;
			triangle_pts[out_vert_index++] = 0;

			line_pts[uv_index++] = float_u2;
			line_pts[uv_index++] = float_v;

			triangle_pts[out_vert_index++] = x_pos + v_3_x;
			triangle_pts[out_vert_index++] = y_pos - v_3_y;
			triangle_pts[out_vert_index++] = 0;

			line_pts[uv_index++] = float_u2;
			line_pts[uv_index++] = float_v2;

			triangle_pts[out_vert_index++] = x_pos + v_1_x;
			triangle_pts[out_vert_index++] = y_pos - v_1_y;
			triangle_pts[out_vert_index++] = 0;

			line_pts[uv_index++] = float_u;
			line_pts[uv_index++] = float_v;

			triangle_pts[out_vert_index++] = x_pos + v_3_x;
			triangle_pts[out_vert_index++] = y_pos - v_3_y;
			triangle_pts[out_vert_index++] = 0;

			line_pts[uv_index++] = float_u2;
			line_pts[uv_index++] = float_v2;

			triangle_pts[out_vert_index++] = x_pos + v_4_x;
			triangle_pts[out_vert_index++] = y_pos - v_4_y;
			triangle_pts[out_vert_index++] = 0;

			line_pts[uv_index++] = float_u;
			line_pts[uv_index++] = float_v2;


			vertexBuffer.position(0);
			vertexBuffer.put(triangle_pts, 0, out_vert_index);
			vertexBuffer.position(0);
			gl.glVertexPointer(3, GL10.GL_FLOAT, 0, vertexBuffer);

			uvBuffer.position(0);
			uvBuffer.put(line_pts, 0, uv_index);
			uvBuffer.position(0);
			gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, uvBuffer);

			// 18 floats / 3 gives 6 vertices.
			gl.glDrawArrays(GL10.GL_TRIANGLES, 0, out_vert_index/3);
		}
	}



	/**
	 * Logical view size in view units, set by onSurfaceChanged and 0 before it runs.
	 */
	protected int viewWidth;
	protected int viewHeight;

	/**
	 * Maps the masked resource ID to a GL texture name, with -1 meaning empty. It is static, so
	 * all renderer instances share it.
	 */
	protected static int[] textureCache = new int[SimpleGLRenderer.cMaxResID];

	/**
	 * Public and non-final, but the float arrays below are sized once at class init. Only buffers
	 * allocated afterwards see a new value.
	 */
	public static int cMaxPolygonsPerDraw = 64;
	protected static float[] line_pts = new float[cMaxPolygonsPerDraw * 6];
	protected static float[] triangle_pts = new float[cMaxPolygonsPerDraw * 9];

	protected static BitmapFactory.Options sBitmapOptions = new BitmapFactory.Options();

	protected Vector vecPending;

	/**
	 * Window pixels per logical view unit.
	 */
	public static float scaleX;
	public static float scaleY;

	static final float cOO255 = 1 / 255.0f;

	protected GLGameView mGameView;
	protected boolean loadingTextures = false;
	protected long loadStartTime;
	public static final long cMaxTextureLoadTime = 1000; 

	/* GL state stuff */

	protected static int last_texture = -1, last_colour = 0x0, last_blend_mode = -1;
	protected int glState = cGLStateUnknown;	//initial state unknown

	public static final int cGLStateUnknown = 0;
	public static final int cGLStateSprite = 1;  
	public static final int cGLStateLine = 2;
	public static final int cGLStateSpriteBatch = 3;
	public static final int cMaxResID = 256;

	/**
	 * One-slot array for glGenTextures. On a failed load it still holds the new name, which is
	 * what gets deleted.
	 */
	private int[] mTextureNameWorkspace = new int[1];

	/**
	 * Last crop rect sent to GL. Setting element 0 to -1 forces drawSprite to send it again.
	 */
	static protected int[] uv_params = {-1,-1,-1,-1};
}
