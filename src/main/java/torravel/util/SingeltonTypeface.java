/*
 * Loads the two asset fonts once and hands them out by file name. The static instance field only
 * records that loading has happened. The first get call on any object loads both fonts into static
 * fields using that object's context, and every later object reuses them whatever its own context
 * is.
 */
package torravel.util;

import android.content.Context;
import android.graphics.Typeface;

public class SingeltonTypeface {
	
	private Context context;
	private static SingeltonTypeface instance = null;
	
	private static Typeface segoescTypeface = null;
	private static Typeface ROCKTypeface = null;
	
	public SingeltonTypeface(){}
	
	public SingeltonTypeface(Context context){
		this.context = context;
	}
	
	public Typeface get(String fontName) {

		if (instance == null) {

			instance = new SingeltonTypeface();
			loadTypeFaceInMemory();
		}

		return getTypeFaceByName(fontName);
	}
	
	private void loadTypeFaceInMemory(){
		
		segoescTypeface = 
				Typeface.createFromAsset(context.getAssets(), SimUtil.FONT_NAME_SEGO);
		
		ROCKTypeface = 
				Typeface.createFromAsset(context.getAssets(), SimUtil.FONT_NAME_ROCK);
	}
	
	private Typeface getTypeFaceByName(String name){
		
		// Any name other than FONT_NAME_ROCK, including null or an unknown file, gets the segoesc
		// font.
		Typeface font = segoescTypeface;
		
		if (SimUtil.FONT_NAME_ROCK.equals(name)){
			font = ROCKTypeface;
		}
		
		return font;
	}

}
