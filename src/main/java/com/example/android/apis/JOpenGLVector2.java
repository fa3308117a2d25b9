/*
 * A mutable 2D float vector whose operations write their result into the receiver instead of
 * returning new vectors.
 */
package com.example.android.apis;

public class JOpenGLVector2 {
	static final float EPSILON = 1e-9f;
    public float y;
    public float x;

	public JOpenGLVector2() {
		y = 0.0f;
		x = 0.0f;
	}
	
	public JOpenGLVector2(final JOpenGLVector2 inVec) {
		x = inVec.x;
		y = inVec.y;
	}

    /**
     * Builds the vector from inSrc to inDest. For example, (1,1) to (4,5) gives (3,4).
     */
    public JOpenGLVector2(final JOpenGLVector2 inSrc, final JOpenGLVector2 inDest) {
    	x = inDest.x - inSrc.x;
    	y = inDest.y - inSrc.y;
	}
    
	public JOpenGLVector2(final float inX,final float inY) {
		x = inX;
		y = inY;
	}

	public void Identity() {
		y = 0.0f;
		x = 0.0f;
	}
	
	public void Set(final JOpenGLVector2 inVec) {
		x = inVec.x;
		y = inVec.y;
	}

	public void Set(final float inX, final float inY) {
		x = inX;
		y = inY;
	}
    
    public void Add(final JOpenGLVector2 inSrc1,final JOpenGLVector2 inSrc2) {
    	x = inSrc1.x + inSrc2.x;
    	y = inSrc1.y + inSrc2.y;
    }
 
	public float SpheralAngle(JOpenGLVector2 outPos) {
		return 0.0f;
	}
	
	public void Vec(final JOpenGLVector2 inSrc, final JOpenGLVector2 inDest) {
		x = inDest.x - inSrc.x;
		y = inDest.y - inSrc.y;
	}

	public float Length() {
		return (float) Math.sqrt((x*x+y*y));
	}
	
	/**
	 * Scales the vector to unit length and returns its former length, so (3,4) returns 5 and
	 * becomes (0.6,0.8). Below EPSILON it becomes (0,0) and returns 0, which avoids dividing by a
	 * near-zero length.
	 */
	public float Normal() {
		float rtn = Length();
		if( rtn < JOpenGLVector2.EPSILON) {
			x = y = 0.0f;
			rtn = 0.0f;
		}
		else {
			x/=rtn;
			y/=rtn;
		}			  
		return rtn;
	}
}
